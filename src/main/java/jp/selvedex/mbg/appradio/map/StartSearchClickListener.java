/*
 * Click handler for the microphone: it moves the cursor to the end of endEdit's text, then starts
 * voice recognition with a StartSearchCallback bound to searchText.
 */
package jp.selvedex.mbg.appradio.map;

import android.text.Editable;
import android.text.Selection;
import android.view.View;
import android.widget.EditText;

import jp.selvedex.mbg.appradio.common.VoiceRecognitionManager;

/**
 * mic click の場合
 */
class StartSearchClickListener implements android.view.View.OnClickListener {

	private final EditText searchText;

	final AndroidStyleMainMapActivity activity;

	StartSearchClickListener(AndroidStyleMainMapActivity activity, EditText searchText) {
		this.activity = activity;
		this.searchText = searchText;
	}

		@Override
		public void onClick(View v) {

			Editable text = activity.endEdit.getText();
			// Selecting at text.length() gives an empty selection after the last character, so the
			// cursor sits at the end; for "abc" that is offset 3.
			Selection.setSelection(text, text.length());

			VoiceRecognitionManager.getInstance().setCallback(new StartSearchCallback(this,searchText));
			VoiceRecognitionManager.getInstance().startVoiceRecognition();
		}
		
	}
