/*
 * Toggles two pairs of buttons on the main map whenever the watched text changes. The show buttons
 * are visible while the text is empty, and the error buttons while it is not. The clearShown flag
 * records which pair is on screen, so the four findViewById calls run only when the text crosses
 * between empty and non-empty.
 */
package jp.selvedex.mbg.appradio.map;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.LinearLayout;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;

/**
 * TextWatcher for the search fields of the main map.
 */
class MainSearchTextWatcher implements TextWatcher {
    final AndroidStyleMainMapActivity mapActivity;
    /**
     * True while the show buttons are visible. It starts true, so the first non-empty text
     * triggers a swap.
     */
    private boolean clearShown;

    MainSearchTextWatcher(AndroidStyleMainMapActivity parent) {
        this.mapActivity = parent;
        clearShown = true;
    }

    @Override
    public void afterTextChanged(Editable arg0) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Example: typing "a" into an empty field swaps the buttons and sets clearShown false.
        // Typing "b" next changes nothing, and deleting both characters swaps back.
        if (s.toString().equals(new String(""))) {
            if (!clearShown) {
                mapActivity.findViewById(R.id.voice_main_map_androidedit_image_button_show).setVisibility(
                        LinearLayout.VISIBLE);
                mapActivity.findViewById(R.id.voice_main_map_edittextsearch_image_button_show).setVisibility(
                        LinearLayout.VISIBLE);
                mapActivity.findViewById(R.id.voice_main_map_androidedit_image_button_error).setVisibility(
                        LinearLayout.GONE);
                mapActivity.findViewById(R.id.voice_main_map_edittextsearch_image_button_error).setVisibility(
                        LinearLayout.GONE);
                clearShown = true;
            }
        } else {
            if (clearShown) {
                mapActivity.findViewById(R.id.voice_main_map_androidedit_image_button_show).setVisibility(
                        LinearLayout.GONE);
                mapActivity.findViewById(R.id.voice_main_map_edittextsearch_image_button_show).setVisibility(
                        LinearLayout.GONE);
                mapActivity.findViewById(R.id.voice_main_map_androidedit_image_button_error).setVisibility(
                        LinearLayout.VISIBLE);
                mapActivity.findViewById(R.id.voice_main_map_edittextsearch_image_button_error).setVisibility(
                        LinearLayout.VISIBLE);
                clearShown = false;
            }
        }
    }

}
