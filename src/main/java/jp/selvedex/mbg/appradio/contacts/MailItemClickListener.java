/*
 * Handles a tap on a mail-address row. It stores that entry's "ELEMENT" value as the activity's
 * recipient and then asks the activity to show the send-confirmation dialog.
 */
package jp.selvedex.mbg.appradio.contacts;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

class MailItemClickListener implements AdapterView.OnItemClickListener {
	final MailAddressListActivity	activity;
	
	MailItemClickListener(MailAddressListActivity activity) {
		this.activity = activity;
	}
	
	/*
		@see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
	*/
	@SuppressWarnings("unchecked")
	@Override
	public void onItemClick(AdapterView<?>				parent,
							View						view,
							int							position,
							long						id) {
		// The recipient must be set before the dialog appears, because SendMailRunnable later
		// reads activity.recipient as the TO address.
		activity.recipient = (String) ((HashMap)activity.mailAddresses.get(position)).get("ELEMENT");
		
		activity.showSendConfirmDialog();
	}
}
