/*
 * Filters the main map's search items as the user types and swaps the buttons beside the search
 * fields. Each change clears filteredSearchTitles. Non-empty text is then mirrored into
 * mainAddressView and the list is refilled with the titles that contain it. Empty text instead
 * clears searchFiltered. The adapter is notified in both cases, and the buttons are swapped only
 * when voiceButtonsShown flips.
 */
package jp.selvedex.mbg.appradio.map;

import android.text.Editable;
import android.text.TextWatcher;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;

/**
 * Keeps the voice "show" buttons and the "error" buttons in step with whether the search box is
 * empty, and fills filteredSearchTitles with matching titles.
 */
class SearchTextWatcher2 implements TextWatcher {
	/**
	 * Starts true, matching a layout whose show buttons are visible at first; it flips only when
	 * the text goes from empty to non-empty or back.
	 */
	private boolean voiceButtonsShown;
	final AndroidStyleMainMapActivity activity;

	SearchTextWatcher2(AndroidStyleMainMapActivity activity) {
		this.activity = activity;
		voiceButtonsShown = true;
	}


	public void afterTextChanged(Editable editable) {
	}

	public void beforeTextChanged(CharSequence charsequence, int i, int j,
			int k) {
	}

	public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
		activity.filteredSearchTitles.clear();
		// With no adapter the filtered list is left empty, and neither the buttons nor
		// searchFiltered are changed.
		if (activity.searchAdapter == null) {
			return;
		}
		// equals compares content, so this is a plain non-empty check.
		if (!charsequence.toString().equals(new String(""))) {
			// Text entered: swap the voice buttons for the clear buttons
			if (voiceButtonsShown) {
				activity
						.findViewById(
								R.id.voice_main_map_androidedit_image_button_show)
						.setVisibility(8);
				activity
						.findViewById(
								R.id.voice_main_map_edittextsearch_image_button_show)
						.setVisibility(8);
				activity
						.findViewById(
								R.id.voice_main_map_androidedit_image_button_error)
						.setVisibility(0);
				activity
						.findViewById(
								R.id.voice_main_map_edittextsearch_image_button_error)
						.setVisibility(0);
				voiceButtonsShown = false;
			}
			activity.mainAddressView.setText(charsequence);
			activity.searchFiltered = true;
			// Matching is a case-sensitive substring test: with the text "Sta", "Station" is kept
			// but "station" is not.
			for (int i1 = 0; i1 < activity.searchItems.size(); i1++) {
				if (activity.searchItems.get(i1).title
						.contains(charsequence)) {
					activity.filteredSearchTitles
							.add(activity.searchItems.get(i1).title);
				}
			}

			activity.searchAdapter.notifyDataSetChanged();
			return;
		}
		// Text cleared: the show buttons become visible (0) and the error buttons are removed with
		// 8 (GONE).
		if (!voiceButtonsShown) {
			activity
					.findViewById(
							R.id.voice_main_map_androidedit_image_button_show)
					.setVisibility(0);
			activity
					.findViewById(
							R.id.voice_main_map_edittextsearch_image_button_show)
					.setVisibility(0);
			activity
					.findViewById(
							R.id.voice_main_map_androidedit_image_button_error)
					.setVisibility(8);
			activity
					.findViewById(
							R.id.voice_main_map_edittextsearch_image_button_error)
					.setVisibility(8);
			voiceButtonsShown = true;
		}
		// searchFiltered is true only while the search text is non-empty.
		activity.searchFiltered = false;
		activity.searchAdapter.notifyDataSetChanged();
	}
}
