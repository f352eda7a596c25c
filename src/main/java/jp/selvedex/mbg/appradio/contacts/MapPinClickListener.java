package jp.selvedex.mbg.appradio.contacts;

import android.view.View;

/**
 * Attached to the map pin of each address row in ContactsInfoAdapter.
 */
class MapPinClickListener implements View.OnClickListener {
	final ContactsInfoAdapter adapter;

	MapPinClickListener(ContactsInfoAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
	}
}
