/*
 * Caches a step row's number, instruction and distance views, kept as the row's tag by
 * RouteListAdapter.
 */
package jp.selvedex.mbg.appradio.map;

import android.widget.TextView;

class RouteViewHolder {
    final RouteListAdapter adapter;
    
    
    TextView number;
    TextView routeInfo; 
    TextView distance;
    
    RouteViewHolder(RouteListAdapter adapter) {
        this.adapter = adapter;
    }
}
