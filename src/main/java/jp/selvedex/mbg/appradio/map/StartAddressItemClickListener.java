/*
 * Item click handler for the start address list: it stores in startFieldSelected whether startEdit
 * has focus, then makes the clicked startSuggestions entry the current address as INFO_ADDRESS.
 */
package jp.selvedex.mbg.appradio.map;

import android.view.View;
import android.widget.AdapterView;

class StartAddressItemClickListener implements android.widget.AdapterView.OnItemClickListener {

	final AndroidStyleMainMapActivity activity;

	StartAddressItemClickListener(AndroidStyleMainMapActivity activity) {
		this.activity = activity;
	}

		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (activity.startEdit.isFocused())
				AndroidStyleMainMapActivity.startFieldSelected = true;
			else
				AndroidStyleMainMapActivity.startFieldSelected = false;
			// position indexes startSuggestions directly, not filteredStartSuggestions, so it must
			// fall within startSuggestions' size.
			activity.setCurrentAddress(activity.startSuggestions.get(position), LocationType.INFO_ADDRESS, null);
		}

}
