/*
 * Sets addressLoading on status 1, which stops AddressNameLoader's lookup loop before its next
 * geocode, and ignores other statuses.
 */
package jp.selvedex.mbg.appradio.SNS;

import jp.selvedex.mbg.appradio.SNS.account.SnsCallback;

class PostStatusCallback implements SnsCallback {

final PostPositionActivity activity;
PostStatusCallback(PostPositionActivity activity){
	this.activity = activity;
}

@Override
public void onStatusChanged(int status) {
	
if (1 == status) {
	activity.addressLoading = true;
}

}
}
