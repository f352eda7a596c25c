/*
 * Swaps the show and error buttons of the search-list field as its text becomes empty or
 * non-empty. The clearShown flag makes visibility change only when that state flips.
 */
package jp.selvedex.mbg.appradio.map;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.LinearLayout;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;

/**
 * TextWatcher for the search field of the search list.
 */
class SearchTextWatcher implements TextWatcher {
    /**
     * True while the show button is visible. It starts true, so the first non-empty text performs
     * a swap.
     */
    private boolean clearShown;
    final searchlistActivity activity;

    SearchTextWatcher(searchlistActivity act) {
        this.activity = act;
        clearShown = true;
    }

    public void afterTextChanged(Editable arg0) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Null text leaves the buttons as they are.
        if (s != null) {
            // Example: typing "x" hides show, reveals error and sets clearShown false. Further
            // typing does nothing until the field is emptied again.
            if ((s != null) && (s.toString().equals(new String("")))) {
                if (!clearShown) {
                    activity.findViewById(
                            R.id.voice_map_search_list_EditTextSearch_image_button_show).setVisibility(
                            LinearLayout.VISIBLE);
                    activity.findViewById(
                            R.id.voice_map_search_list_EditTextSearch_image_button_error).setVisibility(
                            LinearLayout.GONE);
                    clearShown = true;
                }
            } else {
                if (clearShown) {
                    activity.findViewById(
                            R.id.voice_map_search_list_EditTextSearch_image_button_show).setVisibility(
                            LinearLayout.GONE);
                    activity.findViewById(
                            R.id.voice_map_search_list_EditTextSearch_image_button_error).setVisibility(
                            LinearLayout.VISIBLE);
                    clearShown = false;
                }
            }
        }
    }
}
