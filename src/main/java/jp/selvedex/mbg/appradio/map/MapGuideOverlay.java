/*
 * Draws only the first item of the inherited overlay list as a guide point, centred on its
 * projected screen position, and skips the base class drawing entirely; an empty list draws
 * nothing.
 */
package jp.selvedex.mbg.appradio.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;
import com.google.android.maps.Projection;

public class MapGuideOverlay  extends MapPinOverlay
{	
	public MapGuideOverlay(Drawable pin,MapView mapView,Context context) {
		super(pin,mapView,context);
		
	}
	
    public boolean draw(Canvas canvas, MapView mapView, boolean shadow, long when){
    	drawGuidePoint(mapView, canvas);
            return  true;
    }
    public void drawGuidePoint(MapView mapView,Canvas canvas)
    {
    	Point tapMapPixel = new Point();

    	int Msize = mapOverlays.size();
    	if(Msize <= 0)
    	{
    		return ;
    	}
    	OverlayItem staOverlayItem = mapOverlays.get(0);
    	GeoPoint guidePoint = staOverlayItem.getPoint();

    	Projection projection = mapView.getProjection(); 
    	projection.toPixels(guidePoint, tapMapPixel);

    	int mPinW = mmarker.getIntrinsicWidth();  
    	int mPinH = mmarker.getIntrinsicHeight();

    	// Each half-size is a third of the intrinsic size, truncated back to int, so a
    	// 48-pixel-wide marker spans 32 pixels, from x-16 to x+16.
    	double imgsize = 3;
    	mPinW /= imgsize;
    	mPinH /= imgsize;
    	mmarker.setBounds(tapMapPixel.x-mPinW, tapMapPixel.y-mPinH, tapMapPixel.x+mPinW, tapMapPixel.y+mPinH);  
    	mmarker.draw(canvas);  
    	
    }
 
}
