/*
 * Clears a search EditText when its view is clicked, and keeps a reference to the owning
 * search-list activity alongside the field.
 */
package jp.selvedex.mbg.appradio.map;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

/**
 * OnClickListener for clearing the contents of the search field.
 */
class ClearSearchClickListener implements OnClickListener {
    private final EditText searchText;
    final searchlistActivity activity;

    ClearSearchClickListener(searchlistActivity a, EditText searchEditText) {
        this.activity = a;
        this.searchText = searchEditText;
    }

    @Override
    public void onClick(View v) {
        // Setting the empty string also fires any TextWatcher attached to the field.
        searchText.setText("");
    }
}
