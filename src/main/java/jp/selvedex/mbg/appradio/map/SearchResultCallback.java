/*
 * Voice result callback that writes the recognized text into the origin field and into the map
 * screen's mainAddressView. If the text is not blank, it then starts a route search with the
 * destination field's current text.
 */
package jp.selvedex.mbg.appradio.map;

import android.widget.EditText;

import jp.selvedex.mbg.appradio.common.SelectionCallback;

/**
 * 受け取った文字列を入力フィールドに反映し、ルート検索を行う
 *
 */
class SearchResultCallback implements SelectionCallback {

	/** 連携クラス */
	final SearchClickListener owner;

	/** 出発入力フィールドの参照 */
	private final EditText originField;

	/** 入力フィールドの参照 */
	private final EditText destField;

	SearchResultCallback( SearchClickListener activity_, EditText originField_, EditText destField_ ) {
		owner = activity_;
		originField = originField_;
		destField = destField_;
	}

	@Override
	public void onSelected( String string_ ) {
		originField.setText( string_ );
		owner.owner.mainAddressView.setText(string_);

		// Whitespace-only results still overwrite both views but trigger no route search.
		if ( !"".equals( string_.trim() ) ) {

			owner.owner.searchRouteAddress( destField.getText().toString());
		}

	}
}
