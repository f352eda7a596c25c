/*
 * Click handler that asks the map activity to rebuild its overlays; it holds only the activity
 * passed at construction.
 */
package jp.selvedex.mbg.appradio.map;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * OnClickListener that refreshes the map overlays.
 */
class MapMenuClickListener implements OnClickListener {

    MapMenuClickListener(AndroidStyleMainMapActivity parent) {
        this.mapActivity = parent;
    }

    final AndroidStyleMainMapActivity mapActivity;

    @Override
    public void onClick(View v) {
        mapActivity.refreshOverlays();
    }
}
