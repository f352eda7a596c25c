package jp.selvedex.mbg.appradio.map;

import android.view.View;
import android.widget.AdapterView;

class StartSuggestionItemClickListener implements android.widget.AdapterView.OnItemClickListener {

	final AndroidStyleMainMapActivity activity;

	StartSuggestionItemClickListener(AndroidStyleMainMapActivity activity) {
		this.activity = activity;
	}

		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			String query;
			// searchFiltered chooses which list position indexes into; the position must be in range for
			// that list.
			if(!activity.searchFiltered)
			{
				query = activity.searchItems.get(position).title;
			}
			else
			{
				query = activity.filteredSearchTitles.get(position);
			}
			
			AndroidStyleMainMapActivity.getInstance().startSearch(query);
		}

}
