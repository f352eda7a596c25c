/*
 * Receives recognised text and puts it in the search field. It starts a map search with that text
 * when a map activity was given, and sets isSearchInList on the search-list activity held by the
 * listener.
 */
package jp.selvedex.mbg.appradio.map;

import android.widget.EditText;

import jp.selvedex.mbg.appradio.common.SelectionCallback;

/**
 * Called when a voice recognition result for the search field has arrived.
 */
class VoiceSearchResultCallback implements SelectionCallback {
    private final EditText searchText;
    private final AndroidStyleMainMapActivity mapActivity;
    final VoiceSearchClickListener parent;

    VoiceSearchResultCallback(VoiceSearchClickListener sra, EditText searchEditText, AndroidStyleMainMapActivity mapAct) {
        this.parent = sra;
        this.searchText = searchEditText;
        this.mapActivity = mapAct;
    }

    @Override
    public void onSelected(String str) {

        // setText runs the field's TextWatchers first, and the search then reads the text back
        // from the field.
        searchText.setText(str);
        if (mapActivity != null)
            mapActivity.startSearch(searchText.getText().toString());
        parent.activity.isSearchInList = true;
    }
}
