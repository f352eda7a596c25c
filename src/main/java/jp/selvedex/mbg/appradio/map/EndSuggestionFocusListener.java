/*
 * Focus listener that makes the end suggestion list visible while the watched field has focus and
 * invisible again once focus leaves it.
 */
package jp.selvedex.mbg.appradio.map;

import android.view.View;
import android.widget.ListView;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;

class EndSuggestionFocusListener implements android.view.View.OnFocusChangeListener {

	final AndroidStyleMainMapActivity activity;

	EndSuggestionFocusListener(AndroidStyleMainMapActivity activity) {
		this.activity = activity;
	}

		/**
		 * When the field gains focus, we show the suggestions list
		 */
		public void onFocusChange(View v, boolean hasFocus) {
			ListView listView = (ListView) activity.findViewById(R.id.listViewEndSuggestion); 
			
			// The list is looked up by id on every change; INVISIBLE, unlike GONE, keeps its
			// layout space so nearby views do not shift.
			if (hasFocus)
				listView.setVisibility(View.VISIBLE);
			else
				listView.setVisibility(View.INVISIBLE);
		}

}
