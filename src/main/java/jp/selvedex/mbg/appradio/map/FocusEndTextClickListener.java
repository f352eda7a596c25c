/*
 * Click handler that focuses the given field, then starts voice recognition with a
 * FocusEndTextCallback, so the recognized text is written into that same field.
 */
package jp.selvedex.mbg.appradio.map;

import android.view.View;
import android.widget.EditText;

import jp.selvedex.mbg.appradio.common.VoiceRecognitionManager;

class FocusEndTextClickListener implements android.view.View.OnClickListener {

	private final EditText text;

	final AndroidStyleMainMapActivity activity;

	FocusEndTextClickListener(AndroidStyleMainMapActivity activity, EditText text) {
		this.activity = activity;
		this.text = text;
	}

		public void onClick(View v) {

			// The field is made focusable first, because requestFocus has no effect on a view that
			// cannot take focus.
			text.setFocusable(true);
			text.requestFocus();

			VoiceRecognitionManager.getInstance().setCallback(new FocusEndTextCallback(this,text));
			VoiceRecognitionManager.getInstance().startVoiceRecognition();
		}
	}
