/*
 * Button handler on the pin info screen that brings the main map activity forward with flag
 * 131072. It then asks that activity for directions to the pin's name and position and switches it
 * to map mode 327680.
 */
package jp.selvedex.mbg.appradio.map;

import android.content.Intent;
import android.view.View;

import com.google.android.maps.GeoPoint;

class DirectionsClickListener implements View.OnClickListener {
    final MapPinInfoActivity activity;

    DirectionsClickListener(MapPinInfoActivity activity2) {
        this.activity = activity2;
    }

	@Override
	public void onClick(View v) {
		Intent intent1 = new Intent();
		intent1.setClass(this.activity, AndroidStyleMainMapActivity.class);
		intent1.setFlags(131072);
		this.activity.startActivity(intent1);
		// Pin coordinates become integer microdegrees. getInstance() must return a live map
		// activity here, or these calls fail.
		GeoPoint point = new GeoPoint((int) (this.activity.pinItem.getLatitude() * 1E6)
				, (int) (this.activity.pinItem.getLongitude() * 1E6));
		AndroidStyleMainMapActivity.getInstance().directionToHere(this.activity.pinItem.getName(), point);
		AndroidStyleMainMapActivity.getInstance().changeMapMode(327680);
	}

}
