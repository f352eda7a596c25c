/*
 * Runnable that shows the point options dialog: its title and icon follow the static
 * startFieldSelected flag, and its rows come from the activity's pinList, which is rebuilt on each
 * run.
 */
package jp.selvedex.mbg.appradio.map;

import android.app.AlertDialog;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;

class ShowPointOptionsRunnable implements Runnable {

	final AndroidStyleMainMapActivity activity;

	ShowPointOptionsRunnable(AndroidStyleMainMapActivity activity) {
		this.activity = activity;
	}

		@Override
		public void run() {

			int dialog_title;
			int dialog_icon;
			if (AndroidStyleMainMapActivity.startFieldSelected == true) {
				dialog_title = R.string.STR_01_03_10_ID_02;
				dialog_icon = R.drawable.place_mark_start;
			} else {
				dialog_title = R.string.STR_01_03_10_ID_03;
				dialog_icon = R.drawable.place_mark_goal;
			}

			activity.pinList.clear();

			// The STR_01_03_10_ID_04 row exists only when neither endpoint is the current
			// location, so the list has three rows or two; for example, with a CURRENT_LOCATION
			// start, row 0 is STR_01_03_10_ID_05.
			if (activity.startLocationType != LocationType.CURRENT_LOCATION
					&& activity.endLocationType != LocationType.CURRENT_LOCATION) {
				activity.pinList.add(activity.getString(R.string.STR_01_03_10_ID_04));
			}
			activity.pinList.add(activity.getString(R.string.STR_01_03_10_ID_05));
			activity.pinList.add(activity.getString(R.string.STR_01_03_10_ID_06));

			String[] cs = new String[activity.pinList.size()];

			for (int i = 0; i < activity.pinList.size(); i++)
				cs[i] = (String) activity.pinList.get(i);

			new AlertDialog.Builder(activity).setTitle(dialog_title).setIcon(dialog_icon)
					.setItems(cs, new LocationOptionClickListener(this)).create().show();

		}

}
