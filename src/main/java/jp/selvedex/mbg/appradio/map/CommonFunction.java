/*
 * Static helpers for the map screens: one shared progress dialog, conversion to microdegree
 * integers, great-circle distance and debug logging. The dialog lives in a static field, so
 * showProgress replaces any dialog already showing and closeProgress dismisses whichever one is
 * current.
 */
package jp.selvedex.mbg.appradio.map;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

import jp.selvedex.mbg.pioneerkit.common.ExtScreenHelper;

public class CommonFunction {
	private static ProgressDialog mProgress = null;
	private static Context mContext = null;	 
	private static final double EARTH_RADIUS = 6378.137;
	
	public static boolean isjustLoction = true;
	
	public static void showProgress(Context context, CharSequence message)
	{		
		if(mProgress != null)
		{
			mProgress.dismiss();
			mProgress = null;
		}
		mContext = context;
		mProgress = new ProgressDialog(context);
		mProgress.setMessage(message);
		mProgress.setIndeterminate(false);
		mProgress.setCancelable(false);
		// The dialog is not cancelable, so the back key is handled here: it notifies the main map
		// activity and dismisses the dialog, yet returns false, leaving the event unconsumed.
		mProgress.setOnKeyListener(new DialogInterface.OnKeyListener()
        {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
            {
                if (KeyEvent.KEYCODE_BACK == keyCode)
                {
                	AndroidStyleMainMapActivity.getInstance().progressEventCallback(keyCode);
                	dialog.dismiss();
                }
                return false;
            }
        });
		mProgress.show();
	}
	/**
	 * Non-numeric text makes parseDouble throw NumberFormatException.
	 */
	public static int doubleStringToInt(String data)
	{
		double dvaldouble = Double.parseDouble(data);		
		return getIntLatLng(dvaldouble);
	}
	
	public static void closeProgress()
	{
		try
		{
			// If dismiss throws, the exception is only printed and mProgress stays set, so a later
			// showProgress tries to dismiss it again.
			if(mProgress != null)
			{
				mProgress.dismiss();
				mProgress = null;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public static void debugOutput(String str)
	{
		ExtScreenHelper.ExtLog_Debug(str);
		
	}
	
	private static double rad(double d){
		   return d * Math.PI / 180.0;
		}
	
	 // great-circle distance in km, rounded to 4 decimals
	 public static double GetDistance(double lat1, double lng1, double lat2, double lng2) {
		 double radLat1 = rad(lat1);
	     double radLat2 = rad(lat2);
	     double a = radLat1 - radLat2;
	     double b = rad(lng1) - rad(lng2);
	     
	     // Haversine formula with EARTH_RADIUS in km; two points one degree of latitude apart give
	     // 0.0174533 rad times 6378.137, about 111.3195 km after rounding to 0.1 m.
	     double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a/2),2) +
	      Math.cos(radLat1)*Math.cos(radLat2)*Math.pow(Math.sin(b/2),2)));
	     s = Math.round(s * EARTH_RADIUS * 10000) / 10000.0;
	     return s;
	 }
	
	 /**
	  * Scales degrees to microdegrees and truncates toward zero, so 35.5 gives 35500000 and
	  * -0.0000015 gives -1.
	  */
	 public static int getIntLatLng(double dval)
	 {
			dval *= 1.0;
			dval *= 1000;
			dval *= 1000;
			return (int) (dval);
	 }
}
