/*
 * Opens MapPinInfoActivity for the item in the map's bubble view, with both the info and close
 * callbacks taking the same path. Any open MapPinInfoActivity is finished first. A PlaceItem is
 * then built from the overlay item's point, title and snippet, and it is passed as a serializable
 * extra with the remove-button flag set to false.
 */
package jp.selvedex.mbg.appradio.map;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.OverlayItem;

import jp.selvedex.mbg.appradio.map.geocode.PlaceItem;
import jp.selvedex.mbg.appradio.map.view.BubbleActionListener;

class PinInfoClickListener implements BubbleActionListener {
	final AndroidStyleMainMapActivity activity;

	PinInfoClickListener(AndroidStyleMainMapActivity activity) {
		this.activity = activity;
	}

	public void onInfoClick() {
		onCloseClick();
	}

	public void onCloseClick() {
		if (MapPinInfoActivity.getInstance() != null) {
			MapPinInfoActivity.getInstance().finish();
		}
		Intent intent = new Intent();
		intent.setClass(activity, MapPinInfoActivity.class);
		intent.putExtra("key_PinInfo_show_remBtn", false);
		OverlayItem overlayitem = activity.bubbleView.getItem();
		PlaceItem placeitem = new PlaceItem();
		GeoPoint geopoint = overlayitem.getPoint();
		// E6 coordinates are integer microdegrees, so a value of 35681236 divided by 1E06 gives
		// 35.681236 degrees.
		placeitem.setLatitude((float) geopoint.getLatitudeE6() / 1E06);
		placeitem.setLongitude((float) geopoint.getLongitudeE6() / 1E06);
		placeitem.setName(overlayitem.getTitle());
		placeitem.setAddress(overlayitem.getSnippet());
		Bundle bundle = new Bundle();
		bundle.putSerializable("key_PinInfo_ItemData", placeitem);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}
}
