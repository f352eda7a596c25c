/*
 * Handles a choice from the point-options list. The chosen text is matched against three string
 * resources. The first match puts the current position into the route's start or end field, and
 * the other two open the contacts list or the bookmarks and recents screen.
 */
package jp.selvedex.mbg.appradio.map;

import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.widget.Toast;

import java.util.List;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.DeviceBridge;
import jp.selvedex.mbg.appradio.contacts.ContactsListActivity;
import jp.selvedex.mbg.appradio.map.bookmark.BookmarkRecentsActivity;

class LocationOptionClickListener implements DialogInterface.OnClickListener {
    final ShowPointOptionsRunnable owner;

    LocationOptionClickListener(ShowPointOptionsRunnable owner2) {
        this.owner = owner2;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which indexes pinList. Matching is by display text, so entries must equal the resource
		// strings exactly, and unmatched text does nothing.
		String item = this.owner.activity.pinList.get(which);
		if (item.equals(this.owner.activity.getString(R.string.STR_01_03_10_ID_04))) {
			// Without device GPS, a DeviceBridge value of 0 means no position source; with it,
			// there must be at least one enabled provider. Either failure shows the same toast and
			// stops.
			if(!this.owner.activity.usingDeviceGps) {
				if(DeviceBridge.getCurrentValue() == 0) {
					Toast.makeText(this.owner.activity.getApplicationContext()
								, R.string.STR_01_03_01_ID_02
								, Toast.LENGTH_SHORT).show();
					return;
				}
			} else {
				List<String> providers = owner.activity.locationManager.getProviders(true);
				if(providers == null || providers.size() <= 0) {
					Toast.makeText(this.owner.activity.getApplicationContext()
								, R.string.STR_01_03_01_ID_02
								, Toast.LENGTH_SHORT).show();
					return;
				}
			}
			Location loc = this.owner.activity.getCurrentLocation();
			if (loc == null) {
				Toast.makeText(this.owner.activity.getApplicationContext()
						, R.string.STR_01_03_01_ID_02
						, Toast.LENGTH_SHORT).show();
			} else {
				// Builds "lat,lon" from Double.toString, e.g. 35.6812 and 139.7671 give
				// "35.6812,139.7671".
				StringBuffer stringbuffer = new StringBuffer();
				stringbuffer.append(loc.getLatitude());
				stringbuffer.append(",");
				stringbuffer.append(loc.getLongitude());
				// The static startFieldSelected decides which field gets the position. The field
				// shows the STR_01_03_03_ID_02 text, while the raw coordinates go into the
				// matching location-text field.
				if (AndroidStyleMainMapActivity.startFieldSelected) {
					this.owner.activity.startEdit.setText(R.string.STR_01_03_03_ID_02);
					this.owner.activity.startLocationType = LocationType.CURRENT_LOCATION;
					this.owner.activity.startLocationText = stringbuffer.toString();
				} else {
					this.owner.activity.endEdit.setText(R.string.STR_01_03_03_ID_02);
					this.owner.activity.endLocationType = LocationType.CURRENT_LOCATION;
					this.owner.activity.endLocationText = stringbuffer.toString();
				}
			}
		} else if (item.equals(this.owner.activity.getString(R.string.STR_01_03_10_ID_05))) {
			Intent intent = new Intent();
			intent.setClass(this.owner.activity.getApplicationContext(), ContactsListActivity.class);
			this.owner.activity.startActivity(intent);
		} else if (item.equals(this.owner.activity.getString(R.string.STR_01_03_10_ID_06))) {
			Intent intent = new Intent();
			intent.setClass(this.owner.activity.getApplicationContext(), BookmarkRecentsActivity.class);
			this.owner.activity.startActivity(intent);
		}
	}

}
