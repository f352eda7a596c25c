package jp.selvedex.mbg.appradio.AAM2Service.app;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Messenger;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jp.selvedex.ce.aam2.AAM2Kit.common.AppLog;
import jp.selvedex.ce.aam2.AAM2Kit.common.aidl.AAM2DeviceSpecInfoIner;
import jp.selvedex.ce.aam2.AAM2Kit.common.aidl.IExtEventControl;
import jp.selvedex.ce.aam2.AAM2Kit.common.aidl.MessageCreator;
import jp.selvedex.ce.aam2.AAM2Kit.common.aidl.SppControlStub;
import jp.selvedex.ce.aam2.AAM2Kit.common.input.InputDispatcher;
import jp.selvedex.mbg.appradio.AAM2Service.aoa.AoaConnection;
import jp.selvedex.mbg.appradio.AAM2Service.aoa.AoaEventHandler;
import jp.selvedex.mbg.appradio.AAM2Service.aoa.ProtocolDispatcherManager;
import jp.selvedex.mbg.appradio.AAM2Service.event.AccessoryPhoneController;
import jp.selvedex.mbg.appradio.AAM2Service.protocol.AppRegistry;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.touchball;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.DeviceInfoLoader;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.NaviTypeUtils;

public class AAM2ServiceStub extends SppControlStub
{
    /**
     * Owning service: supplies the requestSerializer handler, shared preferences, the package
     * manager and several flags that this stub writes directly.
     */
    final ExtBaseService service;
    /**
     * Keyed by event time in milliseconds, so two events with the same timestamp share one entry
     * and the later put wins; entries are dropped by setTimeout or setDelay called with true.
     */
    private HashMap pendingEvents = new HashMap<>();
    /**
     * Each control is registered with its package name as the cookie; callbackMap mirrors it so a
     * control can be found again by package.
     */
    final RemoteCallbackList<IExtEventControl> callbacks = new RemoteCallbackList<>();
    /**
     * Package name to the most recent control passed to addListener; a second addListener for the
     * same package replaces the entry, and getListenerPackages reads its keys.
     */
    final HashMap callbackMap = new HashMap<>();
    /**
     * Ordered holders, at most one per package as kept by attachListener; changeCallbackPairOrder
     * moves the front package's holder to the end.
     */
    ArrayList callbackPairs = new ArrayList<>();
    /**
     * One holder per package; attachListener adds one only if none exists, so the first control
     * attached for a package stays here.
     */
    ArrayList focusCallbackPairs = new ArrayList<>();
    /**
     * Packages added by detachListener and removed by deleteName; attachListener pauses a
     * re-attached current callback when its package is listed here.
     */
    ArrayList appFocusPairs = new ArrayList<>();
    /**
     * Holder of the front package, read by getTopPackageName; removeCallbackPairs sets it to null
     * when its package goes away.
     */
    CallbackHolder currentPair = null;
    /**
     * Not cleared by removeCallbackPairs, so when the same package attaches again attachListener
     * can make the new holder current.
     */
    CallbackHolder lastPair = null;
    ArrayList trackedApps = new ArrayList<>();
    ArrayList appFlags = new ArrayList<>();
    ArrayList appNames = new ArrayList<>();
    final HashMap<String, Messenger> messengers = new HashMap<>();
    /**
     * Both default to true, so isAvailable, isRunning and isPaused return true before any value
     * has been recorded.
     */
    boolean parking = true;
    boolean parkingBrake = true;
    public boolean standby = false;
    /**
     * While false, hasParkingChanged reports a change for any value; setParking sets it and
     * clearRemoteState resets it.
     */
    private boolean parkingSet = false;
    boolean parkingBrakeSet = false;
    private boolean appActive = false;
    private boolean appActiveSet = true;
    private boolean remoteControlFlag = false;
    private boolean mediaFlag = false;
    private boolean carModeFlag = false;
    public boolean vrRecognition = false;
    boolean vrRecognitionSet = false;
    private String lastPackageName = null;
    public boolean notificationEnabled = true;
    boolean vrStarting = false;
    /**
     * Cached and returned as-is by getDeviceSpecInfo; only its device type is filled in lazily
     * there.
     */
    private AAM2DeviceSpecInfoIner deviceSpecInfo = new AAM2DeviceSpecInfoIner();
    private HandlerThread runnableThread = null;
    String deviceInfoFileName = "DeviceInfo.xml";
    final HashMap callerInfos = new HashMap<>();
    private HandlerThread trackErrorThreadHandle = null;
    private Handler mTrackErrorHandler = null;
    /**
     * A single runnable instance is kept so that removeCallbacks in start and stop can find the
     * pending post.
     */
    private Runnable mTrackErrorForStartCheck = new NotifyTask(this);
    private HandlerThread vrRequestThread = null;
    Handler vrRequestHandler = null;
    /**
     * Holds the argument of the last isModeSupported call; it is written before the task is
     * posted.
     */
    int vrRequest = 0;
    int vrRetryCount = 0;
    int vrRetryLimit = 1;
    /**
     * Same single-instance reasoning as mTrackErrorForStartCheck, so stopVRRequestCheck can cancel
     * the pending run.
     */
    Runnable vrRequestRunnable = new RetryBroadcastTask(this);
    private Context context;
    /**
     * Used only to log when input arrives in keyguard-restricted mode; dispatch goes ahead either
     * way.
     */
    private KeyguardManager keyguardManager;

    /**
     * Registers a KeyMotionEventHandler bound to this stub with InputDispatcher, so the stub must
     * be fully set up before input can be handled.
     */
    public AAM2ServiceStub(ExtBaseService service1, Context context1)
    {
        service = service1;
        context = context1;
        // "keyguard" is the value of Context.KEYGUARD_SERVICE.
        keyguardManager = (KeyguardManager)context.getSystemService("keyguard");
        InputDispatcher.setEventManager(new KeyMotionEventHandler(this));
    }

    /**
     * Resolves the package's launcher intent and starts it. It returns false for a null context, a
     * null or blank package (for example "  ", which trims to empty), a package with no launcher
     * intent, or an ActivityNotFoundException.
     */
    boolean launchApp(final String packageName,final String activityName) {
        if (context == null || packageName == null || packageName.trim().length() == 0) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        Intent intent = pm.getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a non-Activity context
        // such as a service; the other flags bring an already running instance forward rather than
        // stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Static bridge that lets code holding only a stub reference call the package-private
     * launchApp.
     */
    static boolean accessLaunchApp(AAM2ServiceStub stub, String packageName, String activityName)
    {
        return stub.launchApp(packageName, activityName);
    }

    public boolean isAppActive()
    {
        return appActive;
    }

    /**
     * Calls onStatus(2) on every holder in callbackPairs under controllerLock; a RemoteException
     * from one client is logged and the loop continues with the next.
     */
    public void notifyCallbacksStatus()
    {
        synchronized (ExtBaseService.controllerLock) {
            for (int i = 0; i < callbackPairs.size(); i++) {
                // Each client is called separately so that one dead binder does not stop the
                // notification of the others.
                try {
                    ((CallbackHolder)callbackPairs.get(i)).callback.onStatus(2);
                } catch (RemoteException remoteexception) {
                    remoteexception.printStackTrace();
                }
            }
        }
    }

    public boolean isRemoteControlEnabled()
    {
        return remoteControlFlag;
    }

    public boolean isMediaActive()
    {
        return mediaFlag;
    }

    public boolean isCarModeOn()
    {
        return carModeFlag;
    }

    /**
     * The key must be boxed to Long to match the keys written by putKeyEvent and putMotionEvent.
     */
    private void removeKeyEvent(long l)
    {
        pendingEvents.remove(Long.valueOf(l));
    }

    /**
     * Writes SHOW_GPS_DIALOG=true into "setting_infos"; apply() writes asynchronously, so a read
     * straight after sees the in-memory value.
     */
    public void setGpsDialogShown()
    {
        SharedPreferences.Editor editor = service.getSharedPreferences("setting_infos", 0).edit();
        editor.putBoolean("SHOW_GPS_DIALOG", true);
        editor.apply();
    }

    public String getLastPackageName()
    {
        return lastPackageName;
    }

    /**
     * Creates the worker thread once and keeps it. Each call restarts the 5000 ms countdown, so
     * only one run is ever pending: a call at 0 s and another at 3 s make the task run at about 8
     * s.
     */
    public void startTrackErrorCheck() {
        if (trackErrorThreadHandle == null) {
            trackErrorThreadHandle = new HandlerThread("TrackErrorCheck");
            trackErrorThreadHandle.start();
        }
        if (mTrackErrorHandler == null) {
            mTrackErrorHandler = new Handler(trackErrorThreadHandle.getLooper());
            mTrackErrorHandler.postDelayed(mTrackErrorForStartCheck, 5000);
        } else {
            // The earlier post is removed before reposting; otherwise both delayed runs would
            // fire.
            mTrackErrorHandler.removeCallbacks(mTrackErrorForStartCheck);
            mTrackErrorHandler.postDelayed(mTrackErrorForStartCheck, 5000);
        }
    }

    /**
     * Only the handler is dropped; the thread stays alive, and the next start builds a new handler
     * on the same looper.
     */
    public void stopTrackErrorCheck() {
        if (mTrackErrorHandler != null) {
            mTrackErrorHandler.removeCallbacks(mTrackErrorForStartCheck);
            mTrackErrorHandler = null;
            AppLog.debug("stopTrackErrorCheckHandle end");
        }
    }

    /**
     * Unlike startTrackErrorCheck, a second call while the handler exists does nothing, so the
     * first 5000 ms countdown is not restarted.
     */
    public void startVRRequestCheck() {
        if (vrRequestThread == null) {
            vrRequestThread = new HandlerThread("VRRequestCheck");
            vrRequestThread.start();
        }
        if (vrRequestHandler == null) {
            vrRequestHandler = new Handler(vrRequestThread.getLooper());
            vrRequestHandler.postDelayed(vrRequestRunnable, 5000);
        }
    }

    /**
     * Setting the handler to null lets the next startVRRequestCheck post the runnable again.
     */
    public void stopVRRequestCheck() {
        if (vrRequestHandler != null) {
            vrRequestHandler.removeCallbacks(vrRequestRunnable);
            vrRequestHandler = null;
        }
    }

    /**
     * Returns as soon as the MessageTask is queued; the command is sent later on the
     * request-serializer thread, after any tasks posted before it.
     */
    @Override
    public void sendCommand(byte cmd,byte[] data)
    {
        service.requestSerializer.getHandler().post(new MessageTask(this,cmd,data));
    }

    /**
     * Stores the mode under AOA_NOTIFICATION_ON_OFF, which getCount reads back. Mode 0 always
     * selects notification 5. Any other mode selects one by connection state: 1 when established,
     * 2 when connected, and 3 for listening or any other state.
     */
    @Override
    public void setScreenMode(int mode)
    {
        if(mode == 0)
        {
            service.updateNotification(5);
            android.content.SharedPreferences.Editor editor = service.getSharedPreferences("aoa.notification.file", 0).edit();
            editor.putInt("AOA_NOTIFICATION_ON_OFF", mode);
            editor.apply();
            return;
        }
        android.content.SharedPreferences.Editor editor1 = service.getSharedPreferences("aoa.notification.file", 0).edit();
        editor1.putInt("AOA_NOTIFICATION_ON_OFF", mode);
        editor1.apply();
        // getState() takes aoaLock, so the state is read consistently with the other AoaConnection
        // calls.
        switch(getState())
        {
            case AoaConnection.STATE_LISTEN:
                service.updateNotification(3);
                break;

            case AoaConnection.STATE_ESTABLISHED:
                service.updateNotification(1);
                return;

            case AoaConnection.STATE_CONNECTED:
                service.updateNotification(2);
                return;

            default:
                break;
        }
        service.updateNotification(3);
    }

    /**
     * With true, the event entry is discarded. With false, an entry that is both enabled and
     * active is marked inactive but kept. An unknown time is ignored on both paths.
     */
    @Override
    public void setTimeout(long l, boolean flag)
    {
        if(flag)
        {
            removeKeyEvent(l);
            return;
        }
        EnabledHolder enabledholder = (EnabledHolder)pendingEvents.get(Long.valueOf(l));
        if(enabledholder != null && enabledholder.enabled && enabledholder.active)
        {
            enabledholder.active = false;
        }
    }

    /**
     * Removes the messenger whose binder is the same object as the one given, compared by
     * reference. Iteration stops at the first match, because continuing over entrySet after
     * remove() would throw ConcurrentModificationException.
     */
    @Override
    public void registerCallback(IBinder ibinder)
    {
        synchronized (ExtBaseService.messengerLock) {
            for (Iterator iterator = messengers.entrySet().iterator(); iterator.hasNext(); ) {
                Map.Entry entry = (Map.Entry) iterator.next();
                if (ibinder == ((Messenger) entry.getValue()).getBinder()) {
                    messengers.remove(entry.getKey());
                    break;
                }
            }
        }
    }

    @Override
    public void registerClient(IBinder ibinder,String packageName)
    {
        synchronized (ExtBaseService.messengerLock) {
            // Keeps one messenger per package: a client that registers again replaces its old
            // messenger.
            if (messengers.containsKey(packageName))
                messengers.remove(packageName);
            messengers.put(packageName, new Messenger(ibinder));
        }
    }

    /**
     * Drops this package's callback holders and clears currentPair if it belonged to the package.
     */
    @Override
    public void setSource(String str3)
    {
        removeCallbackPairs(str3);
    }

    @Override
    public void setRepeat(boolean flag) {
        service.repeatFlag = flag;
    }

    /**
     * The name is matched against the package names in trackedApps; see updateAppState for when
     * listeners are told.
     */
    @Override
    public void setNamedInt(final String name, int value)
    {
        updateAppState(name, value);
    }

    /**
     * Updates the first holder whose name matches, or else appends a new one, so each name keeps a
     * single entry and the last value set wins.
     */
    @Override
    public void setNamedFlag(final String name, boolean flag)
    {
        synchronized (ExtBaseService.appFlagsLock) {
            boolean flag1 = false;
            for (int j = 0; j < appFlags.size(); j++) {
                NamedFlagHolder namedflagholder = (NamedFlagHolder) appFlags.get(j);
                if (namedflagholder.name.contentEquals(name)) {
                    flag1 = true;
                    namedflagholder.active = flag;
                    break;
                }
            }

            if (!flag1) {
                appFlags.add(new NamedFlagHolder(this, name, flag));
            }
        }
    }

    @Override
    public void addListener(IExtEventControl buildercontrol, final String packageName) throws RemoteException
    {
        // Caller pid and uid are read before taking the lock; Binder returns the caller's identity
        // only on the binder thread during this incoming call.
        int i = Binder.getCallingPid();
        int j = Binder.getCallingUid();
        AppLog.debug((new StringBuilder("registerCallback: pid ")).append(i).append(" uid ").append(j).toString());
        synchronized (ExtBaseService.listenerLock) {
            callbacks.register(buildercontrol, packageName);
            AoaEventHandler.registerCallback(buildercontrol, packageName);
            if (isRemoteControlEnabled()) {
                AAM2DeviceSpecInfoIner aam2deviceinfo = getDeviceSpecInfo();
                if (AccessoryPhoneController.getAccessoryType() == 8) {
                    // For accessory type 8 the frame rate is zeroed on the cached deviceSpecInfo
                    // object itself, so later getDeviceSpecInfo calls return it with frame rate 0
                    // as well.
                    aam2deviceinfo.setFrameRate(0);
                    buildercontrol.onDeviceSpec(aam2deviceinfo);
                }
                // Reads parking state from ExtBaseService.stub rather than this instance and
                // rebroadcasts it, so a listener added mid-session learns the current values.
                service.broadcastParking(ExtBaseService.stub.parking);
                service.broadcastParkingBrake(ExtBaseService.stub.parkingBrake);
            }
            // callerInfos keeps the pid and uid captured above; getProcessPid falls back to it
            // when no running process matches.
            callbackMap.put(packageName, buildercontrol);
            callerInfos.put(packageName, new PidUidHolder(this, i, j));
        }
    }

    /**
     * Undoes addListener and also drops the package's callback holders and label. Unlike
     * removeExitedProcessCallback, it does not reset the package's status in trackedApps.
     */
    @Override
    public void removeListener(IExtEventControl buildercontrol, String packageName)
    {
        synchronized (ExtBaseService.listenerLock) {
            callbacks.unregister(buildercontrol);
            AppRegistry.getInstance().unregister(packageName);
            AoaEventHandler.unregisterCallback(buildercontrol);
            callbackMap.remove(packageName);
            removeCallbackPairs(packageName);
            removeAppName(packageName);
            callerInfos.remove(packageName);
        }
    }

    /**
     * Stored under AUTOSTART_BOOT in "aoa.notification.file"; isConnected reads the same key.
     */
    @Override
    public void setEnabled(boolean flag)
    {
        android.content.SharedPreferences.Editor editor = service.getSharedPreferences("aoa.notification.file", 0).edit();
        editor.putBoolean("AUTOSTART_BOOT", flag);
        editor.apply();
    }

    /**
     * The sound-interrupt setting is applied at once on the caller's thread; only PlainEventTask
     * goes through the serializer queue.
     */
    @Override
    public void setEnabledFor(boolean flag, String s1)
    {
        AccessoryPhoneController.getInstance().setSoundInterrupt(flag);
        Handler handler = service.requestSerializer.getHandler();
        PlainEventTask plaineventtask = new PlainEventTask(this);
        handler.post(plaineventtask);
    }

    @Override
    public void sendData(byte mData[])
    {
        Handler handler = service.requestSerializer.getHandler();
        SendDataTask senddatatask = new SendDataTask(this, mData);
        handler.post(senddatatask);
    }

    @Override
    public void sendRawData(byte rawData[])
    {
        service.requestSerializer.getHandler().post(new ResponseTask(this, rawData));
    }

    /**
     * Holds aoaLock so that starting to accept cannot interleave with stop(), getState() or
     * getDeviceAddress().
     */
    @Override
    public boolean isReady()
    {
        synchronized (ExtBaseService.aoaLock) {
            return AoaConnection.getInstance().startAccepting();
        }
    }

    /**
     * Synchronizing on the stub makes launch requests from concurrent binder threads run one at a
     * time; the result is launchApp's.
     */
    @Override
    public boolean checkPermission(String packageName, String activityName)
    {
        synchronized (this) {
            return launchApp(packageName, activityName);
        }
    }

    @Override
    public boolean checkPermissionFor(String registerName, String protocol, String creditials)
    {
        boolean isRegistered = AppRegistry.getInstance().register(registerName, protocol, creditials);
        return isRegistered;
    }

    /**
     * Stops the AOA connection under aoaLock, the same lock isReady uses to start accepting.
     */
    @Override
    public void unregisterAll()
    {
        synchronized (ExtBaseService.aoaLock) {
            AoaConnection.getInstance().stop();
        }
    }

    @Override
    public void clearScreenMode(int i)
    {
        Handler handler = service.requestSerializer.getHandler();
        IndexEventTask indexeventtask = new IndexEventTask(this, i);
        handler.post(indexeventtask);
    }

    @Override
    public void setDelay(long l, boolean flag)
    {
        if(flag)
        {
            removeKeyEvent(l);
            return;
        }
        EnabledHolder enabledholder = (EnabledHolder)pendingEvents.get(Long.valueOf(l));
        if(enabledholder != null && enabledholder.enabled && enabledholder.active)
        {
            enabledholder.active = false;
        }
    }

    /**
     * Only a tracked package whose status actually changes triggers notifyCurrentAppChanged: with
     * status 0, setNamedInt(pkg, 2) notifies, and repeating 2 does not; untracked packages are
     * ignored. notifyCurrentAppChanged takes controllerLock while trackedAppsLock is held, so
     * these locks are taken in that order.
     */
    public void updateAppState(String packageName, int state)
    {
        synchronized (ExtBaseService.trackedAppsLock) {
            boolean changed = false;
            for (int j = 0; j < trackedApps.size(); j++) {
                RetryPackageHolder holder = (RetryPackageHolder) trackedApps.get(j);
                if (holder.packageName.contentEquals(packageName)) {
                    changed = state != holder.status;
                    holder.status = state;
                    break;
                }
            }
            if (changed) {
                notifyCurrentAppChanged(packageName, state);
            }
        }
    }

    /**
     * Returns true on both paths. The first call for a package stores its label, and later calls
     * leave that label unchanged.
     */
    @Override
    public boolean hasPermission(String registerName, String permission)
    {
        synchronized (ExtBaseService.appNamesLock) {
            for (int j = 0; j < appNames.size(); j++)
                if (((PackageLabelHolder) appNames.get(j)).packageName.contentEquals(registerName))
                    return true;

            // This stored label is what getProperty returns for the package.
            PackageLabelHolder packagelabelholder = new PackageLabelHolder(this, registerName, permission);
            appNames.add(packagelabelholder);
            return true;
        }
    }

    @Override
    public boolean hasPermissionFor(String packageName, String protocol, String credentials)
    {
        boolean isDenied = AppRegistry.getInstance().registerDenied(packageName, protocol, credentials);
        return isDenied;
    }

    /**
     * Returns the AOA device address under aoaLock.
     */
    @Override
    public String getVersion()
    {
        synchronized (ExtBaseService.aoaLock) {
            return AoaConnection.getInstance().getDeviceAddress();
        }
    }

    @Override
    public void setName(String packageName)
    {
        PackageManager packagemanager = service.getPackageManager();
        Handler handler = service.requestSerializer.getHandler();
        AppLabelTask applabeltask = new AppLabelTask(this, packageName, packagemanager);
        handler.post(applabeltask);
    }

    /**
     * Standby forces true; otherwise this reports the last parking value, which starts as true.
     */
    @Override
    public boolean isAvailable()
    {
        return standby ? true : parking;
    }

    @Override
    public void setAvailable(boolean flag)
    {
        ProtocolDispatcherManager.getInstance().setLoggingEnabled(flag);
    }

    @Override
    public boolean isPaused()
    {
        return standby ? true : parkingBrake;
    }

    /**
     * Posts a PidDispatchTask only when the package is the current top package, so status changes
     * for packages in the background are dropped here.
     */
    public void notifyCurrentAppChanged(String str, int i)
    {
        String str3 = getTopPackageName();
        if(str != null && str3 != null && str.contentEquals(str3))
        {
            Handler handler = service.requestSerializer.getHandler();
            PidDispatchTask piddispatchtask = new PidDispatchTask(this, str3, i);
            handler.post(piddispatchtask);
        }
    }

    @Override
    public void setCredentials(String packageName, String protocol, String credentials)
    {
        // Builds one line such as "pkg,proto,cred\n"; String.valueOf turns a null package into the
        // text "null" instead of throwing.
        String s3 = (new StringBuilder(String.valueOf(packageName))).append(",").append(protocol).append(",").append(credentials).append("\n").toString();
        Handler handler = service.requestSerializer.getHandler();
        LogBufferTask logbuffertask = new LogBufferTask(this, s3);
        handler.post(logbuffertask);
    }

    /**
     * getPackageInfo throws NameNotFoundException for an unknown package, which leaves packageinfo
     * null and returns false.
     */
    public boolean isPackageInstalled(String packageName) {
        PackageInfo packageinfo = null;
        try
        {
            packageinfo = service.getPackageManager().getPackageInfo(packageName, 0);
        }
        catch(android.content.pm.PackageManager.NameNotFoundException namenotfoundexception) { }
        return packageinfo != null;
    }

    /**
     * Makes sure the package has a status id first, outside controllerLock, then replaces its
     * holder in callbackPairs with a new one at the end. focusCallbackPairs keeps its first
     * holder. If the package was the last front package, the new holder becomes current and is
     * paused when the package is in appFocusPairs. Finally it asks the main thread to update the
     * top app.
     */
    @Override
    public void attachListener(IExtEventControl buildercontrol, String packageName)
            throws RemoteException
    {
        getOrAddAppStatus(packageName);
        synchronized (ExtBaseService.controllerLock) {
            boolean flag = false;
            for (int j = 0; j < callbackPairs.size(); j++)
                if (((CallbackHolder) callbackPairs.get(j)).packageName.contentEquals(packageName)) {
                    // Only the first holder for the package is removed, and the loop stops there;
                    // the new holder is appended below.
                    callbackPairs.remove(j);
                    break;
                }

            for (int j = 0; j < focusCallbackPairs.size(); j++)
                if (((CallbackHolder) focusCallbackPairs.get(j)).packageName.contentEquals(packageName)) {
                    flag = true;
                    break;
                }

            if (!flag) {
                CallbackHolder callbackholder = new CallbackHolder(this, packageName, buildercontrol);
                focusCallbackPairs.add(callbackholder);
            }
            boolean flag1 = false;
            for (int j = 0; j < appFocusPairs.size(); j++)
                if (((CallbackHolder) appFocusPairs.get(j)).packageName.contentEquals(packageName)) {
                    flag1 = true;
                    break;
                }
            CallbackHolder callbackholder1 = new CallbackHolder(this, packageName, buildercontrol);
            callbackPairs.add(callbackholder1);
            // Holders do not survive re-registration, so without this lastPair and currentPair
            // would still point at the old control of a reconnected package.
            if (lastPair != null && lastPair.packageName.contentEquals(packageName)) {
                lastPair = callbackholder1;
                currentPair = callbackholder1;
                if (flag1) {
                    // A RemoteException here propagates to the caller, since the method declares
                    // it.
                    currentPair.callback.pause();
                }
                AppLog.debug("RML registerRemoteCallBack renew currentRemoteControl");
            }
        }
        // Posted after controllerLock is released, so UpdateTopAppTask runs on the main thread
        // without this lock held.
        new Handler(Looper.getMainLooper()).post(new UpdateTopAppTask(this));
    }

    @Override
    public void setMuted(boolean flag)
    {
        AoaConnection.getInstance().setWriteLogsToFileEnable(flag);
    }

    @Override
    public void setBrightness(int i)
    {
        Handler handler = service.requestSerializer.getHandler();
        FocusEventTask focuseventtask = new FocusEventTask(this, i);
        handler.post(focuseventtask);
    }

    /**
     * Stores the event time and the enabled flag; see pendingEvents for timestamp collisions.
     */
    void putKeyEvent(KeyEvent keyevent, boolean flag)
    {
        pendingEvents.put(Long.valueOf(keyevent.getEventTime()), new EnabledHolder(this, flag));
    }

    void putMotionEvent(MotionEvent motionevent, boolean flag)
    {
        pendingEvents.put(Long.valueOf(motionevent.getEventTime()), new EnabledHolder(this, flag));
    }

    static void accessPutKeyEvent(AAM2ServiceStub stub, KeyEvent keyevent, boolean flag)
    {
        stub.putKeyEvent(keyevent, flag);
    }

    static void accessPutMotionEvent(AAM2ServiceStub stub, MotionEvent motionevent, boolean flag)
    {
        stub.putMotionEvent(motionevent, flag);
    }

    // Handles the HOME key: returns true if the key was consumed.
    boolean handleKeyEvent(KeyEvent keyevent) {
        int i = keyevent.getKeyCode();
        int j = keyevent.getAction();
        switch (i) {
            // Key code 3 is KeyEvent.KEYCODE_HOME. Only ACTION_UP acts, but both down and up
            // return true, so every HOME event is consumed here.
            case 3:
                if (j == KeyEvent.ACTION_UP) {
                    try {
                        ActivityManager activityManager = (ActivityManager) service.getSystemService("activity");
                        // Each error entry for this app's own process posts its own stop task, and
                        // the checks below can post another.
                        List<ActivityManager.ProcessErrorStateInfo> processesInError = activityManager.getProcessesInErrorState();
                        if (processesInError != null) {
                            for (int k = 0; k < processesInError.size(); k++) {
                                ActivityManager.ProcessErrorStateInfo errorInfo = processesInError.get(k);
                                if (errorInfo != null && errorInfo.processName.contentEquals(service.getPackageName())) {
                                    stopService();
                                }
                            }
                        }
                        // The service is stopped when this app is in front and either its main
                        // activity is on top (per the "TopIsMain" preference) or the top activity
                        // is a touchball; in every other case the launcher intent is handled
                        // instead.
                        ActivityManager.RunningTaskInfo runningTaskInfo = FrontAppMonitor.getRunningTask(service);
                        String topPackageName = FrontAppMonitor.getForegroundPackage();
                        boolean isAppRadio = false;
                        if (topPackageName != "") {
                            isAppRadio = topPackageName.equals(service.getPackageName());
                        }
                        SharedPreferences sp = service.getSharedPreferences("MainActivity.TopIsMain", 0);
                        boolean topIsMain = sp.getBoolean("TopIsMain", false);
                        boolean topIsVLV = false;
                        if (runningTaskInfo != null) {
                            topIsVLV = runningTaskInfo.topActivity.getClassName().equals(touchball.class.getName());
                        }
                        if (isAppRadio && topIsMain || isAppRadio && topIsVLV) {
                            stopService();
                        } else {
                            service.handleLauncherIntent();
                        }
                    } catch (SecurityException e) {
                        // On a SecurityException from the activity manager nothing is stopped or
                        // launched, but the key still counts as consumed.
                        e.printStackTrace();
                    }
                }
                return true;
            default:
                return false;
        }
    }

    static boolean accessHandleKeyEvent(AAM2ServiceStub stub, KeyEvent keyevent)
    {
        return stub.handleKeyEvent(keyevent);
    }

    /**
     * Does nothing while remote control is off. Otherwise it sends the event to a messenger whose
     * package is reported in front and returns after the first successful send; a RemoteException
     * moves on to the next package.
     */
    void dispatchKeyToClients(KeyEvent keyevent, boolean flag)
    {
        if(!isRemoteControlEnabled())
            return;
        if(keyguardManager.inKeyguardRestrictedInputMode())
            AppLog.debug("inKeyguardRestrictedInputMode");
        synchronized (ExtBaseService.messengerLock) {
            // HashMap key order is unspecified, so when several registered packages count as front
            // apps, which one gets the event is not fixed.
            for (String str : messengers.keySet()) {
                if(service.frontAppMonitor != null && service.frontAppMonitor.isFrontApp(str))
                    try
                    {
                        ((Messenger)messengers.get(str)).send(MessageCreator.obtainMessage(0xff08, keyevent));
                        return;
                    }
                    catch(RemoteException remoteexception)
                    {
                        remoteexception.printStackTrace();
                    }
            }
        }
    }

    /**
     * Same rules as dispatchKeyToClients, applied to motion events with the same message code.
     */
    void dispatchMotionToClients(MotionEvent motionevent, boolean flag)
    {
        if(!isRemoteControlEnabled())
            return;
        if(keyguardManager.inKeyguardRestrictedInputMode())
            AppLog.debug("inKeyguardRestrictedInputMode");
        synchronized (ExtBaseService.messengerLock) {
            for (String str : messengers.keySet()) {
                if(service.frontAppMonitor != null && service.frontAppMonitor.isFrontApp(str))
                    try
                    {
                        ((Messenger)messengers.get(str)).send(MessageCreator.obtainMessage(0xff08, motionevent));
                        return;
                    }
                    catch(RemoteException remoteexception)
                    {
                        remoteexception.printStackTrace();
                    }
            }
        }
    }

    static void accessDispatchKey(AAM2ServiceStub stub, KeyEvent keyevent, boolean flag)
    {
        stub.dispatchKeyToClients(keyevent, flag);
    }

    static void accessDispatchMotion(AAM2ServiceStub stub, MotionEvent motionevent, boolean flag)
    {
        stub.dispatchMotionToClients(motionevent, flag);
    }

    /**
     * Remote control becomes active && carMode && flag: with the app active and car mode on,
     * passing false turns it off. A ForegroundAppCheckTask runs 500 ms later, and advanced mode is
     * updated only when the flag is true.
     */
    @Override
    public void setFrozen(boolean flag)
    {
        service.frozenFlag = flag;
        if(flag)
        {
            AccessoryPhoneController.getInstance().sendCmkRespondResult(true);
        }

        // Uses the static ExtBaseService.stub rather than this, so with another stub installed
        // there, that one's state is changed.
        ExtBaseService.stub.updateRemoteControl(ExtBaseService.stub.isAppActive() && ExtBaseService.stub.isCarModeOn() && flag);
        Handler handler = service.requestSerializer.getHandler();
        ForegroundAppCheckTask foregroundappchecktask = new ForegroundAppCheckTask(this, flag);
        handler.postDelayed(foregroundappchecktask, 500L);
        if(flag)
            service.updateAdvancedMode(ExtBaseService.stub.isRemoteControlEnabled(), false);
    }

    /**
     * Same value as isAppActive.
     */
    @Override
    public boolean isBusy()
    {
        return appActive;
    }

    @Override
    public void stopService() {
        Handler handler = service.requestSerializer.getHandler();
        ResetEventTask stopservicetask = new ResetEventTask(this);
        handler.post(stopservicetask);
    }

    /**
     * Stores the request in vrRequest before posting StateTask and returns true whatever the task
     * later does.
     */
    @Override
    public boolean isModeSupported(int i)
    {
        vrRequest = i;
        Handler handler = service.requestSerializer.getHandler();
        StateTask statetask = new StateTask(this);
        handler.post(statetask);
        return true;
    }

    /**
     * Adds the package to appFocusPairs once. If the package also has a focus holder and is the
     * current package, its current callback is paused, all under controllerLock.
     */
    @Override
    public void detachListener(IExtEventControl buildercontrol, String packageName) throws RemoteException
    {
        synchronized (ExtBaseService.controllerLock) {
            boolean flag = false;
            for (int j = 0; j < appFocusPairs.size(); j++)
                if (((CallbackHolder) appFocusPairs.get(j)).packageName.contentEquals(packageName)) {
                    flag = true;
                    break;
                }

            if (!flag) {
                CallbackHolder callbackholder = new CallbackHolder(this, packageName, buildercontrol);
                appFocusPairs.add(callbackholder);
            }
            boolean flag1 = false;
            for (int j = 0; j < focusCallbackPairs.size(); j++) {
                if (((CallbackHolder) focusCallbackPairs.get(j)).packageName.contentEquals(packageName)) {
                    flag1 = true;
                    break;
                }
            }

            if (flag1 && null != this.currentPair && this.currentPair.packageName.contentEquals(packageName) && null != this.currentPair.callback) {
                this.currentPair.callback.pause();
            }
        }
    }

    /**
     * The iterator removes every matching holder, so duplicates for the package are cleared as
     * well.
     */
    @Override
    public void deleteName(String packageName)
    {
        AppLog.debug((new StringBuilder("unregisterAppFocusCallBack packageName:")).append(packageName).toString());
        synchronized (ExtBaseService.controllerLock) {
            Iterator iterator = appFocusPairs.iterator();
            while (iterator.hasNext()) {
                CallbackHolder callbackholder = (CallbackHolder) iterator.next();
                if (callbackholder != null && callbackholder.packageName.contentEquals(packageName))
                    iterator.remove();
            }
        }
    }

    @Override
    public void setLocked(boolean flag)
    {
        Handler handler = service.requestSerializer.getHandler();
        SetFlagTask setflagtask = new SetFlagTask(this, flag);
        handler.post(setflagtask);
    }

    /**
     * Reads AUTOSTART_BOOT, written by setEnabled; it is false until that has been called.
     */
    @Override
    public boolean isConnected()
    {
        return service.getSharedPreferences("aoa.notification.file", 0).getBoolean("AUTOSTART_BOOT", false);
    }

    /**
     * Returns true right after posting IntEventTask, before it runs.
     */
    @Override
    public boolean isValidMode(int i)
    {
        Handler handler = service.requestSerializer.getHandler();
        IntEventTask inteventtask = new IntEventTask(this, i);
        handler.post(inteventtask);
        return true;
    }

    /**
     * Defaults to 1 when setScreenMode has never stored a mode.
     */
    @Override
    public int getCount()
    {
        return service.getSharedPreferences("aoa.notification.file", 0).getInt("AOA_NOTIFICATION_ON_OFF", 1);
    }

    /**
     * Matches the allocated id in priority, not the status field, and skips disabled entries; the
     * first match in list order is returned, or null.
     */
    public String findPackageByStatus(int status)
    {
        synchronized (ExtBaseService.trackedAppsLock) {
            for (int j = 0; j < trackedApps.size(); j++) {
                RetryPackageHolder struct = (RetryPackageHolder) trackedApps.get(j);
                if (struct.priority != status || !struct.enabled)
                    continue;
                return struct.packageName;
            }

            return null;
        }
    }

    @Override
    public void setAnimated(boolean isAnimated)
    {
    }

    /**
     * True only when a top package exists, the argument is non-null, and the two match exactly.
     */
    @Override
    public boolean isSupported(String packageName)
    {
        String s2 = getTopPackageName();
        return s2 != null && packageName != null && s2.contentEquals(packageName);
    }

    /**
     * Same search as findPackageByStatus but without the enabled check, so a package whose entry
     * was disabled is still returned.
     */
    public String getPackageByStatus(int status)
    {
        synchronized (ExtBaseService.trackedAppsLock) {
            for (int j = 0; j < trackedApps.size(); j++) {
                RetryPackageHolder struct = (RetryPackageHolder) trackedApps.get(j);
                if (struct.priority != status)
                    continue;
                return struct.packageName;
            }

            return null;
        }
    }

    /**
     * Returns the label stored by hasPermission, or null for a package that has none.
     */
    @Override
    public String getProperty(String packageName)
    {
        synchronized (ExtBaseService.appNamesLock) {
            for (int j = 0; j < appNames.size(); j++) {
                PackageLabelHolder struct = (PackageLabelHolder) appNames.get(j);
                if (struct.packageName.contentEquals(packageName)) {
                    return struct.label;
                }
            }
            return null;
        }
    }

    @Override
    public void setDebug(boolean flag)
    {
        notificationEnabled = flag;
    }

    /**
     * Same result as isAvailable.
     */
    @Override
    public boolean isRunning()
    {
        return standby ? true : parking;
    }

    /**
     * Posts RefreshEventTask and returns at once.
     */
    @Override
    public void startService()
    {
        Handler handler = service.requestSerializer.getHandler();
        RefreshEventTask refresheventtask = new RefreshEventTask(this);
        handler.post(refresheventtask);
    }

    public void queryPackagesByCode(int i)
    {
        PackageManager packagemanager = service.getPackageManager();
        Handler handler = service.requestSerializer.getHandler();
        AppLabelByIndexTask applabelbyindextask = new AppLabelByIndexTask(this, i, packagemanager);
        handler.post(applabelbyindextask);
    }

    @Override
    public void setCompact(boolean flag)
    {
        ExtBaseService.topCheckSuspended = flag;
    }

    /**
     * Unknown names and null read as false; the first matching holder decides.
     */
    public boolean isAppFlagSet(String name)
    {
        if(name == null)
            return false;
        boolean flag = false;
        synchronized (ExtBaseService.appFlagsLock) {
            for (int j = 0; j < appFlags.size(); j++) {
                NamedFlagHolder namedflagholder = (NamedFlagHolder) appFlags.get(j);
                if (namedflagholder.name.contentEquals(name)) {
                    flag = namedflagholder.active;
                    break;
                }
            }
            return flag;
        }
    }

    /**
     * Returns the pid of the first running process whose name equals the package name. If none
     * matches, it falls back to the pid recorded by addListener, and 0 when neither exists.
     */
    public int getProcessPid(String packageName)
    {
        Iterator iterator = ((ActivityManager)context.getSystemService("activity")).getRunningAppProcesses().iterator();
        ActivityManager.RunningAppProcessInfo runningappprocessinfo;
        do
        {
            // Reached only after every running process has been checked without a match.
            if(!iterator.hasNext())
            {
                int i = 0;
                PidUidHolder piduidholder = (PidUidHolder)callerInfos.get(packageName);
                if(piduidholder != null)
                    i = piduidholder.getPid();
                return i;
            }
            runningappprocessinfo = (ActivityManager.RunningAppProcessInfo)iterator.next();
        } while(!packageName.contentEquals(runningappprocessinfo.processName));
        return runningappprocessinfo.pid;
    }

    public void postAppTask(int priority)
    {
        service.getPackageManager();
        Handler handler = service.requestSerializer.getHandler();
        HandleTask handletask = new HandleTask(this, priority);
        handler.post(handletask);
    }

    /**
     * Posts AppNameTask with the index and returns at once.
     */
    public void postIndexTask(int index)
    {
        service.requestSerializer.getHandler().post(new AppNameTask(this, index));
    }

    /**
     * Posts StatusTask with the code and returns at once.
     */
    public void postCodeTask(int code)
    {
        service.requestSerializer.getHandler().post(new StatusTask(this, code));
    }

    // Drops every registration of a package whose process has exited.
    public void removeExitedProcessCallback(String packageName)
    {
        // Listener state is cleared only if the package has a control in callbackMap; its
        // messenger is removed either way, in a separate block under messengerLock.
        if (packageName != null) {
            synchronized (ExtBaseService.listenerLock) {
                IExtEventControl control = (IExtEventControl) callbackMap.get(packageName);
                if (control != null) {
                    callbacks.unregister(control);
                    AppRegistry.getInstance().unregister(packageName);
                    AoaEventHandler.unregisterCallback(control);
                    callbackMap.remove(packageName);
                    removeCallbackPairs(packageName);
                    // Runs after removeCallbackPairs, so if this package was current, currentPair
                    // is already null and notifyCurrentAppChanged posts nothing.
                    updateAppState(packageName, 0);
                    removeAppName(packageName);
                    callerInfos.remove(packageName);
                    AppLog.debug("removeCallbackofExitProcess exitPkgName:" + packageName);
                }
            }
            synchronized (ExtBaseService.messengerLock) {
                messengers.remove(packageName);
            }
        }
    }

    /**
     * Returns true after queuing BoolEventTask, regardless of its outcome.
     */
    @Override
    public boolean requestFlagChange(boolean flag)
    {
        service.requestSerializer.getHandler().post(new BoolEventTask(this, flag));
        return true;
    }

    /**
     * Recomputes the remote-control flag from app-active and car mode alone, without the frozen
     * flag that setFrozen includes.
     */
    @Override
    public void flush()
    {
        ExtBaseService.stub.updateRemoteControl(ExtBaseService.stub.isAppActive() && ExtBaseService.stub.isCarModeOn());
    }

    /**
     * Removes the package's holders from callbackPairs and focusCallbackPairs and clears
     * currentPair if it was the package's, but keeps lastPair, so a later attachListener for the
     * package can restore it.
     */
    public void removeCallbackPairs(String packageName)
    {
        synchronized (ExtBaseService.controllerLock) {
            for (int j = 0; j < callbackPairs.size(); j++) {
                if (((CallbackHolder) callbackPairs.get(j)).packageName.contentEquals(packageName)) {
                    callbackPairs.remove(j);
                }
            }
            Iterator iterator = focusCallbackPairs.iterator();
            while (iterator.hasNext()) {
                CallbackHolder callbackholder = (CallbackHolder) iterator.next();
                if (callbackholder != null && callbackholder.packageName.contentEquals(packageName)) {
                    iterator.remove();
                }
            }
            // The null check on packageName guards contentEquals, which would throw on a null
            // receiver.
            if (currentPair != null && currentPair.packageName != null && currentPair.packageName.contentEquals(packageName)) {
                currentPair = null;
                AppLog.debug("RML removeCallbackPair currentRemoteControl = null");
            }
        }
    }

    @Override
    public void setAuxFlag(boolean flag)
    {
        service.auxFlag = flag;
    }

    /**
     * Returns a new copy taken under supportedAppsLock, so callers never see later changes; it
     * returns null, not an empty list, when the count is zero.
     */
    @Override
    public List getSupportedApps()
    {
        synchronized (ExtBaseService.supportedAppsLock) {
            ArrayList list;
            if (ExtBaseService.supportedAppCount > 0) {
                list = new ArrayList<>(ExtBaseService.supportedApps);
            } else {
                list = null;
            }
            return list;
        }
    }

    /**
     * Removes the package's label entries under appNamesLock.
     */
    public void removeAppName(String packageName)
    {
        synchronized (ExtBaseService.appNamesLock) {
            for (int j = 0; j < appNames.size(); j++)
                if (((PackageLabelHolder) appNames.get(j)).packageName.contentEquals(packageName))
                    appNames.remove(j);
        }
    }

    @Override
    public void setHighlight(boolean flag)
    {
        service.highlightFlag = flag;
    }

    /**
     * Makes the named package the current one. Example: callbackPairs [A,B,C] with A current and
     * top B becomes [A,C,B]; A.resume() and then B.pause() are called, B becomes current and last,
     * and the pending track-error check is cancelled. Nothing changes if B is already current or
     * has no holder.
     */
    public void changeCallbackPairOrder(String topName)
    {
        if (null != topName) {
            boolean pkgSupported = service.hasPermissionOrMeta(topName, "pioneer.permission.appradio.AAM2", "pioneer_supported_aam2");
            // This unbraced if guards the synchronized block below: for accessory type 8 the
            // package must have the permission or meta-data, and for other types any package
            // passes.
            if ((AccessoryPhoneController.getAccessoryType() != 8) || (pkgSupported))
            synchronized (ExtBaseService.controllerLock) {
                // Skipping an already current package avoids resuming and pausing the same
                // callback again.
                if ((this.currentPair == null) || (this.currentPair.packageName == null) || (!this.currentPair.packageName.contentEquals(topName))) {
                    boolean flag = false;
                    CallbackHolder callbackholder = null;
                    for (int j = 0; j < callbackPairs.size(); j++)
                    {
                        CallbackHolder struct = (CallbackHolder) callbackPairs.get(j);
                        if (struct.packageName.contentEquals(topName)) {
                            callbackPairs.remove(j);
                            callbackholder = struct;
                            flag = true;
                            break;
                        }
                    }
                    if ((callbackholder == null) || (!flag)) {
                        return;
                    }
                    // Moving the holder to the end keeps the most recently front package last in
                    // callbackPairs.
                    callbackPairs.add(callbackholder);
                    if ((null != this.currentPair) && (null != this.currentPair.callback)) {
                        try {
                            this.currentPair.callback.resume();
                        } catch (RemoteException remoteexception1) {
                            remoteexception1.printStackTrace();
                        }
                    }
                    this.currentPair = callbackholder;
                    this.lastPair = callbackholder;
                    if ((null != this.currentPair) && (null != this.currentPair.callback)) {
                        try {
                            this.currentPair.callback.pause();
                        } catch (RemoteException remoteException) {
                            remoteException.printStackTrace();
                        }
                    }
                    // A successful switch to a new front package cancels the pending 5000 ms
                    // track-error run.
                    stopTrackErrorCheck();
                    AppLog.debug("RML changeCallbackPairOrder renew currentRemoteControl,topName:" + topName);
                }
            }
        }
    }

    @Override
    public void setVisible(boolean flag)
    {
        ProtocolDispatcherManager.getInstance().setTcpIpEnabled(flag);
    }

    /**
     * Returns the same flag as isRemoteControlEnabled.
     */
    @Override
    public boolean isActive()
    {
        return remoteControlFlag;
    }

    /**
     * The argument is not consulted; the result is the remote-control flag.
     */
    @Override
    public boolean hasSource(String str)
    {
        return remoteControlFlag;
    }

    @Override
    public boolean isTracking()
    {
        return vrRecognition;
    }

    /**
     * AoaConnection state read under aoaLock; setScreenMode relies on it to pick the notification.
     */
    @Override
    public int getState()
    {
        synchronized (ExtBaseService.aoaLock) {
            return AoaConnection.getInstance().getState();
        }
    }

    /**
     * Returns the package's allocated id (priority), adding a new entry with a fresh id if none
     * exists. A disabled entry whose package is installed again is re-enabled and keeps its id; if
     * it is not installed, 0 is returned and the entry stays.
     */
    public int getOrAddAppStatus(String packageName) {
        synchronized (ExtBaseService.trackedAppsLock) {
            boolean foundApp = false;
            int appStatus = 0;
            for (int j = 0; j < trackedApps.size(); j++) {
                RetryPackageHolder iterRetryPackageHolder = (RetryPackageHolder) trackedApps.get(j);
                if (iterRetryPackageHolder.packageName.contentEquals(packageName)) {
                    foundApp = true;
                    appStatus = iterRetryPackageHolder.priority;
                    if (!iterRetryPackageHolder.enabled) {
                        if (!isPackageInstalled(packageName))
                            appStatus = 0;
                        else
                            iterRetryPackageHolder.enabled = true;
                    }
                    break;
                }
            }

            if (!foundApp) {
                // allocateStatusId calls back into code that locks trackedAppsLock again; Java
                // monitors are reentrant, so holding it here does not deadlock.
                appStatus = allocateStatusId();
                RetryPackageHolder addRetryPackageHolder = new RetryPackageHolder(this, packageName, appStatus);
                trackedApps.add(addRetryPackageHolder);
            }

            return appStatus;
        }
    }

    /**
     * Returns the status field set through updateAppState, not the id, and 0 for an untracked
     * package.
     */
    public int getAppStatus(String packageName)
    {
        synchronized (ExtBaseService.trackedAppsLock) {
            for (int j = 0; j < trackedApps.size(); j++) {
                RetryPackageHolder holder = (RetryPackageHolder) trackedApps.get(j);
                if (holder.packageName.contentEquals(packageName)) {
                    return holder.status;
                }
            }
            return 0;
        }
    }

    /**
     * The boolean is passed on as 1 or 0 to ValueEventTask.
     */
    @Override
    public void tryEnable(boolean flag)
    {
        int value = flag ? 1 : 0;
        Handler handler = service.requestSerializer.getHandler();
        ValueEventTask booleventtask = new ValueEventTask(this, value);
        handler.post(booleventtask);
    }

    /**
     * Posts ToggleEventTask with the flag and returns at once.
     */
    @Override
    public void setTracking(boolean flag)
    {
        Handler handler = service.requestSerializer.getHandler();
        ToggleEventTask toggleeventtask = new ToggleEventTask(this, flag);
        handler.post(toggleeventtask);
    }

    /**
     * The worker thread is created on the first call and reused afterwards; each call posts a new
     * DeviceInfoTask to it.
     */
    @Override
    public void runBackgroundTask()
    {
        if (runnableThread == null) {
            runnableThread = new HandlerThread("Runable");
            runnableThread.start();
        }
        new Handler(runnableThread.getLooper()).post(new DeviceInfoTask(this));
    }

    /**
     * Clearing the flag also clears the accessory's CMK-info flag; setting it only stores the
     * value.
     */
    public void setAppActive(boolean flag)
    {
        if(!flag)
            AccessoryPhoneController.getInstance().setHasCmkInfo(false);
        appActive = flag;
        appActiveSet = true;
    }

    /**
     * Read under controllerLock because currentPair is replaced by changeCallbackPairOrder,
     * attachListener and removeCallbackPairs.
     */
    public String getTopPackageName()
    {
        synchronized (ExtBaseService.controllerLock) {
            String s1 = null;
            if (currentPair != null)
                s1 = currentPair.packageName;
            return s1;
        }
    }

    /**
     * The non-short-circuit & always calls isReady(); the flag is set only when the accessory is
     * ready and enabled is true, for example ready=false and enabled=true gives false.
     */
    public void updateRemoteControl(boolean enabled)
    {
        remoteControlFlag =  AccessoryPhoneController.getInstance().isReady() & enabled;
    }

    @Override
    public boolean isInitialized()
    {
        return DeviceInfoLoader.isAamVrEnabled();
    }

    /**
     * Marks the entry disabled but keeps it, so its id stays reserved until removeUnusedApps drops
     * it or getOrAddAppStatus re-enables it. It returns false for an untracked package.
     */
    public boolean clearAppStatusFlag(String packageName)
    {
        synchronized (ExtBaseService.trackedAppsLock) {
            boolean foundApp = false;
            for (int j = 0; j < trackedApps.size(); j++) {
                RetryPackageHolder iterRetryPackageHolder = (RetryPackageHolder) trackedApps.get(j);
                if (iterRetryPackageHolder.packageName.contentEquals(packageName)) {
                    iterRetryPackageHolder.enabled = false;
                    foundApp = true;
                    break;
                }
            }
            return foundApp;
        }
    }

    /**
     * Before any setParking this returns true even for the default value: with parkingSet false
     * and flag true it is still true.
     */
    public boolean hasParkingChanged(boolean flag)
    {
        return !parkingSet || flag != parking;
    }

    public void setLastPackage(String packageName)
    {
        lastPackageName = packageName;
    }

    /**
     * Same rule as hasParkingChanged, applied to the parking-brake value and its set flag.
     */
    public boolean hasParkingBrakeChanged(boolean flag)
    {
        return !parkingBrakeSet || flag != parkingBrake;
    }

    @Override
    public boolean isSticky()
    {
        return service.highlightFlag;
    }

    /**
     * Same rule as hasParkingChanged, applied to the voice-recognition value and its set flag.
     */
    public boolean hasVrRecognitionChanged(boolean flag)
    {
        return !vrRecognitionSet || flag != vrRecognition;
    }

    /**
     * Builds a new list of the callbackMap keys under listenerLock, so the caller gets a snapshot.
     */
    @Override
    public List getListenerPackages() {
        List list1 = new ArrayList<>();
        synchronized (ExtBaseService.listenerLock) {
            for (Iterator iterator = callbackMap.entrySet().iterator(); iterator.hasNext(); ) {
                Map.Entry entry = (Map.Entry) iterator.next();
                list1.add((String) entry.getKey());
            }

            return list1;
        }
    }

    /**
     * Drops disabled entries and frees their ids for findFreeStatusId.
     */
    public void removeUnusedApps() {
        synchronized (ExtBaseService.trackedAppsLock) {
            for (Iterator iterator = trackedApps.iterator(); iterator.hasNext(); ) {
                RetryPackageHolder iterRetryPackageHolder = (RetryPackageHolder) iterator.next();
                if (!iterRetryPackageHolder.enabled)
                    iterator.remove();
            }
        }
    }

    /**
     * Turning car mode on only stores the flag; turning it off also clears app-active and resets
     * image sending, now-playing, touch calibration, track info length, audio focus and the GPS
     * dialog preference.
     */
    public void setCarModeEnabled(boolean flag)
    {
        carModeFlag = flag;
        if(!carModeFlag)
        {
            appActive = false;
            AccessoryPhoneController.getInstance().setHasCmkInfo(false);
            ExtBaseService.resetImageSending();
            ExtBaseService.stopImageTimers();
            AccessoryPhoneController.getInstance().setNeedSendNowPlaying(false);
            AccessoryPhoneController.getInstance().setCalibrationTouchDefault();
            AccessoryPhoneController.getInstance().resetTrackInfoMaxLength();
            service.abandonAudioFocus();
            setGpsDialogShown();
        }
    }

    // Returns the lowest id below 1024 not used by a tracked app, or -1 if none is free.
    public int findFreeStatusId() {
        synchronized (ExtBaseService.trackedAppsLock) {
            int attempts = 1;
            int candidate = 1;
            // attempts and candidate advance together, so candidates 1 to 1023 are tried. With
            // tracked ids {1,2,4} the loop stops at candidate 3.
            while (attempts < 1024) {
                boolean inUse = false;
                for (int index = 0; index < trackedApps.size(); index++) {
                    if (((RetryPackageHolder) trackedApps.get(index)).priority == candidate) {
                        inUse = true;
                        break;
                    }
                }
                if (!inUse)
                    break;
                candidate++;
                attempts++;
            }
            // If all of 1 to 1023 are taken, attempts reaches 1024 and -1 is returned.
            return attempts >= 1024 ? -1 : candidate;
        }
    }

    /**
     * On -1 it clears disabled entries and searches again; if that also fails it returns 1024,
     * which lies outside the range the search hands out.
     */
    public int allocateStatusId() {
        int freeId = findFreeStatusId();
        if (freeId <= 0) {
            removeUnusedApps();
            freeId = findFreeStatusId();
            if (freeId < 0)
                freeId = 1024;
        }
        return freeId;
    }

    /**
     * Returns the live RemoteCallbackList, not a copy; the lock covers only the read of the field.
     */
    public RemoteCallbackList getCallbackList()
    {
        synchronized (ExtBaseService.listenerLock) {
            return callbacks;
        }
    }

    /**
     * Device type 0 counts as unset: the first call that finds 0 loads "NaviType" from
     * preferences, falling back to the navi default, and later changes to the preference are not
     * read again once a non-zero type is cached.
     */
    public AAM2DeviceSpecInfoIner getDeviceSpecInfo()
    {
        SharedPreferences preferences = service.getSharedPreferences("jp.appradio.extdevice.type", 0);
        if(deviceSpecInfo.getDeviceType() == 0) {
            int i = preferences.getInt("NaviType", NaviTypeUtils.getDefaultNaviType());
            deviceSpecInfo.setDeviceType(i);
        }
        return deviceSpecInfo;
    }

    /**
     * Also marks parking as recorded, so hasParkingChanged compares against this value from now
     * on.
     */
    public void setParking(boolean flag)
    {
        parking = flag;
        parkingSet = true;
    }

    /**
     * Always false for every package.
     */
    @Override
    public boolean isSeekable(String packageName)
    {
        return false;
    }

    /** HDMI serial the head unit sent (message 65/3). */
    private String hmiSerial = null;

    public String getHmiSerial()
    {
        return hmiSerial;
    }

    public void setHmiSerial(String serial)
    {
        hmiSerial = serial;
    }

    /**
     * Leaving advanced mode: parking, parking-brake and voice-recognition state count as never sent, so
     * clients get them again when advanced mode returns.
     */
    public void clearRemoteState()
    {
        parkingSet = false;
        parkingBrakeSet = false;
        vrRecognitionSet = false;
    }

    /** True when the control was registered with this stub. */
    public boolean isControlOwner(AAM2ServiceStub owner)
    {
        return owner == this;
    }

    /** In advanced mode the current control takes the head unit's requests. */
    public boolean hasDefaultControl()
    {
        return remoteControlFlag;
    }
}
