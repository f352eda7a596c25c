/*
 * Starts a map search from the main search field when the keyboard's search action fires. The text
 * goes to the map activity only if its trimmed form is non-empty.
 */
package jp.selvedex.mbg.appradio.map;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

class MainSearchEditorListener implements OnEditorActionListener {
    private final EditText searchText;
    final AndroidStyleMainMapActivity mapActivity;

    MainSearchEditorListener(AndroidStyleMainMapActivity parent, EditText searchEditText) {
        this.mapActivity = parent;
        this.searchText = searchEditText;
    }

    @Override
    public boolean onEditorAction(TextView v, int action, KeyEvent arg2) {
        ProgressHelper.log("SearchMap action:" + action + ",arg2" + arg2);
        if (action == EditorInfo.IME_ACTION_SEARCH) {
            ProgressHelper.log("onEditorAction action search!!!");
            // Whitespace-only input is ignored, but the untrimmed text, with its spaces, is what
            // gets searched.
            if (!"".equals(searchText.getText().toString().trim())) {
                mapActivity.startSearch(searchText.getText().toString());
            }
        }
        // Returning false leaves the action unconsumed, so the editor's default handling still
        // runs.
        return false;

    }
}
