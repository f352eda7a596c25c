package jp.selvedex.mbg.appradio.contacts;

import android.view.View;

import jp.selvedex.mbg.appradio.map.AndroidStyleMainMapActivity;

/**
 * Attached to the map pin of each address row in ContactsInfoAdapter. From the map, a click hands
 * the row's address to the map's route field and closes the contacts screens.
 */
class MapPinClickListener implements View.OnClickListener {
	final ContactsInfoAdapter adapter;
	final String address;

	MapPinClickListener(ContactsInfoAdapter adapter, String address) {
		this.adapter = adapter;
		this.address = address;
	}

	@Override
	public void onClick(View v) {
		if (adapter.activity.isFromMap()) {
			AndroidStyleMainMapActivity.getInstance().setCurrentAddressForContacts(address, address);
			if (ContactsListActivity.getInstance() != null)
				ContactsListActivity.getInstance().finish();
			adapter.activity.finish();
		}
	}
}
