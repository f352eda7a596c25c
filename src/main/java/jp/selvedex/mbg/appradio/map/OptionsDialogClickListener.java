/*
 * Handler for the options dialog built by ShowOptionsDialogRunnable: it maps the tapped row back
 * to its label and opens either the contacts list or the bookmark and recents screen.
 */
package jp.selvedex.mbg.appradio.map;

import android.content.DialogInterface;
import android.content.Intent;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;
import jp.selvedex.mbg.appradio.contacts.ContactsListActivity;
import jp.selvedex.mbg.appradio.map.bookmark.BookmarkRecentsActivity;

class OptionsDialogClickListener implements DialogInterface.OnClickListener {

	final ShowOptionsDialogRunnable owner;

	OptionsDialogClickListener(ShowOptionsDialogRunnable owner) {
		this.owner = owner;
	}

		public void onClick(DialogInterface dialog, int which) {

			// which is the row index into owner.items, which were filled in the same order as the
			// dialog rows; for example, which 1 yields the STR_01_03_10_ID_06 label.
			String selected = (String) owner.items.get(which);

			// Labels are compared as strings against fresh getString results, so a label that
			// matches neither resource starts nothing.
			if (selected.equals(owner.activity.getString(R.string.STR_01_03_10_ID_05))) {
				Intent intent = new Intent();
				intent.setClass(owner.activity.getApplicationContext(),ContactsListActivity.class);
				owner.activity.startActivity(intent);
			} else if (selected.equals(owner.activity.getString(R.string.STR_01_03_10_ID_06))) {

				Intent intent = new Intent();
				intent.setClass(owner.activity.getApplicationContext(), BookmarkRecentsActivity.class);
				owner.activity.startActivity(intent);
			}
		}

}
