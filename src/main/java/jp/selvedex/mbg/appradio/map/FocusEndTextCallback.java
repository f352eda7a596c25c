/*
 * Voice recognition callback that writes the recognized string into the EditText it was built
 * with, replacing whatever text was there.
 */
package jp.selvedex.mbg.appradio.map;

import android.widget.EditText;

import jp.selvedex.mbg.appradio.common.SelectionCallback;

class FocusEndTextCallback implements SelectionCallback {

	private final EditText text;

	final FocusEndTextClickListener owner;


	FocusEndTextCallback(FocusEndTextClickListener owner, EditText text) {
		this.owner = owner;
		this.text = text;
	}

	

		@Override
		public void onSelected(String input) {

			text.setText(input);

		}
		
	}
