/*
 * Serves as the remote interface that client apps bind to, keeping per-package registries of event
 * callbacks, messengers, app ids and modes, display names, state flags and remote-control
 * ordering, each list guarded by one of the shared lock objects on ExtBaseService. Most calls that
 * talk to the connected unit do no work on the caller's thread: they wrap their arguments in a
 * task and post it to the service's request queue handler, so they return before anything is sent.
 * Key and motion events reach the binder through the input handler it installs with
 * EventDispatcher at construction, and are forwarded to the messenger of whichever registered
 * package the service reports as the front app. Mode flags such as parking, remote mode and spec
 * permission are kept here and combined with session state read from AppRadioSession and
 * ExtBaseService.connectionState. Three lazily started HandlerThreads run delayed or background
 * work: the 5-second track-error and VR-request checks and model-info saving.
 */
package jp.selvedex.mbg.appradio.AppRadioService.app;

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
import java.util.Set;

import jp.selvedex.mbg.appradio.AppRadioLauncher.app.touchball;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.DeviceInfoLoader;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.NaviTypeUtils;
import jp.selvedex.mbg.appradio.AppRadioService.protocol.AppAuthorizer;
import jp.selvedex.mbg.appradio.AppRadioService.bluetooth.AppLogger;
import jp.selvedex.mbg.appradio.AppRadioService.bluetooth.CommEventHandler;
import jp.selvedex.mbg.appradio.AppRadioService.event.AppRadioSession;
import jp.selvedex.mbg.pioneerkit.common.ExtScreenLog;
import jp.selvedex.mbg.pioneerkit.common.aidl.ExtDeviceSpecInfoIner;
import jp.selvedex.mbg.pioneerkit.common.aidl.ExtEventControl;
import jp.selvedex.mbg.pioneerkit.common.aidl.MessageCreator;
import jp.selvedex.mbg.pioneerkit.common.aidl.ExtServiceStub;
import jp.selvedex.mbg.pioneerkit.common.event.EventDispatcher;

/**
 * Every overridden method is an entry point reached by clients through ExtServiceStub, so these
 * can run on binder threads concurrently with the main thread and the request queue thread; shared
 * lists are guarded by the matching ExtBaseService lock rather than by this object.
 */
public class ExtServiceBinder extends ExtServiceStub
{
    private Context context;
    private KeyguardManager keyguardManager;

    /**
     * Package name to its ExtEventControl callback, guarded by broadcastLock and kept alongside
     * callbacks and callerInfos; a second registration for the same package replaces the map
     * value.
     */
    final HashMap callbackByPackage;
    /**
     * Callbacks registered with the package name as cookie; getCallbacks hands this same instance
     * out.
     */
    final RemoteCallbackList callbacks;
    final ExtBaseService service;
    /**
     * Package name to the binder caller's pid and uid captured in registerCallback.
     */
    final HashMap callerInfos;

    /**
     * StringPairHolder entries under appNameLock; registerAppName keeps the first name per
     * package.
     */
    ArrayList appNames;
    /**
     * AppEntry records under appInfoLock, each carrying packageName, appId, an active flag and
     * appMode; entries marked inactive keep their id until removeInactiveApps prunes them.
     */
    ArrayList appInfos;
    /**
     * NamedFlagHolder entries under appStateLock, upserted by setAppStateFlag.
     */
    ArrayList appStates;
    /**
     * Keyed by the event's getEventTime value; an entry is only removed when the client reports
     * the event as handled, so unhandled ones stay in the map.
     */
    private HashMap pendingEvents;
    /**
     * Packages that registered an app-focus callback; checked to decide whether a newly current
     * remote control must be paused.
     */
    ArrayList appFocusPairs;
    /**
     * Ordered remote-control registrations; changeCallbackPairOrder moves the selected package to
     * the end, and registerRemoteCallback appends a fresh pair after dropping the old one.
     */
    ArrayList remoteControlPairs;
    /**
     * One entry per package, added only the first time registerRemoteCallback sees it, so the
     * stored callback is the earliest one.
     */
    ArrayList focusPairs;
    /**
     * When a package registers its remote callback while it matches this holder, the fresh
     * registration becomes current.
     */
    ClientHolder pendingRemoteControl;
    /**
     * Read and written under remoteControlLock; null means no package is current and
     * getCurrentPackageName returns null.
     */
    ClientHolder currentRemoteControl;

    /**
     * Key to Messenger under sendLock; dispatchKeyEvent and dispatchMotionEvent walk these keys to
     * find the front app.
     */
    final HashMap messengers;
    /**
     * Starts true and is only meaningful for isParkingChanged after setParking marks parkingSet.
     */
    boolean parking;
    public boolean enabled;
    private boolean parkingSet;
    boolean parkingBrake;
    boolean parkingBrakeSet;
    private boolean remoteMode;
    private boolean remoteModeSet;
    /**
     * Only true when the caller asked for it and the session reported its spec as received; see
     * setSpecFlag.
     */
    private boolean specFlag;
    private boolean avAppCtrlEnabled;
    private boolean sessionActive;
    public boolean vrRecognition;
    boolean vrRecognitionSet;
    private String lastPackageName;
    public boolean soundEnabled;
    boolean busy;
    /**
     * Shared instance returned by getDeviceSpec; its status is filled lazily from preferences and
     * registerCallback changes its mode before handing it to a client.
     */
    private ExtDeviceSpecInfoIner deviceSpec;
    private HandlerThread runnerThread;
    String deviceInfoFileName;
    private HandlerThread trackErrorThread;
    private Handler trackErrorHandler;
    private Runnable trackErrorTask;
    private HandlerThread vrRequestThread;
    Handler vrRequestHandler;
    int requestedType;
    int pendingType;
    int defaultType;
    Runnable vrRequestTask;

    /**
     * Registering KeyMotionHandler with EventDispatcher here means input starts flowing to this
     * binder as soon as it is constructed, before any client has registered a messenger.
     */
    public ExtServiceBinder(final ExtBaseService service, final Context context) {
        super();
        this.callbackByPackage = new HashMap();
        this.callbacks = new RemoteCallbackList();
        this.callerInfos = new HashMap();
        this.pendingEvents = new HashMap();
        this.appFocusPairs = new ArrayList();
        this.remoteControlPairs = new ArrayList();
        this.focusPairs = new ArrayList();
        this.pendingRemoteControl = null;
        this.currentRemoteControl = null;
        this.appInfos = new ArrayList();
        this.appStates = new ArrayList();
        this.appNames = new ArrayList();
        this.messengers = new HashMap();
        this.parking = true;
        this.parkingBrake = true;
        this.enabled = false;
        this.parkingSet = false;
        this.parkingBrakeSet = false;
        this.remoteMode = false;
        this.remoteModeSet = false;
        this.specFlag = false;
        this.avAppCtrlEnabled = false;
        this.sessionActive = false;
        this.vrRecognition = false;
        this.vrRecognitionSet = false;
        this.lastPackageName = null;
        this.soundEnabled = true;
        this.busy = false;
        this.deviceSpec = new ExtDeviceSpecInfoIner();
        this.runnerThread = null;
        this.deviceInfoFileName = "DeviceInfo.xml";
        this.trackErrorThread = null;
        this.trackErrorHandler = null;
        this.trackErrorTask = new AdapterResetTask(this);
        this.vrRequestThread = null;
        this.vrRequestHandler = null;
        this.requestedType = 0;
        this.pendingType = 0;
        this.defaultType = 1;
        this.vrRequestTask = new ResponseRetryTask(this);
        this.service = service;
        this.context = context;
        // "keyguard" is the KEYGUARD_SERVICE name, so this cast holds on any Android context.
        this.keyguardManager = (KeyguardManager)this.context.getSystemService("keyguard");
        EventDispatcher.setInputManager(new KeyMotionHandler(this));
    }

    /**
     * A new main-looper Handler is built per call; ConnectTask therefore always runs on the UI
     * thread after the current binder call returns.
     */
    private void postOnMainThread() {
        new Handler(Looper.getMainLooper()).post((Runnable)new ConnectTask(this));
    }

    /**
     * The long is boxed to Long and the queue methods autobox the same way, so lookups match by
     * value rather than by identity.
     */
    private void removePendingEvent(final long eventTime) {
        this.pendingEvents.remove(Long.valueOf(eventTime));
    }

    /**
     * A second event with the same event time overwrites the earlier entry, so only the latest
     * retry flag is kept for that timestamp.
     */
    void queueKeyEvent(final KeyEvent keyEvent, final boolean b) {
        this.pendingEvents.put(keyEvent.getEventTime(), new BooleanHolder(this, b));
    }

    void queueMotionEvent(final MotionEvent motionEvent, final boolean b) {
        this.pendingEvents.put(motionEvent.getEventTime(), new BooleanHolder(this, b));
    }

    /**
     * Consumes only keycode 3 (KEYCODE_HOME) and returns false for every other key; action 1 is
     * ACTION_UP, so the press is swallowed on both down and up but acted on only on release.
     */
    boolean handleKeyEvent(final KeyEvent keyEvent) {
        final int keyCode = keyEvent.getKeyCode();
        final int action = keyEvent.getAction();
        final boolean b = action == 1;
        switch (keyCode) {
            // home key, handled when released
            case 3: {
                if (b) {
                    try {
                        final Context context = (Context)this.service;
                        // Each error-state entry whose process name equals this package triggers
                        // one exit query, so several matching entries send several queries.
                        final List processesInErrorState = ((ActivityManager)context.getSystemService("activity")).getProcessesInErrorState();
                        if (processesInErrorState != null) {
                            int i = 0;
                            while (i < processesInErrorState.size()) {
                                final ActivityManager.ProcessErrorStateInfo processErrorStateInfo = (ActivityManager.ProcessErrorStateInfo)processesInErrorState.get(i);
                                if (processErrorStateInfo != null && processErrorStateInfo.processName.contentEquals((CharSequence)this.service.getPackageName())) {
                                    this.sendAppExitQuery();
                                }
                                ++i;
                            }
                        }
                        // Example: own package in front, TopIsMain stored false, top activity not
                        // touchball, so neither test holds and launchHomeScreen runs; with
                        // TopIsMain true the exit query is sent instead.
                        final ActivityManager.RunningTaskInfo runningTaskInfo = FrontAplMonitor.findTopTask(context);
                        final String foregroundPackage = FrontAplMonitor.getForegroundPackage();
                        final boolean b2 = foregroundPackage != "" && foregroundPackage.equals(this.service.getPackageName());
                        final boolean boolean1 = (this.service.getSharedPreferences("MainActivity.TopIsMain", 0)).getBoolean("TopIsMain", false);
                        final boolean b3 = runningTaskInfo != null && runningTaskInfo.topActivity.getClassName().equals(touchball.class.getName());
                        if ((b2 && boolean1) || (b2 && b3)) {
                            this.sendAppExitQuery();
                        }
                        else {
                            this.service.launchHomeScreen();
                        }
                    }
                    catch (SecurityException ex3) {
                        ex3.printStackTrace();
                    }
                }
                return true;
            }
            default: {
                return false;
            }
        }
    }

    /**
     * Works only while isAppModeActive holds; the keyguard check just logs and does not stop
     * delivery. The event goes to the first key in HashMap iteration order that the app checker
     * reports as front, and stops there; a RemoteException on that messenger is printed and the
     * loop tries the next key.
     */
    void dispatchKeyEvent(final KeyEvent event, final boolean b) {
        if (this.isAppModeActive()) {
            if (this.keyguardManager.inKeyguardRestrictedInputMode()) {
                ExtScreenLog.debug("inKeyguardRestrictedInputMode");
            }
            synchronized (ExtBaseService.sendLock) {
                // The null test on appChecker is repeated for every key, so with no checker
                // nothing is sent and the method simply returns after the loop.
                for (final String s : (Set<String>)this.messengers.keySet()) {
                    if (this.service.appChecker != null && this.service.appChecker.isFrontApl(s)) {
                        try {
                            ((Messenger)this.messengers.get(s)).send(MessageCreator.obtainMessage(65288, event));
                            return;
                        }
                        catch (RemoteException ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Same delivery rules as dispatchKeyEvent, with the same message code carrying the motion
     * event instead.
     */
    void dispatchMotionEvent(final MotionEvent event, final boolean b) {
        if (this.isAppModeActive()) {
            if (this.keyguardManager.inKeyguardRestrictedInputMode()) {
                ExtScreenLog.debug("inKeyguardRestrictedInputMode");
            }
            synchronized (ExtBaseService.sendLock) {
                for (final String s : (Set<String>)this.messengers.keySet()) {
                    if (this.service.appChecker != null && this.service.appChecker.isFrontApl(s)) {
                        try {
                            ((Messenger)this.messengers.get(s)).send(MessageCreator.obtainMessage(65288, event));
                            return;
                        }
                        catch (RemoteException ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns false for a null context, a null or blank package name, a package with no launch
     * intent, or an ActivityNotFoundException; true only once startActivity has returned.
     */
    boolean launchApp(final String s, final String s2) {
        if (this.context != null && s != null && s.trim().length() != 0) {
            final Intent launchIntentForPackage = this.context.getPackageManager().getLaunchIntentForPackage(s);
            if (launchIntentForPackage == null) {
                return false;
            }
            launchIntentForPackage.addFlags(872546304);
            try {
                this.context.startActivity(launchIntentForPackage);
                return true;
            }
            catch (ActivityNotFoundException ex) {
                ex.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * The thread is created once and reused. The first call after start or stop makes a handler
     * and posts the task 5 seconds out; a call while a handler exists removes and reposts the
     * task, so repeated calls keep pushing the run 5 seconds further away.
     */
    public void startTrackErrorCheck() {
        if (this.trackErrorThread == null) {
            (this.trackErrorThread = new HandlerThread("TrackErrorCheck")).start();
        }
        if (this.trackErrorHandler == null) {
            (this.trackErrorHandler = new Handler(this.trackErrorThread.getLooper())).postDelayed(this.trackErrorTask, 5000L);
        }
        else {
            this.trackErrorHandler.removeCallbacks(this.trackErrorTask);
            this.trackErrorHandler.postDelayed(this.trackErrorTask, 5000L);
        }
    }

    /**
     * Only the handler is dropped; the thread keeps running and the next start builds a new
     * handler on the same looper.
     */
    public void stopTrackErrorCheck() {
        if (this.trackErrorHandler != null) {
            this.trackErrorHandler.removeCallbacks(this.trackErrorTask);
            this.trackErrorHandler = null;
            ExtScreenLog.debug("stopTrackErrorCheckHandle end");
        }
    }

    /**
     * Every save is posted to the same lazily started thread, so saves run one after another in
     * call order even though each uses a new Handler.
     */
    @Override
    public void requestModelInfoSave() {
        if (this.runnerThread == null) {
            this.runnerThread = new HandlerThread("Runable");
            this.runnerThread.start();
        }
        new Handler(this.runnerThread.getLooper()).post((Runnable)new ModelInfoSaver(this));
    }

    /**
     * Unlike startTrackErrorCheck, a call while the handler exists does nothing, so the first
     * scheduled run is not delayed by later calls.
     */
    public void startVRRequestCheck() {
        if (this.vrRequestThread == null) {
            this.vrRequestThread = new HandlerThread("VRRequestCheck");
            this.vrRequestThread.start();
        }
        if (this.vrRequestHandler == null) {
            (this.vrRequestHandler = new Handler(this.vrRequestThread.getLooper())).postDelayed(this.vrRequestTask, 5000L);
        }
    }

    public void stopVRRequestCheck() {
        if (this.vrRequestHandler != null) {
            this.vrRequestHandler.removeCallbacks(this.vrRequestTask);
            this.vrRequestHandler = null;
        }
    }

    /**
     * Enabled overrides the parking flag; with enabled false the stored parking value decides.
     */
    @Override
    public boolean isTopKeyEnabled() {
        return this.enabled ? true : this.parking;
    }

    /**
     * Same rule as isTopKeyEnabled, using the parking-brake flag.
     */
    @Override
    public boolean isBottomEnabled() {
        return this.enabled ? true : this.parkingBrake;
    }

    @Override
    public boolean isAamVrEnabled() {
        return DeviceInfoLoader.isAamVrEnabled();
    }

    @Override
    public boolean isOptionEnabled() {
        return this.service.optionEnabled;
    }

    /**
     * Builds a fresh list under broadcastLock, so callers can iterate the result without holding
     * the lock while registrations change.
     */
    @Override
    public List getRegisteredPackages() {
        final ArrayList<String> list = new ArrayList<String>();
        synchronized (ExtBaseService.broadcastLock) {
            final Iterator<Map.Entry<String, ExtEventControl>> iterator = this.callbackByPackage.entrySet().iterator();
            while (iterator.hasNext()) {
                list.add((String)iterator.next().getKey());
            }
            return list;
        }
    }

    public String getCurrentPackageName() {
        synchronized (ExtBaseService.remoteControlLock) {
            String name;
            if (this.currentRemoteControl != null) {
                name = this.currentRemoteControl.packageName;
            }
            else {
                name = null;
            }
            return name;
        }
    }

    /**
     * Returns the first entry with both the id and the active flag; an inactive entry sharing the
     * id is skipped.
     */
    public String getActivePackageName(final int appId) {
        synchronized (ExtBaseService.appInfoLock) {
            for (int i = 0; i < this.appInfos.size(); ++i) {
                final AppEntry appEntry = (AppEntry)this.appInfos.get(i);
                if (appEntry.appId == appId && appEntry.active) {
                    return appEntry.packageName;
                }
            }
            return null;
        }
    }

    /**
     * Returns as soon as the task is queued; the command is built and sent later on the request
     * queue thread.
     */
    @Override
    public void sendCommand(final byte b, final byte[] array) {
        this.service.requestQueue.getHandler().post((Runnable)new SendMessageTask(this, b, array));
    }

    /**
     * Handled true drops the entry. Handled false with no entry does nothing. With an entry,
     * retryAllowed plus retryPending absorbs one failure by clearing retryPending; any later
     * failure, or any failure when retries are not allowed, posts ConnectTask. Example:
     * retryAllowed and retryPending both true, first false report clears the flag, the second
     * false report for the same time posts ConnectTask.
     */
    @Override
    public void onKeyEventHandled(final long n, final boolean b) {
        if (b) {
            this.removePendingEvent(n);
        }
        else {
            final BooleanHolder booleanHolder = (BooleanHolder)this.pendingEvents.get(n);
            if (booleanHolder != null) {
                if (booleanHolder.retryAllowed) {
                    if (booleanHolder.retryPending) {
                        booleanHolder.retryPending = false;
                    }
                    else {
                        this.postOnMainThread();
                    }
                }
                else {
                    this.postOnMainThread();
                }
            }
        }
    }

    /**
     * Matches by binder identity and removes only the first match; the break matters because
     * continuing the entrySet iteration after removing from the map would throw
     * ConcurrentModificationException.
     */
    @Override
    public void unregisterMessenger(final IBinder binder) {
        synchronized (ExtBaseService.sendLock) {
            for (final Map.Entry entry : (Set<Map.Entry>)this.messengers.entrySet()) {
                if (binder == ((Messenger)entry.getValue()).getBinder()) {
                    this.messengers.remove(entry.getKey());
                    break;
                }
            }
        }
    }

    /**
     * One messenger per key; registering again under the same key replaces the previous messenger.
     */
    @Override
    public void registerMessenger(final IBinder target, final String key) {
        synchronized (ExtBaseService.sendLock) {
            if (this.messengers.containsKey(key)) {
                this.messengers.remove(key);
            }
            this.messengers.put(key, new Messenger(target));
        }
    }

    /**
     * Only the first entry for the package is updated and an unknown package is ignored.
     * notifyAppChanged runs only when the mode actually changes, and it runs while appInfoLock is
     * held, taking remoteControlLock inside it.
     */
    public void setAppMode(final String s, final int d) {
        synchronized (ExtBaseService.appInfoLock) {
            boolean b = false;
            for (int i = 0; i < this.appInfos.size(); ++i) {
                final AppEntry appEntry = (AppEntry)this.appInfos.get(i);
                if (appEntry.packageName.contentEquals((CharSequence)s)) {
                    if (d != appEntry.appMode) {
                        b = true;
                    }
                    appEntry.appMode = d;
                    break;
                }
            }
            if (b) {
                this.notifyAppChanged(s, d);
            }
        }
    }

    /**
     * Updates the first entry for the package, or appends a new one if none exists, so each
     * package has at most one flag holder from this path.
     */
    @Override
    public void setAppStateFlag(final String s, final boolean c) {
        synchronized (ExtBaseService.appStateLock) {
            boolean b = false;
            for (int i = 0; i < this.appStates.size(); ++i) {
                final NamedFlagHolder namedFlagHolder = (NamedFlagHolder)this.appStates.get(i);
                if (namedFlagHolder.packageName.contentEquals((CharSequence)s)) {
                    namedFlagHolder.flag = c;
                    b = true;
                    break;
                }
            }
            if (!b) {
                final NamedFlagHolder e = new NamedFlagHolder(this, s, c);
                this.appStates.add(e);
            }
        }
    }

    /**
     * The caller's pid and uid are read before any lock so they belong to this binder transaction.
     */
    @Override
    public void registerCallback(final ExtEventControl callback, final String s) throws RemoteException {
        final int callingPid = Binder.getCallingPid();
        final int callingUid = Binder.getCallingUid();
        ExtScreenLog.debug("registerCallback: pid " + callingPid + " uid " + callingUid);
        synchronized (ExtBaseService.broadcastLock) {
            this.callbacks.register(callback, s);
            CommEventHandler.registerCallback(callback, s);
            // While app mode is active the new client gets the device spec at once: mode 1 for
            // accessory type 3 with the AV app control permission, mode 0 for type 2 with the
            // advanced app permission or an IME service; a client that fails the check gets no
            // spec, yet parking and parking-brake states are re-sent either way.
            if (this.isAppModeActive()) {
                final ExtDeviceSpecInfoIner deviceSpec = this.getDeviceSpec();
                if (AppRadioSession.getAccessoryType() == 3) {
                    if (this.service.hasPermissionMeta(s, "pioneer.permission.appradio.AV_APP_CTRL_MODE", "pioneer_supported_aacm")) {
                        // setMode changes the shared deviceSpec instance, so the mode seen by
                        // earlier holders of that object changes too.
                        deviceSpec.setMode(1);
                        callback.setDeviceSpec(deviceSpec);
                    }
                }
                else if (AppRadioSession.getAccessoryType() == 2 && (this.service.hasPermissionMeta(s, "pioneer.permission.appradio.ADVANCED_APPMODE", "pioneer_supported_aam") || this.service.isImeService(s))) {
                    deviceSpec.setMode(0);
                    callback.setDeviceSpec(deviceSpec);
                }
                this.service.notifyParkingState(ExtBaseService.connectionState.parking);
                this.service.notifyParkingBrake(ExtBaseService.connectionState.parkingBrake);
            }
            // Stored last, so the package only appears in getRegisteredPackages after the spec and
            // parking states have been sent.
            this.callbackByPackage.put(s, callback);
            this.callerInfos.put(s, new IntPairHolder(this, callingPid, callingUid));
        }
    }

    /**
     * Stored in the "jp.appradio.extdevice.service" preferences that isAutoStartBoot reads; apply
     * writes to disk asynchronously.
     */
    @Override
    public void setAutoStartBoot(final boolean b) {
        final SharedPreferences.Editor edit = this.service.getSharedPreferences("jp.appradio.extdevice.service", 0).edit();
        edit.putBoolean("AUTOSTART_BOOT", b);
        edit.apply();
    }

    @Override
    public void sendData(final byte[] array) {
        this.service.requestQueue.getHandler().post((Runnable)new DataSendTask(this, array));
    }

    /**
     * Null and unknown packages both give false, the same answer as an explicit false flag.
     */
    public boolean getAppStateFlag(final String s) {
        if (s != null) {
            synchronized (ExtBaseService.appStateLock) {
                for (int i = 0; i < this.appStates.size(); ++i) {
                    final NamedFlagHolder namedFlagHolder = (NamedFlagHolder)this.appStates.get(i);
                    if (namedFlagHolder.packageName.contentEquals((CharSequence)s)) {
                        return namedFlagHolder.flag;
                    }
                }
                return false;
            }
        }
        return false;
    }

    /**
     * Synchronizing on this serializes concurrent launch requests from different clients.
     */
    @Override
    public boolean startApplication(final String s, final String s2) {
        synchronized (this) {
            return this.launchApp(s, s2);
        }
    }

    @Override
    public boolean authenticate(final String s, final String s2, final String s3) {
        return AppAuthorizer.getInstance().authenticate(s, s2, s3);
    }

    /**
     * Matches on id alone, active or not, returning the first entry in list order.
     */
    public String getPackageNameByType(final int n) {
        synchronized (ExtBaseService.appInfoLock) {
            for (int i = 0; i < this.appInfos.size(); ++i) {
                final AppEntry appEntry = (AppEntry)this.appInfos.get(i);
                if (appEntry.appId == n) {
                    return appEntry.packageName;
                }
            }
            return null;
        }
    }

    /**
     * Uses the iterator's remove so entries can be dropped while walking the list; freed ids
     * become available to findFreeId.
     */
    public void removeInactiveApps() {
        synchronized (ExtBaseService.appInfoLock) {
            final Iterator<AppEntry> iterator = this.appInfos.iterator();
            while (iterator.hasNext()) {
                if (!iterator.next().active) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Same handled and retry rules as onKeyEventHandled, applied to motion events.
     */
    @Override
    public void onMotionEventHandled(final long n, final boolean b) {
        if (b) {
            this.removePendingEvent(n);
        }
        else {
            final BooleanHolder booleanHolder = (BooleanHolder)this.pendingEvents.get(n);
            if (booleanHolder != null) {
                if (booleanHolder.retryAllowed) {
                    if (booleanHolder.retryPending) {
                        booleanHolder.retryPending = false;
                    }
                    else {
                        this.postOnMainThread();
                    }
                }
                else {
                    this.postOnMainThread();
                }
            }
        }
    }

    /**
     * A null key returns at once. Lock order here is broadcastLock, then remoteControlLock inside
     * removeCallbackPair, then appInfoLock inside setAppMode, which takes remoteControlLock again
     * through notifyAppChanged. The messenger is removed under sendLock even when no callback was
     * registered for the key.
     */
    public void removeCallback(final String key) throws RemoteException {
        if (key == null) {
            return;
        }
        synchronized (ExtBaseService.broadcastLock) {
            final ExtEventControl callback = (ExtEventControl)this.callbackByPackage.get(key);
            if (callback != null) {
                this.callbacks.unregister(callback);
                AppAuthorizer.getInstance().removeEntry(key);
                CommEventHandler.unregisterCallback(callback);
                this.callbackByPackage.remove((Object)key);
                this.removeCallbackPair(key);
                // Setting mode 0 notifies the unit only if the package was current and its mode
                // was not already 0.
                this.setAppMode(key, 0);
                ExtScreenLog.debug("removeCallbackofExitProcess exitPkgName:" + key);
            }
        }
        synchronized (ExtBaseService.sendLock) {
            this.messengers.remove((Object)key);
        }
    }

    /**
     * Changes for any package other than the current remote control are ignored; the notification
     * is posted, not sent inline.
     */
    public void notifyAppChanged(final String s, final int n) {
        final String currentPackageName = this.getCurrentPackageName();
        if (s != null && currentPackageName != null && s.contentEquals((CharSequence)currentPackageName)) {
            this.service.requestQueue.getHandler().post((Runnable)new AppCountNotifier(this, currentPackageName, n));
        }
    }

    /**
     * Removes the package from every registry it can appear in, including its name and caller
     * info; the package is given by the caller and is not checked against the callback.
     */
    @Override
    public void unregisterCallback(final ExtEventControl obj, final String item) {
        synchronized (ExtBaseService.broadcastLock) {
            this.callbacks.unregister(obj);
            AppAuthorizer.getInstance().removeEntry(item);
            CommEventHandler.unregisterCallback(obj);
            this.callbackByPackage.remove((Object)item);
            this.removeCallbackPair(item);
            this.removeAppName(item);
            this.callerInfos.remove((Object)item);
        }
    }

    /**
     * After the first call, isParkingChanged compares against the stored value instead of always
     * reporting a change.
     */
    public void setParking(final boolean parking) {
        this.parking = parking;
        this.parkingSet = true;
    }

    @Override
    public void sendPacket(final byte[] array) {
        this.service.requestQueue.getHandler().post((Runnable)new SendPacketTask(this, array));
    }

    /**
     * Always returns true; an existing package keeps its first name. Example: registering
     * ("a","X") and then ("a","Y") leaves getAppName("a") returning "X".
     */
    @Override
    public boolean registerAppName(final String s, final String s2) {
        synchronized (ExtBaseService.appNameLock) {
            for (int i = 0; i < this.appNames.size(); ++i) {
                if (((StringPairHolder)this.appNames.get(i)).packageName.contentEquals((CharSequence)s)) {
                    return true;
                }
            }
            final StringPairHolder element = new StringPairHolder(this, s, s2);
            this.appNames.add(element);
        }
        return true;
    }

    @Override
    public boolean addDeniedApp(final String s, final String s2, final String s3) {
        return AppAuthorizer.getInstance().addDenied(s, s2, s3);
    }

    // Lowest app id below 1024 that is not in use, or -1 if none is left.
    public int findFreeId() {
        synchronized (ExtBaseService.appInfoLock) {
            int n = 1;
            for (int i = 1; i < 1024; ++i) {
                int n2 = 0;
                for (int j = 0; j < this.appInfos.size(); ++j) {
                    if (((AppEntry)this.appInfos.get(j)).appId == i) {
                        n2 = 1;
                        break;
                    }
                }
                if (n2 != 0) {
                    ++n;
                }
                else {
                    if (n >= 1024) {
                        return -1;
                    }
                    return i;
                }
            }
            return -1;
        }
    }

    /**
     * Zero stores the value and shows notification 5 regardless of logger state. Any other value
     * is stored and the notification is picked from getLoggerStatus: 65281 gives 3, 65282 gives 1,
     * 65283 gives 2, anything else, including 65280 when Bluetooth is not ready, gives 0.
     */
    @Override
    public void setNotificationOnOff(final int i) {
        final SharedPreferences.Editor edit = this.service.getSharedPreferences("jp.appradio.extdevice.service", 0).edit();
        if (i == 0) {
            this.service.updateNotification(5);
            edit.putInt("NOTIFICATION_ON_OFF", i);
            edit.apply();
            return;
        }
        edit.putInt("NOTIFICATION_ON_OFF", i);
        edit.apply();
        switch (this.getLoggerStatus()) {
            case 65281: {
                this.service.updateNotification(3);
                break;
            }
            case 65282: {
                this.service.updateNotification(1);
                break;
            }
            case 65283: {
                this.service.updateNotification(2);
                break;
            }
            default: {
                this.service.updateNotification(0);
                break;
            }
        }
    }

    /**
     * Clears the package from remoteControlPairs and focusPairs and drops it as current remote
     * control; pendingRemoteControl and appFocusPairs are left as they are.
     */
    public void removeCallbackPair(final String s) {
        synchronized (ExtBaseService.remoteControlLock) {
            for (int i = 0; i < this.remoteControlPairs.size(); ++i) {
                if (((ClientHolder)this.remoteControlPairs.get(i)).packageName.contentEquals((CharSequence)s)) {
                    this.remoteControlPairs.remove(i);
                }
            }
            final Iterator<ClientHolder> iterator = this.focusPairs.iterator();
            while (iterator.hasNext()) {
                final ClientHolder clientHolder = iterator.next();
                if (clientHolder != null && clientHolder.packageName.contentEquals((CharSequence)s)) {
                    iterator.remove();
                }
            }
            if (this.currentRemoteControl != null && this.currentRemoteControl.packageName != null && this.currentRemoteControl.packageName.contentEquals((CharSequence)s)) {
                this.currentRemoteControl = null;
                ExtScreenLog.debug("RML removeCallbackPair currentRemoteControl = null");
            }
        }
    }

    @Override
    public void updateAppMode(final String s, final int n) {
        this.setAppMode(s, n);
    }

    /**
     * Example: ("A","B","C") becomes "A,B,C\n"; the line is appended on the request queue thread,
     * not here.
     */
    @Override
    public void appendLog(final String s, final String s2, final String s3) {
        final String logStr = s + "," + s2 + "," + s3 + "\n";
        this.service.requestQueue.getHandler().post((Runnable)new LogBufferAppender(this, logStr));
    }

    /**
     * getOrCreateAppId takes appInfoLock before remoteControlLock is entered, so the two are never
     * held together here. Any earlier remote-control pair for the package is replaced by one
     * appended at the end, while the focus pair is kept from the first registration.
     */
    @Override
    public void registerRemoteCallback(final ExtEventControl callback, final String s) throws RemoteException {
        this.getOrCreateAppId(s);
        synchronized (ExtBaseService.remoteControlLock) {
            for (int i = 0; i < this.remoteControlPairs.size(); ++i) {
                if (((ClientHolder)this.remoteControlPairs.get(i)).packageName.contentEquals((CharSequence)s)) {
                    this.remoteControlPairs.remove(i);
                    break;
                }
            }
            int n = 0;
            for (int j = 0; j < this.focusPairs.size(); ++j) {
                if (((ClientHolder)this.focusPairs.get(j)).packageName.contentEquals((CharSequence)s)) {
                    n = 1;
                    break;
                }
            }
            if (n == 0) {
                final ClientHolder element = new ClientHolder(this, s, callback);
                this.focusPairs.add(element);
            }
            int n2 = 0;
            for (int k = 0; k < this.appFocusPairs.size(); ++k) {
                if (((ClientHolder)this.appFocusPairs.get(k)).packageName.contentEquals((CharSequence)s)) {
                    n2 = 1;
                    break;
                }
            }
            final ClientHolder element2 = new ClientHolder(this, s, callback);
            this.remoteControlPairs.add(element2);
            // If the package was waiting to become current, the new pair becomes both pending and
            // current, and is paused at once when the package also has an app-focus callback; a
            // RemoteException from pause leaves the method before ServiceTextUpdater is posted.
            if (this.pendingRemoteControl != null && this.pendingRemoteControl.packageName.contentEquals((CharSequence)s)) {
                this.currentRemoteControl = (this.pendingRemoteControl = element2);
                if (n2 != 0) {
                    this.currentRemoteControl.callback.pause();
                }
                ExtScreenLog.debug("RML registerRemoteCallBack renew currentRemoteControl");
            }
        }
        new Handler(Looper.getMainLooper()).post((Runnable)new ServiceTextUpdater(this));
    }

    /**
     * True until setParking has been called once, then true only when the value differs from the
     * stored one.
     */
    public boolean isParkingChanged(final boolean parking) {
        return !this.parkingSet || parking != this.parking;
    }

    /**
     * findFreeId returns -1 or an id of at least 1, so the test only triggers on -1. Inactive
     * entries are pruned and the search retried; if all 1023 ids are still taken, 1024 is
     * returned, a value findFreeId never checks, so several packages can end up sharing it.
     */
    public int allocateId() {
        int findFreeId = this.findFreeId();
        if (findFreeId <= 0) {
            this.removeInactiveApps();
            findFreeId = this.findFreeId();
            if (findFreeId < 0) {
                findFreeId = 1024;
            }
        }
        return findFreeId;
    }

    @Override
    public void notifyAppActivated(final int packageUID) {
        this.service.requestQueue.getHandler().post((Runnable)new ModeNotifier(this, packageUID));
    }

    public void removeAppName(final String s) {
        synchronized (ExtBaseService.appNameLock) {
            for (int i = 0; i < this.appNames.size(); ++i) {
                if (((StringPairHolder)this.appNames.get(i)).packageName.contentEquals((CharSequence)s)) {
                    this.appNames.remove(i);
                }
            }
        }
    }

    /**
     * Adds the package once; if it also has a focus pair and is the current remote control, that
     * callback is paused. A RemoteException from pause propagates to the client.
     */
    @Override
    public void registerAppFocusCallback(final ExtEventControl callback, final String s) throws RemoteException {
        synchronized (ExtBaseService.remoteControlLock) {
            int n = 0;
            for (int i = 0; i < this.appFocusPairs.size(); ++i) {
                if (((ClientHolder)this.appFocusPairs.get(i)).packageName.contentEquals((CharSequence)s)) {
                    n = 1;
                    break;
                }
            }
            if (n == 0) {
                final ClientHolder element = new ClientHolder(this, s, callback);
                this.appFocusPairs.add(element);
            }
            int n2 = 0;
            for (int j = 0; j < this.focusPairs.size(); ++j) {
                if (((ClientHolder)this.focusPairs.get(j)).packageName.contentEquals((CharSequence)s)) {
                    n2 = 1;
                    break;
                }
            }
            if (n2 != 0 && this.currentRemoteControl != null && this.currentRemoteControl.packageName.contentEquals((CharSequence)s) && this.currentRemoteControl.callback != null) {
                this.currentRemoteControl.callback.pause();
            }
        }
    }

    public boolean isParkingBrakeChanged(final boolean parkingBrake) {
        return !this.parkingBrakeSet || parkingBrake != this.parkingBrake;
    }

    /**
     * Returns whatever AppLogger reports as its connected address, read under loggerLock.
     */
    @Override
    public String getLoggerStatusText() {
        synchronized (ExtBaseService.loggerLock) {
            return AppLogger.getInstance().getConnectedAddress();
        }
    }

    @Override
    public void notifyAppTerminated(final int packageUID) {
        this.service.requestQueue.getHandler().post((Runnable)new ModeOnNotifier(this, packageUID));
    }

    // Moves the given package to the end of the remote control list and makes it the current remote control.
    public void changeCallbackPairOrder(final String anObject) {
        if (anObject == null) {
            return;
        }
        final boolean aacmPermitted = this.service.hasPermissionMeta(anObject, "pioneer.permission.appradio.AV_APP_CTRL_MODE", "pioneer_supported_aacm");
        if (AppRadioSession.getAccessoryType() == 3 && !aacmPermitted) {
            return;
        }
        final boolean aamPermitted = this.service.hasPermissionMeta(anObject, "pioneer.permission.appradio.ADVANCED_APPMODE", "pioneer_supported_aam");
        if (AppRadioSession.getAccessoryType() == 2 && !aamPermitted) {
            return;
        }
        synchronized (ExtBaseService.remoteControlLock) {
            if (this.currentRemoteControl != null && this.currentRemoteControl.packageName != null && this.currentRemoteControl.packageName.contentEquals((CharSequence)anObject)) {
                return;
            }
            ClientHolder obj = null;
            int n = 0;
            for (int i = 0; i < this.remoteControlPairs.size(); ++i) {
                obj = (ClientHolder)this.remoteControlPairs.get(i);
                if (obj.packageName.contentEquals((CharSequence)anObject)) {
                    this.remoteControlPairs.remove(i);
                    n = 1;
                    break;
                }
            }
            if (obj != null && n != 0) {
                this.remoteControlPairs.add(obj);
                if (this.currentRemoteControl != null && this.currentRemoteControl.callback != null) {
                    try {
                        this.currentRemoteControl.callback.resume();
                    }
                    catch (RemoteException ex) {
                        ex.printStackTrace();
                    }
                }
                this.pendingRemoteControl = (this.currentRemoteControl = obj);
                if (this.currentRemoteControl != null && this.currentRemoteControl.callback != null) {
                    try {
                        this.currentRemoteControl.callback.pause();
                    }
                    catch (RemoteException ex2) {
                        ex2.printStackTrace();
                    }
                }
                // The track-error check is stopped inside remoteControlLock whenever the current
                // remote control changes.
                this.stopTrackErrorCheck();
                ExtScreenLog.debug("RML changeCallbackPairOrder renew currentRemoteControl,topName:" + anObject);
            }
        }
    }

    /**
     * True until vrRecognitionSet is set, then true only when the value differs.
     */
    public boolean isVrRecognitionChanged(final boolean b) {
        return !this.vrRecognitionSet || b != this.vrRecognition;
    }

    /**
     * An existing active entry returns its id. An inactive entry is reactivated only if the
     * package is still installed, otherwise 0 is returned and the entry stays inactive. An unknown
     * package gets a newly allocated id; allocateId and findFreeId take appInfoLock again, which
     * works because Java monitors are reentrant.
     */
    public int getOrCreateAppId(final String s) {
        synchronized (ExtBaseService.appInfoLock) {
            int allocateId = 0;
            for (int i = 0; i < this.appInfos.size(); ++i) {
                final AppEntry appEntry = (AppEntry)this.appInfos.get(i);
                if (appEntry.packageName.contentEquals((CharSequence)s)) {
                    allocateId = appEntry.appId;
                    if (!appEntry.active) {
                        if (!this.isPackageInstalled(s)) {
                            return 0;
                        }
                        appEntry.active = true;
                    }
                    return allocateId;
                }
            }
            if (allocateId == 0) {
                allocateId = this.allocateId();
                final AppEntry element = new AppEntry(this, s, allocateId);
                this.appInfos.add(element);
            }
            return allocateId;
        }
    }

    /**
     * Returns the live list, not a copy; the lock covers only the field read, so callers must use
     * the list's own broadcast methods.
     */
    public RemoteCallbackList getCallbacks() {
        synchronized (ExtBaseService.broadcastLock) {
            return this.callbacks;
        }
    }

    /**
     * Turning remote mode off also clears the session's CMK info flag; either call marks the value
     * as set for isRemoteModeChanged.
     */
    public void setRemoteMode(final boolean remoteMode) {
        if (!remoteMode) {
            AppRadioSession.getInstance().setHasCmkInfo(false);
        }
        this.remoteMode = remoteMode;
        this.remoteModeSet = true;
    }

    /**
     * The PackageManager is fetched on the calling thread and handed to the task that runs later
     * on the request queue.
     */
    public void notifyAppLabel(final int packageUID) throws RemoteException {
        final PackageManager packageManager = this.service.getPackageManager();
        this.service.requestQueue.getHandler().post((Runnable)new AppLabelNotifier(this, packageUID, packageManager));
    }

    public void notifyAppRemoved(final int packageUID) throws RemoteException {
        this.service.getPackageManager();
        this.service.requestQueue.getHandler().post((Runnable)new AppRemovedNotifier(this, packageUID));
    }

    /**
     * Short-circuits to false when Bluetooth is not ready, without touching AppLogger.
     */
    @Override
    public boolean isLoggerActive() {
        synchronized (ExtBaseService.loggerLock) {
            return this.service.bluetoothReady && AppLogger.getInstance().isActive();
        }
    }

    /**
     * NameNotFoundException leaves packageInfo null, so a missing package gives false.
     */
    public boolean isPackageInstalled(final String packageName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = this.service.getPackageManager().getPackageInfo(packageName, 0);
        }
        catch (PackageManager.NameNotFoundException ex) {}
        return packageInfo != null;
    }

    /**
     * True until remoteModeSet is set, then true only on a differing value.
     */
    public boolean isRemoteModeChanged(final boolean b) {
        return !this.remoteModeSet || b != this.remoteMode;
    }

    /**
     * Unknown packages return 0, the same mode removeCallback assigns, so the two cases cannot be
     * told apart.
     */
    public int getAppModeOf(final String s) {
        synchronized (ExtBaseService.appInfoLock) {
            for (int i = 0; i < this.appInfos.size(); ++i) {
                final AppEntry appEntry = (AppEntry)this.appInfos.get(i);
                if (appEntry.packageName.contentEquals((CharSequence)s)) {
                    return appEntry.appMode;
                }
            }
            return 0;
        }
    }

    @Override
    public void resetLogger() {
        synchronized (ExtBaseService.loggerLock) {
            if (this.service.bluetoothReady) {
                AppLogger.getInstance().reset();
            }
        }
    }

    public void sendCommandEvent(final int n) throws RemoteException {
        this.service.requestQueue.getHandler().post((Runnable)new ModeChangeNotifier(this, n));
    }

    /**
     * The non-short-circuit & means isSpecReceived is always called; the flag is true only when
     * both sides are true.
     */
    public void setSpecFlag(final boolean b) {
        this.specFlag = (b & AppRadioSession.getInstance().isSpecReceived());
    }

    /**
     * 65280 is returned without asking AppLogger when Bluetooth is not ready; setNotificationOnOff
     * maps it to notification 0.
     */
    @Override
    public int getLoggerStatus() {
        synchronized (ExtBaseService.loggerLock) {
            if (this.service.bluetoothReady) {
                return AppLogger.getInstance().getState();
            }
            return 65280;
        }
    }

    public void sendDisplayCommand(final int n) throws RemoteException {
        this.service.requestQueue.getHandler().post((Runnable)new StartupNotifier(this, n));
    }

    public void setAppSwitch(final boolean avAppCtrlEnabled) {
        this.avAppCtrlEnabled = avAppCtrlEnabled;
    }

    /**
     * Marks only the first matching entry inactive and keeps its id, so getOrCreateAppId can
     * revive it with the same id until removeInactiveApps prunes it; false means no entry matched.
     */
    public boolean clearAppEnabled(final String s) {
        synchronized (ExtBaseService.appInfoLock) {
            for (int i = 0; i < this.appInfos.size(); ++i) {
                final AppEntry appEntry = (AppEntry)this.appInfos.get(i);
                if (appEntry.packageName.contentEquals((CharSequence)s)) {
                    appEntry.active = false;
                    return true;
                }
            }
            return false;
        }
    }

    public void setLastPackageName(final String lastPackageName) {
        this.lastPackageName = lastPackageName;
    }

    /**
     * The assignment inside the condition stores the new value first; true returns at once. False
     * turns remote mode off without setting remoteModeSet, clears the HDMI, app-switch and AAM
     * state for accessory type 3 or the CMK flag otherwise, then resets the pending mode change,
     * sending status and the session's per-connection data.
     */
    public void applyAppMode(final boolean sessionActive) {
        if (this.sessionActive = sessionActive) {
            return;
        }
        this.remoteMode = false;
        if (AppRadioSession.getAccessoryType() == 3) {
            AppRadioSession.getInstance().setHdmiCertified(false);
            ExtBaseService.connectionState.setAppSwitch(false);
            this.service.updateAamMode(ExtBaseService.connectionState.isAdvancedMode(), false);
        }
        else {
            AppRadioSession.getInstance().setHasCmkInfo(false);
        }
        ExtBaseService.modeChangePending = false;
        ExtBaseService.resetSendingStatus();
        AppRadioSession.getInstance().setDisplayInfoReceived(false);
        AppRadioSession.getInstance().setSpecReceived(false);
        AppRadioSession.getInstance().setCalibrationTouchDefault();
        AppRadioSession.getInstance().resetTrackInfoMaxLength();
    }

    @Override
    public boolean isAutoStartBoot() {
        // Defaults to false when setAutoStartBoot has never stored a value.
        return this.service.getSharedPreferences("jp.appradio.extdevice.service", 0).getBoolean("AUTOSTART_BOOT", false);
    }

    /**
     * The type is stored on the calling thread before the task is queued, and true is returned
     * regardless of what the task later does.
     */
    @Override
    public boolean setRequestedType(final int requestedType) throws RemoteException {
        this.requestedType = requestedType;
        this.service.requestQueue.getHandler().post((Runnable)new StateUpdateTask(this));
        return true;
    }

    @Override
    public int getNotificationOnOff() {
        // Defaults to 1 when nothing is stored, the value setNotificationOnOff treats through its
        // non-zero path.
        return this.service.getSharedPreferences("jp.appradio.extdevice.service", 0).getInt("NOTIFICATION_ON_OFF", 1);
    }

    @Override
    public void unregisterRemoteCallback(final String s) {
        this.removeCallbackPair(s);
    }

    @Override
    public void adjustServiceValue(final boolean b) {
        // The boolean is passed to the task as 1 for true and 0 for false.
        this.service.requestQueue.getHandler().post((Runnable)new ServiceValueTask(this, b ? 1 : 0));
    }

    @Override
    public boolean notifyKind(final int requestedType) {
        // Always returns true as soon as the task is queued.
        this.service.requestQueue.getHandler().post((Runnable)new KindNotifier(this, requestedType));
        return true;
    }

    @Override
    public void setLoggerEnabled(final boolean b) {
        AppLogger.getInstance().setEnabled(b);
    }

    @Override
    public boolean isTopEnabled() {
        // Same result as isTopKeyEnabled.
        return this.enabled ? true : this.parking;
    }

    @Override
    public boolean isAdvancedAppAllowed(final String s) {
        // Either the advanced app permission or being an IME service qualifies the package; even
        // then the answer is the current specFlag.
        final boolean b = this.service.hasPermissionMeta(s, "pioneer.permission.appradio.ADVANCED_APPMODE", "pioneer_supported_aam") || this.service.isImeService(s);
        if (b) {
            return this.specFlag;
        }
        return false;
    }

    /**
     * Status 0 is treated as not yet loaded and filled from "NaviType" in the
     * "jp.appradio.extdevice.type" preferences, with NaviTypeUtils supplying the default; once the
     * status is non-zero the preferences are not read again. The same mutable instance is returned
     * on every call.
     */
    public ExtDeviceSpecInfoIner getDeviceSpec() {
        final SharedPreferences sharedPreferences = this.service.getSharedPreferences("jp.appradio.extdevice.type", 0);
        if (this.deviceSpec.getStatus() == 0) {
            this.deviceSpec.setStatus(sharedPreferences.getInt("NaviType", NaviTypeUtils.getDefaultNaviType()));
        }
        return this.deviceSpec;
    }

    @Override
    public void notifyAppName(final String s) {
        final PackageManager packageManager = this.service.getPackageManager();
        this.service.requestQueue.getHandler().post((Runnable)new AppNameNotifier(this, s, packageManager));
    }

    /**
     * Order matters here: the service flag is set first, a CMK response goes out only on success,
     * the session's HDMI state is updated, and the spec flag becomes session active and remote
     * mode on and authorized. The foreground check runs 500 ms later on the request queue, and
     * advanced mode is refreshed only when authorized.
     */
    @Override
    public void setAppAuthorized(final boolean appAuthorized) {
        this.service.appAuthorized = appAuthorized;
        if (appAuthorized) {
            AppRadioSession.getInstance().sendCmkRespondResult(true);
        }
        AppRadioSession.getInstance().setHdmiCertified(appAuthorized);
        ExtBaseService.connectionState.setSpecFlag(ExtBaseService.connectionState.isSessionActive() && ExtBaseService.connectionState.isRemoteModeOn() && appAuthorized);
        this.service.requestQueue.getHandler().postDelayed((Runnable)new ForegroundCheckTask(this, appAuthorized), 500L);
        if (appAuthorized) {
            this.service.updateAdvancedMode(ExtBaseService.connectionState.isAppModeActive(), false);
        }
    }

    @Override
    public void sendCurrentAppQuery() {
        this.service.requestQueue.getHandler().post((Runnable)new UnsupportedOperationNotifier(this));
    }

    /**
     * Removes every entry for the package, including duplicates, and skips null holders.
     */
    @Override
    public void unregisterAppFocusCallback(final String s) {
        ExtScreenLog.debug("unregisterAppFocusCallBack packageName:" + s);
        synchronized (ExtBaseService.remoteControlLock) {
            final Iterator<ClientHolder> iterator = this.appFocusPairs.iterator();
            while (iterator.hasNext()) {
                final ClientHolder clientHolder = iterator.next();
                if (clientHolder != null && clientHolder.packageName.contentEquals((CharSequence)s)) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Queued on the request queue; the flag is applied when the task runs.
     */
    @Override
    public void updateEnabledState(final boolean b) {
        this.service.requestQueue.getHandler().post((Runnable)new EnabledStateTask(this, b));
    }

    @Override
    public void onAppFocusChanged(final boolean d) {
    }

    /**
     * Same value as isRemoteModeOn.
     */
    @Override
    public boolean isRemoteMode() {
        return this.remoteMode;
    }

    @Override
    public boolean isAvAppCtrlAllowed(final String s) {
        // Requires the AV app control permission and then returns the current avAppCtrlEnabled
        // flag.
        final boolean b = this.service.hasPermissionMeta(s, "pioneer.permission.appradio.AV_APP_CTRL_MODE", "pioneer_supported_aacm");
        if (b) {
            return this.avAppCtrlEnabled;
        }
        return false;
    }

    @Override
    public void setSoundEnabled(final boolean soundEnabled) {
        // The same value also sets the session's need-HDMI-certified flag.
        this.soundEnabled = soundEnabled;
        AppRadioSession.getInstance().setNeedHdmiCertified(soundEnabled);
    }

    public boolean isRemoteModeOn() {
        return this.remoteMode;
    }

    @Override
    public boolean isCurrentPackage(final String anotherString) {
        // False when either name is null, so no package matches while there is no current remote
        // control.
        final String currentPackageName = this.getCurrentPackageName();
        return currentPackageName != null && anotherString != null && currentPackageName.contentEquals((CharSequence)anotherString);
    }

    @Override
    public String getAppName(final String s) {
        synchronized (ExtBaseService.appNameLock) {
            for (int i = 0; i < this.appNames.size(); ++i) {
                final StringPairHolder stringPairHolder = (StringPairHolder)this.appNames.get(i);
                if (stringPairHolder.packageName.contentEquals((CharSequence)s)) {
                    return stringPairHolder.appName;
                }
            }
            return null;
        }
    }

    /**
     * Every pair gets setState(2) under remoteControlLock; a RemoteException from one client is
     * printed and the rest are still notified.
     */
    public void notifyAllRemoteControls() {
        synchronized (ExtBaseService.remoteControlLock) {
            for (int i = 0; i < this.remoteControlPairs.size(); ++i) {
                try {
                    ((ClientHolder)this.remoteControlPairs.get(i)).callback.setState(2);
                }
                catch (RemoteException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    @Override
    public void setModeChangePending(final boolean modeChangePending) {
        ExtBaseService.modeChangePending = modeChangePending;
    }

    @Override
    public void setControlFlag(final boolean controlFlag) {
        this.service.controlFlag = controlFlag;
    }

    /**
     * Accessory type 3 uses avAppCtrlEnabled and every other type uses specFlag; this gate decides
     * whether input events are forwarded and whether new callbacks receive the device spec.
     */
    public boolean isAppModeActive() {
        if (AppRadioSession.getAccessoryType() == 3) {
            return this.avAppCtrlEnabled;
        }
        return this.specFlag;
    }

    /**
     * Returns avAppCtrlEnabled whatever the accessory type, unlike isAppModeActive.
     */
    public boolean isAdvancedMode() {
        return this.avAppCtrlEnabled;
    }

    @Override
    public boolean notifyPluginPortrait(final boolean b) {
        this.service.requestQueue.getHandler().post((Runnable)new BooleanNotifier(this, b));
        return true;
    }

    @Override
    public void setPluginPortrait(final boolean pluginPortrait) {
        this.service.pluginPortrait = pluginPortrait;
    }

    public boolean isSessionActive() {
        return this.sessionActive;
    }

    public String getLastPackageName() {
        return this.lastPackageName;
    }

    @Override
    public void setOptionEnabled(final boolean optionEnabled) {
        this.service.optionEnabled = optionEnabled;
    }

    @Override
    public void sendAppExitQuery() {
        // Also reached from the home-key path in handleKeyEvent; posted to the request queue like
        // the other outgoing notifications.
        this.service.requestQueue.getHandler().post((Runnable)new AuthRequestNotifier(this));
    }

    @Override
    public void resetAuthentication() {
        // The certified state is read back after clearing it, so the spec flag is computed from
        // the session's own value rather than a literal false.
        AppRadioSession.getInstance().setHdmiCertified(false);
        final boolean b = AppRadioSession.getInstance().isHdmiCertified();
        ExtBaseService.connectionState.setSpecFlag(ExtBaseService.connectionState.isSessionActive() && ExtBaseService.connectionState.isRemoteModeOn() && b);
    }

    @Override
    public List getPendingList() {
        // Returns a copy made under bufferLock only when transferIndex is positive; otherwise
        // null, not an empty list.
        synchronized (ExtBaseService.bufferLock) {
            if (ExtBaseService.transferIndex > 0) {
                return new ArrayList(ExtBaseService.pendingList);
            }
            return null;
        }
    }

    @Override
    public boolean isSpecEnabled() {
        return this.specFlag;
    }

    @Override
    public boolean isRemoteAllowed() {
        // Reports the stored vrRecognition value.
        return this.vrRecognition;
    }
}
