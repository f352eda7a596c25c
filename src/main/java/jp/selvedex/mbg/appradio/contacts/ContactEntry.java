/*
 * Holds one contact's list data: ContactsQueryHandler fills the ids, names and sort key, and
 * ContactsListAdapter fills company, job and photo when the row is drawn.
 */
package jp.selvedex.mbg.appradio.contacts;

import android.graphics.Bitmap;

public class ContactEntry {
	public String name;
	public String phoneticName;
	public String contactId;
	public String rawContactId;
	public String photoId;
	public String sortKey;
	public String company;
	public String job;
	public Bitmap photo;
	final ContactsListActivity activity;

	public ContactEntry(ContactsListActivity activity) {
		super();
		this.activity = activity;
	}

}
