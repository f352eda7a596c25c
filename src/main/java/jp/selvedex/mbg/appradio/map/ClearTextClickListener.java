/*
 * Click listener that empties the input field given at construction and also the owner's
 * mainAddressView, so both are blank after the tap.
 */
package jp.selvedex.mbg.appradio.map;

import android.view.View;
import android.widget.EditText;

/**
 * 入力文字をすべて削除(各入力フィールド横)
 *
 */
class ClearTextClickListener implements View.OnClickListener {

	/** 連携クラス */
	final AndroidStyleMainMapActivity owner;

	/** 削除フィールドの参照 */
	private final EditText inputField;

	ClearTextClickListener( AndroidStyleMainMapActivity activity_, EditText inputField_ ) {
		owner = activity_;
		inputField = inputField_;
	}

	@Override
	public void onClick( View v ) {
		inputField.setText( "" );
		owner.mainAddressView.setText("");
	}
}
