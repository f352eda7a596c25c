package jp.selvedex.mbg.appradio.SNS;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;

/**
 * Receives the Facebook share result. onSuccess casts the value to Sharer.Result.
 */
class PostShareCallback implements FacebookCallback {

final PostPositionActivity activity;
PostShareCallback(PostPositionActivity activity){
this.activity = activity;
}

@Override
public void onCancel() {

}

/**
 * @fn public void onError(FacebookException error)
 *
 * エラーが発生した場合、エラーダイアログを表示する。
 *
 * @param error エラー
 * @return なし
 */
@Override
public void onError(FacebookException error) {
	// Skipped when mapInitialized is true, which PostCancelListener sets on cancel, so a cancelled
	// post shows no error.
	if (!activity.mapInitialized) {
		activity.facebookPosting = true;
		activity.facebookErrorCount = 1;
		
		activity.dismissDialog();
		activity.showDialog(1);
	}
}


/**
 * @fn public void onShareSuccess(Sharer.Result result)
 *
 * 共有に成功した場合コールバックが呼び出される。
 * 
 *
 * @param result 成功結果
 * @return なし
 */
public void onShareSuccess(Sharer.Result result) {
	// facebookPosting is true after either outcome; facebookErrorCount 0 or 1 tells success from
	// failure.
	activity.facebookPosting = true;
	activity.facebookErrorCount = 0;
	activity.dismissDialog();
}

@Override
public void onSuccess(Object value) {
    onShareSuccess((Sharer.Result)value);
}

}
