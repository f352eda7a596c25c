/*
 * Draws a marker drawable on each non-shadow pass, at whatever bounds the caller already set on
 * it, logs every call, then lets the base Overlay draw; returning true asks the map to redraw
 * right away.
 */
package jp.selvedex.mbg.appradio.map;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;

public class LocationOverlay extends Overlay {
	private Drawable mmarker = null;

	LocationOverlay(Drawable m){
		super();
		mmarker = m;
	}
	
    public boolean draw(Canvas canvas, MapView mapView, boolean shadow, long when) {
    	if(!shadow)
    	{
    			    		
    		canvas.save();
    		if(mmarker != null)
    		{
    			mmarker.draw(canvas);    			
    		}

    		canvas.restore();    	
    	}
    	CommonFunction.debugOutput("draw location dot!");
        super.draw(canvas, mapView, shadow);

        return  true;
    }
}
