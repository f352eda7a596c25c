/*
 * Voice recognition callback that copies the recognized text into its EditText and into the
 * activity's mainAddressView, then searches for it.
 */
package jp.selvedex.mbg.appradio.map;

import android.widget.EditText;

import jp.selvedex.mbg.appradio.common.SelectionCallback;

class StartSearchCallback implements SelectionCallback {

	private final EditText text;

	final StartSearchClickListener clickListener;

	StartSearchCallback(StartSearchClickListener clickListener, EditText text) {
		this.clickListener = clickListener;
		this.text = text;
	}

		/**
		 * 取得された音声情報の送信
		 */
		@Override
		public void onSelected(String input) {

			text.setText(input);
			clickListener.activity.mainAddressView.setText(input);
			// A blank result still fills both fields but starts no search; for example, "  " trims
			// to "" and stops here, and otherwise the query is read back from mainAddressView.
			if (!input.trim().equals("")) {
				clickListener.activity.startSearch(clickListener.activity.mainAddressView.getText().toString());
			}

		}
}
