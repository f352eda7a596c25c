package jp.selvedex.mbg.appradio.map;

import android.util.DisplayMetrics;

import com.google.android.maps.GeoPoint;

import jp.selvedex.mbg.appradio.AppRadioLauncher.common.DeviceInfoLoader;

/**
 * Runs on its own thread. It sends message 3 to the UI handler first, and sends message 4 only
 * when showAddressAndPoint returns true.
 */
class ComputeCenterPointThread extends Thread {
	@Override
	public void run() {
		AndroidStyleMainMapActivity.getInstance().uiHandler.sendEmptyMessage(3);
		
		// map center in pixels for the screen type
		int x=0, y=0;
		switch(DeviceInfoLoader.screenType){
		case 0:
			x=400;
			y=240;
			break;
		case 1:
			x=427;
			y=240;
			break;
		case 2:
			x=480;
			y=270;
			break;
		case 3:
			x=640;
			y=360;
			break;
		case 5:
			x=960;
			y=540;
			break;
		case 6:
			x=897;
			y=540;
			break;
		// Screen types not listed here take their point from half of the current display metrics.
		default:		//other resolution
			DisplayMetrics metrics = new DisplayMetrics();
			metrics = AndroidStyleMainMapActivity.getInstance().getResources().getDisplayMetrics();
			x = metrics.widthPixels / 2;
			y = metrics.heightPixels / 2;
			break;
		}
		
		GeoPoint oGeoPoint = AndroidStyleMainMapActivity.getInstance().mapView.getProjection().fromPixels(x, y);
		boolean flag = AndroidStyleMainMapActivity.getInstance().searchReverseGeo(oGeoPoint);
		if (flag) {
			AndroidStyleMainMapActivity.getInstance().uiHandler.sendEmptyMessage(4);
		}

	}
}
