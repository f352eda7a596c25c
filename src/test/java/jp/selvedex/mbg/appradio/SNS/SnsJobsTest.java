package jp.selvedex.mbg.appradio.SNS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.facebook.AccessToken;
import com.facebook.Profile;
import com.facebook.share.ShareApi;
import com.twitter.api.TwitterService;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;
import jp.selvedex.mbg.appradio.Finger;
import jp.selvedex.mbg.appradio.SNS.account.SnsAccountHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.RequestToken;

@RunWith(RobolectricTestRunner.class)
public class SnsJobsTest {

    private static TwitterService service;
    private final Locale saved = Locale.getDefault();
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        if (service == null) {
            service = new TwitterService("Alice");
        }
        service.configureTwitter4j();
        Locale.setDefault(Locale.JAPAN);
    }

    @After
    public void tearDown() {
        Locale.setDefault(saved);
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 3000 && !condition.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
        assertTrue(condition.call());
    }

    /** The browser's part of the OAuth flow: the authorize page answers with the callback URL. */
    static String authorize(String authorizationUrl) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(authorizationUrl).openConnection();
        connection.setInstanceFollowRedirects(false);
        assertEquals(302, connection.getResponseCode());
        return connection.getHeaderField("Location");
    }

    /** Links Twitter the way a finished login leaves it: an access token kept in preferences. */
    void linkTwitter() throws Exception {
        Twitter twitter = new TwitterFactory().getInstance();
        twitter.setOAuthConsumer(SNSSetting.CONSUMER_KEY_JP, SNSSetting.CONSUMER_SECRET_JP);
        RequestToken requestToken = twitter.getOAuthRequestToken(SNSSetting.OAUTH_CALLBACK_URL);
        String verifier = Uri.parse(authorize(requestToken.getAuthorizationURL())).getQueryParameter("oauth_verifier");
        SnsAccountHelper.saveAccessToken(context, twitter.getOAuthAccessToken(requestToken, verifier));
    }

    static void linkFacebook(String firstName) {
        AccessToken.setCurrentAccessToken(new AccessToken("fb", new HashSet<String>(Arrays.asList("publish_actions"))));
        Profile.setCurrentProfile(new Profile("1", firstName));
    }

    private static int rows(SNSSetting activity) {
        ListView list = (ListView) activity.findViewById(R.id.listViewSNSSetting);
        return list.getAdapter().getCount();
    }

    @Test
    public void accountListShowsFacebookAndTwitterRowsAndOpensUnlinkForALinkedRow() {
        linkFacebook("Bob");
        SNSSetting activity = Robolectric.buildActivity(SNSSetting.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.listViewSNSSetting);
        assertEquals(2, rows(activity));

        Finger.tapRow(list, SettingsAdapter.ROW_FACEBOOK);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UnlinkActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(UnlinkActivity.SNS_KIND_FACEBOOK, next.getIntExtra(UnlinkActivity.SNS_KIND, 0));
        assertEquals("Bob", next.getStringExtra(UnlinkActivity.USER_NAME));
    }

    @Test
    public void twitterRowOnlyForJaJpAndOtherLocalesDropTheStoredToken() throws Exception {
        linkTwitter();
        Locale.setDefault(Locale.US);
        SNSSetting activity = Robolectric.buildActivity(SNSSetting.class).setup().get();
        assertEquals(1, rows(activity));
        assertFalse(SnsAccountHelper.hasAccessToken(context));
    }

    @Test
    public void twitterLoginByOAuthKeepsTheAccessToken() throws Exception {
        ActivityController<SNSSetting> controller = Robolectric.buildActivity(SNSSetting.class).setup();
        final SNSSetting activity = controller.get();
        ListView list = (ListView) activity.findViewById(R.id.listViewSNSSetting);
        Finger.tapRow(list, SettingsAdapter.ROW_TWITTER);

        final Intent[] browser = new Intent[1];
        waitFor(() -> browser[0] != null || (browser[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, browser[0].getAction());

        String callback = authorize(browser[0].getDataString());
        assertTrue(callback.startsWith("x-oauthflow-twitter-appradio://callback"));
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(callback)));

        waitFor(() -> SnsAccountHelper.hasAccessToken(context));
        twitter4j.auth.AccessToken kept = SnsAccountHelper.loadAccessToken(context);
        assertTrue(service.isAccessToken(kept.getToken(), kept.getTokenSecret()));
    }

    @Test
    public void unlinkShowsTheLinkedTwitterAccountAndUnlinksIt() throws Exception {
        linkTwitter();
        Intent intent = new Intent(context, UnlinkActivity.class)
                .putExtra(UnlinkActivity.SNS_KIND, UnlinkActivity.SNS_KIND_TWITTER);
        final UnlinkActivity activity = Robolectric.buildActivity(UnlinkActivity.class, intent).setup().get();
        final TextView linked = (TextView) activity.findViewById(R.id.linkedto);
        waitFor(() -> linked.getText().toString().endsWith("Alice"));

        activity.findViewById(R.id.unlink_button).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(SnsAccountHelper.hasAccessToken(context));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void facebookUnlinkLogsOutAndCloses() {
        linkFacebook("Bob");
        Intent intent = new Intent(context, UnlinkActivity.class)
                .putExtra(UnlinkActivity.SNS_KIND, UnlinkActivity.SNS_KIND_FACEBOOK);
        UnlinkActivity activity = Robolectric.buildActivity(UnlinkActivity.class, intent).setup().get();
        assertTrue(((TextView) activity.findViewById(R.id.linkedto)).getText().toString().endsWith("Bob"));

        activity.findViewById(R.id.unlink_button).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(null, AccessToken.getCurrentAccessToken());
        assertTrue(activity.isFinishing());
    }

    private PostPositionActivity startPost() {
        Intent intent = new Intent(context, PostPositionActivity.class)
                .putExtra(PostPositionActivity.LOCATION_LAT, 35.5)
                .putExtra(PostPositionActivity.LOCATION_LON, 139.25);
        return Robolectric.buildActivity(PostPositionActivity.class, intent).setup().get();
    }

    @Test
    public void postPositionPostsToTwitterAndFacebook() throws Exception {
        linkTwitter();
        linkFacebook("Bob");
        int before = service.statuses().size();
        int shared = ShareApi.SHARED.size();
        final PostPositionActivity activity = startPost();
        activity.findViewById(R.id.ok_button).performClick();

        waitFor(() -> activity.isFinishing());
        // The posting thread ends once it has posted.
        waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof PostThread));
        Map<String, String> status = service.statuses().get(before);
        assertTrue(status.get("status").contains("http://maps.google.com/maps?q=35.5,139.25"));
        assertEquals("35.5", status.get("lat"));
        assertEquals(shared + 1, ShareApi.SHARED.size());
    }

    @Test
    public void overseasUnitShowsTheAddressOfThePosition() throws Exception {
        context.getSharedPreferences("jp.appradio.extdevice.type", Context.MODE_PRIVATE).edit().putInt("NaviType", 1).commit();
        final PostPositionActivity activity = startPost();
        final TextView label = (TextView) activity.findViewById(R.id.post_location);
        final String unknown = context.getString(R.string.STR_01_03_01_ID_99);
        waitFor(() -> unknown.equals(label.getText().toString()));
        assertEquals(View.VISIBLE, label.getVisibility());
    }

    @Test
    public void twitterPostIsTriedThreeTimes() throws Exception {
        linkTwitter();
        int before = service.statuses().size();
        service.failNextUpdates(2);
        assertEquals(0, SNSSetting.postTwitter(1.0, 2.0, context));
        assertEquals(before + 1, service.statuses().size());

        service.failNextUpdates(3);
        assertEquals(-1, SNSSetting.postTwitter(1.0, 2.0, context));
        assertEquals(before + 1, service.statuses().size());
    }

    @Test
    public void togglesAreKeptOnlyForALinkedAccount() throws Exception {
        PostPositionActivity activity = startPost();
        activity.findViewById(R.id.checkBox_for_twitter).performClick();
        assertTrue(SNSSetting.getSNSStatus(2, context));
        assertNotNull(ShadowDialog.getLatestDialog());

        linkTwitter();
        activity.findViewById(R.id.checkBox_for_twitter).performClick();
        assertFalse(SNSSetting.getSNSStatus(2, context));
        activity.findViewById(R.id.twiter_btn).performClick();
        assertTrue(SNSSetting.getSNSStatus(2, context));
    }
}
