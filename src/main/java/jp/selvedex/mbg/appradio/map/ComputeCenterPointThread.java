/*
 * Background thread that reverse-geocodes the current map centre and reports to the activity's
 * uiHandler by empty messages: 3 before the lookup, and 4 only when searchReverseGeo returns true.
 */
package jp.selvedex.mbg.appradio.map;

import com.google.android.maps.GeoPoint;

class ComputeCenterPointThread extends Thread {
	@Override
	public void run() {
		AndroidStyleMainMapActivity.getInstance().uiHandler.sendEmptyMessage(3);
		
		GeoPoint oGeoPoint = AndroidStyleMainMapActivity.getInstance().mapCentre();
		boolean flag = AndroidStyleMainMapActivity.getInstance().searchReverseGeo(oGeoPoint);
		if (flag) {
			AndroidStyleMainMapActivity.getInstance().uiHandler.sendEmptyMessage(4);
		}

	}
}
