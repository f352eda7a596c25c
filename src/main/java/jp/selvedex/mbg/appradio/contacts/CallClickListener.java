package jp.selvedex.mbg.appradio.contacts;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Attached to the call button of a phone row. A click calls the row's number, as a click on the
 * row itself does in ContactsItemClickListener2.
 */
class CallClickListener implements View.OnClickListener {
	final ContactsInfoAdapter adapter;
	final String phoneNumber;

	CallClickListener(ContactsInfoAdapter adapter, String phoneNumber) {
		this.adapter = adapter;
		this.phoneNumber = phoneNumber;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel://" + phoneNumber));
		adapter.activity.startActivity(intent);
	}
}
