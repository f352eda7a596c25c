/*
 * Button handler on the pin info screen that shows the pin on the main map. It closes any
 * bookmarks screen, records the pin's coordinates, and centres and labels the pin on the map. It
 * then hides the search view and brings the map activity forward in mode 327680.
 */
package jp.selvedex.mbg.appradio.map;

import android.content.Intent;
import android.view.View;

import com.google.android.maps.GeoPoint;

import jp.selvedex.mbg.appradio.map.bookmark.BookmarkRecentsActivity;

class ShowOnMapClickListener implements View.OnClickListener {
    final MapPinInfoActivity activity;

    ShowOnMapClickListener(MapPinInfoActivity activity2) {
        this.activity = activity2;
    }

	@Override
	public void onClick(View v) {
		// Closes the bookmarks and recents screen only if one exists.
		if (BookmarkRecentsActivity.getInstance() != null) {
			BookmarkRecentsActivity.getInstance().finish();
		}

		this.activity.latitude = this.activity.pinItem.getLatitude();
		this.activity.longitude = this.activity.pinItem.getLongitude();

		// Builds the pin's position in integer microdegrees. getInstance() must return a live map
		// activity for the calls that follow.
		GeoPoint point = new GeoPoint((int) (this.activity.pinItem.getLatitude() * 1E6)
				, (int) (this.activity.pinItem.getLongitude() * 1E6));
		AndroidStyleMainMapActivity.getInstance().mapControl.animateTo(point);
		AndroidStyleMainMapActivity.getInstance().showPinView(point, this.activity.pinItem.getName()
				, this.activity.pinItem.getAddress());

		AndroidStyleMainMapActivity.getInstance().showSearchView(false);

		Intent intent1 = new Intent();
		intent1.setClass(this.activity, AndroidStyleMainMapActivity.class);
        // Adds flag 131072 to an intent that has no other flags set.
        intent1.addFlags(131072);
		this.activity.startActivity(intent1);
		AndroidStyleMainMapActivity.getInstance().changeMapMode(327680);
	}

}
