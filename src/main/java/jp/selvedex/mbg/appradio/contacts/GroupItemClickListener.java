/*
 * Forwards a tap on a group row to the activity's selectGroup, with the tapped position and false
 * as the second argument.
 */
package jp.selvedex.mbg.appradio.contacts;

import android.view.View;
import android.widget.AdapterView;

class GroupItemClickListener implements AdapterView.OnItemClickListener {
	final GroupListActivity activity;

	GroupItemClickListener(GroupListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView arg0, View arg1, int arg2, long arg3) {
		activity.selectGroup(arg2, false);
	}

}
