/*
 * Puts the shared activity's map view into satellite mode, then invalidates it so it redraws.
 */
package jp.selvedex.mbg.appradio.map;

class EnableSatelliteRunnable implements Runnable {
	@Override
	public void run() {
		AndroidStyleMainMapActivity.getInstance().mapView.setSatellite(true);
		AndroidStyleMainMapActivity.getInstance().mapView.invalidate();
	}
}
