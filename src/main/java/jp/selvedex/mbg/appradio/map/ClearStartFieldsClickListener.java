/*
 * Click handler that clears two fields at once: the activity's mainAddressView and the EditText
 * supplied at construction.
 */
package jp.selvedex.mbg.appradio.map;

import android.view.View;
import android.widget.EditText;

class ClearStartFieldsClickListener implements android.view.View.OnClickListener {

	private final EditText text;

	final AndroidStyleMainMapActivity activity;

	ClearStartFieldsClickListener(AndroidStyleMainMapActivity activity, EditText text) {
		this.activity = activity;
		this.text = text;
	}

		public void onClick(View v) {
			// mainAddressView is read from the activity on each click, so whatever view it holds
			// at that moment is the one cleared.
			activity.mainAddressView.setText("");
			text.setText("");
		}
	}
