/*
 * Caches the child views of one contact list row, so ContactsListAdapter can reuse a recycled row
 * without looking its views up again.
 */
package jp.selvedex.mbg.appradio.contacts;

import android.widget.ImageView;
import android.widget.TextView;

class ContactViewHolder {

	final ContactsListAdapter owner;
	TextView sectionHeader;
	TextView nameView;
	TextView companyView;
	ImageView photoView;
	ImageView dividerView;

	ContactViewHolder(ContactsListAdapter adapter) {
		super();
		owner = adapter;
	}

}
