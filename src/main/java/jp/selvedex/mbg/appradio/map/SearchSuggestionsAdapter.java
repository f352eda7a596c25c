/*
 * List adapter for route end suggestions that draws its rows from string lists held on the main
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
 * Lists endSuggestions, or filteredEndSuggestions while endFiltered is set. getCount and getView must read the
 * same list, so flipping endFiltered needs a data-change notification before rows are drawn.
 */
class SearchSuggestionsAdapter extends BaseAdapter {
    final AndroidStyleMainMapActivity activity;

    public SearchSuggestionsAdapter(AndroidStyleMainMapActivity activity2, Context context) {
        super();
        this.activity = activity2;
        // Stores the context in appContext, a field the other suggestion adapters also set. The
        // last adapter constructed decides which context getView inflates from.
        this.activity.appContext = context;
    }

    @Override
    public int getCount() {
        int size;
        if(!this.activity.endFiltered) {
            size = this.activity.endSuggestions.size();
        } else {
            size = this.activity.filteredEndSuggestions.size();
        }

        return size;
    }

    @Override
    public Object getItem(int position) {
        // Neither an item object nor an id is exposed, so listeners must map clicks to rows by
        // position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused if present; otherwise a new row is inflated without a parent.
        // position must be below the size of whichever list endFiltered selects.
        if(convertView == null) {
            convertView = LayoutInflater.from(this.activity.appContext).inflate(R.layout.map_search_suggestions_list, null);
        }

        ((TextView)convertView.findViewById(R.id.value)).setText((!this.activity.endFiltered ? this.activity.endSuggestions.get(position) : this.activity.filteredEndSuggestions.get(position)));
        return convertView;
    }
}
