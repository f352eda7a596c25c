/*
 * Turns satellite mode off on the shared activity's map view, then invalidates it so it redraws.
 */
package jp.selvedex.mbg.appradio.map;

class ResetMapTypeRunnable implements Runnable {

	@Override
	public void run() {
		AndroidStyleMainMapActivity.getInstance().mapView.setSatellite(false);
		AndroidStyleMainMapActivity.getInstance().mapView.invalidate();
	}
}
