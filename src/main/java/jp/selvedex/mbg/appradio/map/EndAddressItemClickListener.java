/*
 * Item click handler for an address list: it records in the static startFieldSelected whether
 * startEdit has focus, then makes the clicked endSuggestions entry the current address as
 * INFO_ADDRESS.
 */
package jp.selvedex.mbg.appradio.map;

import android.view.View;
import android.widget.AdapterView;

class EndAddressItemClickListener implements android.widget.AdapterView.OnItemClickListener {

	final AndroidStyleMainMapActivity activity;

	EndAddressItemClickListener(AndroidStyleMainMapActivity activity) {
		this.activity = activity;
	}

		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (activity.startEdit.isFocused())
				AndroidStyleMainMapActivity.startFieldSelected = true;
			else
				AndroidStyleMainMapActivity.startFieldSelected = false;
			// position indexes endSuggestions directly, not filteredEndSuggestions, so it must
			// fall within endSuggestions' size.
			activity.setCurrentAddress(activity.endSuggestions.get(position), LocationType.INFO_ADDRESS, null);
		}

		}
