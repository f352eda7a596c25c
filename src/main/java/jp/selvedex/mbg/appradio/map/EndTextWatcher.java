/*
 * Text watcher for the end field whose work all happens in onTextChanged; afterTextChanged and
 * beforeTextChanged are empty, and the adapter is refreshed after each handled change.
 */
package jp.selvedex.mbg.appradio.map;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;

/**
 * On each edit, filters endSuggestions into filteredEndSuggestions and swaps the end field's image buttons
 * when the field turns empty or non-empty.
 */
class EndTextWatcher implements TextWatcher {

	final AndroidStyleMainMapActivity activity;

	EndTextWatcher(AndroidStyleMainMapActivity activity) {
		this.activity = activity;
		// pending starts true, the state the empty branch sets; it flips only when the text
		// crosses between empty and non-empty, so the buttons change once per crossing, not per
		// keystroke.
		pending = true;
	}

		public void afterTextChanged(Editable s) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {

			// Edits made before the activity has an endSuggestionAdapter are ignored, including
			// the location type change below.
			if (activity.endSuggestionAdapter == null)
				return;

			// Cleared on every change, so empty text leaves filteredEndSuggestions empty.
			activity.filteredEndSuggestions.clear();
			// Any edit turns the end point into a typed address, so SearchRouteClickListener reads
			// endEdit's text for the route.
			activity.endLocationType = LocationType.INFO_ADDRESS;

			if (!s.toString().equals(new String(""))) {
				if (pending)
				{
					activity.findViewById(R.id.voice_main_map_edittextend_image_button_error).setVisibility(View.VISIBLE);
					activity.findViewById(R.id.voice_main_map_edittextend_image_button_show).setVisibility(View.GONE);
					pending = false;
				}
				activity.endFiltered = true;
				int size = activity.endSuggestions.size();
				for (int i = 0; i < size; i++) {
					// Case-sensitive substring match: suggestions "Park Road", "Old Parkway" and
					// "parking" with input "Park" keep the first two.
					if (activity.endSuggestions.get(i).contains(s)) {
						activity.filteredEndSuggestions.add(activity.endSuggestions.get(i));
					}
				}
				activity.endSuggestionAdapter.notifyDataSetChanged();
			} else {

				//画像の切替を行う
				if (!pending)
				{
					activity.findViewById(R.id.voice_main_map_edittextend_image_button_show).setVisibility(View.VISIBLE);
					activity.findViewById(R.id.voice_main_map_edittextend_image_button_error).setVisibility(View.GONE);
					pending = true;
				}
				activity.endFiltered = false;

				activity.endSuggestionAdapter.notifyDataSetChanged();
				
			}
		}

	/**
	 * True while the field is empty and the show button is visible; false while text is present
	 * and the error button is visible.
	 */
	private boolean pending;

}
