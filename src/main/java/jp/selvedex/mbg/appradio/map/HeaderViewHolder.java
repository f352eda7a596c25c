/*
 * Caches a header row's icon and text views, kept as the row's tag by RouteListAdapter.
 */
package jp.selvedex.mbg.appradio.map;

import android.widget.ImageView;
import android.widget.TextView;

class HeaderViewHolder {
    final RouteListAdapter adapter;
    
    
    ImageView icon;
    TextView routeInfo;
    HeaderViewHolder(RouteListAdapter adapter) {
        this.adapter = adapter;
    }
}
