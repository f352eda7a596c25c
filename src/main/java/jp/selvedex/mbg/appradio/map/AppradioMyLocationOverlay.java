/*
 * Draws the device's current position as a marker on a MapView. onLocationChanged keeps the latest
 * non-null Location. Each draw pass lets the base Overlay draw first. Once a fix has been stored,
 * it then projects the fix to screen pixels and centres the position drawable on it. Before the
 * first fix, only the base drawing happens.
 */
package jp.selvedex.mbg.appradio.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.location.Location;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.Projection;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.ScreenInfo;

public class AppradioMyLocationOverlay extends Overlay {
	
	MapView mapview;
	Bitmap oldBitmap;
	Bitmap newBitmap;
	Drawable drawable = null;
	Location curLocation = null;

	public AppradioMyLocationOverlay(Context context,MapView view)
	{		
		this.mapview = view;	
		drawable = context.getResources().getDrawable(R.drawable.ic_maps_indicator_current_position);
	}
	/**
	 * Returning true from this Maps API overload asks the MapView to draw again right away, so the
	 * overlay keeps redrawing.
	 */
	public boolean draw(Canvas canvas, MapView mapView, boolean shadow, long when) {
		super.draw(canvas, mapView, shadow);
		if(curLocation != null)
		{
			drawMyLoction(mapView, canvas);
		}
		return true;
	}
	
	public void drawMyLoction(MapView mapView,Canvas canvas)
	{
		Point ScrPositionlt = new Point(), ScrPositionrb = new Point();
		Projection pj = mapView.getProjection();  
		double latitude = 0 , longitude = 0;
		float locationAcc = 0;
		if (curLocation != null)
		{			
			latitude = curLocation.getLatitude(); 
			longitude = curLocation.getLongitude();
	    	locationAcc = curLocation.getAccuracy();	
		}		
		
		// metres per degree of longitude at this latitude
		float fefv[] = new float[1];
		Location.distanceBetween(latitude, longitude, latitude, longitude+1, fefv);		
		// Converts the accuracy radius in metres into degrees of longitude: near the equator one
		// degree is about 111,320 m, so a 50 m accuracy becomes roughly 0.00045 degrees.
		double Accuracy = locationAcc / fefv[0];
		
		// GeoPoint takes microdegrees, e.g. 35.5 becomes 35500000; this point lies the accuracy
		// distance west of the fix.
		GeoPoint gPointlt = new GeoPoint((int)(latitude*1E6),(int)((longitude - Accuracy)*1E6)); 	
		pj.toPixels(gPointlt, ScrPositionlt);  	
		
		
		GeoPoint gPointrb = new GeoPoint((int)(latitude*1E6),(int)((longitude)*1E6));			
		pj.toPixels(gPointrb, ScrPositionrb); 		
		
		int W = drawable.getIntrinsicWidth();  
		int H = drawable.getIntrinsicHeight();
		double beishu = 1;
		if(ScreenInfo.SCREEN_RESOULUTION == 0)
		{
			beishu = 1.3;
		}
		else if(ScreenInfo.SCREEN_RESOULUTION != 2)
		{
			beishu = 1.5;
		}
		beishu = 1;
		W = (int)((double)W*beishu);
		H = (int)((double)H*beishu);
		// Centres the drawable on the fix; integer halving means an odd width such as 31 yields
		// bounds 30 pixels wide.
		drawable.setBounds(ScrPositionrb.x-W/2, ScrPositionrb.y-H/2, ScrPositionrb.x+W/2, ScrPositionrb.y+H/2);  
		drawable.draw(canvas);  
	}
	
	synchronized public void onLocationChanged(Location location) 
	{
        // Update our current latitude and longitude.
		if(location != null)
		{
            this.curLocation = location;	      		
		}
	}
	
}
