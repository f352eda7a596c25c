/*
 * Handles the keyboard search action in the search-list field. Non-blank text starts a search on
 * the map activity and sets isSearchInList on the list activity. MapMessageHandler checks that
 * flag to refresh the list instead of closing it.
 */
package jp.selvedex.mbg.appradio.map;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

/**
 * OnEditorActionListener for the search field of the search list.
 */
class SearchEditorActionListener implements OnEditorActionListener {
    private final EditText searchText;
    private final AndroidStyleMainMapActivity mapActivity;
    final searchlistActivity activity;

    SearchEditorActionListener(searchlistActivity sra, EditText searchEditText, AndroidStyleMainMapActivity mapAct) {
        this.activity = sra;
        this.searchText = searchEditText;
        this.mapActivity = mapAct;
    }

    @Override
    public boolean onEditorAction(TextView v, int action, KeyEvent arg2) {
        ProgressHelper.log("SearchMap action:" + action + ",arg2" + arg2);
        if (action == EditorInfo.IME_ACTION_SEARCH) {
            ProgressHelper.log("onEditorAction action search!!!");
            
            String testStr = searchText.getText().toString().trim();
            if (!"".equals(testStr)) {
            	// The map activity may be null; the flag is set either way.
            	if (mapActivity != null)
            		mapActivity.startSearch(searchText.getText().toString());
            	activity.isSearchInList = true;
            }
        }
        // False leaves the action unconsumed for default editor handling.
        return false;

    }
}
