/*
 * Runs as an Android background service that links the phone to a head unit over an accessory
 * connection. It receives the head unit's events through its StateListener and ServiceListener
 * callbacks and relays most of them to registered clients through the callback list of the shared
 * static stub. onCreate wires up the event handler, data receiver, key sender, broadcast receivers
 * and protocol dispatcher, and onDestroy takes that wiring down again. Connection and
 * authentication events move the notification between states 1 to 3 and recompute advanced mode
 * through updateAdvancedMode, which broadcasts mode changes and parking values and manages a wake
 * lock. App icons are served as PNG data in 512-byte chunks across onRemoteDataAcquisition,
 * onRemoteDataTransferStart and onRemoteDataTransferReply, guarded by imageLock and retry timers
 * 8, 9 and 10.
 */
package jp.selvedex.mbg.appradio.AAM2Service.app;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.view.WindowManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.selvedex.ce.aam2.AAM2Kit.common.AppLog;
import jp.selvedex.ce.aam2.AAM2Kit.common.aidl.AAM2DeviceSpecInfoIner;
import jp.selvedex.ce.aam2.AAM2Kit.common.aidl.AAM2LocationIner;
import jp.selvedex.ce.aam2.AAM2Kit.common.aidl.IExtEventControl;
import jp.selvedex.ce.aam2.AAM2Kit.common.input.RequestSerializer;
import jp.selvedex.mbg.appradio.AAM2Service.aoa.AoaConnection;
import jp.selvedex.mbg.appradio.AAM2Service.aoa.AoaEventHandler;
import jp.selvedex.mbg.appradio.AAM2Service.aoa.ProtocolDispatcherManager;
import jp.selvedex.mbg.appradio.AAM2Service.aoa.StateListener;
import jp.selvedex.mbg.appradio.AAM2Service.event.AccessoryPhoneController;
import jp.selvedex.mbg.appradio.AAM2Service.event.DisplayInfo;
import jp.selvedex.mbg.appradio.AAM2Service.event.PFormatDataReceiver;
import jp.selvedex.mbg.appradio.AAM2Service.event.PacketAssembler;
import jp.selvedex.mbg.appradio.AAM2Service.protocol.AppRegistry;
import jp.selvedex.mbg.appradio.AAM2Service.protocol.ServiceListener;
import jp.selvedex.mbg.appradio.AppRadioLauncher.R;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.OpeningActivity;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.touchball;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.NaviTypeUtils;
import jp.selvedex.mbg.appradio.AppRadioLauncher.screen.GateWayConnect;
import jp.selvedex.mbg.appradio.AppRadioLauncher.screen.MainActivity;
import jp.selvedex.mbg.appradio.recommend.AppDetail;
import jp.selvedex.mbg.appradio.recommend.AppRecommendManager;

public class ExtBaseService extends Service implements StateListener, ServiceListener {
    /**
     * Static stub shared by every instance and by the static helpers below. Many callbacks
     * dereference it without a null check, so it must be set before head unit events start
     * arriving; the static helpers return 0, null or nothing while it is null.
     */
    public static AAM2ServiceStub stub;
    /**
     * Zero-length byte arrays used only as monitors. callbackLock wraps every
     * beginBroadcast/finishBroadcast pair on the stub's RemoteCallbackList, because that list
     * allows only one broadcast in progress at a time and callbacks can arrive on different
     * threads.
     */
    static byte[] callbackLock = new byte[0];
    static byte[] appFlagsLock = new byte[0];
    static byte[] appNamesLock = new byte[0];
    static byte[] controllerLock = new byte[0];
    static byte[] messengerLock = new byte[0];
    static byte[] listenerLock = new byte[0];
    static byte[] aoaLock = new byte[0];
    static byte[] hdmiLock = new byte[0];
    static byte[] trackedAppsLock = new byte[0];
    public static boolean active = false;
    /**
     * Guards every read and write of imageData, since chunk requests, replies, cancels and the
     * static image helpers can run on different threads.
     */
    static byte[] imageLock = new byte[0];
    static byte[] supportedAppsLock = new byte[0];
    protected static boolean initialized = false;
    /**
     * While true, isForegroundThirdParty returns false without looking at the running task;
     * updateAdvancedMode clears it on each change of remote mode.
     */
    static boolean topCheckSuspended = false;
    static int status = 0;
    static List pendingList = new ArrayList<>();
    static int pendingLength = 0;
    /** Apps the head unit reported as supported; supportedAppCount of them are valid. */
    static List supportedApps = new ArrayList<>();
    static int supportedAppCount = 0;
    static final AoaEventHandler eventHandler = new AoaEventHandler(Looper.getMainLooper());
    static PacketAssembler packetAssembler = new PacketAssembler();
    /**
     * State of the single icon transfer. data holds the PNG bytes, length counts the chunks
     * acknowledged so far and so is the index of the next chunk, complete is true while a transfer
     * is in progress, and retries holds the app token of the last accepted request. For example, a
     * 1300-byte icon goes out as chunks 0, 1 and 2 at offsets 0, 512 and 1024, with sizes 512, 512
     * and 276.
     */
    static PendingData imageData = new PendingData();
    protected IntentFilter packageFilter;
    protected BroadcastReceiver packageReceiver;
    protected BroadcastReceiver localeReceiver;
    private WindowManager windowManager;
    private OverlayLayout overlayLayout;
    private WindowManager.LayoutParams overlayParams;
    private TouchAlertView touchAlertView;
    private WindowManager.LayoutParams touchballParams;
    private PendingIntent notificationIntent;
    private Intent viewIntent;

    private PowerManager.WakeLock wakeLock = null;
    protected boolean serviceStarted = false;
    protected boolean authorized = false;
    protected PFormatDataReceiver dataReceiver = null;
    /**
     * Tracks the front app; updateAdvancedMode refreshes it on entering remote mode and
     * onRemoteApps asks it whether this package is in front.
     */
    protected FrontAppMonitor frontAppMonitor = new FrontAppMonitor();
    /**
     * Replies to the head unit are posted to this serializer's handler instead of being sent from
     * the callback thread, so they run in posting order on that handler's looper.
     */
    protected RequestSerializer requestSerializer = new RequestSerializer("Serialize Request");
    boolean attached = false;
    boolean advancedMode = false;
    boolean remoteReady = false;
    private boolean topApp3rd = false;
    boolean overlayShown = false;
    boolean touchballShown = false;
    boolean launched = false;
    private boolean bound = false;
    /**
     * Starts at 3, the same value updateNotification uses for the waiting state, and is
     * overwritten by every updateNotification call.
     */
    private int notificationState = 3;
    private HandlerThread statusThread = null;
    Handler statusHandler = null;
    /**
     * Posted once, 5000 ms after the first startSendThread call, on statusThread.
     */
    Runnable statusRunnable = new ServiceCheckRunnable(this);
    Handler hdmiHandler = null;
    HandlerThread hdmiThread = null;
    Runnable hdmiRunnable = new HdmiCheckRunnable(this);
    private HandlerThread remoteListenerThread = null;
    private Handler remoteListenerHandler = null;
    /**
     * Posted 60000 ms after advanced mode is left (startRemoteListener); entering advanced mode
     * removes it before it runs (stopRemoteListener).
     */
    private Runnable remoteListenerRunnable = new ClearRemoteListenerRunnable(this);
    boolean remoteAppMode = false;
    boolean repeatFlag = false;
    boolean frozenFlag = false;
    boolean auxFlag = false;
    boolean highlightFlag = false;

    /** Told when the head unit attaches; no listener is set in this app. */
    interface ServiceEventListener {
        void onServiceAttached();
    }

    ServiceEventListener eventListener = null;
    boolean remoteAppPending = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // All of the setup below is skipped when the static initialized flag is already true.
        if (!initialized) {
            // Connection events pass through the static eventHandler, and this service registers
            // as one of its listeners so the StateListener methods below get called.
            AoaEventHandler.addListener(this);
            AoaConnection.getInstance().setHandler(eventHandler);
            dataReceiver = new PFormatDataReceiver();
            dataReceiver.configure(true, this);
            // Removes earlier listeners first, so after this call the new dataReceiver is the only
            // one the connection feeds with incoming data.
            AoaConnection.getInstance().clearListeners();
            AoaConnection.getInstance().addListener(dataReceiver);
            KeyEventSender.getInstance().init(this);
            KeyEventSender.getInstance().setService(this);
            windowManager = (WindowManager) getSystemService("window");
            initOverlay();
            initTouchball();
            // ACTION_PACKAGE_REMOVED intents carry a package: data URI, and a filter without the
            // "package" scheme would not match them.
            packageFilter = new IntentFilter();
            packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            packageFilter.addDataScheme("package");
            packageReceiver = new PackageRemovedReceiver(this);
            registerReceiver(this.packageReceiver, this.packageFilter);
            IntentFilter localeFilter = new IntentFilter();
            localeFilter.addAction(Intent.ACTION_LOCALE_CHANGED);
            localeReceiver = new ServiceStateReceiver(this);
            registerReceiver(this.localeReceiver, localeFilter);

            // Announces the service with a plain broadcast; nothing is waited for in return.
            Intent bindIntent = new Intent();
            bindIntent.setAction("jp.selvedex.mbg.appradio.aam2Serivce.BindFilter");
            bindIntent.addCategory("android.intent.category.BindFilter");
            sendBroadcast(bindIntent);

            //Prepare protocol dispatcher
            Intent serviceIntent = new Intent("solrelio.intent.action.bindProtocolDispatcherPrivateService");
            serviceIntent.setComponent(new ComponentName("jp.selvedex.mbg.appradio.AppRadioLauncher",
                    "com.solrelio.protocoldispatcher.ProtocolDispatcherService"));

            // startService returns null when no matching service is found, so the dispatcher
            // connection is attempted only when the service could actually be started.
            if (startService(serviceIntent) != null) {
                ProtocolDispatcherManager.getInstance().connect(this);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Detaches the handler and listener first, so connection events stop reaching this service
        // while the rest is torn down.
        AoaConnection.getInstance().setHandler((Handler) null);
        AoaEventHandler.removeListener(this);
        AoaConnection.getInstance().removeListener(dataReceiver);
        if (statusThread != null) {
            statusThread.quit();
        }
        if (remoteListenerThread != null) {
            remoteListenerThread.quit();
        }
        // Unregisters the two receivers that onCreate registered.
        unregisterReceiver(packageReceiver);
        unregisterReceiver(localeReceiver);
        // Removes the foreground notification that updateNotification(2) may have posted.
        this.stopForeground(true);
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) this
                    .getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK,
                    "My Tag");
        }
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }

        // stop ProtocolDispatcher
        ProtocolDispatcherManager.getInstance().disconnectPrimary(this);
        Intent serviceIntent = new Intent("solrelio.intent.action.bindProtocolDispatcherPrivateService");
        serviceIntent.setComponent(new ComponentName("jp.selvedex.mbg.appradio.AppRadioLauncher",
                "com.solrelio.protocoldispatcher.ProtocolDispatcherService"));
        stopService(serviceIntent);

        super.onDestroy();
        AppLog.debug("service: onDestroy");
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onActivated() {
        // State 2 posts the connected notification and, through updateNotification, puts the
        // service in the foreground.
        updateNotification(2);
    }

    /**
     * Raw input goes to the current control's callback if that control owns input, or if a default
     * control exists. Otherwise it is answered with track error notification (type, -1). With no
     * current control or callback the data is dropped.
     */
    @Override
    public void onRemoteTrackInfoRequest(byte type, byte[] data) {
        if ((stub != null) && (stub.currentPair != null)
                && (stub.currentPair.callback != null)) {
            try {
                if (stub.isControlOwner(stub.currentPair.owner)) {
                    stub.currentPair.callback.onRawData(type, data);
                    return;
                }
                if (stub.hasDefaultControl()) {
                    stub.currentPair.callback.onRawData(type, data);
                } else {
                    AccessoryPhoneController.getInstance().sendGetTrackErrorNotification(type, -1);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same routing as onRemoteTrackInfoRequest, but a refused blob is answered with track error
     * notification 1, 0.
     */
    @Override
    public void onRemoteTrackInfoSettingRequest(byte[] data) {
        if ((stub != null) && (stub.currentPair != null)
                && (stub.currentPair.callback != null)) {
            try {
                if (stub.isControlOwner(stub.currentPair.owner)) {
                    stub.currentPair.callback.onBlob(data);
                } else {
                    if (stub.hasDefaultControl()) {
                        stub.currentPair.callback.onBlob(data);
                        return;
                    }
                    AccessoryPhoneController.getInstance().sendGetTrackErrorNotification(1, 0);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRemoteHdmiInfo(boolean hdmi) {

    }

    /**
     * Passes the index only to the current control pair's callback, not to every client; the index
     * is logged even when there is no stub, pair or callback.
     */
    @Override
    public void onRemoteCtrlInfo(int index) {
        try {
            if (stub != null && stub.currentPair != null) {
                IExtEventControl callback = stub.currentPair.callback;

                if(callback != null) {
                    callback.onRemoteCtrlInfo(index);
                }
            }
        }
        catch(RemoteException e) {
            e.printStackTrace();
        }

        AppLog.debug("onRemoteCtrlInfo:" + index);
    }

    /**
     * Start of the application-info sequence from the head unit. The start, package-name, app-name
     * and end callbacks are each handed to the matching stub method.
     */
    @Override
    public void onRemoteInitialStartApplicationInfo(int type) {
        stub.postAppTask(type);
    }

    @Override
    public void onRemotePackageNameInfo(int index) {
        stub.postIndexTask(index);
    }

    @Override
    public void onRemoteAppNameInfo(int index) {
        if (stub != null) {
            stub.queryPackagesByCode(index);
        }
    }

    @Override
    public void onRemoteInitialEndApplicationInfo(int type) {
        if (stub != null) {
            stub.postCodeTask(type);
        }
    }

    /**
     * Starts the icon transfer after the size has been announced. Timer 8, armed in
     * onRemoteDataAcquisition, is stopped here. From now on timer 9 guards each chunk, and timer 10
     * guards each error reply.
     */
    @Override
    public void onRemoteDataTransferStart(int appToken) {
        // Stays 0 unless data remains beyond the chunks already counted, which routes into the
        // error branch below.
        int leftSize = 0;

        AppLog.debug("AppImage onRemoteDataTransferStart appToken:" + appToken);
        RetryTimer.stopRetry(8, 1);
        // Resolves the token to a package; an unknown token or an uninstalled package is answered
        // with an error, timer 10 is armed and the transfer state is reset.
        String packageName = stub.getPackageByStatus(appToken);
        if((packageName == null) || !this.isPackageInstalled(packageName)) {
            this.requestSerializer.getHandler().post(new NotifyOnRunnableA(this, appToken));
            RetryTimer.startRetry(10);
            RetryTimer.scheduleRetry(10, 3000L);
            resetImageSending();
            return;
        }

        synchronized(imageLock) {
            // No icon bytes means the earlier acquisition produced nothing to send; the error
            // reply is posted and only the index and flag are reset.
            if((imageData.data == null) || (imageData.data.length == 0)) {
                this.requestSerializer.getHandler().post(new NotifyOnRunnableC(this, appToken));
                RetryTimer.startRetry(10);
                RetryTimer.scheduleRetry(10, 3000L);
                imageData.length = 0;
                imageData.complete = false;
                return;
            }

            // the icon is sent in chunks of 512 bytes
            if(imageData.data.length > imageData.length * 512) {
                // With 1300 bytes and length 0, leftSize is 1300 here and is then capped to 512
                // below, so the first chunk is bytes 0 to 511.
                leftSize = imageData.data.length - imageData.length * 512;
            }

            // leftSize is 0 when length * 512 already reaches the data length, for example a start
            // that arrives after every chunk has been counted.
            if(leftSize <= 0) {
                AppLog.debug("AppImage onRemoteDataTransferStart error leftsz:" + leftSize);
                this.requestSerializer.getHandler().post(new NotifyOnRunnableB(this, appToken));
                RetryTimer.startRetry(10);
                RetryTimer.scheduleRetry(10, 3000L);
                imageData.length = 0;
                imageData.complete = false;
                return;
            }

            // complete marks a transfer in progress, not a finished one. While it is true,
            // onRemoteDataAcquisition refuses new image requests for any token.
            imageData.complete = true;
            if(leftSize > 512) {
                leftSize = 512;
            }

            // Copy at most 512 bytes. The remote side acknowledges each chunk through
            // onRemoteDataTransferReply before the next one is sent.
            byte[] chunk = new byte[leftSize];
            System.arraycopy(imageData.data, imageData.length * 512, chunk, 0, leftSize);
            this.requestSerializer.getHandler().post(new SendDataRunnable(this, appToken, chunk));
        }

        // Timer 9 is armed for 3000 ms after each chunk; onRemoteDataTransferReply stops it when
        // the head unit acknowledges.
        RetryTimer.startRetry(9);
        RetryTimer.scheduleRetry(9, 3000L);
    }

    @Override
    public void onRemoteDataTransferEndReply(int appToken) {
        // The head unit's final confirmation ends the exchange: all three image timers stop, and
        // the index and flag are reset while the bytes and token stay.
        AppLog.debug("AppImage onRemoteDataTransferEndReply appToken:" + appToken);
        ExtBaseService.stopImageTimers();
        resetImageSending();
    }

    @Override
    public void onRemoteDataTransferCancel(int appToken) {
        AppLog.debug("AppImage onRemoteDataTransferCancel appToken:" + appToken);
        // Posts the cancel reply and resets the transfer in one locked step, so no chunk logic can
        // see a half-reset state in between.
        synchronized (imageLock) {
            this.requestSerializer.getHandler().post(new SendSingleRunnable(this, appToken));
            ExtBaseService.stopImageTimers();
            imageData.length = 0;
            imageData.complete = false;
        }
    }

    @Override
    public void onRemoteAudioFocus(int focus) {
        AppLog.debug("ExtHaseService onRemoteAudioFocus");
        synchronized (imageLock) {
            // Only the focus value travels to ConditionalSendRunnable; the reply is built and sent
            // later on the serializer thread, not here.
            this.requestSerializer.getHandler().post(new ConditionalSendRunnable(this, focus));
        }
    }

    @Override
    public void onRemoteVrReply(int request, int result) {
        AppLog.debug("onRemoteVRReply result:" + result);
        // Stops the stub's VR request check before the reply is fanned out to every registered
        // client.
        stub.stopVRRequestCheck();
        RemoteCallbackList list = stub.getCallbackList();
        synchronized (callbackLock) {
            int count = list.beginBroadcast();
            for (int i = 0; i < count; i++) {
                try {
                    ((IExtEventControl) list.getBroadcastItem(i)).onVrReply(request, result);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            list.finishBroadcast();
        }
    }

    @Override
    public void onRemoteDataTransferReply(int appToken, int dataIndex) {
        byte[] chunk;
        int leftSize = 0;
        int chunkSize = 512;
        AppLog.debug("AppImage onRemoteDataTransferReply appToken:" + appToken + ",dataindex:" + dataIndex);
        // Stops the timer armed for the chunk just acknowledged; each branch below either re-arms
        // timer 9, arms timer 10 or returns with no timer running.
        RetryTimer.stopRetry(9, 1);
        String packageName = stub.getPackageByStatus(appToken);
        if(packageName == null || !isPackageInstalled(packageName)) {
            requestSerializer.getHandler().post(new NotifyOnRunnableD(this, appToken));
            RetryTimer.startRetry(10);
            RetryTimer.scheduleRetry(10, 3000L);
            resetImageSending();
            return;
        }
        synchronized(imageLock) {
            if(imageData.data == null || imageData.data.length == 0) {
                requestSerializer.getHandler().post(new NotifyOnRunnableE(this, appToken));
                RetryTimer.startRetry(10);
                RetryTimer.scheduleRetry(10, 3000L);
                imageData.length = 0;
                imageData.complete = false;
                AppLog.debug("AppImage onRemoteDataTransferReply mImageData error.");
                return;
            }
            // Counts the acknowledged chunk. For a 1300-byte icon, the first reply makes length 1
            // and sends 512 bytes as chunk 1, the second makes length 2 and sends the last 276
            // bytes as chunk 2, and the third makes length 3 so 1536 >= 1300 and the end branch
            // runs.
            imageData.length = imageData.length + 1;
            // The previous chunk was the last one. Clear complete so onRemoteDataAcquisition accepts
            // a new request, and arm timer 9 for the end-of-transfer exchange.
            if(imageData.length * 512 >= imageData.data.length) {
                imageData.complete = false;
                requestSerializer.getHandler().post(new NotifyOffRunnable(this, appToken));
                RetryTimer.startRetry(9);
                RetryTimer.scheduleRetry(9, 3000L);
                return;
            }
            if(imageData.data.length > imageData.length * 512) {
                leftSize = imageData.data.length - imageData.length * 512;
            }
            // Not reached once index * 512 meets or passes the data length, since that case is
            // handled above. Here nothing further is posted and no timer is re-armed.
            if(leftSize <= 0) {
                AppLog.debug("AppImage onRemoteDataTransferReply error leftsz:" + leftSize);
                imageData.complete = false;
                return;
            }
            // Only the final chunk is shorter than 512 bytes; every earlier chunk keeps the full
            // size.
            if(leftSize <= 512) {
                chunkSize = leftSize;
            }
            chunk = new byte[chunkSize];
            System.arraycopy(imageData.data, imageData.length * 512, chunk, 0, chunkSize);
            // The index sent with the chunk is the number of chunks acknowledged so far, which is
            // also this chunk's position in the sequence.
            int index = imageData.length;
            requestSerializer.getHandler().post(new SendDataWithKindRunnable(this, appToken, index, chunk));
        }
        // Re-armed for 3000 ms so a missing acknowledgement of this chunk is noticed.
        RetryTimer.startRetry(9);
        RetryTimer.scheduleRetry(9, 3000L);
    }

    /**
     * Returns true when the foreground package is this app, or when it appears in the saved
     * recommended app list with hasCode(NaviTypeUtils.getNaviType()) false for that entry. The
     * list is read from storage on each call.
     */
    public boolean isLauncherForeground() {
        boolean result = false;
        String foreground = FrontAppMonitor.getForegroundPackage();
        boolean isSelf = foreground != "" ? foreground.equals(this.getPackageName()) : false;
        int found = 0;
        if(foreground != "") {
            List apps = AppRecommendManager.getInstance().loadSavedAppList();
            for(int i = 0; i < apps.size(); ++i) {
                // Stops at the first matching entry; a match on the package name alone is not
                // enough when the entry has the current navi type's code.
                if(foreground.equals(((AppDetail) apps.get(i)).getPackageName()) && !((AppDetail) apps.get(i)).hasCode(NaviTypeUtils.getNaviType())) {
                    found = 1;
                    break;
                }
            }
        }

        if(found != 0 || isSelf) {
            result = true;
        }

        return result;
    }

    /**
     * Acts only with accessory type 8, the accessory ready and this package not already in front.
     * In advanced mode it opens OpeningActivity and stores a preference flag telling that screen
     * why it was opened. Otherwise it asks the stub to launch this package.
     */
    @Override
    public void onRemoteApps() {
        if(AccessoryPhoneController.getAccessoryType() == 8 && stub.isAppActive()) {
            if(!this.frontAppMonitor.isFrontApp(this.getPackageName())) {
                if(this.isLauncherForeground()) {
                    // isProcessInForeground itself brings this package's task to the front when it
                    // finds one, so a new launch is started only when that attempt found nothing.
                    if(!this.isProcessInForeground(this, this.getPackageName())) {
                        if(stub.isRemoteControlEnabled()) {
                            this.getSharedPreferences("setting_infos", 0).edit().putBoolean("Launcher", true).apply();

                            Intent intent = new Intent(this, OpeningActivity.class);
                            intent.addFlags(876609536);
                            this.startActivity(intent);
                        }
                        else {
                            stub.launchApp(this.getPackageName(), null);
                        }
                    }
                }
                else if(stub.isRemoteControlEnabled()) {
                    this.getSharedPreferences("setting_infos", 0).edit().putBoolean("onRemoteApps", true).apply();

                    Intent intent = new Intent(this, OpeningActivity.class);
                    intent.addFlags(876609536);
                    this.startActivity(intent);
                }
                else {
                    stub.launchApp(this.getPackageName(), null);
                }
            }
        }

    }

    public int requestAudioFocus() {
        AppLog.debug("ExtHaseService OnRequestAudioFocus");
        return AudioFocusManager.getInstance().requestFocus(this.getApplicationContext());
    }

    @Override
    public void onAttached() {
        // Defers ServiceUpdateTask by 1000 ms on the main looper instead of running it inside the
        // attach callback.
        new Handler(Looper.getMainLooper()).postDelayed(new ServiceUpdateTask(this), 1000L);
    }

    @Override
    public void onRemoteTerminate() {
        // Marks the display not ready, closes the accessory link and schedules an accept for the
        // next connection before the app is marked inactive.
        DisplayInfo.setReady(false);
        AoaConnection.writeLog("onRemoteTerminate StartAOAToReady", null, 0);
        AoaConnection.getInstance().close();
        AoaConnection.getInstance().scheduleAccept();
        stub.setAppActive(false);
        // Advanced availability is recomputed on the stub from the active and car-mode flags and
        // then passed on; the same two-step pattern follows most state changes in this class.
        stub.updateRemoteControl(stub.isAppActive() && stub.isCarModeOn());
        updateAdvancedMode(stub.isRemoteControlEnabled(), true);
    }

    @Override
    public void onDetached() {
        // Detaching marks the app inactive, recomputes advanced mode, stops authentication and
        // returns the notification to the waiting state.
        stub.setAppActive(false);
        stub.updateRemoteControl(stub.isAppActive() && stub.isCarModeOn());
        updateAdvancedMode(stub.isRemoteControlEnabled(), true);
        SppAuthManager.stopAuth();
        updateNotification(3);
    }

    @Override
    public void onRemoteVideoOutput() {
        // Car mode is switched on and acknowledged before advanced mode is recomputed, so the
        // recomputation sees the new flag.
        stub.setCarModeEnabled(true);
        AccessoryPhoneController.getInstance().sendVideoOutputReply();
        stub.updateRemoteControl(stub.isAppActive() && stub.isCarModeOn());
        updateAdvancedMode(stub.isRemoteControlEnabled(), true);
    }

    /**
     * Ends authentication either way. On success the device address is saved, and with accessory
     * type 8 all retries are stopped before retry 4 is restarted. Status 3 or 4 is broadcast before
     * the stub's authenticated flag changes.
     */
    @Override
    public void onRemoteAuthEnd(boolean success) {
        SppAuthManager.endAuth(success);
        if (success) {
            AoaConnection.getInstance().saveDeviceAddress();
            AoaConnection.getInstance().setState(AoaConnection.STATE_CONNECTED);
            if (AccessoryPhoneController.getAccessoryType()
                    == 8) {
                RetryTimer.stopAll();
                AppLog.debug("onRemoteAuthEnd isAccesoryVerNewer true");
                // Restarts retry 4 and fires it at once after the stopAll above.
                RetryTimer.startRetry(4);
                RetryTimer.triggerRetry(4);
            }
            this.broadcastStatus(3);
            stub.setAppActive(true);
        } else {
            // A failed authentication returns the notification to the waiting state before status
            // 4 goes out.
            this.updateNotification(3);
            this.broadcastStatus(4);
            stub.setAppActive(false);
        }
        stub.updateRemoteControl(stub.isAppActive() && stub.isCarModeOn());
        this.updateAdvancedMode(stub.isRemoteControlEnabled(), true);
    }

    @Override
    public void onAccessoryReady() {
        // Runs only when the connection reports it is connected: clients get status 2, the
        // notification shows connecting, and authentication starts, which later ends in
        // onRemoteAuthEnd.
        if (AoaConnection.getInstance().isConnected()) {
            broadcastStatus(2);
            updateNotification(1);
            SppAuthManager.startAuth();
        }
    }

    @Override
    public void onDeviceSpecReceived(AAM2DeviceSpecInfoIner info) {
        // Copies five fields into the stub's existing spec object, so later getDeviceSpecInfo
        // calls, such as the onDeviceSpec broadcast in updateAdvancedMode, see the new values.
        AAM2DeviceSpecInfoIner spec = stub.getDeviceSpecInfo();
        spec.setExtDeviceID(info.getExtDeviceID());
        spec.setLocationDevice(info.getLocationDevice());
        spec.setPointerNum(info.getPointerNum());
        spec.setRemoteController(info.getRemoteController());
        spec.setOption(info.getOption());
        // Saves the external device ID under NaviType in its own preferences file so it is
        // available outside this service.
        SharedPreferences.Editor editor = getSharedPreferences("jp.appradio.extdevice.type", 0).edit();
        editor.putInt("NaviType", info.getExtDeviceID());
        editor.apply();
        AccessoryPhoneController.getInstance().setSpecReceived(true);
        // Only accessory type 8 recomputes advanced mode on receiving the spec.
        if (AccessoryPhoneController.getAccessoryType() == 8) {
            stub.updateRemoteControl(stub.isAppActive() && stub.isCarModeOn());
            updateAdvancedMode(stub.isRemoteControlEnabled(), true);
        }
        AppLog.debug("getExtDeviceID:" + spec.getExtDeviceID() + "getLocationDevice:" + spec.getLocationDevice()
                + "getPointerNum:" + spec.getPointerNum() + "getRemoteController:" + spec.getRemoteController());
    }

    @Override
    public void onLocationReceived(AAM2LocationIner location) {
        // Fans the location out to every registered client; a RemoteException from one client is
        // logged and the loop goes on to the next.
        RemoteCallbackList list = stub.getCallbackList();
        synchronized (callbackLock) {
            int count = list.beginBroadcast();
            for (int i = 0; i < count; ++i) {
                try {
                    ((IExtEventControl) list.getBroadcastItem(i))
                            .onLocation(location);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            list.finishBroadcast();
        }
    }

    @Override
    public void onDataReceived(byte[] data) {
        RemoteCallbackList list = stub.getCallbackList();
        synchronized (callbackLock) {
            int count = list.beginBroadcast();
            for (int i = 0; i < count; ++i) {
                try {
                    ((IExtEventControl) list.getBroadcastItem(i)).onData(data);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            list.finishBroadcast();
        }
    }

    @Override
    public void onRemoteParkingBrakeInfo(boolean parkingBrake) {
        // The new value is stored on the stub even outside advanced mode, so updateAdvancedMode
        // can replay it to clients when advanced mode is entered later.
        if (stub.hasParkingBrakeChanged(parkingBrake)) {
            stub.parkingBrake = parkingBrake;
            stub.parkingBrakeSet = true;
            // Clients hear of the parking brake only in advanced mode, through onPlaying.
            if (stub.isRemoteControlEnabled()) {
                RemoteCallbackList list = stub.getCallbackList();
                synchronized (callbackLock) {
                    int count = list.beginBroadcast();
                    for (int i = 0; i < count; ++i) {
                        try {
                            ((IExtEventControl) list.getBroadcastItem(i))
                                    .onPlaying(parkingBrake);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                    list.finishBroadcast();
                }
            }
        }
    }

    @Override
    public void onRemoteHdmiSerialId(String serial) {
        // Handled only while advanced mode is off. The serial is stored on the stub and compared
        // with the one saved under HMISerial_Key; sendCmkRespondResult gets true only when a saved
        // serial exists and equals it.
        if ((!serial.equals("")) && (!stub.isRemoteControlEnabled())) {
            AccessoryPhoneController.getInstance().setHasCmkInfo(true);
            stub.setHmiSerial(serial);
            String savedSerial = getSharedPreferences("jp.appradio.extdevice.service.cmk", 0).getString("HMISerial_Key", null);
            if ((serial != null) && (savedSerial != null) && (savedSerial.equals(serial))) {
                AccessoryPhoneController.getInstance().sendCmkRespondResult(true);
            } else {
                AccessoryPhoneController.getInstance().sendCmkRespondResult(false);
            }
            // After the serial is stored, advanced mode is recomputed while it is still off.
            if (!stub.isRemoteControlEnabled()) {
                stub.updateRemoteControl(stub.isAppActive() && stub.isCarModeOn());
                updateAdvancedMode(stub.isRemoteControlEnabled(), true);
            }
        }
    }

    /**
     * Parking changes reach clients only in advanced mode. Each client gets both onParking and
     * onParkingChanged, as in broadcastParking.
     */
    @Override
    public void onRemoteParkingInfo(boolean parking) {
        if (stub.hasParkingChanged(parking)) {
            // The value is stored before the mode check, so a later entry into advanced mode can
            // replay stub.parking.
            stub.setParking(parking);
            int count;
            if(stub.isRemoteControlEnabled()) {
                RemoteCallbackList list = stub.getCallbackList();
                int i;
                synchronized(callbackLock) {
                    count = list.beginBroadcast();
                    for (i = 0; i < count; ++i) {
                        try {
                            ((IExtEventControl) list.getBroadcastItem(i)).onParking(parking);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                    list.finishBroadcast();
                }
                RemoteCallbackList list2 = stub.getCallbackList();
                synchronized(callbackLock) {
                    count = list2.beginBroadcast();
                    for (i = 0; i < count; ++i) {
                        try {
                            ((IExtEventControl) list2.getBroadcastItem(i)).onParkingChanged(parking);
                        } catch(RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                    list2.finishBroadcast();
                }
                AppLog.debug("BaseService:onRemoteBooleanParkingInfo:ParkingInfo:" + parking);
            }
        }
    }

    /**
     * Reacts only to changes against the cached remoteAppMode and advancedMode. Calling it again
     * with the same values does nothing. Callers first recompute advanced availability on the stub
     * and then pass stub.isRemoteControlEnabled().
     */
    public void updateAdvancedMode(boolean advanced, boolean connected) {
        boolean registered = false;
        AppLog.debug("sendAdvancedMode " + advanced);
        // Remote mode needs three things at once: the app active, car mode on and the phone
        // controller ready.
        boolean remoteMode = stub.isAppActive() && stub.isCarModeOn()
                && AccessoryPhoneController.getInstance().isReady() ? true : false;
        // On a change, the foreground check is resumed; entering also refreshes the front app, and
        // launchActivityFor runs only in builds whose isForThirdParty resource is false.
        if (remoteAppMode != remoteMode) {
            topCheckSuspended = false;
            remoteAppMode = remoteMode;
            if (remoteAppMode) {
                frontAppMonitor.refreshFrontApp();
            }
            if (!getApplicationContext().getResources().getBoolean(R.bool.isForThirdParty)) {
                launchActivityFor(remoteMode, connected);
            }
        }
        if (advancedMode != advanced) {
            advancedMode = advanced;
            // Leaving advanced mode. Standby is set, and parking and the parking brake are both reported as
            // true to every client before the remote state is cleared.
            if (!advanced) {
                stub.standby = true;

                broadcastParking(true);
                broadcastParkingBrake(true);
            } else {
                stub.standby = false;
            }

            if (!advanced) {
                stub.clearRemoteState();
            }
            // Clients learn of the mode change in one broadcast; the parking values below go out
            // in separate broadcasts afterwards, because broadcasts on this list cannot be nested.
            RemoteCallbackList list = stub.getCallbackList();
            synchronized (callbackLock) {
                int count = list.beginBroadcast();
                for (int i = 0; i < count; ++i) {
                    try {
                        // Entering advanced mode sends the device spec with mode 0, and leaving it
                        // sends onAdvancedModeOff. Both happen only with accessory type 8; with
                        // other types clients hear nothing here.
                        if (advanced) {
                            AAM2DeviceSpecInfoIner spec = stub.getDeviceSpecInfo();
                            if (AccessoryPhoneController.getAccessoryType() == 8) {
                                spec.setMode(0);
                                ((IExtEventControl) list.getBroadcastItem(i))
                                        .onDeviceSpec(stub.getDeviceSpecInfo());
                            }
                        } else if (AccessoryPhoneController.getAccessoryType() == 8) {
                            ((IExtEventControl) list.getBroadcastItem(i)).onAdvancedModeOff();
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                list.finishBroadcast();
            }
            // Entering advanced mode replays the stored parking and parking brake values, so
            // clients start with the current state.
            if(advanced) {
                broadcastParking(stub.parking);
                broadcastParkingBrake(stub.parkingBrake);
            }
            else {
                // Leaving drops the current control pair and both focus maps under controllerLock,
                // then starts the 60-second remote listener countdown.
                synchronized(controllerLock) {
                    if(stub != null) {
                        stub.currentPair = null;
                        stub.focusCallbackPairs.clear();
                        stub.appFocusPairs.clear();
                    }

                    AppLog.debug("RML sendavanced mode false delete currentRemoteControl");
                }

                startRemoteListener();
            }

            // Entering cancels any countdown that a previous exit started.
            if(advanced) {
                stopRemoteListener();
                AppLog.debug("RML sendavanced mode true stopRemoteListenerHandle");
            }

            // Leaving releases the wake lock if it is held; a lock object is created first when
            // none exists yet.
            if(!advanced) {
                if(wakeLock == null) {
                    PowerManager pm = ((PowerManager)this.getSystemService("power"));
                    this.wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");
                }

                if((wakeLock != null) && (wakeLock.isHeld())) {
                    wakeLock.release();
                }
            }
            else {
                // Entering acquires the lock only when the foreground package is registered in
                // AppRegistry and the lock is not already held. For example, entering with an
                // unregistered app in front leaves the screen free to dim.
                String foreground = FrontAppMonitor.getForegroundPackage();
                if(foreground != "") {
                    registered = AppRegistry.getInstance().isRegisteredPackage(foreground);
                }

                if(wakeLock == null) {
                    PowerManager pm = ((PowerManager)this.getSystemService("power"));
                    this.wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");
                }

                if((registered) && !wakeLock.isHeld()) {
                    wakeLock.acquire();
                }
            }
        }
    }

    @Override
    public void onRemoteAppsPackageName(String packageName) {
        // An uninstalled package is answered with error reply 1, 2; a null package does nothing.
        if((packageName != null) && !(isPackageInstalled(packageName))) {
            AccessoryPhoneController.getInstance().sendErrorReply(1, 2);
        }
        else {
            // Launches only when isProcessInForeground did not already bring an existing task of
            // that package to the front.
            if(packageName != null && !isProcessInForeground(this, packageName)) {
                stub.launchApp(packageName, null);
            }
        }
    }

    @Override
    public void onRemoteAppsAppToken(int appToken) {
        // Tokens of 0 or below are ignored, and so is a token with no package; an uninstalled
        // package gets error reply 2, 2.
        if(appToken > 0) {
            String packageName = stub.findPackageByStatus(appToken);
            if (packageName != null)
            {
                if(!(this.isPackageInstalled(packageName))) {
                    AccessoryPhoneController.getInstance().sendErrorReply(2, 2);
                }
                else {
                    if (!isProcessInForeground(this, packageName)) {
                        stub.launchApp(packageName, null);

                    }
                }
            }
        }
    }

    @Override
    public void onRemoteDataAcquisition(int appToken, int kind, int format, int width, int height) {
        // Each check below posts its own reply runnable and returns, in this order: unknown token
        // or uninstalled package, kind other than 16, format other than 18, width above 4096,
        // height above 4096, transfer in progress. For example, a valid PNG request with width
        // 5000 is answered by SendWithValue5Runnable.
        AppLog.debug("AppImage onRemoteDataAcquision appToken:" + appToken + ",width:" + width
                + ",height:" + height);
        String packageName = stub.getPackageByStatus(appToken);
        if(packageName == null || !this.isPackageInstalled(packageName)) {
            this.requestSerializer.getHandler().post(new ConnectionStateTask(this, appToken));
            return;
        }

        if(kind != 16) {
            this.requestSerializer.getHandler().post(new DisconnectStateTask(this, appToken));
            return;
        }
        else if(format != 18) {
            this.requestSerializer.getHandler().post(new SendWithValue3Runnable(this, appToken));
            return;
        }

        if(width > 4096) {
            this.requestSerializer.getHandler().post(new SendWithValue5Runnable(this, appToken));
            return;
        }

        if(height > 4096) {
            requestSerializer.getHandler().post(new SendWithValue6Runnable(this, appToken));
            return;
        }
        synchronized(imageLock) {
            // While a transfer is in progress, a new request for any token is refused rather than
            // overwriting the bytes being sent.
            if(imageData.complete) {
                this.requestSerializer.getHandler().post(new SendWithValue1Runnable(this, appToken));
                return;
            }
            // Builds fresh PNG bytes, restarts the chunk index at 0 and stores the token in the
            // retries field, which getImageToken returns.
            imageData.data = getAppIconPng(packageName, format, width, height);
            imageData.length = 0;
            imageData.complete = false;
            imageData.retries = appToken;
        }
        // A null result (icon not found or format not PNG) is answered with
        // SendWithValue255Runnable and no timer is armed.
        if(imageData.data != null) {
            this.requestSerializer.getHandler().post(new SendWithLengthRunnable(this, appToken));
            // Timer 8 waits 5000 ms for the transfer start; onRemoteDataTransferStart stops it.
            RetryTimer.startRetry(8);
            RetryTimer.scheduleRetry(8, 5000L);
            return;
        }

        this.requestSerializer.getHandler().post(new SendWithValue255Runnable(this, appToken));
    }

    @Override
    public void onReceiveCanBusData(byte[] payload) {
        // The payload goes to every registered client whatever the mode.
        RemoteCallbackList list = stub.getCallbackList();
        synchronized (callbackLock) {
            int count = list.beginBroadcast();
            for (int i = 0; i < count; i++) {
                try {
                    ((IExtEventControl) list.getBroadcastItem(i)).onPayload(payload);
                }
                catch(RemoteException e) {
                    e.printStackTrace();
                }
            }

            list.finishBroadcast();
        }
    }

    @Override
    public void onRemoteVrRecognition(boolean recognition) {
        int count;
        int i = 0;
        // A switch from on to off while the stub flags a VR start calls stub.isModeSupported(0)
        // before the new value is stored.
        if(!recognition && stub.vrRecognition) {
            if(stub.vrStarting) {
                stub.isModeSupported(0);
            }
        }

        // Only changes are stored; clients are told through onVrRecognition only in advanced mode.
        if(stub.hasVrRecognitionChanged(recognition)) {
            stub.vrRecognition = recognition;
            stub.vrRecognitionSet = true;
            if(stub.isRemoteControlEnabled()) {
                AppLog.debug("onRemoteVRRecognition bVRRecognition:" + recognition);
                RemoteCallbackList list = stub.getCallbackList();
                synchronized(callbackLock) {
                    count = list.beginBroadcast();
                    for(; i < count; ++i) {
                        try {
                            ((IExtEventControl) list.getBroadcastItem(i)).onVrRecognition(recognition);
                        }
                        catch(RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                    list.finishBroadcast();
                }
            }
        }
    }

    @Override
    public void onReceiveVRTerminate() {
        AppLog.debug("onReceiveVRTerminate");
        // VR termination goes to every client regardless of advanced mode.
        RemoteCallbackList list = stub.getCallbackList();
        synchronized (callbackLock) {
            int count = list.beginBroadcast();
            for(int i = 0; i < count; ++i) {
                try {
                    ((IExtEventControl)list.getBroadcastItem(i)).onVrTerminate();
                }
                catch(RemoteException e) {
                    e.printStackTrace();
                }
            }
            list.finishBroadcast();
        }
    }

    @Override
    public void onRemoteDisplayInfo() {
        // Marks the controller's remote side ready, then recomputes advanced mode with that change
        // in place.
        AccessoryPhoneController.getInstance().setRemoteReady(true);
        stub.updateRemoteControl(stub.isAppActive() && stub.isCarModeOn());
        updateAdvancedMode(stub.isRemoteControlEnabled(), true);
    }

    @Override
    public void onRemoteRequestSmartPhoneStatus() {
        // Only the first request posts the status task, since startSendThread keeps its handler
        // once created.
        startSendThread();
    }

    public int abandonAudioFocus() {
        AppLog.debug("ExtHaseService OnAbandonAudioFocus");
        return AudioFocusManager.getInstance().abandonFocus(this.getApplicationContext());
    }

    /**
     * Built once and reused; it opens the activity that handles the SPP_SETTING category.
     */
    private Intent getViewIntent() {
        if(this.viewIntent == null) {
            this.viewIntent = new Intent();
            this.viewIntent.setAction(Intent.ACTION_VIEW);
            this.viewIntent.addCategory("android.intent.category.SPP_SETTING");
        }

        return this.viewIntent;
    }

    /**
     * Created once and reused as the content intent of every notification built in
     * updateNotification.
     */
    private PendingIntent getNotificationIntent() {
        if(this.notificationIntent == null) {
            this.notificationIntent = PendingIntent.getActivity(this, 0, this.getViewIntent(), 0x8000000 | PendingIntent.FLAG_IMMUTABLE);
        }

        return this.notificationIntent;
    }

    public int getNotificationState() {
        return notificationState;
    }

    /**
     * Maps state to a notification. 1 is connecting (STATE_ESTABLISHED), 2 is connected
     * (STATE_CONNECTED), 3 is waiting (STATE_LISTEN). 5 removes the notification and leaves the foreground state; other values
     * only record the state. notificationState is stored even when notifications are switched off
     * in the preference, which defaults to 1 (on).
     */
    protected void updateNotification(int state) {
        // Stays STATE_LISTEN for state 3; states 1 and 2 overwrite it before clients are told.
        int connectStatus = AoaConnection.STATE_LISTEN;
        this.notificationState = state;
        if(this.getSharedPreferences("aoa.notification.file", 0).getInt("AOA_NOTIFICATION_ON_OFF", 1) != 0) {
            String title = this.getString(R.string.STR_01_01_00_ID_07);
            String text;
            Notification notification;
            int icon;
            switch(state) {
                case 1: {
                    notification = new Notification();
                    text = this.getResources().getString(R.string.STR_01_01_00_ID_09);
                    icon = R.drawable.aoa_connecting;
                    connectStatus = AoaConnection.STATE_ESTABLISHED;
                    break;
                }
                case 2: {
                    notification = new Notification();
                    text = this.getResources().getString(R.string.STR_01_01_00_ID_10);
                    connectStatus = AoaConnection.STATE_CONNECTED;
                    icon = R.drawable.aoa_connected;
                    break;
                }
                case 3: {
                    notification = new Notification();
                    text = this.getResources().getString(R.string.STR_01_01_00_ID_08);
                    icon = R.drawable.aoa_accept;
                    break;
                }
                // State 5 cancels the notification and leaves the foreground state; notification
                // stays null, so nothing is broadcast or posted afterwards.
                case 5: {
                    try {
                        NotificationManager manager = ((NotificationManager)this.getSystemService("notification"));
                        manager.cancel(this.getPackageName(), 61442);
                        this.stopForeground(true);
                        AppLog.debug("Nitification Disconnect");
                    }
                    catch(Exception e) {
                        e.printStackTrace();
                    }

                    text = null;
                    notification = null;
                    icon = 0;
                    break;
                }
                default:
                    text = null;
                    notification = null;
                    icon = 0;
                    break;
            }

            // Clients receive onConnectStatus before the notification is posted, and only for
            // states 1, 2 and 3.
            if(notification != null) {
                try {
                    RemoteCallbackList list = stub.getCallbackList();
                    synchronized(callbackLock) {
                        int count = list.beginBroadcast();
                        for(int i = 0; i < count; i++) {
                            try {
                                ((IExtEventControl) list.getBroadcastItem(i)).onConnectStatus(connectStatus);
                            }
                            catch(RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                        list.finishBroadcast();
                    }

                    AppLog.debug("Notification " + text);
                    notification = new Notification.Builder(this).setSmallIcon(icon).setTicker(text)
                            .setContentTitle(title).setContentText(text)
                            .setContentIntent(this.getNotificationIntent()).build();
                    notification.flags = 10;
                    NotificationManager manager = ((NotificationManager)this.getSystemService("notification"));
                    // Connected posts the notification as the foreground notification; other
                    // states leave the foreground state and post it normally. The same tag and id
                    // 61442 are used each time, so each state replaces the previous one.
                    if(connectStatus == AoaConnection.STATE_CONNECTED) {
                        manager.cancel(this.getPackageName(), 61442);
                        this.startForeground(61442, notification);
                    }
                    else {
                        this.stopForeground(true);
                        manager.notify(this.getPackageName(), 61442, notification);
                    }
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    protected void markAppReady() {
        // Set once when SppAuthManager reports authorization; nothing in this class clears it
        // again.
        if(!this.authorized && SppAuthManager.isAuthorized()) {
            this.authorized = true;
        }
    }

    protected void handleLauncherIntent() {
        Intent closeIntent = new Intent();
        // Asks a keyboard to close before any activity is started.
        closeIntent.setAction("close.vk.anysoftkeyboard");
        this.sendBroadcast(closeIntent);
        if(this.isLauncherForeground()) {
            boolean started = false;
            try {
                ActivityManager am = ((ActivityManager)this.getSystemService("activity"));
                // When a process of this package is running, MainActivity is started and the
                // fallback launches below are skipped; a SecurityException only skips the search.
                List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
                if(processes != null) {
                    for(ActivityManager.RunningAppProcessInfo info : processes) {
                        if(info.processName.equals(this.getPackageName())) {
                            Intent mainIntent = new Intent();
                            mainIntent.setAction(this.getPackageName());
                            mainIntent.setClassName(this.getPackageName(), MainActivity.class.getName());
                            mainIntent.addFlags(872546304);
                            this.startActivity(mainIntent);
                            started = true;

                            break;
                        }
                    }
                }
            }
            catch(SecurityException exception) {
                exception.printStackTrace();
            }

            if(started) {
                return;
            }

            // Fallback: records "Launcher", then opens GateWayConnect with the IsAdVancedMode
            // extra in advanced mode, or otherwise sends a launcher broadcast.
            this.getSharedPreferences("setting_infos", 0).edit().putBoolean("Launcher", true).apply();
            if(stub.isRemoteControlEnabled()) {
                Intent intent = new Intent(this, GateWayConnect.class);
                intent.addFlags(268435456);
                intent.putExtra("IsAdVancedMode", true);
                this.startActivity(intent);
            }
            else {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.AppRadioLauncher");
                intent.addCategory("android.intent.category.AppRadio");
                this.sendBroadcast(intent);
            }
        }
        else {
            // Another app is in front: records "onRemoteApps", then opens OpeningActivity in
            // advanced mode or sends the same launcher broadcast otherwise.
            this.getSharedPreferences("setting_infos", 0).edit().putBoolean("onRemoteApps", true).apply();
            if(stub.isRemoteControlEnabled()) {
                Intent intent = new Intent(this, OpeningActivity.class);
                intent.addFlags(876609536);
                this.startActivity(intent);
            }
            else {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.AppRadioLauncher");
                intent.addCategory("android.intent.category.AppRadio");
                this.sendBroadcast(intent);
            }
        }
    }

    /**
     * Sends two separate broadcasts, so every client gets onParking before any client gets
     * onParkingChanged.
     */
    public void broadcastParking(boolean status) {
        RemoteCallbackList list = stub.getCallbackList();
        synchronized (callbackLock) {
            int count = list.beginBroadcast();
            for(int i = 0; i < count; ++i) {
                try {
                    ((IExtEventControl) list.getBroadcastItem(i)).onParking(status);
                }
                catch(RemoteException e) {
                    e.printStackTrace();
                }
            }
            list.finishBroadcast();
        }
        RemoteCallbackList list2 = stub.getCallbackList();
        synchronized (callbackLock) {
            int count = list2.beginBroadcast();
            for(int i = 0; i < count; ++i) {
                try {
                    ((IExtEventControl) list2.getBroadcastItem(i)).onParkingChanged(status);
                }
                catch(RemoteException e) {
                    e.printStackTrace();
                }
            }
            list2.finishBroadcast();
        }
    }

    /**
     * Callers in this class pass 2 when the accessory is ready, 3 after successful authentication
     * and 4 after failed authentication.
     */
    public void broadcastStatus(int flag) {
        RemoteCallbackList list = stub.getCallbackList();
        synchronized (callbackLock) {
            int count = list.beginBroadcast();
            for(int i = 0; i < count; ++i) {
                try {
                    ((IExtEventControl) list.getBroadcastItem(i)).onStatus(flag);
                }
                catch(RemoteException e) {
                    e.printStackTrace();
                }
            }
            list.finishBroadcast();
        }
    }

    /**
     * The parking brake reaches clients through onPlaying, the same method
     * onRemoteParkingBrakeInfo uses.
     */
    public void broadcastParkingBrake(boolean status) {
        RemoteCallbackList list = stub.getCallbackList();
        synchronized (callbackLock) {
            int count = list.beginBroadcast();
            for(int i = 0; i < count; ++i) {
                try {
                    ((IExtEventControl) list.getBroadcastItem(i)).onPlaying(status);
                }
                catch(RemoteException e) {
                    e.printStackTrace();
                }
            }
            list.finishBroadcast();
        }
    }

    protected void shutdown() {
        // The notification is removed first, because nothing runs after System.exit ends the
        // process.
        this.updateNotification(5);
        System.exit(0);
    }

    /**
     * Creates the thread and handler once each. The runnable is posted 5000 ms later only on the
     * call that creates the handler, so later calls change nothing; onDestroy quits the thread.
     */
    public void startSendThread() {
        if(this.statusThread == null) {
            this.statusThread = new HandlerThread("SendSmartPhoneStatus");
            this.statusThread.start();
        }

        if(this.statusHandler == null) {
            this.statusHandler = new Handler(this.statusThread.getLooper());
            this.statusHandler.postDelayed(this.statusRunnable, 5000L);
        }
    }

    public static void forwardStringNotice(String value) {
        if(stub != null) {
            stub.setLastPackage(value);
        }
    }

    /**
     * Returns 0 while there is no stub; otherwise the stub looks up the value and adds it when
     * absent.
     */
    public static int queryIntByString(String value) {
        return stub == null ? 0 : stub.getOrAddAppStatus(value);
    }

    public static void sendStringEvent(String value) {
        if(stub != null) {
            stub.removeExitedProcessCallback(value);
        }
    }

    public static int queryFlagByString(String value) {
        return stub == null ? 0 : stub.getAppStatus(value);
    }

    /**
     * Clears the package's status flag; an in-progress icon transfer is reset only while car mode
     * is off.
     */
    public static void onAppChanged(String packageName) {
        if(stub != null) {
            stub.clearAppStatusFlag(packageName);
            if(!stub.isCarModeOn()) {
                resetImageSending();
            }
        }
    }

    public static String getCurrentPackageName() {
        return stub == null ? null : stub.getLastPackageName();
    }

    /**
     * Returns the token of the last accepted icon request, which onRemoteDataAcquisition stores in
     * the retries field.
     */
    public static int getImageToken() {
        synchronized(imageLock) {
            return ExtBaseService.imageData.retries;
        }
    }

    /**
     * Same single-post pattern as startSendThread; the thread is kept after stopRemoteListener, so
     * a later call reuses it and re-arms a fresh 60-second countdown.
     */
    public void startRemoteListener() {
        if(this.remoteListenerThread == null) {
            this.remoteListenerThread = new HandlerThread("RemoteListener");
            this.remoteListenerThread.start();
        }

        if(this.remoteListenerHandler == null) {
            this.remoteListenerHandler = new Handler(this.remoteListenerThread.getLooper());
            this.remoteListenerHandler.postDelayed(this.remoteListenerRunnable, 60000L);
        }
    }

    public void stopRemoteListener() {
        if(this.remoteListenerHandler != null) {
            // Removes the pending runnable and forgets the handler, so the next
            // startRemoteListener posts again instead of doing nothing.
            this.remoteListenerHandler.removeCallbacks(this.remoteListenerRunnable);
            this.remoteListenerHandler = null;
        }
    }

    /**
     * Returns the number of chunks acknowledged so far in the current transfer.
     */
    public static int getImageIndex() {
        synchronized(imageLock) {
            return ExtBaseService.imageData.length;
        }
    }

    /**
     * Slices the next chunk the same way as the transfer callbacks without advancing the index; it
     * returns null once every chunk has been counted. imageData.data must be non-null when this is
     * called.
     */
    public static byte[] getNextImageChunk() {
        int leftSize = 0;
        synchronized(imageLock) {
            if(ExtBaseService.imageData.data.length > ExtBaseService.imageData.length * 512) {
                leftSize = ExtBaseService.imageData.data.length - ExtBaseService.imageData.length * 512;
            }
            byte[] chunk;
            if(leftSize <= 0) {
                chunk = null;
            }
            else {
                if(leftSize > 512) {
                    leftSize = 512;
                }
                chunk = new byte[leftSize];
                System.arraycopy(ExtBaseService.imageData.data, ExtBaseService.imageData.length * 512, chunk, 0, leftSize);

            }

            return chunk;
        }
    }

    /**
     * Clears only the index and the flag; the bytes and token stay for getImageToken and
     * getNextImageChunk.
     */
    public static void resetImageSending() {
        AppLog.debug("AppImage resetSendingStatus");
        synchronized(imageLock) {
            ExtBaseService.imageData.complete = false;
            ExtBaseService.imageData.length = 0;
        }
    }

    /**
     * Timer 8 guards the start after the size announcement, timer 9 guards each chunk and the end
     * exchange, and timer 10 guards each error reply.
     */
    public static void stopImageTimers() {
        AppLog.debug("AppImage stopAppImageTimer");
        RetryTimer.stopRetry(8, 1);
        RetryTimer.stopRetry(9, 1);
        RetryTimer.stopRetry(10, 1);
    }

    /**
     * Acts only when the running task's top activity belongs to this package. With vrOn and
     * connected it opens OpeningActivity; with vrOn but not connected it opens MainActivity; with
     * vrOn false it opens GateWayConnect.
     */
    public void launchActivityFor(boolean vrOn, boolean connected) {
        ActivityManager.RunningTaskInfo task = FrontAppMonitor.getRunningTask(this);
        boolean isOwnTask = task != null ? task.topActivity.getPackageName().equals(this.getPackageName()) : false;
        if(isOwnTask) {
            if(vrOn) {
                if(connected) {
                    Intent intent = new Intent(this, OpeningActivity.class);
                    intent.addFlags(876609536);
                    startActivity(intent);
                }
                else {
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.addFlags(339738624);
                    startActivity(intent);
                }
            }
            else {
                Intent intent = new Intent(this, GateWayConnect.class);
                intent.addFlags(339738624);
                startActivity(intent);
            }
        }
    }

    /**
     * Showing needs a known HMI serial from the stub and returns true whenever one exists. The
     * touchball activity is started only when no serial is saved or the saved one differs; for
     * example, a saved serial equal to the current one starts nothing and still returns true.
     * Hiding sends a broadcast and returns false.
     */
    public boolean showTouchball(boolean show) {
        boolean result = false;
        if(show) {
            String savedSerial = getSharedPreferences("jp.appradio.extdevice.service.cmk", 0)
                    .getString("HMISerial_Key", null);
            String serial = stub.getHmiSerial();
            if(serial != null) {
                if(savedSerial == null || !savedSerial.equals(serial)) {
                    ActivityManager.RunningTaskInfo task = FrontAppMonitor.getRunningTask(this);
                    String foreground = FrontAppMonitor.getForegroundPackage();
                    // Already on top: returns at once without starting another activity or
                    // updating topApp3rd.
                    if(task != null ? task.topActivity.getClassName().equals(touchball.class.getName()) : false) {
                        return true;
                    }
                    boolean isSelf = foreground != "" ? foreground.equals(getPackageName()) : false;
                    if((foreground != "" ? AppRegistry.getInstance().isRegisteredPackage(foreground) : false) && !isSelf) {
                        result = true;
                    }
                    // Remembered so the hide broadcast can send the same TOPAPP_3RD value that the
                    // show used.
                    topApp3rd = result;
                    Intent intent = new Intent(this, touchball.class);
                    intent.putExtra("HMISerial_Key", serial);
                    intent.putExtra("TOPAPP_3RD", topApp3rd);
                    intent.addFlags(809500672);
                    startActivity(intent);
                }
                result = true;
            }
        }
        else {
            Intent intent = new Intent();
            intent.setAction("jp.selvedex.mbg.appradio.AppRadioLauncher.app.touchball");
            intent.putExtra("SHOW_STATE", false);
            intent.putExtra("TOPAPP_3RD", topApp3rd);
            sendBroadcast(intent);
        }
        return result;
    }

    /**
     * Returns false while suspended or while the touchball activity is on top; otherwise true when
     * this package, or a package registered in AppRegistry, is in front.
     */
    final boolean isForegroundThirdParty() {
        boolean result = false;
        if(!topCheckSuspended) {
            ActivityManager.RunningTaskInfo task = FrontAppMonitor.getRunningTask(this);
            String foreground = FrontAppMonitor.getForegroundPackage();
            boolean isSelf = false;
            if(foreground != "") {
                isSelf = this.getPackageName().equals(foreground);
            }

            boolean isTouchball = task != null ? task.topActivity.getClassName().equals(touchball.class.getName()) : false;
            if(!isTouchball) {
                if(isSelf && !isTouchball) {
                    result = true;
                }
                else {
                    boolean registered = false;
                    if(foreground != "") {
                        registered = AppRegistry.getInstance().isRegisteredPackage(foreground);
                    }

                    if((registered) && !isSelf) {
                        result = true;
                    }
                }
            }

            return result;
        }

        return result;
    }

    /**
     * Below API 21 any package is checked, from 21 only this app's own package. When the package's
     * process is running and a task's top activity belongs to it, that activity is started again
     * to bring the task forward and true is returned; otherwise false. Callers rely on this side
     * effect.
     */
    public boolean isProcessInForeground(Context mContext, String appPackageName) {
        boolean found = false;
        ActivityManager am = null;
        if(appPackageName != null && ((Build.VERSION.SDK_INT < 21) || (appPackageName.contentEquals(this.getPackageName())))) {
            try {
                am = (ActivityManager) mContext.getSystemService("activity");
                List processes = am.getRunningAppProcesses();
                if(processes != null) {
                    // The loop's update resets found before each next process, so only the process
                    // whose task match breaks the loop leaves it true.
                    for(Iterator processIterator = processes.iterator(); processIterator.hasNext(); found = false) {
                        ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo)processIterator.next();
                        if(info.processName.equals(appPackageName)) {
                            List tasks = am.getRunningTasks(1000);
                            if(tasks == null) {
                                break;
                            }

                            Iterator taskIterator = tasks.iterator();

                            while(taskIterator.hasNext()) {
                                ActivityManager.RunningTaskInfo task = (ActivityManager.RunningTaskInfo)taskIterator.next();
                                if(info.processName.contentEquals(task.topActivity.getPackageName())) {
                                    Intent intent = new Intent();
                                    intent.setAction(task.topActivity.getPackageName());
                                    intent.setClassName(task.topActivity.getPackageName(), task.topActivity.getClassName());
                                    intent.addFlags(872546304);
                                    this.startActivity(intent);
                                    found = true;
                                    break;
                                }
                            }

                            if(found) {
                                break;
                            }
                        }
                    }
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            }

            return found;
        } else {
            return false;
        }
    }

    public boolean isPackageInstalled(String packagename) {
        boolean installed = false;
        PackageInfo pkgInfo = null;

        try {
            // getPackageInfo throws NameNotFoundException for an unknown name; that exception is
            // swallowed and the method returns false.
            pkgInfo = this.getPackageManager().getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            ;
        }

        if(pkgInfo != null) {
            installed = true;
        }

        return installed;
    }

    public boolean hasPermissionOrMeta(String packageName, String permission, String meta) {
        PackageManager pm = this.getPackageManager();
        // A check result of 0 returns true at once; otherwise the app's metadata is read and the
        // boolean stored under meta decides. A missing package or missing metadata gives false.
        if(pm.checkPermission(permission, packageName) == 0) {
            return true;
        } else {
            ApplicationInfo appInfo = null;

            try {
                appInfo = pm.getApplicationInfo(packageName, 128);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            return appInfo != null && appInfo.metaData != null?appInfo.metaData.getBoolean(meta):false;
        }
    }

    public Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
        // The bitmap is cleared to transparent and the drawable is stretched to exactly width by
        // height, without keeping its aspect ratio.
        Bitmap.Config config = drawable.getOpacity() != -1 ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);
        bitmap.eraseColor(0);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Returns null when either size is above 4096, when the package is unknown, or when format is
     * not 18; otherwise it returns the icon as PNG bytes at the requested size.
     */
    public byte[] getAppIconPng(String packageName, int format, int width, int height) {
        byte[] result = null;
        if(width <= 4096 && height <= 4096) {
            AppLog.debug("AppImage getAppImage packageName:" + packageName);
            PackageManager pm = this.getPackageManager();
            ByteArrayOutputStream stream = null;

            try {
                Drawable icon = pm.getApplicationIcon(packageName);
                if(icon != null) {
                    Bitmap bitmap = this.drawableToBitmap(icon, width, height);
                    stream = new ByteArrayOutputStream();
                    // 18 requests PNG data
                    if(18 == format) {
                        // PNG compression is lossless, so the quality value of 100 does not affect
                        // the output.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                        bitmap.recycle();
                        result = stream.toByteArray();
                        AppLog.debug("AppImage getAppImage len:" + result.length);
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            } finally {
                // The stream is closed in finally, so it is also closed when the icon lookup
                // throws.
                if(stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }
        }
        return result;
    }

    /**
     * Only builds the overlay view and its full-screen layout params anchored at the origin;
     * nothing is added to the window manager here.
     */
    private void initOverlay() {
        this.overlayLayout = new OverlayLayout(this);
        this.overlayLayout.setService(this);
        this.overlayParams = new WindowManager.LayoutParams(-1, -1);
        this.overlayParams.flags = 8;
        this.overlayParams.flags |= 256;
        this.overlayParams.type = 2003;
        this.overlayParams.width = -1;
        this.overlayParams.height = -1;
        this.overlayParams.gravity = 51;
        this.overlayParams.format = -3;
        this.overlayParams.token = null;
        this.overlayParams.x = 0;
        this.overlayParams.y = 0;
    }

    /**
     * Builds the touch alert view and its own params, which differ from the overlay's only in size
     * and gravity; as with the overlay, nothing is shown here.
     */
    private void initTouchball() {
        this.touchAlertView = new TouchAlertView(this);
        this.touchballParams = new WindowManager.LayoutParams(-1, -1);
        this.touchballParams.flags = 8;
        this.touchballParams.flags |= 256;
        this.touchballParams.type = 2003;
        this.touchballParams.width = -2;
        this.touchballParams.height = -2;
        this.touchballParams.gravity = 17;
        this.touchballParams.format = -3;
        this.touchballParams.token = null;
        this.touchballParams.x = 0;
        this.touchballParams.y = 0;
    }
}
