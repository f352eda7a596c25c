/*
 * Receives the asynchronous contacts query result and turns each cursor row into a ContactEntry
 * appended to activity.allContacts. Company and job start empty for ContactsListAdapter to fill
 * later. Rows without a display name are skipped. After reading, it shows the list through
 * showContacts, or the no-result view when nothing was added, and closes the cursor.
 */
package jp.selvedex.mbg.appradio.contacts;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.view.View;

class ContactsQueryHandler extends AsyncQueryHandler {
	final ContactsListActivity activity;

	public ContactsQueryHandler(ContactsListActivity activity, ContentResolver cr) {
		super(cr);
		this.activity = activity;
	}

	@Override
	protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
		if ((cursor != null) && (cursor.getCount() > 0)) {
			if (cursor.moveToFirst()) {
				do {
					// Get the contacts ID
					String id = cursor.getString(cursor
							.getColumnIndex("contact_id"));
					String name = cursor.getString(cursor
							.getColumnIndex("display_name"));
					String phoneticName = cursor.getString(cursor
							.getColumnIndex("phonetic_name"));

					String sortKey = cursor.getString(cursor
							.getColumnIndex("sort_key"));

					// The raw_contact_id column goes to rawContactId, while contact_id becomes
					// contactId.
					String contactId = cursor.getString(cursor
							.getColumnIndex("raw_contact_id"));

					String photoId = cursor.getString(cursor
							.getColumnIndex("photo_id"));

					ContactEntry item = new ContactEntry(activity);

					item.contactId = id;
					item.name = name;
					item.sortKey = sortKey;
					item.company = "";
					item.job = "";
					item.phoneticName = phoneticName;

					item.photoId = photoId;
					item.rawContactId = contactId;

					if ((item.name != null) && !item.name.equals("")) {
						activity.allContacts.add(item);
					}
				} while (cursor.moveToNext());
			}

			// Entries are appended to allContacts without clearing it first, so this tests the
			// list's whole size.
			if (activity.allContacts.size() > 0) {
				activity.showContacts(activity.allContacts);
				activity.listView.setVisibility(View.VISIBLE);
				activity.noResultLayout.setVisibility(View.GONE);
			} else {
				activity.listView.setVisibility(View.VISIBLE);
				activity.noResultLayout.setVisibility(View.VISIBLE);
			}

		} else {
			// A null or empty cursor still makes the list visible and shows the no-result layout.
			activity.listView.setVisibility(View.VISIBLE);
			activity.noResultLayout.setVisibility(View.VISIBLE);
		}
		if (cursor != null) {
			cursor.close();
		}
	}

}
