/*
 * Receives a voice recognition result and writes it into the contacts list search field, where it
 * becomes the search text.
 */
package jp.selvedex.mbg.appradio.contacts;

import jp.selvedex.mbg.appradio.common.SelectionCallback;

class VoiceSearchCallback implements SelectionCallback {
	final VoiceSearchClickListener parent;

	VoiceSearchCallback(VoiceSearchClickListener listener) {
		this.parent = listener;
	}

	@Override
	public void onSelected(String result) {
		parent.activity.searchEdit.setText(result);
	}
}
