/*
 * Empties the contacts list search field when clicked; that field's text is what the contact
 * filter reads.
 */
package jp.selvedex.mbg.appradio.contacts;

import android.view.View;

class ClearSearchClickListener implements View.OnClickListener {
	final ContactsListActivity activity;

	ClearSearchClickListener(ContactsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.searchEdit.setText("");
	}
}
