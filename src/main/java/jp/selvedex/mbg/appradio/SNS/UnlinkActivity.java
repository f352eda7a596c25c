/*
 * Shows which Facebook or Twitter account is linked and lets the user unlink it. The intent extras
 * USER_NAME and SNS_KIND select the flow. For Facebook, the name comes from the extra or from the
 * current Facebook Profile. For Twitter, UserFetchThread looks up the name off the UI thread and
 * UserNameUpdater shows it. The unlink button opens DIALOG_CONFIRM_UNLINK, and confirming either
 * calls processUnlink (Facebook logout) or logs out of Twitter and finishes. ProfileChangeTracker
 * closes the progress dialog and finishes the screen once the Facebook profile changes.
 */
package jp.selvedex.mbg.appradio.SNS;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.AppRadiaoLauncherApp;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.DeviceInfoLoader;
import jp.selvedex.mbg.appradio.SNS.account.SnsAccountHelper;

public class UnlinkActivity extends Activity {

    /**
     * Intent extra key for the account name that is shown after the linked prefix.
     */
    public final static String USER_NAME = "jp.selvedex.mbg.appradio.SNS.user_name";
    public final static String SNS_KIND = "jp.selvedex.mbg.appradio.SNS.sns_kind";
    /**
     * SNS_KIND values come from the SNS_KIND extra, and Bundle.getInt yields 0 (NONE) when the key
     * is absent.
     */
    public final static int SNS_KIND_NONE = 0;
    public final static int SNS_KIND_FACEBOOK = 1;
    public final static int SNS_KIND_TWITTER = 2;
    
    public static final int DIALOG_CONFIRM_UNLINK = 0;

    /**
     * Created in onCreate and stopped in onDestroy.
     */
    private ProfileTracker profileTracker;
    TextView linkedToText = null;
    private TextView titleText = null;

    private Handler handler=null;
    private Button unlinkButton=null;
    /**
     * While this stays SNS_KIND_NONE, onCreate attaches no unlink listener and sets no title.
     */
    int snsKind = SNS_KIND_NONE;
    /**
     * Text placed before the account name with one space between them, and UserNameUpdater reuses
     * it.
     */
    String linkedPrefix = null;
    UnlinkLoginCallback loginCallback;
    /**
     * Shared with the cancel listeners and ProfileChangeTracker, which dismiss it, while
     * processUnlink replaces it with a new dialog.
     */
    ProgressDialog progressDialog;
    
    /**
     * Set to true by UnlinkCancelListener when the Facebook login progress dialog is cancelled.
     */
    boolean loginCancelled = false;
    /**
     * Set to true by UnlinkProgressCancelListener when the logout progress dialog is cancelled.
     */
    boolean unlinkCancelled = false;
    
    /**
     * Builds dialogs for showDialog. Any id other than DIALOG_CONFIRM_UNLINK yields a bare
     * AlertDialog.
     */
    protected Dialog createDialog(int id) {
        AlertDialog.Builder build = new AlertDialog.Builder(this);
        
        switch (id) {
        case DIALOG_CONFIRM_UNLINK:
            build.setTitle(R.string.STR_01_01_12_ID_05);
            build.setIcon(R.drawable.message_icon_check);
                
            // With SNS_KIND_NONE, the confirmation dialog has no message.
            if (snsKind == SNS_KIND_FACEBOOK) {
                build.setMessage(R.string.STR_01_01_12_ID_06);
            }
            else if (snsKind == SNS_KIND_TWITTER) {
                build.setMessage(R.string.STR_01_01_12_ID_07);
            }
            // The positive button carries out the unlink, and the negative button only closes the
            // dialog.
            build.setPositiveButton(R.string.STR_01_01_12_ID_08, new UnlinkConfirmListener(this));
            build.setNegativeButton(R.string.STR_01_01_12_ID_09, new UnlinkDismissListener(this));

            break;
        default:
            break;
        }
        
        Dialog dialog = build.create();
        return dialog;
    }
    
        
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 画面種別ごとにレイアウトを切り替える
        switch (DeviceInfoLoader.screenType) {
        case 0:
            setContentView(R.layout.unlink800);
            break;
        case 1:
            setContentView(R.layout.unlink);
            break;
        case 2:
            setContentView(R.layout.unlink960);
            break;
        case 3:
            setContentView(R.layout.unlink1280);
            break;
        case 4:
            setContentView(R.layout.unlink1184);
            break;
        case 5:
            setContentView(R.layout.unlink1920);
            break;
        case 6:
            setContentView(R.layout.unlink1794);
            break;
        default:
            // Any screenType outside 0 to 6 uses the unlink2560 layout.
            setContentView(R.layout.unlink2560);
            break;
        }

        ((AppRadiaoLauncherApp)getApplicationContext()).registerActivity(this);

        Intent intent = getIntent();
        Bundle inputs = null;
        // A missing intent or missing extras leave userName null and snsKind at SNS_KIND_NONE.
        if (intent != null)    inputs = intent.getExtras();
        String userName = null;
        if (inputs != null) {
            userName = inputs.getString(USER_NAME);
            snsKind = inputs.getInt(SNS_KIND);
        }
        titleText = (TextView)findViewById(R.id.title_text);
        
        linkedPrefix = getResources().getString(R.string.STR_01_01_12_ID_03);
        linkedToText = ((TextView)findViewById(R.id.linkedto));
        
        // Fixed account-name string, shown for Twitter until UserNameUpdater replaces it.
        String twittername = getResources().getString(R.string.sns_accountname);
        
        if (snsKind == SNS_KIND_FACEBOOK) {
            progressDialog = new ProgressDialog(this);
            
            // With no name passed in, a cancelable progress dialog is shown and the name is read
            // from the current Facebook Profile.
            if (userName == null || userName.equals("")) {
                loginCancelled = false;
                linkedToText.setText(linkedPrefix + " " + twittername);
                progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                String loginmsg = getString(R.string.STR_01_01_11_ID_18);
                progressDialog.setMessage(loginmsg);
                // Cancelling sets loginCancelled through UnlinkCancelListener.
                progressDialog.setOnCancelListener(new UnlinkCancelListener(this));
                progressDialog.show();
                Profile profile = Profile.getCurrentProfile();
                linkedToText.setText(linkedPrefix + " " + profile.getFirstName());
            }
            else {
                linkedToText.setText(linkedPrefix + " " + userName);
            }
            
            handler=new Handler();

            unlinkButton = (Button)findViewById(R.id.unlink_button);
            unlinkButton.setOnClickListener(new UnlinkClickListener(this));
            
            setTitle(R.string.STR_01_01_12_ID_01);
            titleText.setText(R.string.STR_01_01_12_ID_01);
        }
        else if (snsKind == SNS_KIND_TWITTER) {
            linkedToText.setText(linkedPrefix + " " + twittername);
            // The callback ignores every status change, and one instance is reused if already set.
            if (loginCallback == null) {
                loginCallback = new UnlinkLoginCallback(this);
            }
            String loginmsg = getResources().getString(R.string.STR_01_01_11_ID_18);
            // The helper's progress dialog stays open until UserFetchThread dismisses it after the
            // lookup.
            SnsAccountHelper.showProgressDialog(this,loginmsg,loginCallback);
            UserFetchThread uft = new UserFetchThread(this);
            uft.start();
            
            unlinkButton = (Button)findViewById(R.id.unlink_button);
            unlinkButton.setOnClickListener(new TwitterUnlinkClickListener(this));
            
            setTitle(R.string.STR_01_01_12_ID_02);
            titleText.setText(R.string.STR_01_01_12_ID_02);
        }

        // A Facebook ProfileTracker begins tracking when it is constructed, so a profile change
        // finishes this screen for either kind.
        profileTracker = new ProfileChangeTracker(this);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        
        // showDialog calls this only on the first request for each id and reuses that dialog
        // afterwards, so the message is fixed by snsKind at that time.
        return createDialog(id);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false means no options menu is shown.
        return false;
    }
    
    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Stops profile notifications so that ProfileChangeTracker no longer acts on this
        // destroyed activity.
        profileTracker.stopTracking();
        ((AppRadiaoLauncherApp)getApplicationContext()).unregisterActivity(this);
    }
    
    /**
     * Facebook unlink, called from the confirm dialog. Replaces a showing progress dialog with a
     * new cancelable one and logs out, and ProfileChangeTracker then closes the dialog and
     * finishes the screen. Does nothing once the activity is finishing.
     */
    public void processUnlink() {
        if (!isFinishing()) {   

            unlinkCancelled = false;
            if(progressDialog != null){
                // A dialog that exists but is not showing is left as is, and its reference is
                // replaced below.
                if(progressDialog.isShowing()){
                    progressDialog.dismiss();
                    progressDialog=null;
                }
            }
            progressDialog = new ProgressDialog(this);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            String loginmsg = getString(R.string.STR_01_01_11_ID_18);
            progressDialog.setMessage(loginmsg);
            progressDialog.setOnCancelListener(
                    new UnlinkProgressCancelListener(this));
            progressDialog.show();

            // The logout changes the current profile, which triggers ProfileChangeTracker.
            LoginManager.getInstance().logOut();
        }
    }
}
