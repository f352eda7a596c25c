package jp.selvedex.mbg.appradio.SNS;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.facebook.Profile;
import com.facebook.login.LoginManager;

import java.util.Arrays;

import jp.selvedex.mbg.appradio.SNS.account.SnsAccountHelper;

import twitter4j.User;

/**
 * A linked row opens UnlinkActivity for that service. An unlinked Facebook row starts the Facebook
 * login with publish permission; an unlinked Twitter row starts the OAuth login when a network is
 * up, else shows the network error dialog.
 */
class SettingItemClickListener implements AdapterView.OnItemClickListener {

    final SNSSetting activity;

    SettingItemClickListener(SNSSetting activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity.adapter.isLinked(position)) {
            Intent intent = new Intent(activity, UnlinkActivity.class);
            if (position == SettingsAdapter.ROW_FACEBOOK) {
                Profile profile = Profile.getCurrentProfile();
                if (profile != null) {
                    intent.putExtra(UnlinkActivity.USER_NAME, profile.getFirstName());
                }
                intent.putExtra(UnlinkActivity.SNS_KIND, UnlinkActivity.SNS_KIND_FACEBOOK);
            } else {
                User user = SnsAccountHelper.getCurrentUser();
                if (user != null) {
                    intent.putExtra(UnlinkActivity.USER_NAME, user.getName());
                }
                intent.putExtra(UnlinkActivity.SNS_KIND, UnlinkActivity.SNS_KIND_TWITTER);
            }
            activity.startActivity(intent);
        } else if (position == SettingsAdapter.ROW_FACEBOOK) {
            LoginManager.getInstance().logInWithPublishPermissions(activity,
                    Arrays.asList("publish_actions"));
        } else if (SNSSetting.isNetworkAvailable(activity)) {
            activity.startTwitterLogin(activity);
        } else {
            activity.showDialog(SNSSetting.DIALOG_CONFIRM_NETWORK_ERR);
        }
    }
}
