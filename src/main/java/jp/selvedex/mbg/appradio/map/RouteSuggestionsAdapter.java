/*
 * List adapter for route start suggestions that draws its rows from string lists held on the main
 * map activity.
 */
package jp.selvedex.mbg.appradio.map;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;

/**
 * Lists startSuggestions, or filteredStartSuggestions while startFiltered is set. getCount and getView must read
 * the same list, so a startFiltered change needs a data-change notification.
 */
class RouteSuggestionsAdapter extends BaseAdapter {
    final AndroidStyleMainMapActivity activity;

    public RouteSuggestionsAdapter(AndroidStyleMainMapActivity activity2, Context context) {
        super();
        this.activity = activity2;
        // Writes the context to the shared appContext field, which the other suggestion adapters
        // also write. The last adapter built wins.
        this.activity.appContext = context;
    }

	@Override
	public int getCount() {
		int count;
		if(!this.activity.startFiltered) {
			count = this.activity.startSuggestions.size();
		} else {
			count = this.activity.filteredStartSuggestions.size();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		// No item object or id is exposed, so clicks must be resolved by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0L;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused when given one; otherwise a new row is inflated without a
		// parent. position must stay below the size of the list currently selected by
		// startFiltered.
		if(convertView == null) {
			convertView = LayoutInflater.from(this.activity.appContext).inflate(R.layout.map_search_suggestions_list, null);
		}

		((TextView)convertView.findViewById(R.id.value)).setText((!this.activity.startFiltered ? 
				this.activity.startSuggestions.get(position) : this.activity.filteredStartSuggestions.get(position)));
		return convertView;
	}
}
