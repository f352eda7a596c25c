/*
 * Click listener that puts the cursor at the end of the owner's startEdit text. It then registers
 * a SearchResultCallback holding the two fields passed in and starts voice recognition through the
 * shared VoiceRecognitionManager. The recognized text arrives later in that callback.
 */
package jp.selvedex.mbg.appradio.map;

import android.text.Editable;
import android.text.Selection;
import android.view.View;
import android.widget.EditText;

import jp.selvedex.mbg.appradio.common.VoiceRecognitionManager;

/**
 * 入力フィールドにフォーカスした状態で発話
 *
 */
class SearchClickListener implements View.OnClickListener {

	/** 連携クラス */
	final AndroidStyleMainMapActivity owner;

	/** 出発入力フィールドの参照 */
	private final EditText originField;

	/** 到着入力フィールドの参照 */
	private final EditText destField;

	SearchClickListener( AndroidStyleMainMapActivity activity_, EditText originField_, EditText destField_ ) {
		owner = activity_;
		originField = originField_;
		destField = destField_;
	}

	@Override
	public void onClick(View v) {
		//startEditを選択状態にしておく
		Editable etext = owner.startEdit.getText();
		// Example: startEdit holding 5 characters gets the selection set to position 5, the end of
		// the text.
		Selection.setSelection(etext, etext.length());
		// The callback is set before startVoiceRecognition so the result reaches this listener's
		// fields.
		VoiceRecognitionManager.getInstance().setCallback( new SearchResultCallback( this, originField, destField ) );
		VoiceRecognitionManager.getInstance().startVoiceRecognition();
	}
}
