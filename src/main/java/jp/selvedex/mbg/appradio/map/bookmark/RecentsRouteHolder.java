/*
 * Caches the start and end TextViews of a route row so a rebind skips findViewById.
 */
package jp.selvedex.mbg.appradio.map.bookmark;

import android.widget.TextView;

class RecentsRouteHolder {
    final RecentsAdapter owner;
    TextView startView, endView;

    RecentsRouteHolder(RecentsAdapter aOwner) {
        owner = aOwner;
    }

}
