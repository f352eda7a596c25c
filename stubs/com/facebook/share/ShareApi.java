// Stand-in for the Facebook SDK's ShareApi (AAR only; the service is not rebuilt). A share needs a
// current token with "publish_actions"; without one it reports an error. Shares made are kept in
// order in SHARED, numbered as their post ids; nothing goes over the network.
package com.facebook.share;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.ShareContent;

import java.util.ArrayList;
import java.util.List;

public final class ShareApi {
    public static final List<ShareContent> SHARED = new ArrayList<ShareContent>();

    public static void share(ShareContent shareContent, FacebookCallback<Sharer.Result> callback) {
        AccessToken token = AccessToken.getCurrentAccessToken();
        if (token == null || !token.getPermissions().contains("publish_actions")) {
            callback.onError(new FacebookException("publish_actions not granted"));
            return;
        }
        String postId;
        synchronized (SHARED) {
            SHARED.add(shareContent);
            postId = String.valueOf(SHARED.size());
        }
        callback.onSuccess(new Sharer.Result(postId));
    }
}
