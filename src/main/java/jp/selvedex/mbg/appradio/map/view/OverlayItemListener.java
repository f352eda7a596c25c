/*
 * Callback that receives the overlay item selected on the map.
 */
package jp.selvedex.mbg.appradio.map.view;

import com.google.android.maps.OverlayItem;

public interface OverlayItemListener
{
    void onItemSelected(OverlayItem item);
}
