/*
 * Resolves the activity's latitude and longitude to an address name off the UI thread, stores it
 * in locationName, closes the shared progress dialog and hands display to AddressNameUpdater on
 * the UI thread.
 */
package jp.selvedex.mbg.appradio.SNS;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;
import jp.selvedex.mbg.appradio.SNS.account.SnsAccountHelper;
import jp.selvedex.mbg.pioneerkit.common.ExtScreenLog;

class AddressNameLoader implements Runnable {

final PostPositionActivity activity;
AddressNameLoader(PostPositionActivity activity){
this.activity = activity;
}

/**
 * @fn public void run()
 *
 * 住所位置を表示する為のスレッドを動作させる。住所取得処理。
 *
 * @return なし
 */
@Override
public void run() {
String addressName = "";
int count = 0;


// Ends early when PostStatusCallback sets addressLoading, leaving the name empty; otherwise it
// retries back to back with no pause.
while (true){
	if(activity.addressLoading == true)		break;
	addressName = activity.reverseGeocode(activity.latitude, activity.longitude);

	if ("".equals(addressName) == false) 	break;
	else {

		// With count starting at 0, the fallback string is used on the seventh empty lookup, when
		// count has reached 6.
		if (count > 5) {
			addressName = activity.getString(R.string.STR_01_01_13_ID_03);
			break;
		}
		count++;
	}

}

activity.locationName = addressName;
ExtScreenLog.debug("getSNSAddressName addressName:"+addressName);
SnsAccountHelper.dismissProgressDialog();

activity.runOnUiThread(new AddressNameUpdater(this));
}
}
