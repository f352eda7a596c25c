/*
 * Opens ContactsInfoActivity for a tapped contact, passing its photo, name, id, company and job as
 * extras, and starts it for a result with request code 1.
 */
package jp.selvedex.mbg.appradio.contacts;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;

class ContactsItemClickListener implements AdapterView.OnItemClickListener {
	final ContactsListActivity activity;
	ContactEntry selectedItem;

	ContactsItemClickListener(ContactsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView arg0, View arg1, int arg2, long arg3) {
		// Nothing happens when the isForCES boolean resource is true.
		if (!activity.getResources().getBoolean(R.bool.isForCES)) {

			// Picks the list that arg2 indexes: shownContacts when reloadNeeded is true, otherwise
			// selectedContacts if it has entries, else allContacts.
			if (activity.reloadNeeded == false) {
				if (activity.selectedContacts != null
						&& activity.selectedContacts.size() > 0) {
					selectedItem = (ContactEntry) activity.selectedContacts.get(arg2);
				} else {
					selectedItem = (ContactEntry) activity.allContacts.get(arg2);
				}
			} else {
				selectedItem = (ContactEntry) activity.shownContacts.get(arg2);
			}

			Bundle bundle = new Bundle();
			Intent intent;

			// company, job and photo hold whatever ContactsListAdapter last stored on this entry.
			bundle.putParcelable("PHOTO", selectedItem.photo);
			bundle.putString("NAME", selectedItem.name);
			bundle.putString("ID", selectedItem.contactId);
			bundle.putString("COMPANY", selectedItem.company);
			bundle.putString("JOB", selectedItem.job);

			intent = new Intent(activity, ContactsInfoActivity.class);
			intent.putExtras(bundle);

			activity.startActivityForResult(intent, 1);
		}
	}

}
