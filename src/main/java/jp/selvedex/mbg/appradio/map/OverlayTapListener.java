/*
 * Opens the map's bubble view on a tapped overlay item. The bubble is reset, shown at the item's
 * point, padded, and bound to the item.
 */
package jp.selvedex.mbg.appradio.map;

import com.google.android.maps.OverlayItem;

import jp.selvedex.mbg.appradio.map.view.OverlayItemListener;

class OverlayTapListener implements OverlayItemListener {
    final AndroidStyleMainMapActivity activity;

    OverlayTapListener(AndroidStyleMainMapActivity activity2) {
        this.activity = activity2;
    }

	@Override
	public void onItemSelected(OverlayItem item) {
		// The bubble is reset to state 0 before it is shown.
		this.activity.bubbleView.setBubbleState(0);
		this.activity.bubbleView.show(item.getPoint(), item.getSnippet(), item.getTitle());
		// View.setPadding order is left, top, right, bottom: 5 px on the right and mapPadding at
		// the bottom.
		this.activity.bubbleView.setPadding(0, 0, 5, this.activity.mapPadding);
		this.activity.bubbleView.setItem(item);
	}

}
