/*
 * Click handler that empties only the EditText given to its constructor; unlike
 * ClearStartFieldsClickListener it leaves mainAddressView as it is.
 */
package jp.selvedex.mbg.appradio.map;

import android.view.View;
import android.widget.EditText;

class ClearStartTextClickListener implements android.view.View.OnClickListener {

	private final EditText text;
	
	final AndroidStyleMainMapActivity activity;
	
	ClearStartTextClickListener(AndroidStyleMainMapActivity activity, EditText text) {
		this.activity = activity;
		this.text = text;
	}

		public void onClick(View v) {
			text.setText("");
		}
	}
