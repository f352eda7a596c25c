/*
 * Switches the shared activity's map view out of satellite mode, then invalidates it so it
 * redraws.
 */
package jp.selvedex.mbg.appradio.map;

class DisableSatelliteRunnable implements Runnable {
	@Override
	public void run() {
		AndroidStyleMainMapActivity.getInstance().mapView.setSatellite(false);
		AndroidStyleMainMapActivity.getInstance().mapView.invalidate();
	}
}
