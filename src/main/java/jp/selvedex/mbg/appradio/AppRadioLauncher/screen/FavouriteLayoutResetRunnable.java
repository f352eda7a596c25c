/*
 * Runnable whose only effect is to set the layout's shiftPending flag back to false each time it
 * is run.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

class FavouriteLayoutResetRunnable implements Runnable {
	final FavouriteRelativeLayout layout;

	FavouriteLayoutResetRunnable(final FavouriteRelativeLayout layout) {
		super();
		this.layout = layout;
	}

	@Override
	public void run() {
		layout.shiftPending = false;
	}
}
