/*
 * Filters the contact list as the search text changes. Each change rebuilds shownContacts from
 * allContacts, installs a new ContactsListAdapter over it and shows or hides the no-result view.
 * It also swaps the voice area and the voice error area when the text moves between empty and
 * non-empty. It sets reloadNeeded, which ContactsItemClickListener reads to choose the list a
 * tapped position indexes.
 */
package jp.selvedex.mbg.appradio.contacts;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import java.util.ArrayList;

class ContactsFilterWatcher implements TextWatcher {
	final ContactsListActivity activity;
	private boolean wasEmpty;

	ContactsFilterWatcher(ContactsListActivity activity ) {
		this.activity = activity;
		this.wasEmpty = true;
	}

	@Override
	public void afterTextChanged(Editable arg0) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		activity.shownContacts.clear();

		String searchTerm = activity.searchEdit.getText().toString();

		// An empty term is contained in every name, so the loop below puts all contacts back in
		// shownContacts.
		if ((searchTerm != null) && searchTerm.equals("")) {
			activity.shownContacts.clear();
			activity.reloadNeeded = false;
			// wasEmpty makes the area swap happen only when the text changes between empty and
			// non-empty, not on every keystroke.
			if (!this.wasEmpty) {
				activity.voiceArea.setVisibility(View.VISIBLE);
				activity.voiceErrorArea.setVisibility(View.GONE);
				this.wasEmpty = true;
			}
		} else {
			if (this.wasEmpty) {
				activity.voiceArea.setVisibility(View.GONE);
				activity.voiceErrorArea.setVisibility(View.VISIBLE);
				this.wasEmpty = false;
			}
		}

		for (ContactEntry entry : (ArrayList<ContactEntry>) activity.allContacts) {

			String name = entry.name;
			boolean startsWith = name.startsWith(searchTerm);
			String tempName = name.toLowerCase();
			String tempSearch = searchTerm.toLowerCase();

			// When rightTrim returns null, the untrimmed lowercase term is used instead.
			String rightTrimmedSearch = activity.rightTrim(tempSearch);
			if (rightTrimmedSearch == null) {
				rightTrimmedSearch = tempSearch;
			}

			boolean tempStartsWith = tempName.startsWith(tempSearch);
			boolean rtStartsWith = tempName.startsWith(rightTrimmedSearch);
			boolean contains = tempName.contains(tempSearch);
			boolean rtContains = tempName.contains(rightTrimmedSearch);

			// An entry is kept if its lowercase name starts with or contains the lowercase term or
			// its trimmed form; for example, the term "an" keeps "Dana".
			if (startsWith || tempStartsWith || rtStartsWith || contains
					 || rtContains ) {
				activity.shownContacts.add(entry);
			}
		}
		activity.adapter = new ContactsListAdapter(activity, activity, activity.shownContacts);
		activity.listView.setAdapter(activity.adapter);

		if (activity.shownContacts.size() > 0) {
			activity.reloadNeeded = true;
			activity.noResultLayout.setVisibility(View.GONE);
		} else {
			activity.noResultLayout.setVisibility(View.VISIBLE);
		}

	}
}
