/*
 * Click handler that hides the end suggestion list, looked up by id on each click; INVISIBLE keeps
 * its layout space, unlike GONE.
 */
package jp.selvedex.mbg.appradio.map;

import android.view.View;
import android.widget.ListView;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;

class HideEndSuggestionClickListener implements android.view.View.OnClickListener {

	final AndroidStyleMainMapActivity activity;

	HideEndSuggestionClickListener(AndroidStyleMainMapActivity activity) {
		this.activity = activity;
	}

		public void onClick(View v) {
			ListView listView = (ListView) activity.findViewById(R.id.listViewEndSuggestion); 
			
			listView.setVisibility(View.INVISIBLE);
		}

	}
