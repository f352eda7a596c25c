/*
 * Bound to the share button of the contact detail list; a click calls the activity's
 * installLayoutFactory.
 */
package jp.selvedex.mbg.appradio.contacts;

import android.view.View;

class ShareClickListener implements View.OnClickListener {
	final ContactsInfoAdapter adapter;

	ShareClickListener(ContactsInfoAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		adapter.activity.installLayoutFactory();
	}
}
