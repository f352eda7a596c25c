/*
 * Relays events from the accessory connection and command protocol to client callbacks held in the
 * shared connectionState, and turns those events into app state on the phone. Each relay goes
 * through connectionState.getCallbacks() under broadcastLock. The service keeps a status
 * notification up to date and toggles two modes. Display and advanced mode go through
 * updateAdvancedMode, and AV app control mode goes through updateAamMode; these switch wake lock,
 * remote listener timer and the device spec sent to clients. App icons are streamed to the remote
 * side in 512-byte chunks, with imageState under imageLock holding the transfer position and
 * RetryScheduler ids 8, 9 and 10 timing the replies. onCreate registers the service with
 * CommEventHandler and AppLogger only while initialized is false, and most handlers dereference
 * connectionState directly, so it must be assigned before events arrive.
 */
package jp.selvedex.mbg.appradio.AppRadioService.app;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.OpeningActivity;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.touchball;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.NaviTypeUtils;
import jp.selvedex.mbg.appradio.AppRadioLauncher.screen.GateWayConnect;
import jp.selvedex.mbg.appradio.AppRadioLauncher.screen.MainActivity;
import jp.selvedex.mbg.appradio.AppRadioService.protocol.AppAuthorizer;
import jp.selvedex.mbg.appradio.AppRadioService.protocol.CommandListener;
import jp.selvedex.mbg.appradio.AppRadioService.bluetooth.AppLogger;
import jp.selvedex.mbg.appradio.AppRadioService.bluetooth.CommEventHandler;
import jp.selvedex.mbg.appradio.AppRadioService.bluetooth.ConnectionListener;
import jp.selvedex.mbg.appradio.AppRadioService.event.AppRadioSession;
import jp.selvedex.mbg.appradio.AppRadioService.event.PFormatReceiver;
import jp.selvedex.mbg.appradio.AppRadioService.event.PacketAssembler;
import jp.selvedex.mbg.appradio.AppRadioService.event.WindowInfo;
import jp.selvedex.mbg.appradio.recommend.AppDetail;
import jp.selvedex.mbg.appradio.recommend.AppRecommendManager;
import jp.selvedex.mbg.pioneerkit.common.ExtScreenLog;
import jp.selvedex.mbg.pioneerkit.common.aidl.ExtDeviceSpecInfoIner;
import jp.selvedex.mbg.pioneerkit.common.aidl.ExtEventControl;
import jp.selvedex.mbg.pioneerkit.common.aidl.ExtLocationInfo;
import jp.selvedex.mbg.pioneerkit.common.event.EventProcessThread;

public class ExtBaseService extends Service implements ConnectionListener,
        CommandListener {
    /**
     * Shared session state for the process. The static helpers below test it for null and fall
     * back to 0 or null, while the event handlers mostly use it directly.
     */
    static ExtServiceBinder connectionState;
    /**
     * Every client broadcast in this class holds this lock from beginBroadcast to finishBroadcast,
     * because a RemoteCallbackList allows only one active broadcast at a time and these handlers
     * can run on different threads.
     */
    static byte[] broadcastLock = new byte[0];
    static byte[] sendLock = new byte[0];
    static byte[] bufferLock = new byte[0];
    static byte[] remoteControlLock = new byte[0];
    static byte[] hdmiCertifyLock = new byte[0];
    static byte[] stateLock = new byte[0];
    static byte[] sessionLock = new byte[0];
    static byte[] callbackLock = new byte[0];
    static byte[] dataLock = new byte[0];
    public static boolean vrRecognition = false;
    /**
     * Guards imageState, so that a chunk reply, a transfer start and a cancel cannot interleave
     * their reads and updates of the chunk index.
     */
    static byte[] imageLock = new byte[0];
    static byte[] appInfoLock = new byte[0];
    static byte[] appNameLock = new byte[0];
    static byte[] appStateLock = new byte[0];
    static byte[] loggerLock = new byte[0];
    boolean optionEnabled;
    boolean pluginPortrait;
    boolean controlFlag;
    boolean appAuthorized;
    boolean touchBallInputDisabled;
    protected static boolean initialized = false;
    /**
     * While set, isTouchballNeeded answers false in every case; updateAdvancedMode clears it
     * whenever the computed display state changes.
     */
    static boolean modeChangePending = false;
    static int transferIndex = 0;
    static List pendingList = new ArrayList<>();
    /**
     * Bound to the main looper and handed to AppLogger in onCreate, so events dispatched through
     * it run on the UI thread.
     */
    static final CommEventHandler mainHandler = new CommEventHandler(Looper.getMainLooper());
    static PacketAssembler eventHub = new PacketAssembler();
    /**
     * Icon transfer state: data holds the PNG bytes, length the index of the 512-byte chunk being
     * sent, count the app token of the request, and ready whether a transfer has started and is
     * still running.
     */
    static PacketBuffer imageState = new PacketBuffer();
    private PendingIntent notifyIntent;
    private Intent settingIntent;
    private WindowManager windowManager;
    private LayoutParams bubbleParams;
    private LayoutParams alertParams;
    private ServiceLayout bubbleView;
    private TouchAlertView alertView;
    protected IntentFilter packageFilter;
    protected BroadcastReceiver packageReceiver;
    protected BroadcastReceiver localeReceiver;
    boolean pendingStart = false;
    boolean advancedMode = false;
    boolean avControlMode = false;
    private boolean topAppThirdParty = false;
    boolean pendingBind = false;
    boolean pendingConnect = false;
    boolean pendingReset = false;
    private WakeLock wakeLock = null;
    protected boolean started = false;
    protected boolean bluetoothReady = false;
    protected PFormatReceiver appEventListener = null;
    protected FrontAplMonitor appChecker = new FrontAplMonitor();
    /**
     * Replies for icon transfers are posted to this thread's handler instead of being sent from
     * the callback that produced them.
     */
    protected EventProcessThread requestQueue = new EventProcessThread("Serialize Request");
    private boolean alertShown = false;
    /**
     * Last argument given to updateNotification. It is stored before the Bluetooth check can swap
     * 0 for 4, and it is stored even when notifications are switched off in preferences.
     */
    private int notificationState = 3;
    private HandlerThread smartPhoneThread = null;
    Handler smartPhoneHandler = null;
    /**
     * Posted on smartPhoneHandler by startSmartPhoneStatus, first run 5 s later.
     */
    Runnable smartPhoneTask = new PeriodicRefreshRunnable(this);
    Handler hdmiHandler = null;
    HandlerThread hdmiThread = null;
    /**
     * Posted once on the HDMICertify thread by updateAdvancedMode while HDMI certification is
     * still outstanding.
     */
    Runnable hdmiCertifyTask = new HdmiPollRunnable(this);
    private HandlerThread remoteThread = null;
    private Handler remoteHandler = null;
    /**
     * Posted 60 s after startRemoteListener and removed again by stopRemoteListener.
     */
    private Runnable remoteTimeoutTask = new RemoteListenerResetRunnable(this);
    /**
     * Display state last acted on by updateAdvancedMode; activity launches and the certification
     * thread are triggered only when a newly computed value differs from it.
     */
    boolean displayModeOn = false;
    boolean avDisplayModeOn = false;

    /**
     * Builds the VIEW intent with the settings category once and reuses it; buildNotifyIntent
     * wraps it as the tap target of the status notification.
     */
    private Intent getSettingIntent() {
        if (this.settingIntent == null) {
            this.settingIntent = new Intent();
            this.settingIntent.setAction("android.intent.action.VIEW");
            this.settingIntent.addCategory("android.intent.category.SPP_SETTING");
        }

        return this.settingIntent;
    }

    /**
     * Returns true only when no mode change is pending, the top activity is not touchball, and the
     * foreground package is either this app or an entry in AppAuthorizer. For example, this app in
     * front with MainActivity on top gives true, and an authorized other app in front also gives
     * true. When no top task is found, both checks stay false and the result is false.
     */
    final boolean isTouchballNeeded() {
        boolean result = false;
        if (!modeChangePending) {
            ActivityManager.RunningTaskInfo task = FrontAplMonitor.findTopTask(this);
            String frontApp = FrontAplMonitor.getForegroundPackage();
            boolean isSelfApp;
            if (task != null) {
                isSelfApp = frontApp.equals(this.getPackageName());
            } else {
                isSelfApp = false;
            }

            boolean isTouchballActivity;
            if (task != null) {
                isTouchballActivity = task.topActivity.getClassName().equals(touchball.class.getName());
            } else {
                isTouchballActivity = false;
            }

            if (!isTouchballActivity) {
                if (isSelfApp && !isTouchballActivity) {
                    result = true;
                } else {
                    // The authorizer is consulted only when a top task exists, so a missing task
                    // can never produce true through this path.
                    boolean inAuth = false;
                    if (task != null) {
                        inAuth = AppAuthorizer.getInstance().hasEntry(frontApp);
                    }

                    if (inAuth && !isSelfApp) {
                        result = true;
                    }
                }
            }
        }

        return result;
    }

    /**
     * Forwards to connectionState.removeCallback. A RemoteException is only printed, and nothing
     * happens when connectionState is null.
     */
    public static void sendStringToRemote(String arg) {
        if (connectionState != null) {
            try {
                connectionState.removeCallback(arg);
            } catch (RemoteException remoteexception) {
                remoteexception.printStackTrace();
            }
        }

    }

    public static void notifyDeviceName(String arg) {
        if (connectionState != null) {
            connectionState.changeCallbackPairOrder(arg);
        }

    }

    /**
     * Both lookups return 0 when connectionState is null, so a caller cannot tell missing state
     * from a real zero.
     */
    public static int getRemoteValue(String arg) {
        return connectionState == null ? 0 : connectionState.getOrCreateAppId(arg);
    }

    public static int getRemoteStatus(String arg) {
        return connectionState == null ? 0 : connectionState.getAppModeOf(arg);
    }

    /**
     * Clears the enabled flag for the package and, when no session is active, also drops apps that
     * are no longer active.
     */
    public static void applyDeviceSetting(String arg) {
        if (connectionState != null) {
            connectionState.clearAppEnabled(arg);
            if (!connectionState.isSessionActive()) {
                connectionState.removeInactiveApps();
            }
        }

    }

    /**
     * Exact match against a fixed list of input-method service packages. updateAdvancedMode uses
     * it to address these services even when they hold neither the permission nor the meta-data
     * flag.
     */
    boolean isImeService(String packageName) {
        return packageName.contentEquals("com.justsystems.atokmobile.service")
                || packageName.contentEquals("com.justsystems.atokmobile.tv.service")
                || packageName.contentEquals("com.justsystems.atokmobile.pv.service")
                || packageName.contentEquals("com.justsystems.atokmobile.mv.service")
                || packageName.contentEquals("com.justsystems.atokmobile.mtv.service")
                || packageName.contentEquals("jp.selvedex.mbg.appradio.carkeyboard")
                || packageName.contentEquals("jp.selvedex.linkwithkeyboard.pb.atok");
    }

    /**
     * Returns null when connectionState is null.
     */
    public static String getDeviceSerial() {
        return connectionState == null ? null : connectionState.getCurrentPackageName();
    }

    /**
     * Read under imageLock so the token matches what the transfer handlers last wrote.
     */
    public static int getSendingToken() {
        synchronized (imageLock) {
            return imageState.count;
        }
    }

    public static int getSendOffset() {
        synchronized (imageLock) {
            return imageState.length;
        }
    }

    // The image is sent in chunks of 512 bytes; length is the index of the current chunk.
    public static byte[] getNextImageChunk() {
        int chunkSize = 0;
        synchronized (imageLock) {
            // Worked example: with 1300 bytes and length 2 the offset is 1024, leaving 276 bytes,
            // so a 276-byte chunk is returned. At length 3 the offset 1536 lies past the end and
            // the method returns null.
            if (imageState.data.length > imageState.length * 512) {
                chunkSize = imageState.data.length - imageState.length * 512;
            }

            byte[] chunk;
            if (chunkSize <= 0) {
                chunk = null;
            } else {
                if (chunkSize > 512) {
                    chunkSize = 512;
                }

                chunk = new byte[chunkSize];
                System.arraycopy(imageState.data, imageState.length * 512, chunk,
                        0, chunkSize);
            }

            return chunk;
        }
    }

    /**
     * Rewinds to chunk 0 and clears ready so a new acquisition is accepted. data and count stay
     * until the next acquisition replaces them.
     */
    public static void resetSendingStatus() {
        ExtScreenLog.debug("AppImage resetSendingStatus");
        synchronized (imageLock) {
            imageState.ready = false;
            imageState.length = 0;
        }

    }

    /**
     * Passes result 1 to the three RetryScheduler ids used by the icon transfer. Id 8 waits for
     * the transfer start, 9 for a chunk or end reply, and 10 for the reply to an error message.
     */
    public static void stopAppImageTimer() {
        ExtScreenLog.debug("AppImage stopAppImageTimer");
        RetryScheduler.handleResult(8, 1);
        RetryScheduler.handleResult(9, 1);
        RetryScheduler.handleResult(10, 1);
    }

    /**
     * Prepares a full-screen, non-focusable translucent overlay and its layout parameters. Nothing
     * is attached until showAlertView adds it, and TYPE_SYSTEM_ALERT windows need the overlay
     * permission to be added.
     */
    private void createBubbleWindow() {
        this.bubbleView = new ServiceLayout(this);
        this.bubbleView.setService(this);
        this.bubbleParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.bubbleParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE;
        this.bubbleParams.flags |= LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        this.bubbleParams.type = LayoutParams.TYPE_SYSTEM_ALERT;
        this.bubbleParams.width = LayoutParams.MATCH_PARENT;
        this.bubbleParams.height = LayoutParams.MATCH_PARENT;
        this.bubbleParams.gravity = Gravity.LEFT | Gravity.TOP;
        this.bubbleParams.format = PixelFormat.TRANSLUCENT;
        this.bubbleParams.token = null;
        this.bubbleParams.x = 0;
        this.bubbleParams.y = 0;
    }

    /**
     * Built like the bubble, but sized to its content and centered, so the alert text sits above
     * the full-screen bubble layer.
     */
    private void createAlertWindow() {
        this.alertView = new TouchAlertView(this);
        this.alertParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.alertParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE;
        this.alertParams.flags |= LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        this.alertParams.type = LayoutParams.TYPE_SYSTEM_ALERT;
        this.alertParams.width = LayoutParams.WRAP_CONTENT;
        this.alertParams.height = LayoutParams.WRAP_CONTENT;
        this.alertParams.gravity = Gravity.CENTER;
        this.alertParams.format = PixelFormat.TRANSLUCENT;
        this.alertParams.token = null;
        this.alertParams.x = 0;
        this.alertParams.y = 0;
    }

    /**
     * Created once with request code 0. FLAG_UPDATE_CURRENT refreshes the extras of a matching
     * existing PendingIntent, and FLAG_IMMUTABLE stops the receiving side from altering it.
     */
    private PendingIntent buildNotifyIntent() {
        if (this.notifyIntent == null) {
            this.notifyIntent = PendingIntent.getActivity(this, 0, this.getSettingIntent(), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }

        return this.notifyIntent;
    }

    /**
     * Draws the drawable scaled into a new bitmap of the requested size. getOpacity() returns -1
     * (PixelFormat.OPAQUE) for fully opaque drawables, which get the smaller RGB_565 format;
     * anything with transparency gets ARGB_8888. eraseColor(0) starts from transparent pixels, and
     * setBounds changes the drawable's own bounds as a side effect.
     */
    public Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, drawable.getOpacity() != -1 ? Config.ARGB_8888 : Config.RGB_565);
        bitmap.eraseColor(0);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Removes the notification and leaves the foreground first, because System.exit ends the
     * process without onDestroy running.
     */
    protected void shutdown() {
        this.updateNotification(5);
        System.exit(0);
    }

    /**
     * Forwards a track information request to the client holding remote control when its package
     * is allowed for advanced apps or the session is in advanced mode. Otherwise it reports an
     * error for the command with -1. Without a current remote control or callback nothing is sent,
     * not even the error.
     */
    @Override
    public void onRemoteTrackInfoRequest(byte cmd, byte[] data) {
        if (connectionState != null && connectionState.currentRemoteControl != null && connectionState.currentRemoteControl.callback != null) {
            try {
                if (connectionState.isAdvancedAppAllowed(connectionState.currentRemoteControl.packageName)) {
                    connectionState.currentRemoteControl.callback.sendData(cmd, data);
                } else if (connectionState.isAdvancedMode()) {
                    connectionState.currentRemoteControl.callback.sendData(cmd, data);
                } else {
                    AppRadioSession.getInstance().sendGetTrackErrorNotification(cmd, -1);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Maps a connection state to a notification and a code for clients: 0 and 4 send 65280
     * (0xFF00), 3 sends 65281, 1 sends 65282 and 2 sends 65283. Argument 5 cancels the
     * notification instead, and other values do nothing. With NOTIFICATION_ON_OFF set to 0 all of
     * this is skipped, including the cancel for 5.
     */
    protected void updateNotification(int arg) {
        int state = 65280;
        this.notificationState = arg;
        SharedPreferences sp = this.getSharedPreferences("jp.appradio.extdevice.service", 0);
        if (sp.getInt("NOTIFICATION_ON_OFF", 1) != 0) {
            // Without an enabled Bluetooth adapter the "disabled" state is shown instead
            if (arg == 0) {
                BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
                if (bt == null || !bt.isEnabled()) {
                    arg = 4;
                }
            }

            String notiTitle = this.getString(R.string.STR_01_01_00_ID_02);
            String notiDesc;
            Notification notification;
            int iconResId;

            switch (arg) {
                case 0:
                    // The bare Notification only marks this case as one to display; the builder
                    // result further down replaces it.
                    notification = new Notification();
                    notiDesc = this.getResources().getString(R.string.STR_01_01_00_ID_03);
                    iconResId = R.drawable.bt_disconnect;
                    break;
                case 1:
                    notification = new Notification();
                    notiDesc = this.getResources().getString(R.string.STR_01_01_00_ID_05);
                    iconResId = R.drawable.bt_connecting;
                    state = 65282;
                    break;
                case 2:
                    notification = new Notification();
                    notiDesc = this.getResources().getString(R.string.STR_01_01_00_ID_06);
                    state = 65283;
                    iconResId = R.drawable.bt_connected;
                    break;
                case 3:
                    notification = new Notification();
                    notiDesc = this.getResources().getString(R.string.STR_01_01_00_ID_04);
                    iconResId = R.drawable.bt_accept;
                    state = 65281;
                    break;
                case 4:
                    notification = new Notification();
                    notiDesc = this.getResources().getString(R.string.STR_01_01_00_ID_03);
                    iconResId = R.drawable.bt_disable;
                    break;
                // Removes both the tagged notification and the foreground one. notification stays
                // null, so no state is broadcast for this case.
                case 5:
                    try {
                        NotificationManager nm = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
                        nm.cancel(this.getPackageName(), 61441);
                        this.stopForeground(true);
                        ExtScreenLog.debug("Nitification Disconnect");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    notiDesc = null;
                    notification = null;
                    iconResId = 0;
                    break;
                default:
                    notiDesc = null;
                    notification = null;
                    iconResId = 0;
                    break;
            }

            // Clients learn the new state before the notification is shown. Any exception in this
            // block, including a null connectionState, is caught and printed, and the notification
            // is then skipped.
            if (notification != null) {
                try {
                    RemoteCallbackList arry = connectionState.getCallbacks();
                    synchronized (broadcastLock) {
                        int l = arry.beginBroadcast();

                        for (int i = 0; i < l; ++i) {
                            try {
                                ((ExtEventControl) arry.getBroadcastItem(i)).setState(state);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }

                        arry.finishBroadcast();
                    }

                    ExtScreenLog.debug("Notification " + notiDesc);
                    notification = new Notification.Builder(this).setSmallIcon(iconResId).setTicker(notiDesc)
                            .setContentTitle(notiTitle).setContentText(notiDesc)
                            .setContentIntent(this.buildNotifyIntent()).build();
                    // FLAG_ONGOING_EVENT keeps the user from swiping the entry away.
                    // FLAG_ONLY_ALERT_ONCE stops repeated sound or vibration when the same id is
                    // posted again.
                    notification.flags = Notification.FLAG_ONLY_ALERT_ONCE | Notification.FLAG_ONGOING_EVENT;
                    NotificationManager nm = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
                    // Only the connected state 65283 runs the service in the foreground. The
                    // tagged copy is cancelled first because startForeground posts its own
                    // untagged notification with id 61441, which would otherwise appear next to
                    // it. In every other state the service leaves the foreground and posts the
                    // tagged notification.
                    if (state != 65283) {
                        this.stopForeground(true);
                        nm.notify(this.getPackageName(), 61441, notification);
                    } else {
                        nm.cancel(this.getPackageName(), 61441);
                        this.startForeground(61441, notification);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Stops the pending voice recognition request check, then passes both values to each client
     * through setSize.
     */
    @Override
    public void onRemoteVrReply(int arg, int buf) {
        ExtScreenLog.debug("onRemoteVRReply result:" + buf);
        connectionState.stopVRRequestCheck();
        RemoteCallbackList arry = connectionState.getCallbacks();
        synchronized (broadcastLock) {
            int l = arry.beginBroadcast();

            for (int g = 0; g < l; ++g) {
                try {
                    ((ExtEventControl) arry.getBroadcastItem(g)).setSize(arg, buf);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            arry.finishBroadcast();
        }

    }

    /**
     * Starts an icon transfer for the app behind appToken, with checks in this order: the package
     * is installed, kind is 16, format is 18 (the only format loadAppIcon encodes), and width and
     * height are at most 4096. Each failed check posts its own reply runnable. A request while
     * ready is set is refused, so a running transfer is not overwritten.
     */
    @Override
    public void onRemoteDataAcquisition(int appToken, int kind, int format, int width, int height) {
        ExtScreenLog.debug("AppImage onRemoteDataAcquision appToken:" + appToken + ",width:" + width + ",height:" + height);
        String pn = connectionState.getActivePackageName(appToken);
        if (pn != null && this.isPackageInstalled(pn)) {
            if (kind != 16) {
                this.requestQueue.getHandler().post(new ServiceStateStartTask(this, appToken));
            } else if (format != 18) {
                this.requestQueue.getHandler().post(new SendEventThreeRunnable(this, appToken));
            } else if (width > 4096) {
                this.requestQueue.getHandler().post(new SendEventFiveRunnable(this, appToken));
            } else if (height > 4096) {
                this.requestQueue.getHandler().post(new SendEventSixRunnable(this, appToken));
            } else {
                synchronized (imageLock) {
                    if (imageState.ready) {
                        this.requestQueue.getHandler().post(new SendEventOneRunnable(this, appToken));
                        return;
                    }

                    // Loading the icon also rewinds the chunk index and records the token.
                    // Example: a 200 by 200 request for an installed app yields that app's PNG,
                    // with chunk index 0 and count equal to appToken.
                    imageState.data = this.loadAppIcon(pn, format, width, height);
                    imageState.length = 0;
                    imageState.ready = false;
                    imageState.count = appToken;
                }

                // On success the accept reply is posted and timer 8 is armed for 5 s, waiting for
                // onRemoteDataTransferStart. A null icon gets the end reply instead.
                if (imageState.data != null) {
                    this.requestQueue.getHandler().post(new SendCommandCountRunnable(this, appToken));
                    RetryScheduler.start(8);
                    RetryScheduler.retryAfter(8, 5000L);
                } else {
                    this.requestQueue.getHandler().post(new SendEventEndRunnable(this, appToken));
                }
            }
        } else {
            this.requestQueue.getHandler().post(new ServiceStateStopTask(this, appToken));
        }

    }

    /**
     * Copies the received fields into the shared spec object and stores the status as NaviType in
     * preferences. Accessory type 3 then recomputes the app switch and runs updateAamMode. Type 2
     * recomputes the spec flag from remote mode, session and HDMI certification and runs
     * updateAdvancedMode. Other types stop after storing.
     */
    @Override
    public void onDeviceSpecInfo(ExtDeviceSpecInfoIner spec) {
        ExtDeviceSpecInfoIner inner = connectionState.getDeviceSpec();
        inner.setStatus(spec.getStatus());
        inner.setHeight(spec.getHeight());
        inner.setWidth(spec.getWidth());
        inner.setDensity(spec.getDensity());
        inner.setLayout(spec.getLayout());
        Editor editor = this.getSharedPreferences("jp.appradio.extdevice.type", Context.MODE_PRIVATE).edit();
        editor.putInt("NaviType", spec.getStatus());
        editor.apply();
        // updateAdvancedMode needs this flag set before it can turn display mode on.
        AppRadioSession.getInstance().setSpecReceived(true);
        if (AppRadioSession.getAccessoryType() == 3) {
            connectionState.setAppSwitch(connectionState.isSessionActive() && AppRadioSession.getInstance().isElapsedTimeRequest());
            this.updateAamMode(connectionState.isAdvancedMode(), false);
        } else if (AppRadioSession.getAccessoryType() == 2) {
            boolean flag = AppRadioSession.getInstance().isHdmiCertified();
            connectionState.setSpecFlag(connectionState.isRemoteModeOn() && connectionState.isSessionActive() && flag);
            this.updateAdvancedMode(connectionState.isAppModeActive(), true);
        }

        ExtScreenLog.debug("getExtDeviceID:" + inner.getStatus() + "getLocationDevice:" + inner.getHeight() + "getPointerNum:" + inner.getWidth() + "getRemoteController:" + inner.getDensity());
    }

    /**
     * Passes the location to every client through setLocation.
     */
    @Override
    public void onLocationInfo(ExtLocationInfo arg) {
        RemoteCallbackList s = connectionState.getCallbacks();
        synchronized (broadcastLock) {
            int i = s.beginBroadcast();

            for (int j = 0; j < i; ++j) {
                try {
                    ((ExtEventControl) s.getBroadcastItem(j)).setLocation(arg);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            s.finishBroadcast();
        }

    }

    /**
     * alertShown keeps the views from being added or removed twice; the window manager throws when
     * an attached view is added again or an unattached one is removed. Showing adds the bubble
     * layer first and the alert above it, then schedules StopRunnable 2 s later on a new
     * closeAlert thread.
     */
    public void showAlertView(boolean arg) {
        if (this.alertShown) {
            if (!arg) {
                this.windowManager.removeView(this.bubbleView);
                this.windowManager.removeView(this.alertView);
                this.alertShown = false;
            }
        } else if (arg) {
            TextView handle = (TextView) this.alertView.findViewById(R.id.inject_alert_text);
            handle.setText(R.string.STR_01_01_00_ID_01);
            this.windowManager.addView(this.bubbleView, this.bubbleParams);
            this.windowManager.addView(this.alertView, this.alertParams);
            this.alertShown = true;
            HandlerThread handlerThread = new HandlerThread("closeAlert");
            handlerThread.start();
            Handler handler = new Handler(handlerThread.getLooper());
            handler.postDelayed(new StopRunnable(this), 2000L);
        }
    }

    /**
     * Acts only when an activity of this package is on top, so it never pulls the app over another
     * app. arg true with arg2 opens OpeningActivity, arg true without arg2 opens MainActivity, and
     * arg false opens GateWayConnect, each in a new task cleared to the top.
     */
    public void launchActivityForMode(boolean arg, boolean arg2) {
        ActivityManager.RunningTaskInfo task = FrontAplMonitor.findTopTask(this);
        boolean samePackage;
        if (task != null) {
            samePackage = task.topActivity.getPackageName().equals(this.getPackageName());
        } else {
            samePackage = false;
        }

        if (samePackage) {
            Intent intent;
            if (arg) {
                if (arg2) {
                    intent = new Intent(this, OpeningActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                    this.startActivity(intent);
                } else {
                    intent = new Intent(this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                    this.startActivity(intent);
                }
            } else {
                intent = new Intent(this, GateWayConnect.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                this.startActivity(intent);
            }
        }

    }

    /**
     * Passes the payload to every client through sendBytes.
     */
    @Override
    public void onBinaryData(byte[] arg) {
        RemoteCallbackList s = connectionState.getCallbacks();
        synchronized (broadcastLock) {
            int i = s.beginBroadcast();

            for (int j = 0; j < i; ++j) {
                try {
                    ((ExtEventControl) s.getBroadcastItem(j)).sendBytes(arg);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            s.finishBroadcast();
        }

    }

    /**
     * Looks for a running process named after the package, then for the first task whose top
     * activity belongs to it, and restarts that activity with REORDER_TO_FRONT so the existing
     * task comes forward. It returns false when the name is null, nothing matches or a
     * SecurityException occurs, and callers then fall back to launchApp. From API 21 only this
     * app's own package is tried, because getRunningTasks there returns only the caller's tasks.
     */
    public boolean bringProcessToFront(Context context, String packageName) {
        boolean launched = false;
        if (packageName != null && (Build.VERSION.SDK_INT < 21 || packageName.contentEquals(this.getPackageName()))) {
            try {
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
                if (list != null) {
                    Iterator<ActivityManager.RunningAppProcessInfo> it = list.iterator();

                    while (it.hasNext()) {
                        ActivityManager.RunningAppProcessInfo process = it.next();
                        if (process.processName.equals(packageName)) {
                            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1000);
                            // A null task list ends the outer loop as well, so no later process is
                            // examined.
                            if (tasks == null) {
                                break;
                            }

                            for (ActivityManager.RunningTaskInfo info : tasks) {
                                if (!process.processName.contentEquals(info.topActivity.getPackageName())) {
                                    continue;
                                }

                                Intent i = new Intent();
                                i.setAction(info.topActivity.getPackageName());
                                i.setClassName(info.topActivity.getPackageName(), info.topActivity.getClassName());
                                i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                this.startActivity(i);
                                launched = true;
                                break;
                            }

                            if (launched) {
                                break;
                            }
                        }
                    }
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }

        return launched;
    }

    /**
     * Any NameNotFoundException counts as not installed.
     */
    public boolean isPackageInstalled(String packageName) {
        PackageInfo targetPkgInfo = null;
        try {
            PackageManager packageManager = this.getPackageManager();
            targetPkgInfo = packageManager.getPackageInfo(packageName, 0);
        } catch (NameNotFoundException e) {
            // Not installed
        }

        return targetPkgInfo != null;
    }

    /**
     * A package qualifies by holding the permission or, failing that, by a true boolean under
     * metaKey in its manifest meta-data. An unknown package or a missing key gives false.
     */
    public boolean hasPermissionMeta(String packageName, String permString, String metaKey) {
        PackageManager pm;
        ApplicationInfo ai;
        pm = this.getPackageManager();
        int check = pm.checkPermission(permString, packageName);
        if (check == PackageManager.PERMISSION_GRANTED) {
            return true;
        }

        ai = null;
        try {
            ai = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }

        if (ai != null && ai.metaData != null) {
            return (ai.metaData.getBoolean(metaKey));
        }

        return false;
    }


    /**
     * Returns PNG bytes of the app's icon drawn at width by height. It returns null when either
     * side exceeds 4096, the package is unknown, or format is not 18. The quality value 100 has no
     * effect for PNG, which is lossless; the bitmap is recycled once encoded.
     */
    public byte[] loadAppIcon(String packageName, int format, int width, int height) {
        byte[] imageData = null;
        if (width <= 4096 && height <= 4096) {
            ExtScreenLog.debug("AppImage getAppImage packageName:" + packageName);
            final PackageManager pm = this.getPackageManager();
            ByteArrayOutputStream stream = null;

            Drawable drawable = null;
            try {
                drawable = pm.getApplicationIcon(packageName);
                if (drawable != null) {
                    Bitmap bm = drawableToBitmap(drawable, width, height);
                    stream = new ByteArrayOutputStream();
                    if (18 == format) {
                        bm.compress(CompressFormat.PNG, 100, stream);
                        bm.recycle();
                        imageData = stream.toByteArray();
                        ExtScreenLog.debug("AppImage getAppImage len:" + imageData.length);
                    }
                }
            } catch (NameNotFoundException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (stream != null) {
                        stream.close();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return imageData;
    }

    /**
     * The && order matters: listening starts only when the adapter is on, and the flag is set only
     * after startListen succeeds, so a later call retries after a failure. Once the flag is set,
     * later calls do nothing.
     */
    protected void markBluetoothReady() {
        if (!bluetoothReady && checkBluetoothReady() && AppLogger.getInstance().startListen()) {
            bluetoothReady = true;
        }
    }

    /**
     * Unlike isBluetoothOn, a false result here also switches the notification to the disabled
     * state 4.
     */
    protected boolean checkBluetoothReady() {
        BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
        if (bt == null || !bt.isEnabled()) {
            this.updateNotification(4);
            return false;
        } else {
            return true;
        }
    }

    protected boolean isBluetoothOn() {
        BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
        return bt != null && bt.isEnabled();
    }

    public int getNotificationState() {
        return this.notificationState;
    }

    /**
     * Sends a status code to every client through setTimeout. This class passes 2 on reset, 3 on
     * successful authentication and 4 on failure.
     */
    public void broadcastState(int stat) {
        RemoteCallbackList s = connectionState.getCallbacks();
        synchronized (broadcastLock) {
            int i = s.beginBroadcast();

            for (int j = 0; j < i; ++j) {
                try {
                    ((ExtEventControl) s.getBroadcastItem(j)).setTimeout(stat);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            s.finishBroadcast();
        }

    }

    /**
     * The remote side confirmed a chunk. Timer 9 is cleared, the chunk index advances, and either
     * the next chunk with its index or the end message is posted, with timer 9 armed again for 3
     * s. Example with 1300 bytes: the reply to chunk 0 sends bytes 512 to 1023 as index 1, and the
     * next sends the last 276 bytes as index 2. The reply after that finds 3 times 512 past the
     * end, clears ready and posts the end message.
     */
    @Override
    public void onRemoteDataTransferReply(int arg, int coord) {
        ExtScreenLog.debug("AppImage onRemoteDataTransferReply appToken:" + arg + ",dataindex:" + coord);
        RetryScheduler.handleResult(9, 1);
        String pn = connectionState.getActivePackageName(arg);
        if (pn != null && this.isPackageInstalled(pn)) {
            synchronized (imageLock) {
                // Without image data the transfer cannot continue: an error reply is posted, timer
                // 10 armed and the index rewound.
                if (imageState.data == null || imageState.data.length == 0) {
                    this.requestQueue.getHandler().post(new SendEventAckRunnableE(this, arg));
                    RetryScheduler.start(10);
                    RetryScheduler.retryAfter(10, 3000L);
                    imageState.length = 0;
                    imageState.ready = false;
                    ExtScreenLog.debug("AppImage onRemoteDataTransferReply mImageData error.");
                    return;
                }

                int sz = 0;
                PacketBuffer buffer = imageState;
                ++buffer.length;
                if (imageState.length * 512 >= imageState.data.length) {
                    imageState.ready = false;
                    this.requestQueue.getHandler().post(new SendEventZeroRunnable(this, arg));
                    RetryScheduler.start(9);
                    RetryScheduler.retryAfter(9, 3000L);
                    return;
                }

                if (imageState.data.length > imageState.length * 512) {
                    sz = imageState.data.length - imageState.length * 512;
                }

                if (sz <= 0) {
                    ExtScreenLog.debug("AppImage onRemoteDataTransferReply error leftsz:" + sz);
                    imageState.ready = false;
                    return;
                }

                if (sz > 512) {
                    sz = 512;
                }

                byte[] data = new byte[sz];
                System.arraycopy(imageState.data, imageState.length * 512, data, 0, sz);
                int bufc = imageState.length;
                this.requestQueue.getHandler().post(new SendDataWithLengthRunnable(this, arg, bufc, data));
            }

            RetryScheduler.start(9);
            RetryScheduler.retryAfter(9, 3000L);
        } else {
            // When the app is gone, an error reply is posted, timer 10 armed and the transfer
            // state reset.
            this.requestQueue.getHandler().post(new SendEventAckRunnableD(this, arg));
            RetryScheduler.start(10);
            RetryScheduler.retryAfter(10, 3000L);
            resetSendingStatus();
        }

    }

    /**
     * An empty serial certifies at once. Otherwise, and only while app mode is inactive, the
     * serial is kept through setLastPackageName and compared with HMISerial_Key from the cmk
     * preferences. That comparison sets the certification flag and the reply sent back, and then
     * the spec flag and advanced mode are recomputed.
     */
    @Override
    public void onRemoteHdmiSerialId(String arg) {
        if (arg.equals("")) {
            AppRadioSession.getInstance().setHdmiCertified(true);
        } else if (!connectionState.isAppModeActive()) {
            AppRadioSession.getInstance().setHasCmkInfo(true);
            connectionState.setLastPackageName(arg);
            SharedPreferences sp = this.getSharedPreferences("jp.appradio.extdevice.service.cmk", 0);
            String hmiSerial = sp.getString("HMISerial_Key", null);
            if (arg != null && hmiSerial != null && hmiSerial.equals(arg)) {
                AppRadioSession.getInstance().setHdmiCertified(true);
                AppRadioSession.getInstance().sendCmkRespondResult(true);
            } else {
                AppRadioSession.getInstance().sendCmkRespondResult(false);
                AppRadioSession.getInstance().setHdmiCertified(false);
            }

            final boolean hdmiCertified = AppRadioSession.getInstance().isHdmiCertified();
            if (!connectionState.isAppModeActive()) {
                boolean active = connectionState.isRemoteModeOn() && connectionState.isSessionActive() && hdmiCertified;
                connectionState.setSpecFlag(active);
                this.updateAdvancedMode(connectionState.isAppModeActive(), true);
            }
        }

    }

    /**
     * Reports the result to SppAuthManager first, then updates the notification, timers, clients
     * and app mode. On success with accessory type 2, all timers stop; a newer accessory then runs
     * timer 4 alone, while an older one starts timers 2, 1 and 3 and status sending. Type 3 starts
     * timer 2 only. Both results end by recomputing the spec flag and calling updateAdvancedMode.
     */
    @Override
    public void onRemoteAuthEnd(boolean flag) {
        try {
            SppAuthManager.handleAuthResult(flag);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        boolean hdmiCertified;
        if (flag) {
            AppLogger.getInstance().onAuthSuccess();
            this.updateNotification(2);
            if (AppRadioSession.getAccessoryType() == 2) {
                RetryScheduler.stopAll();
                if (AppRadioSession.isAccessoryVerNewer()) {
                    ExtScreenLog.debug("onRemoteAuthEnd isAccesoryVerNewer true");
                    RetryScheduler.start(4);
                    RetryScheduler.trigger(4);
                } else {
                    ExtScreenLog.debug("onRemoteAuthEnd isAccesoryVerNewer false");
                    RetryScheduler.start(2);
                    RetryScheduler.start(1);
                    RetryScheduler.start(3);
                    RetryScheduler.trigger(2);
                    AppRadioSession.getInstance().setNeedSend(true);
                    this.startSmartPhoneStatus();
                }
            } else if (AppRadioSession.getAccessoryType() == 3) {
                RetryScheduler.start(2);
                RetryScheduler.trigger(2);
            }

            this.broadcastState(3);
            connectionState.applyAppMode(true);
        } else {
            this.updateNotification(3);
            this.broadcastState(4);
            connectionState.applyAppMode(false);
        }

        hdmiCertified = AppRadioSession.getInstance().isHdmiCertified();
        connectionState.setSpecFlag(connectionState.isRemoteModeOn() && connectionState.isSessionActive() && hdmiCertified);
        this.updateAdvancedMode(connectionState.isAppModeActive(), true);
    }

    /**
     * Does nothing for accessory type 3, which uses updateAamMode instead. It handles two separate
     * transitions, each acting only when its value changes. The first is display mode, computed
     * from remote mode, an active session and a received spec; the second is advanced mode, given
     * by mode, which callers in this class pass as connectionState.isAppModeActive().
     */
    public void updateAdvancedMode(boolean mode, boolean arg2) {
        ExtScreenLog.debug("sendAdvancedMode " + mode);
        if (AppRadioSession.getAccessoryType() != 3) {
            boolean enabled = connectionState.isRemoteModeOn() && connectionState.isSessionActive() && AppRadioSession.getInstance().isSpecReceived();
            if (this.displayModeOn != enabled) {
                modeChangePending = false;
                this.displayModeOn = enabled;
                // The HDMI certification runs first; it shows the screens itself
                if (!AppRadioSession.getInstance().isHdmiCertified() && connectionState.soundEnabled) {
                    // The thread is created once, and while it exists later calls simply return
                    // here. This return also skips the advanced-mode transition below for this
                    // call.
                    synchronized (hdmiCertifyLock) {
                        if (this.hdmiThread == null) {
                            this.hdmiThread = new HandlerThread("HDMICertify");
                            this.hdmiThread.start();
                            this.hdmiHandler = new Handler(this.hdmiThread.getLooper());
                            this.hdmiHandler.post(this.hdmiCertifyTask);
                        }
                        return;
                    }
                }

                // When isForThirdParty is true, no screens are launched here.
                if (!this.getApplicationContext().getResources().getBoolean(R.bool.isForThirdParty)) {
                    this.launchActivityForMode(enabled, arg2);
                }
            }

            if (this.advancedMode != mode) {
                this.advancedMode = mode;
                // Leaving advanced mode enables the state and sends true for parking and brake to
                // all clients. Entering disables it, and the real values are sent only after the
                // spec has gone out below.
                if (!mode) {
                    connectionState.enabled = true;
                    this.notifyParkingState(true);
                    this.notifyParkingBrake(true);
                } else {
                    connectionState.enabled = false;
                }

                if (!mode) {
                    connectionState.notifyAllRemoteControls();
                }

                // Only clients of accessory type 2 are addressed, and only those holding the
                // advanced app mode permission or meta-data flag, or listed as input-method
                // services. Entering sends the spec with mode 0; leaving calls start().
                RemoteCallbackList arry = connectionState.getCallbacks();
                synchronized (broadcastLock) {
                    int count = arry.beginBroadcast();

                    for (int i = 0; i < count; ++i) {
                        try {
                            if (mode) {
                                ExtDeviceSpecInfoIner spec = connectionState.getDeviceSpec();
                                String pkg = (String) arry.getBroadcastCookie(i);
                                if (AppRadioSession.getAccessoryType() == 2 && (hasPermissionMeta(pkg, "pioneer.permission.appradio.ADVANCED_APPMODE", "pioneer_supported_aam") || isImeService(pkg))) {
                                    // setMode changes the shared spec object itself, so later
                                    // getDeviceSpec callers see mode 0 until updateAamMode sets 1.
                                    spec.setMode(0);
                                    ((ExtEventControl) arry.getBroadcastItem(i)).setDeviceSpec(connectionState.getDeviceSpec());
                                }
                            } else {
                                String pkg = (String) arry.getBroadcastCookie(i);
                                if (AppRadioSession.getAccessoryType() == 2 && (hasPermissionMeta(pkg, "pioneer.permission.appradio.ADVANCED_APPMODE", "pioneer_supported_aam") || isImeService(pkg))) {
                                    ((ExtEventControl) arry.getBroadcastItem(i)).start();
                                }
                            }
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }

                    arry.finishBroadcast();
                }

                if (mode) {
                    this.notifyParkingState(connectionState.parking);
                    this.notifyParkingBrake(connectionState.parkingBrake);
                }

                // Leaving drops the current remote control and both focus maps, then arms the 60 s
                // remote listener timer; entering cancels that timer.
                if (!mode) {
                    synchronized (remoteControlLock) {
                        if (connectionState != null) {
                            connectionState.currentRemoteControl = null;
                            connectionState.appFocusPairs.clear();
                            connectionState.focusPairs.clear();
                        }

                        ExtScreenLog.debug("RML sendavanced mode false delete currentRemoteControl");
                    }

                    this.startRemoteListener();
                } else {
                    this.stopRemoteListener();
                    ExtScreenLog.debug("RML sendavanced mode true stopRemoteListenerHandle");
                }

                // Entering holds a dim-screen wake lock only when the foreground app is
                // authorized, and leaving releases it if held. The lock is created lazily in
                // either direction and has no timeout, so onDestroy releases it as well.
                boolean systemKeyAllowed = false;
                if (mode) {
                    String frontApp = FrontAplMonitor.getForegroundPackage();
                    if (frontApp != "") {
                        systemKeyAllowed = AppAuthorizer.getInstance().hasEntry(frontApp);
                    }

                    if (this.wakeLock == null) {
                        PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
                        this.wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");
                    }

                    if (systemKeyAllowed && !this.wakeLock.isHeld()) {
                        this.wakeLock.acquire();
                    }
                } else {
                    if (this.wakeLock == null) {
                        PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
                        this.wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");
                    }

                    if (this.wakeLock != null && this.wakeLock.isHeld()) {
                        this.wakeLock.release();
                    }
                }
            }
        }

    }

    /**
     * Uses the same gate as onRemoteTrackInfoRequest, but writes the bytes through writeBytes and
     * reports a refusal as (1, 0).
     */
    @Override
    public void onRemoteTrackInfoSettingRequest(byte[] arg) {
        if (connectionState != null && connectionState.currentRemoteControl != null && connectionState.currentRemoteControl.callback != null) {
            try {
                if (connectionState.isAdvancedAppAllowed(connectionState.currentRemoteControl.packageName)) {
                    connectionState.currentRemoteControl.callback.writeBytes(arg);
                } else if (connectionState.isAdvancedMode()) {
                    connectionState.currentRemoteControl.callback.writeBytes(arg);
                } else {
                    AppRadioSession.getInstance().sendGetTrackErrorNotification(1, 0);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Only the client holding remote control receives the priority; with none, the value is just
     * logged.
     */
    @Override
    public void onRemoteCtrlInfo(int priority) {
        try {
            if (connectionState != null && connectionState.currentRemoteControl != null) {
                ExtEventControl ctrl = connectionState.currentRemoteControl.callback;
                if (ctrl != null) {
                    ctrl.setPriority(priority);
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        ExtScreenLog.debug("onRemoteCtrlInfo:" + priority);
    }

    /**
     * Acts only when the value changed. The new value is always stored, but clients hear about it
     * only in app mode, through the same setActive then setForeground passes as
     * notifyParkingState.
     */
    @Override
    public void onRemoteParkingInfo(boolean flag) {
        if (connectionState.isParkingChanged(flag)) {
            connectionState.setParking(flag);
            if (connectionState.isAppModeActive()) {
                RemoteCallbackList arry = connectionState.getCallbacks();
                synchronized (broadcastLock) {
                    int i = arry.beginBroadcast();

                    int j;
                    for (j = 0; j < i; ++j) {
                        try {
                            ((ExtEventControl) arry.getBroadcastItem(j)).setActive(flag);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }

                    arry.finishBroadcast();
                }

                arry = connectionState.getCallbacks();
                synchronized (broadcastLock) {
                    int i = arry.beginBroadcast();

                    for (int j = 0; j < i; ++j) {
                        try {
                            ((ExtEventControl) arry.getBroadcastItem(j)).setForeground(flag);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }

                    arry.finishBroadcast();
                }

                ExtScreenLog.debug("BaseService:onRemoteBooleanParkingInfo:ParkingInfo:" + flag);
            }
        }

    }

    /**
     * AV app control counterpart of the advanced-mode part of updateAdvancedMode, acting only when
     * mode changes. It addresses accessory type 3 clients that hold the AV control permission or
     * meta-data flag and sends them spec mode 1 on entering. On leaving it calls resume() on the
     * current remote control before dropping it. Focus maps and the brake state are left alone
     * here.
     */
    public void updateAamMode(boolean mode, boolean arg2) {
        ExtScreenLog.debug("sendAdvancedMode " + mode);
        if (this.avControlMode != mode) {
            this.avControlMode = mode;
            if (!mode) {
                connectionState.enabled = true;
                this.notifyParkingState(true);
            } else {
                connectionState.enabled = false;
            }

            if (!mode) {
                synchronized (remoteControlLock) {
                    if (connectionState != null) {
                        if (connectionState.currentRemoteControl != null && connectionState.currentRemoteControl.callback != null) {
                            try {
                                connectionState.currentRemoteControl.callback.resume();
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }

                        connectionState.currentRemoteControl = null;
                    }

                    ExtScreenLog.debug("ZZZ RML sendavanced mode false delete currentRemoteControl");
                }

                this.startRemoteListener();
            } else {
                this.stopRemoteListener();
                ExtScreenLog.debug("ZZZ RML sendavanced mode true stopRemoteListenerHandle");
            }

            RemoteCallbackList arry = connectionState.getCallbacks();
            synchronized (broadcastLock) {
                int count = arry.beginBroadcast();

                for (int i = 0; i < count; ++i) {
                    try {
                        if (mode) {
                            ExtDeviceSpecInfoIner spec = connectionState.getDeviceSpec();
                            String pkg = (String) arry.getBroadcastCookie(i);
                            if (AppRadioSession.getAccessoryType() == 3 && hasPermissionMeta(pkg, "pioneer.permission.appradio.AV_APP_CTRL_MODE", "pioneer_supported_aacm")) {
                                spec.setMode(1);
                                ((ExtEventControl) arry.getBroadcastItem(i)).setDeviceSpec(spec);
                            }
                        } else {
                            String pkg = (String) arry.getBroadcastCookie(i);
                            if (AppRadioSession.getAccessoryType() == 3 && hasPermissionMeta(pkg, "pioneer.permission.appradio.AV_APP_CTRL_MODE", "pioneer_supported_aacm")) {
                                ((ExtEventControl) arry.getBroadcastItem(i)).start();
                            }
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }

                arry.finishBroadcast();
            }

            if (mode) {
                this.notifyParkingState(connectionState.parking);
            }

            // Authorization is checked against the top activity's package here, not against
            // FrontAplMonitor's foreground package.
            if (mode) {
                ActivityManager.RunningTaskInfo task = FrontAplMonitor.findTopTask(this);
                boolean allow = false;
                if (task != null) {
                    allow = AppAuthorizer.getInstance().hasEntry(task.topActivity.getPackageName());
                }

                if (this.wakeLock == null) {
                    PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
                    this.wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");
                }

                if (allow && !this.wakeLock.isHeld()) {
                    this.wakeLock.acquire();
                }
            } else {
                if (this.wakeLock == null) {
                    PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
                    this.wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");
                }

                if (this.wakeLock != null && this.wakeLock.isHeld()) {
                    this.wakeLock.release();
                }
            }
        }

    }

    /**
     * Passes the bus data to every client through sendRawBytes.
     */
    @Override
    public void onReceiveCanBusData(byte[] arg) {
        RemoteCallbackList s = connectionState.getCallbacks();
        synchronized (broadcastLock) {
            int i = s.beginBroadcast();

            for (int j = 0; j < i; ++j) {
                try {
                    ((ExtEventControl) s.getBroadcastItem(j)).sendRawBytes(arg);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            s.finishBroadcast();
        }

    }

    /**
     * A RemoteException from the label lookup is only printed.
     */
    @Override
    public void onRemoteAppNameInfo(int arg) {
        try {
            connectionState.notifyAppLabel(arg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }

    /**
     * Makes two separate broadcast passes, setActive for all clients and then setForeground for
     * all, each with its own begin and finish.
     */
    public void notifyParkingState(boolean arg) {
        RemoteCallbackList s = connectionState.getCallbacks();
        synchronized (broadcastLock) {
            int i = s.beginBroadcast();

            for (int j = 0; j < i; ++j) {
                try {
                    ((ExtEventControl) s.getBroadcastItem(j)).setActive(arg);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            s.finishBroadcast();
        }

        s = connectionState.getCallbacks();
        synchronized (broadcastLock) {
            int i = s.beginBroadcast();

            for (int j = 0; j < i; ++j) {
                try {
                    ((ExtEventControl) s.getBroadcastItem(j)).setForeground(arg);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            s.finishBroadcast();
        }

    }

    @Override
    public void onRemotePackageNameInfo(int arg) {
        try {
            connectionState.notifyAppRemoved(arg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends the brake state to every client through setEnabled.
     */
    public void notifyParkingBrake(boolean arg) {
        RemoteCallbackList s = connectionState.getCallbacks();
        synchronized (broadcastLock) {
            int i = s.beginBroadcast();

            for (int j = 0; j < i; ++j) {
                try {
                    ((ExtEventControl) s.getBroadcastItem(j)).setEnabled(arg);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            s.finishBroadcast();
        }

    }

    /**
     * Acts only with an open connection: authentication restarts, clients get status 2, and the
     * notification shows the connecting state.
     */
    @Override
    public void onReset() {
        if (AppLogger.getInstance().isConnected()) {
            try {
                SppAuthManager.startAuth();
            } catch (RemoteException e) {
                e.printStackTrace();
            }

            this.broadcastState(2);
            this.updateNotification(1);
        }

    }

    /**
     * Forwards to sendCommandEvent when the shared state exists.
     */
    @Override
    public void onRemoteInitialStartApplicationInfo(int arg) {
        if (connectionState != null) {
            try {
                connectionState.sendCommandEvent(arg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * On a change, stores the remote mode, tells clients through setVisible, and recomputes the
     * spec flag before calling updateAdvancedMode, which reads remote mode for display mode.
     */
    @Override
    public void onRemoteHdmiInfo(boolean flag) {
        if (connectionState.isRemoteModeChanged(flag)) {
            connectionState.setRemoteMode(flag);
            RemoteCallbackList arry = connectionState.getCallbacks();
            synchronized (broadcastLock) {
                int i = arry.beginBroadcast();

                for (int j = 0; j < i; ++j) {
                    try {
                        ((ExtEventControl) arry.getBroadcastItem(j)).setVisible(flag);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }

                arry.finishBroadcast();
            }

            ExtScreenLog.debug("BaseService:onRemoteBooleanHDMIInfo:HDMIInfo:" + flag);
            final boolean hdmiCertified = AppRadioSession.getInstance().isHdmiCertified();
            connectionState.setSpecFlag(connectionState.isRemoteModeOn() && connectionState.isSessionActive() && hdmiCertified);
            this.updateAdvancedMode(connectionState.isAppModeActive(), true);
        }

    }


    /**
     * The thread and the handler are each made once, so only the first call posts the task. Later
     * calls, from onRemoteAuthEnd or onRemoteRequestSmartPhoneStatus, do nothing while
     * smartPhoneHandler is set.
     */
    public void startSmartPhoneStatus() {
        if (this.smartPhoneThread == null) {
            this.smartPhoneThread = new HandlerThread("SendSmartPhoneStatus");
            this.smartPhoneThread.start();
        }

        if (this.smartPhoneHandler == null) {
            this.smartPhoneHandler = new Handler(this.smartPhoneThread.getLooper());
            this.smartPhoneHandler.postDelayed(this.smartPhoneTask, 5000L);
        }

    }

    /**
     * Forwards to sendDisplayCommand when the shared state exists.
     */
    @Override
    public void onRemoteInitialEndApplicationInfo(int arg) {
        if (connectionState != null) {
            try {
                connectionState.sendDisplayCommand(arg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * With flag true, compares the saved serial with the last one received. A match certifies;
     * otherwise touchball is started with the serial and whether an authorized third-party app is
     * in front, unless touchball is already on top. The result is true whenever a last serial
     * exists and false without one. With flag false, a broadcast asks touchball to hide, and false
     * is returned.
     */
    public boolean checkHmiSerial(boolean flag) {
        boolean result = false;
        Intent intent;
        if (flag) {
            SharedPreferences sp = this.getSharedPreferences("jp.appradio.extdevice.service.cmk", 0);
            String hmiSerial = sp.getString("HMISerial_Key", null);
            String lastPre = connectionState.getLastPackageName();
            if (lastPre != null) {
                if (hmiSerial != null && hmiSerial.equals(lastPre)) {
                    AppRadioSession.getInstance().setHdmiCertified(true);
                } else {
                    ActivityManager.RunningTaskInfo task = FrontAplMonitor.findTopTask(this);
                    String frontApp = FrontAplMonitor.getForegroundPackage();
                    boolean isTouchballActivity;
                    if (task != null) {
                        isTouchballActivity = task.topActivity.getClassName().equals(touchball.class.getName());
                    } else {
                        isTouchballActivity = false;
                    }

                    if (isTouchballActivity) {
                        return true;
                    }

                    boolean isSelfApp = false;
                    boolean inAuth = false;
                    if (frontApp != "") {
                        isSelfApp = frontApp.equals(this.getPackageName());
                        inAuth = AppAuthorizer.getInstance().hasEntry(frontApp);
                    }

                    // Kept in a field so the later hide broadcast carries the same value.
                    this.topAppThirdParty = inAuth && !isSelfApp;

                    intent = new Intent(this, touchball.class);
                    intent.putExtra("HMISerial_Key", lastPre);
                    intent.putExtra("TOPAPP_3RD", this.topAppThirdParty);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                    this.startActivity(intent);
                }

                result = true;
            }
        } else {
            intent = new Intent();
            intent.setAction("jp.selvedex.mbg.appradio.AppRadioLauncher.app.touchball");
            intent.putExtra("SHOW_STATE", false);
            intent.putExtra("TOPAPP_3RD", this.topAppThirdParty);
            this.sendBroadcast(intent);
        }

        return result;
    }

    /**
     * Marks window info not ready and closes the logger connection before turning app mode off and
     * recomputing the modes.
     */
    @Override
    public void onRemoteTerminate() {
        WindowInfo.setReady(false);
        AppLogger.getInstance().close();
        connectionState.applyAppMode(false);
        final boolean hdmiCertified = AppRadioSession.getInstance().isHdmiCertified();
        connectionState.setSpecFlag(connectionState.isRemoteModeOn() && connectionState.isSessionActive() && hdmiCertified);
        this.updateAdvancedMode(connectionState.isAppModeActive(), true);
    }

    /**
     * Tokens of 0 or less and tokens without a package are ignored. An uninstalled app is reported
     * as error (2, 2); an installed one is brought forward, or launched when no running task is
     * found.
     */
    @Override
    public void onRemoteAppsAppToken(int arg) {
        if (arg > 0) {
            String pkg = connectionState.getPackageNameByType(arg);
            if (pkg != null) {
                if (!this.isPackageInstalled(pkg)) {
                    AppRadioSession.getInstance().sendErrorReply(2, 2);
                } else if (!this.bringProcessToFront(this, pkg)) {
                    connectionState.launchApp(pkg, null);
                }
            }
        }

    }

    /**
     * Follows the same path as the token variant, with error (1, 2) for an uninstalled package.
     */
    @Override
    public void onRemoteAppsPackageName(String arg) {
        if (arg != null) {
            if (!this.isPackageInstalled(arg)) {
                AppRadioSession.getInstance().sendErrorReply(1, 2);
            } else if (!this.bringProcessToFront(this, arg)) {
                connectionState.launchApp(arg, null);
            }
        }

    }

    /**
     * When recognition ends while it was on and a request is busy, the requested type is first
     * reset to 0. A changed value is stored with its set marker and, in app mode, passed to
     * clients through setMuted.
     */
    @Override
    public void onRemoteVrRecognition(boolean flag) {
        if (!flag && connectionState.vrRecognition) {
            try {
                if (connectionState.busy) {
                    connectionState.setRequestedType(0);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        if (connectionState.isVrRecognitionChanged(flag)) {
            connectionState.vrRecognition = flag;
            connectionState.vrRecognitionSet = true;
            if (connectionState.isAppModeActive()) {
                ExtScreenLog.debug("onRemoteVRRecognition bVRRecognition:" + flag);
                RemoteCallbackList arry = connectionState.getCallbacks();
                synchronized (broadcastLock) {
                    int count = arry.beginBroadcast();

                    for (int i = 0; i < count; ++i) {
                        try {
                            ((ExtEventControl) arry.getBroadcastItem(i)).setMuted(flag);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }

                    arry.finishBroadcast();
                }
            }
        }

    }

    /**
     * Shows the accepting state 3.
     */
    @Override
    public void handleAccept() {
        this.updateNotification(3);
    }

    /**
     * FinishRunnable runs on the main looper 1 s after the connection is made.
     */
    @Override
    public void handleConnected() {
        Handler handler2 = new Handler(Looper.getMainLooper());
        handler2.postDelayed(new FinishRunnable(this), 1000L);
    }

    @Override
    public void handleConnecting() {
        this.updateNotification(1);
    }

    /**
     * Turns app mode off and recomputes the modes before stopping authentication. Notification
     * state 0 turns into the disabled state when Bluetooth is off. handleReset below does the
     * same.
     */
    @Override
    public void handleException() {
        connectionState.applyAppMode(false);
        final boolean hdmiCertified = AppRadioSession.getInstance().isHdmiCertified();
        connectionState.setSpecFlag(connectionState.isRemoteModeOn() && connectionState.isSessionActive() && hdmiCertified);
        this.updateAdvancedMode(connectionState.isAppModeActive(), true);
        SppAuthManager.stopAuth();
        this.updateNotification(0);
    }

    @Override
    public void handleReset() {
        connectionState.applyAppMode(false);
        final boolean hdmiCertified = AppRadioSession.getInstance().isHdmiCertified();
        connectionState.setSpecFlag(connectionState.isRemoteModeOn() && connectionState.isSessionActive() && hdmiCertified);
        this.updateAdvancedMode(connectionState.isAppModeActive(), true);
        SppAuthManager.stopAuth();
        this.updateNotification(0);
    }

    /**
     * First broadcasts a close request to the software keyboard. When shouldLaunchLauncher holds
     * and this app's process is running, MainActivity is reordered to the front. If the process is
     * not found, the Launcher preference is set, and then either GateWayConnect opens in advanced
     * mode or the launcher broadcast is sent. When shouldLaunchLauncher does not hold, the
     * onRemoteApps preference is set and OpeningActivity or launchApp brings up this app.
     */
    protected void launchHomeScreen() {
        Intent intent = new Intent();
        intent.setAction("close.vk.anysoftkeyboard");
        this.sendBroadcast(intent);
        if (this.shouldLaunchLauncher()) {
            boolean isLauncherRunning;
            try {
                ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
                if (list != null) {
                    Iterator<ActivityManager.RunningAppProcessInfo> it = list.iterator();

                    while (true) {
                        if (!it.hasNext()) {
                            isLauncherRunning = false;
                            break;
                        }

                        ActivityManager.RunningAppProcessInfo process = it.next();
                        if (process.processName.equals(this.getPackageName())) {
                            Intent i = new Intent();
                            i.setAction(this.getPackageName());
                            i.setClassName(this.getPackageName(), MainActivity.class.getName());
                            i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            this.startActivity(i);
                            isLauncherRunning = true;
                            break;
                        }
                    }
                } else {
                    isLauncherRunning = false;
                }
            } catch (SecurityException e) {
                e.printStackTrace();
                isLauncherRunning = false;
            }

            if (!isLauncherRunning) {
                SharedPreferences preferences = this.getSharedPreferences("setting_infos", 0);
                Editor editor = preferences.edit();
                editor.putBoolean("Launcher", true);
                editor.apply();
                if (connectionState.isAppModeActive()) {
                    intent = new Intent(this, GateWayConnect.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("IsAdVancedMode", true);
                    this.startActivity(intent);
                } else {
                    intent = new Intent();
                    intent.setAction("android.intent.action.AppRadioLauncher");
                    intent.addCategory("android.intent.category.AppRadio");
                    this.sendBroadcast(intent);
                }
            }
        } else {
            SharedPreferences preferences = this.getSharedPreferences("setting_infos", 0);
            Editor editor = preferences.edit();
            editor.putBoolean("onRemoteApps", true);
            editor.apply();
            if (connectionState.isAppModeActive()) {
                intent = new Intent(this, OpeningActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                this.startActivity(intent);
            } else {
                connectionState.launchApp(this.getPackageName(), null);
            }
        }

    }

    /**
     * The remote side accepted the transfer: timer 8 is cleared, ready is set, and the chunk at
     * the current index, 0 after an acquisition, is sent. Example: 1300 bytes give a first chunk
     * of bytes 0 to 511, and timer 9 then waits 3 s for the reply.
     */
    @Override
    public void onRemoteDataTransferStart(int arg) {
        ExtScreenLog.debug("AppImage onRemoteDataTransferStart appToken:" + arg);
        RetryScheduler.handleResult(8, 1);
        String pn = connectionState.getActivePackageName(arg);
        if (pn != null && this.isPackageInstalled(pn)) {
            synchronized (imageLock) {
                if (imageState.data == null || imageState.data.length == 0) {
                    this.requestQueue.getHandler().post(new SendEventAckRunnable(this, arg));
                    RetryScheduler.start(10);
                    RetryScheduler.retryAfter(10, 3000L);
                    imageState.length = 0;
                    imageState.ready = false;
                    return;
                }

                int sz = 0;
                if (imageState.data.length > imageState.length * 512) {
                    sz = imageState.data.length - imageState.length * 512;
                }

                // When the index already points past the data, an error is posted, timer 10 armed
                // and the state rewound.
                if (sz <= 0) {
                    ExtScreenLog.debug("AppImage onRemoteDataTransferStart error leftsz:" + sz);
                    this.requestQueue.getHandler().post(new SendEventAckRunnableB(this, arg));
                    RetryScheduler.start(10);
                    RetryScheduler.retryAfter(10, 3000L);
                    imageState.length = 0;
                    imageState.ready = false;
                    return;
                }

                imageState.ready = true;
                if (sz > 512) {
                    sz = 512;
                }

                byte[] data = new byte[sz];
                System.arraycopy(imageState.data, imageState.length * 512, data, 0, sz);
                this.requestQueue.getHandler().post(new SendDataRunnable(this, arg, data));
            }

            RetryScheduler.start(9);
            RetryScheduler.retryAfter(9, 3000L);
        } else {
            this.requestQueue.getHandler().post(new SendEventAckRunnableC(this, arg));
            RetryScheduler.start(10);
            RetryScheduler.retryAfter(10, 3000L);
            resetSendingStatus();
        }

    }

    /**
     * Acts only on a change. The value and its set marker are always stored, but clients get
     * setEnabled only in app mode.
     */
    @Override
    public void onRemoteParkingBrakeInfo(boolean flag) {
        if (connectionState.isParkingBrakeChanged(flag)) {
            connectionState.parkingBrake = flag;
            connectionState.parkingBrakeSet = true;
            if (connectionState.isAppModeActive()) {
                RemoteCallbackList arry = connectionState.getCallbacks();
                synchronized (broadcastLock) {
                    int count = arry.beginBroadcast();

                    for (int i = 0; i < count; ++i) {
                        try {
                            ((ExtEventControl) arry.getBroadcastItem(i)).setEnabled(flag);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }

                    arry.finishBroadcast();
                }
            }
        }

    }

    /**
     * The thread is made once. Posting is guarded by the handler field, which stopRemoteListener
     * sets to null, so each start after a stop arms the 60 s task again.
     */
    public void startRemoteListener() {
        if (this.remoteThread == null) {
            this.remoteThread = new HandlerThread("RemoteListener");
            this.remoteThread.start();
        }

        if (this.remoteHandler == null) {
            this.remoteHandler = new Handler(this.remoteThread.getLooper());
            this.remoteHandler.postDelayed(this.remoteTimeoutTask, 60000L);
        }

    }

    /**
     * The remote side confirmed the end: all three transfer timers are cleared and the index
     * rewound.
     */
    @Override
    public void onRemoteDataTransferEndReply(int arg) {
        ExtScreenLog.debug("AppImage onRemoteDataTransferEndReply appToken:" + arg);
        stopAppImageTimer();
        resetSendingStatus();
    }

    public void stopRemoteListener() {
        if (this.remoteHandler != null) {
            this.remoteHandler.removeCallbacks(this.remoteTimeoutTask);
            this.remoteHandler = null;
        }

    }

    /**
     * Posts the status reply, cancels the timers and rewinds, all under imageLock. The image data
     * stays until the next acquisition replaces it.
     */
    @Override
    public void onRemoteDataTransferCancel(int arg) {
        ExtScreenLog.debug("AppImage onRemoteDataTransferCancel appToken:" + arg);
        synchronized (imageLock) {
            this.requestQueue.getHandler().post(new SendStatusRunnable(this, arg));
            stopAppImageTimer();
            imageState.length = 0;
            imageState.ready = false;
        }

    }

    /**
     * True when this app is in front, or when the foreground package is in the saved recommended
     * list and its entry lacks a code for the current navigation type. Example: a listed app whose
     * entry does carry the current type's code gives false.
     */
    public boolean shouldLaunchLauncher() {
        String pkg = FrontAplMonitor.getForegroundPackage();
        boolean isSelfTopApp = false;
        if (pkg != "") {
            isSelfTopApp = pkg.equals(this.getPackageName());
        }

        boolean inRecommendInfoList = false;
        if (pkg != "") {
            AppRecommendManager manager = AppRecommendManager.getInstance();
            List apps = manager.loadSavedAppList();

            for (int i = 0; i < apps.size(); ++i) {
                String recommendPackage = ((AppDetail) apps.get(i)).getPackageName();
                if (pkg.equals(recommendPackage)) {
                    int naviType = NaviTypeUtils.getNaviType();
                    if (!((AppDetail) apps.get(i)).hasCode(naviType)) {
                        inRecommendInfoList = true;
                        break;
                    }
                }
            }
        }

        return inRecommendInfoList || isSelfTopApp;
    }

    /**
     * For accessory type 2, acts only with remote mode on and another app in front, bringing this
     * app forward; the Launcher or onRemoteApps preference records which path ran. Other types
     * bring up the media player app, reporting error (0, 2) when it is not installed.
     */
    @Override
    public void onRemoteApps() {
        if (AppRadioSession.getAccessoryType() == 2) {
            if (connectionState.isRemoteModeOn() && !appChecker.isFrontApl(this.getPackageName())) {
                SharedPreferences preferences;
                Editor editor;
                Intent i;
                if (this.shouldLaunchLauncher()) {
                    if (!this.bringProcessToFront(this, this.getPackageName())) {
                        preferences = this.getSharedPreferences("setting_infos", 0);
                        editor = preferences.edit();
                        editor.putBoolean("Launcher", true);
                        editor.apply();
                        if (connectionState.isAppModeActive()) {
                            i = new Intent(this, OpeningActivity.class);
                            i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                            this.startActivity(i);
                        } else {
                            connectionState.launchApp(this.getPackageName(), null);
                        }
                    }
                } else {
                    preferences = this.getSharedPreferences("setting_infos", 0);
                    editor = preferences.edit();
                    editor.putBoolean("onRemoteApps", true);
                    editor.apply();
                    if (connectionState.isAppModeActive()) {
                        i = new Intent(this, OpeningActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                        this.startActivity(i);
                    } else {
                        connectionState.launchApp(this.getPackageName(), null);
                    }
                }
            }
        } else if (!this.isPackageInstalled("jp.selvedex.mbg.appradio.mediaplayerapp")) {
            AppRadioSession.getInstance().sendErrorReply(0, 2);
        } else if (!this.bringProcessToFront(this, "jp.selvedex.mbg.appradio.mediaplayerapp")) {
            connectionState.launchApp("jp.selvedex.mbg.appradio.mediaplayerapp", null);
        }

    }

    /**
     * Marks display info received, then recomputes the spec flag and advanced mode.
     */
    @Override
    public void onRemoteDisplayInfo() {
        AppRadioSession.getInstance().setDisplayInfoReceived(true);
        final boolean hdmiCertified = AppRadioSession.getInstance().isHdmiCertified();
        connectionState.setSpecFlag(connectionState.isRemoteModeOn() && connectionState.isSessionActive() && hdmiCertified);
        this.updateAdvancedMode(connectionState.isAppModeActive(), true);
    }

    /**
     * Returning null means nothing can bind to this service; client callbacks come from
     * connectionState.getCallbacks instead.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Registration runs only while initialized is false. The listener and main handler are in
     * place before the logger is initialized; receivers and overlay windows are prepared next, and
     * a BindFilter broadcast is sent last.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        if (!initialized) {
            CommEventHandler.addListener(this);
            AppLogger.getInstance().setHandler(mainHandler);
            this.appEventListener = new PFormatReceiver();
            this.appEventListener.setMode(true, this);
            AppLogger.getInstance().init();
            AppLogger.getInstance().addReceiver(this.appEventListener);
            InputEventRelay.getInstance().register(this);
            ((InputEventRelay) InputEventRelay.getInstance()).register(this);
            this.windowManager = (WindowManager) this.getSystemService(WINDOW_SERVICE);
            this.createBubbleWindow();
            this.createAlertWindow();
            this.packageFilter = new IntentFilter();
            this.packageFilter.addAction("android.intent.action.PACKAGE_REMOVED");
            // PACKAGE_REMOVED intents carry a package: data URI, so the filter must declare that
            // scheme or it matches nothing.
            this.packageFilter.addDataScheme("package");
            this.packageReceiver = new PackageChangeReceiver2(this);
            this.registerReceiver(this.packageReceiver, this.packageFilter);
            IntentFilter localeFilter = new IntentFilter();
            localeFilter.addAction("android.intent.action.LOCALE_CHANGED");
            this.localeReceiver = new StateChangeReceiver(this);
            this.registerReceiver(this.localeReceiver, localeFilter);
            Intent intent = new Intent();
            intent.setAction("jp.selvedex.mbg.appradio.AppRadioLauncher.BindFilter");
            intent.addCategory("android.intent.category.BindFilter");
            this.sendBroadcast(intent);
        }

    }

    /**
     * Undoes onCreate's registrations, leaves the foreground, releases the wake lock if held, and
     * quits the worker threads. The HDMI thread is quit under the same lock used to create it.
     */
    @Override
    public void onDestroy() {
        AppLogger.getInstance().setHandler(null);
        CommEventHandler.removeListener(this);
        AppLogger.getInstance().removeReceiver(this.appEventListener);
        this.unregisterReceiver(this.packageReceiver);
        this.unregisterReceiver(this.localeReceiver);
        this.stopForeground(true);
        if (this.wakeLock == null) {
            PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
            this.wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");
        }

        if (this.wakeLock != null && this.wakeLock.isHeld()) {
            this.wakeLock.release();
        }

        if (this.smartPhoneThread != null) {
            this.smartPhoneThread.quit();
        }

        if (this.remoteThread != null) {
            this.remoteThread.quit();
        }

        synchronized (hdmiCertifyLock) {
            if (this.hdmiThread != null) {
                this.hdmiThread.quit();
            }
        }

        super.onDestroy();
        ExtScreenLog.debug("service: onDestroy");
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    /**
     * Treats the accessory as certified, then recomputes the app switch from the session and the
     * elapsed-time request and runs updateAamMode with the advanced mode flag.
     */
    @Override
    public void onRemoteAvAppControlMode() {
        AppRadioSession.getInstance().setHdmiCertified(true);
        connectionState.setAppSwitch(connectionState.isSessionActive() && AppRadioSession.getInstance().isElapsedTimeRequest());
        this.updateAamMode(connectionState.isAdvancedMode(), false);
    }

    /**
     * Starts status sending if it has not started yet.
     */
    @Override
    public void onRemoteRequestSmartPhoneStatus() {
        this.startSmartPhoneStatus();
    }

    /**
     * Calls release() on every client.
     */
    @Override
    public void onReceiveVRTerminate() {
        ExtScreenLog.debug("onReceiveVRTerminate");
        RemoteCallbackList arry = connectionState.getCallbacks();
        synchronized (broadcastLock) {
            int i = arry.beginBroadcast();

            for (int j = 0; j < i; ++j) {
                try {
                    ((ExtEventControl) arry.getBroadcastItem(j)).release();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            arry.finishBroadcast();
        }

    }
}
