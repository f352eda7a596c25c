// Stand-in for the Facebook SDK's LoginManager (sign-in service, AAR only, not rebuilt). A login
// asks the host for the sign-in screen with startActivityForResult; its result comes back through
// the CallbackManager: RESULT_OK with the extras "token", "permissions" and "first_name" makes
// that token and profile current and reports success, any other result reports a cancel.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.Profile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;

public class LoginManager {
    public static final String ACTION_LOGIN = "com.facebook.LOGIN";
    public static final int LOGIN_REQUEST_CODE = 0xface;

    private static LoginManager instance;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager,
            final FacebookCallback<LoginResult> callback) {
        ((CallbackManager.Impl) callbackManager).registerCallback(LOGIN_REQUEST_CODE,
                new CallbackManager.ResultHandler() {
                    @Override
                    public boolean onActivityResult(int resultCode, Intent data) {
                        if (resultCode != Activity.RESULT_OK || data == null) {
                            callback.onCancel();
                            return true;
                        }
                        String[] granted = data.getStringArrayExtra("permissions");
                        AccessToken token = new AccessToken(data.getStringExtra("token"),
                                new HashSet<String>(Arrays.asList(granted == null ? new String[0] : granted)));
                        AccessToken.setCurrentAccessToken(token);
                        Profile.setCurrentProfile(new Profile(token.getToken(), data.getStringExtra("first_name")));
                        callback.onSuccess(new LoginResult(token, token.getPermissions(), new HashSet<String>()));
                        return true;
                    }
                });
    }

    public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(ACTION_LOGIN);
        intent.putStringArrayListExtra("permissions", new ArrayList<String>(permissions));
        activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }
}
