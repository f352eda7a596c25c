package jp.selvedex.mbg.appradio.SNS;

import com.facebook.Profile;
import com.facebook.ProfileTracker;

/**
 * ProfileTracker starts tracking on construction. Any profile change, including logout to no
 * profile, closes the screen.
 */
class ProfileChangeTracker extends ProfileTracker {

final UnlinkActivity activity;
ProfileChangeTracker(UnlinkActivity activity){
this.activity = activity;
}

/**
 * @fn protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile)
 *
 * currentProfileの更新時に呼び出される。処理を中止する。
 *
 * @param oldProfile 更新前Profile
 * @param currentProfile 更新後Profile
 * @return なし
 */
@Override
protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {

// Dismiss before finish so the dialog does not outlive its window.
if(activity.progressDialog != null){
if(activity.progressDialog.isShowing()){
activity.progressDialog.dismiss();
}
}

activity.finish();
}
}
