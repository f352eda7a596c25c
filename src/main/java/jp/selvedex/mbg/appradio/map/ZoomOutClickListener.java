/*
 * Click listener that zooms the owner's map out one level and disables the zoom-out button once
 * the level equals zoomMin. It enables zoom-in after every zoom out.
 */
package jp.selvedex.mbg.appradio.map;

import android.view.View;
import android.widget.Button;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;

/**
 * ズームアウト
 *
 */
class ZoomOutClickListener implements View.OnClickListener {

	/** 連携クラス */
	final AndroidStyleMainMapActivity owner;

	ZoomOutClickListener( AndroidStyleMainMapActivity activity_ ) {
		owner = activity_;
	}

	@Override
	public void onClick( View v_ ) {
		owner.mapControl.zoomOut();

		int nZoom = 0;
		nZoom = owner.mapView.getZoomLevel();

		Button zoominControl = (Button)owner.findViewById(R.id.buttonZoomIn);
		Button zoomControl = (Button)owner.findViewById(R.id.buttonZoomOut);
		// The level is read after zoomOut, so reaching zoomMin on this tap disables the button at
		// once.
		if(nZoom == owner.zoomMin){
			zoomControl.setEnabled(false);
		} else {
			zoomControl.setEnabled(true);
		}
		zoominControl.setEnabled(true);
	}
}
