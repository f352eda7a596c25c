/*
 * Backs the result list of a searchlistActivity. setResults replaces all rows with one data row
 * per PlaceItem, or with blank placeholder rows when given null. In both cases mode becomes 2 and
 * the list is told to redraw. getView shows text only for data rows in mode 2, and getResultData
 * returns the stored object for a row.
 */
package jp.selvedex.mbg.appradio.map;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;
import jp.selvedex.mbg.appradio.map.geocode.PlaceItem;

public class SearchResultAdapter extends BaseAdapter {
    LayoutInflater inflater;
    private List items;
    public int mode;
    /**
     * Number of blank rows to show when there are no results. It starts at 7 and is set to 0 once
     * the list already holds that many rows.
     */
    private int placeholderCount;
    searchlistActivity activity;
    private int layoutResId;

    public SearchResultAdapter(Context context, int layoutResId) {
        this.placeholderCount = 7;
        this.activity = null;
        this.inflater = LayoutInflater.from(context);
        this.items = new ArrayList();
        // The context must be a searchlistActivity, or this cast throws ClassCastException.
        this.activity = (searchlistActivity) context;
        this.mode = 0;
        this.layoutResId = layoutResId;
    }

    private void fillPlaceholders() {
        int count = this.placeholderCount;
        // Adds only the rows missing up to placeholderCount. After setResults(null) clears the
        // list, its size is 0, so 7 rows with index 0 to 6 are added.
        if (this.placeholderCount > this.items.size()) {
            count = this.placeholderCount - this.items.size();
        } else {
            this.placeholderCount = 0;
        }

        int i = 0;
        for (; i < count; ++i) {
            ResultItem placeholder = new ResultItem(this);
            placeholder.mode = this.mode;
            placeholder.index = i;
            placeholder.hasData = false;
            this.items.add(placeholder);
        }
    }

    public Object getResultData(int index) {
        // index must be below getCount(), or List.get throws. Rows without data, or modes other
        // than 1 and 2, give null.
        ResultItem item = (ResultItem) this.items.get(index);
        if (item.hasData && this.mode == 2) {
            return item.data.get("searchresult");
        } else if (item.hasData && this.mode == 1) {
            return item.data.get("routeresult");
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public void setResults(ArrayList resultData) {
        if (resultData != null) {
            if (items.size() > 0) {
                // removeAll with the list itself empties it.
                items.removeAll(items);
            }

            for (int i = 0; i < resultData.size(); i++) {
                PlaceItem placeItem = (PlaceItem) resultData.get(i);
                ResultItem resultItem = new ResultItem(this);
                // title holds the row index as an Integer, not text; textInfo carries the name
                // that getView shows.
                resultItem.data.put("title", i);
                resultItem.data.put("textInfo", placeItem.getName());
                resultItem.data.put("searchresult", placeItem);
                resultItem.index = i;
                resultItem.hasData = true;
                this.items.add(resultItem);
            }

            // Mode 2 is what getView and getResultData check before using row data.
            mode = 2;
            notifyDataSetChanged();
            return;
        }
        items.removeAll(items);
        mode = 2;
        fillPlaceholders();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = this.inflater.inflate(layoutResId, null);
        }

        TextView textView1 = (TextView)convertView.findViewById(R.id.textViewTitle);
        ResultItem item = (ResultItem) items.get(pos);
        // Text is shown only for data rows in mode 2; other rows are cleared.
        if (item.hasData != false && mode == 2) {
            textView1.setText((String)item.data.get("textInfo"));
        } else {
            textView1.setText("");
        }

        return convertView;
    }
}
