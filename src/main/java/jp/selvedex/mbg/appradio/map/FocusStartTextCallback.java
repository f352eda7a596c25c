/*
 * Voice recognition callback for the start field: the recognized string replaces the EditText's
 * contents, and the click listener that created it is kept as owner.
 */
package jp.selvedex.mbg.appradio.map;

import android.widget.EditText;

import jp.selvedex.mbg.appradio.common.SelectionCallback;

class FocusStartTextCallback implements SelectionCallback {

	private final EditText text;

	final FocusStartTextClickListener owner;

	/**
	 * フォーカスを得られ、音声情報をコード
	 * 
	 * @param owner クリックされた時に、クリックプロパティ
	 * @param text　表示後、音声情報の表示領域
	 */
	FocusStartTextCallback(FocusStartTextClickListener owner, EditText text) {
		this.owner = owner;
		this.text = text;
	}


		/**
		 * 音声
		 */
	@Override
		public void onSelected(String input) {
			text.setText(input);
		}
		
	}
