/*
 * Click handler that empties the EditText passed in at construction by setting its text to an
 * empty string on every click.
 */
package jp.selvedex.mbg.appradio.map;

import android.view.View;
import android.widget.EditText;

class ClearEndTextClickListener implements android.view.View.OnClickListener {

	private final EditText text;

	final AndroidStyleMainMapActivity activity;

	ClearEndTextClickListener(AndroidStyleMainMapActivity activity, EditText text) {
		this.activity = activity;
		this.text = text;
	}

		public void onClick(View v) {
			text.setText("");
		}
	}
