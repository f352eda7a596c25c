/*
 * Runnable that shows a titled list dialog of two options, keeping their labels in items so
 * OptionsDialogClickListener can map a tapped row back to its label.
 */
package jp.selvedex.mbg.appradio.map;

import android.app.AlertDialog;

import java.util.ArrayList;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;

class ShowOptionsDialogRunnable implements Runnable {

	final AndroidStyleMainMapActivity activity;

	ShowOptionsDialogRunnable(AndroidStyleMainMapActivity activity) {
		this.activity = activity;
		items = new ArrayList<CharSequence>();
	}

		@Override
		public void run() {

			// Cleared first so that repeated runs rebuild the two entries instead of appending
			// duplicates.
			items.clear();
			items.add(activity.getString(R.string.STR_01_03_10_ID_05));
			items.add(activity.getString(R.string.STR_01_03_10_ID_06));

			// setItems takes an array, so the labels are copied in items order, which keeps row
			// indexes in step with items.
			String cs[] = new String[items.size()];

			for (int i = 0; i < items.size(); i++)
				cs[i] = (String) items.get(i);

			new AlertDialog.Builder(activity).setTitle(R.string.STR_01_03_10_ID_01)
					.setItems(cs, new OptionsDialogClickListener(this)).create().show();

		}

	ArrayList<CharSequence> items;

}
