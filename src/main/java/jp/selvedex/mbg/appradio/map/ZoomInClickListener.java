/*
 * Click listener that zooms the owner's map in one level, then reads the new zoom level to update
 * both zoom buttons. Zoom-in is disabled exactly at zoomMax, and zoom-out is enabled once the
 * level is above zoomMin.
 */
package jp.selvedex.mbg.appradio.map;

import android.view.View;
import android.widget.Button;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;

/**
 * 拡大処理
 *
 */
class ZoomInClickListener implements View.OnClickListener {

    /** Activityとの関連付け */
    final AndroidStyleMainMapActivity owner;

    ZoomInClickListener(AndroidStyleMainMapActivity activity_) {
        owner = activity_;
    }

    @Override
    public void onClick(View v) {
        //ズーマー
        owner.mapControl.zoomIn();

        int nZoom = 0;
        nZoom = owner.mapView.getZoomLevel();

        Button zoominControl = (Button) owner.findViewById(R.id.buttonZoomIn);
        Button zoomControl = (Button) owner.findViewById(R.id.buttonZoomOut);
        //ズーム設定表示
        if (nZoom == owner.zoomMax) {
            zoominControl.setEnabled(false);
        } else {
            zoominControl.setEnabled(true);
        }
        // Zoom-out is only ever enabled here, never disabled.
        if (nZoom > owner.zoomMin) {
            zoomControl.setEnabled(true);
        }
    }
}
