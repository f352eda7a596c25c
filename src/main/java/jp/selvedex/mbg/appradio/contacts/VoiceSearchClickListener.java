/*
 * Starts voice search on click: it first registers a VoiceSearchCallback on the shared
 * VoiceRecognitionManager, so the recognized text lands in the search field, then starts
 * recognition.
 */
package jp.selvedex.mbg.appradio.contacts;

import android.view.View;

import jp.selvedex.mbg.appradio.common.VoiceRecognitionManager;

class VoiceSearchClickListener implements View.OnClickListener {
	final ContactsListActivity activity;

	VoiceSearchClickListener(ContactsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		VoiceRecognitionManager.getInstance().setCallback(new VoiceSearchCallback(this));
		VoiceRecognitionManager.getInstance().startVoiceRecognition();
	}
}
