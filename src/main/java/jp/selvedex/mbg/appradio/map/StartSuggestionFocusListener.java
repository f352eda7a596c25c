/*
 * Focus listener that makes the start suggestion list visible while the watched field has focus
 * and invisible once it loses focus.
 */
package jp.selvedex.mbg.appradio.map;

import android.view.View;
import android.widget.ListView;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;

class StartSuggestionFocusListener implements android.view.View.OnFocusChangeListener {

	final AndroidStyleMainMapActivity activity;

	StartSuggestionFocusListener(AndroidStyleMainMapActivity activity) {
		this.activity = activity;
	}

		/**
		 * When the field gains focus, we show the suggestion list
		 */
		public void onFocusChange(View v, boolean hasFocus) {
			ListView listView = (ListView) activity.findViewById(R.id.listViewStartSuggestion); 
			
			// The list is fetched by id on each change; INVISIBLE, unlike GONE, keeps its layout
			// space so nearby views do not move.
			if (hasFocus)
				listView.setVisibility(View.VISIBLE);
			else
				listView.setVisibility(View.INVISIBLE);
		}

}
