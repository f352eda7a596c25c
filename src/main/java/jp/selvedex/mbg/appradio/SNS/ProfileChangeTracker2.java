package jp.selvedex.mbg.appradio.SNS;

import com.facebook.Profile;
import com.facebook.ProfileTracker;

/**
 * Redraws the account rows of SNSSetting whenever the Facebook profile changes (login or logout).
 */
class ProfileChangeTracker2 extends ProfileTracker {

    final SNSSetting activity;

    ProfileChangeTracker2(SNSSetting activity) {
        this.activity = activity;
    }

    @Override
    protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
        activity.adapter.notifyDataSetChanged();
    }
}
