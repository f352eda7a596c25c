/*
 * Click handler that checks the route endpoints and, when both are present, shows progress and
 * asks the shared DirectionsFetcher for a route, with results going to the activity's
 * routeCallback.
 */
package jp.selvedex.mbg.appradio.map;

import android.view.View;
import android.widget.Toast;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;
import jp.selvedex.mbg.appradio.map.directions.DirectionsFetcher;

class SearchRouteClickListener implements android.view.View.OnClickListener {

	final AndroidStyleMainMapActivity activity;

	SearchRouteClickListener(AndroidStyleMainMapActivity activity) {
		this.activity = activity;
	}

		public void onClick(View v) {

			DirectionsFetcher.getInstance().setContext(activity);

			// Typed endpoints are read fresh from their fields; for other location types, the
			// activity's stored startLocationText or endLocationText is used as it is.
			if (activity.startLocationType == LocationType.INFO_ADDRESS) {
				activity.startLocationText = activity.startEdit.getText().toString();
			}
			if (activity.endLocationType == LocationType.INFO_ADDRESS) {
				activity.endLocationText = activity.endEdit.getText().toString();
			}
			activity.startLocationText = activity.rightTrim(activity.startLocationText);
			activity.endLocationText = activity.rightTrim(activity.endLocationText);

			// Checks run in order: both empty, then start empty, then end empty; for example,
			// start "Station" with an empty end shows the STR_01_03_03_ID_06 toast and no route is
			// requested.
			if ((activity.startLocationText == null && activity.endLocationText == null)
					|| (activity.startLocationText.equals("") && activity.endLocationText.equals(""))) {
				// the route starting and final points are empty
				Toast toast = Toast.makeText(activity, R.string.STR_01_03_03_ID_07, 2);
				toast.show();
			} else if (activity.startLocationText.equals("")) {
				Toast toast = Toast.makeText(activity, R.string.STR_01_03_03_ID_05, 2);
				toast.show();
			} else if (activity.endLocationText.equals("")) {
				Toast toast = Toast.makeText(activity, R.string.STR_01_03_03_ID_06, 2);
				toast.show();
			} else {
				ProgressHelper.showProgress(activity, activity.getString(R.string.STR_01_03_03_ID_08));

				// History saving is switched on only when neither endpoint is the current
				// location; otherwise the fetcher's setting is not changed here.
				if (activity.startLocationType == LocationType.CURRENT_LOCATION
						|| activity.endLocationType == LocationType.CURRENT_LOCATION) {
				} else {
					DirectionsFetcher.getInstance().setSaveHistory(true);
				}
				DirectionsFetcher.getInstance().startRoute(activity.startLocationText, activity.endLocationText,
						activity.routeCallback);
			}
		}

	}
