/*
 * Text watcher for the start field whose work all happens in onTextChanged; afterTextChanged and
 * beforeTextChanged are empty, and the adapter is refreshed after each handled change.
 */
package jp.selvedex.mbg.appradio.map;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;

/**
 * On every edit, filters startSuggestions into filteredStartSuggestions and switches the start field's two
 * image buttons between their empty and non-empty states.
 */
class StartTextWatcher implements TextWatcher {

	final AndroidStyleMainMapActivity activity;

	StartTextWatcher(AndroidStyleMainMapActivity activity) {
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

		/**
		 * When user type text in edittext, we lookup for matches with the
		 * inputed text
		 */
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Edits made before the activity has a startSuggestionAdapter are ignored, including
			// the location type change below.
			if (activity.startSuggestionAdapter == null)
				return;

			// Any edit turns the start point into a typed address, so SearchRouteClickListener
			// reads startEdit's text for the route.
			activity.startLocationType = LocationType.INFO_ADDRESS;

			activity.filteredStartSuggestions.clear();

			if (!s.toString().equals(new String(""))) {
				if (pending)
				{
					activity.findViewById(R.id.voice_main_map_edittextstart_image_button_error).setVisibility(View.VISIBLE);
					activity.findViewById(R.id.voice_main_map_edittextstart_image_button_show).setVisibility(View.GONE);
					pending = false;
				}
				activity.startFiltered = true;
				int size = activity.startSuggestions.size();
				for (int i = 0; i < size; i++) {
					// Case-sensitive substring match: suggestions "Park Road", "Old Parkway" and
					// "parking" with input "Park" keep the first two.
					if (activity.startSuggestions.get(i).contains(s)) {
						activity.filteredStartSuggestions.add(activity.startSuggestions.get(i));
					}
				}
				activity.startSuggestionAdapter.notifyDataSetChanged();
			} else {

				//画像の切替を行う
				if (!pending)
				{
					activity.findViewById(R.id.voice_main_map_edittextstart_image_button_show).setVisibility(View.VISIBLE);
					activity.findViewById(R.id.voice_main_map_edittextstart_image_button_error).setVisibility(View.GONE);
					pending = true;
				}
				activity.startFiltered = false;

				activity.startSuggestionAdapter.notifyDataSetChanged();

			}
		}

	/**
	 * True while the field is empty and the show button is visible; false while text is present
	 * and the error button is visible.
	 */
	private boolean pending;

}
