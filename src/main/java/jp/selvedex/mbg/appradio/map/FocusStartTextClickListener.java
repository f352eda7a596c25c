/*
 * Click handler for the start field that works like FocusEndTextClickListener: it focuses the
 * field, attaches a FocusStartTextCallback bound to that field to the shared
 * VoiceRecognitionManager, and starts recognition.
 */
package jp.selvedex.mbg.appradio.map;

import android.view.View;
import android.widget.EditText;

import jp.selvedex.mbg.appradio.common.VoiceRecognitionManager;

/**
 * 出発地のテキストボックスにおいて、クリックされた場合
 * 
 * 
 */
class FocusStartTextClickListener implements android.view.View.OnClickListener {

	private final EditText text;

	final AndroidStyleMainMapActivity activity;

	/**
	 * 出発地のテキストボックスにおいて、クリックされた場合
	 * 
	 * @param activity Android スタイルのマップ上に、主な動作要素を表示します。
	 */
	FocusStartTextClickListener(AndroidStyleMainMapActivity activity, EditText text) {
		this.activity = activity;
		this.text = text;
	}



		/**
		 * クリックしてきたら、フォーカスを当たられ、音声情報を表示する
		 */
		public void onClick(View v) {

			// Focusability is set before requestFocus, because a view that cannot take focus
			// ignores the request.
			text.setFocusable(true);
			text.requestFocus();

			VoiceRecognitionManager.getInstance().setCallback(new FocusStartTextCallback(this,text));
			VoiceRecognitionManager.getInstance().startVoiceRecognition();
		}
	}
