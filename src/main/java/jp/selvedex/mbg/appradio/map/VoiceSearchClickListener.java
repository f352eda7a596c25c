/*
 * Starts voice recognition when the voice button is clicked. It first registers a
 * VoiceSearchResultCallback that puts the result in the search field and runs the search.
 */
package jp.selvedex.mbg.appradio.map;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import jp.selvedex.mbg.appradio.common.VoiceRecognitionManager;

/**
 * OnClickListener for the voice search button.
 */
class VoiceSearchClickListener implements OnClickListener {
    private final EditText searchText;
    private final AndroidStyleMainMapActivity mapActivity;
    final searchlistActivity activity;

    VoiceSearchClickListener(searchlistActivity sra, EditText searchEditText, AndroidStyleMainMapActivity mapAct) {
        this.activity = sra;
        this.searchText = searchEditText;
        this.mapActivity = mapAct;
    }

    @Override
    public void onClick(View v) {
        // The callback is set before recognition starts. It keeps this listener so it can reach
        // the list activity and set its isSearchInList flag.
        VoiceRecognitionManager.getInstance().setCallback(
                new VoiceSearchResultCallback(this, searchText, mapActivity));
        VoiceRecognitionManager.getInstance().startVoiceRecognition();

    }
}
