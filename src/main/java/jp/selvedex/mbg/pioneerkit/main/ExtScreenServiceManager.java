package jp.selvedex.mbg.pioneerkit.main;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.ArrayList;

import jp.selvedex.mbg.pioneerkit.ExtDeviceSpecInfo;
import jp.selvedex.mbg.pioneerkit.ExtLocation;
import jp.selvedex.mbg.pioneerkit.ISPPStatusListener;
import jp.selvedex.mbg.pioneerkit.PioneerKitHelper;
import jp.selvedex.mbg.pioneerkit.common.ExtScreenLog;
import jp.selvedex.mbg.pioneerkit.common.aidl.ExtDeviceSpecInfoIner;
import jp.selvedex.mbg.pioneerkit.common.aidl.ExtEventControlStub;
import jp.selvedex.mbg.pioneerkit.common.aidl.ExtLocationInfo;
import jp.selvedex.mbg.pioneerkit.common.aidl.ExtParkingInfo;
import jp.selvedex.mbg.pioneerkit.common.aidl.ExtService;
import jp.selvedex.mbg.pioneerkit.common.aidl.ExtServiceStub;
import jp.selvedex.mbg.pioneerkit.common.aidl.IExtEventControl;
import jp.selvedex.mbg.pioneerkit.common.event.EventDeliver;
import jp.selvedex.mbg.pioneerkit.common.event.EventProcessManager;
import jp.selvedex.mbg.pioneerkit.common.event.EventReceiver;

/**
 * Client of the head-unit service (ExtScreenService, action com.extscreen.service) for
 * ExtDeviceServiceIF: binds it, registers a callback that turns its SPP states 0xFF00..0xFF04 into
 * ISPPStatusListener calls and its input events into EventDeliver calls, and forwards the settings.
 */
public class ExtScreenServiceManager {

    public static final String SERVICE_ACTION = "com.extscreen.service";
    public static final String SERVICE_PACKAGE = "jp.selvedex.mbg.appradio.AppRadioLauncher";
    public static final String SERVICE_CLASS = "jp.selvedex.mbg.appradio.AppRadioService.app.ExtScreenService";

    /** the service's SPP states (ExtDeviceServiceIF.SPP_STATE_*) */
    static final int SPP_STATE_NONE = 0xFF00;
    static final int SPP_STATE_ACCEPT = 0xFF01;
    static final int SPP_STATE_CONNECTING = 0xFF02;
    static final int SPP_STATE_CONNECTED = 0xFF03;
    static final int SPP_STATE_EXCEPTION = 0xFF04;

    private static ExtScreenServiceManager instance = null;

    private final ArrayList<ISPPStatusListener> listeners = new ArrayList<ISPPStatusListener>();
    private ExtService service = null;
    private Context context = null;
    private boolean bound = false;
    private EventReceiver receiver = null;

    public static synchronized ExtScreenServiceManager Instance() {
        if (instance == null) {
            instance = new ExtScreenServiceManager();
        }
        return instance;
    }

    private Intent serviceIntent() {
        Intent intent = new Intent(SERVICE_ACTION);
        intent.setClassName(SERVICE_PACKAGE, SERVICE_CLASS);
        return intent;
    }

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            service = ExtServiceStub.asInterface(binder);
            if (service == null) {
                return;
            }
            try {
                String pkg = context.getPackageName();
                service.registerCallback(ExtEventControlStub.asInterface(callback.asBinder()), pkg);
                if (receiver == null) {
                    receiver = new EventReceiver();
                }
                service.registerMessenger(receiver.getMessenger().getBinder(), pkg);
                notifyState(service.getLoggerStatus());
            } catch (RemoteException e) {
                ExtScreenLog.errorMessage("ExtScreenServiceManager: " + e);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
            notifyState(SPP_STATE_NONE);
        }
    };

    /** Callback the service calls (same descriptor as its ExtEventControl). */
    private final IExtEventControl.Stub callback = new IExtEventControl.Stub() {
        @Override
        public void valueChanged(final int state) {
            onMain(new Runnable() { public void run() { notifyState(state); } });
        }

        @Override
        public void deliverMotionEvent(MotionEvent event, boolean sync) {
            post(event);
        }

        @Override
        public void deliverKeyEvent(KeyEvent key, boolean sync) {
            post(key);
        }

        @Override
        public void deliverTrackBallEvent(MotionEvent event, boolean sync) {
            post(event);
        }

        @Override public void onReceiveParkingInfo(ExtParkingInfo info) {}
        @Override public void onBooleanReceiveParkingInfo(final boolean isApproach) {
            onMain(new Runnable() { public void run() { PioneerKitHelper.onReceiveParkingInfo(isApproach); } });
        }
        @Override public void onReceiveLocationInfo(ExtLocationInfo info) {
            final ExtLocation location = new ExtLocation();
            location.latitude = info.latitude;
            location.longitude = info.longitude;
            location.altitude = info.altitude;
            location.speed = info.speed;
            location.bearing = info.bearing;
            location.time = info.time;
            location.hasAltitude = location.hasSpeed = location.hasBearing = true;
            onMain(new Runnable() { public void run() { PioneerKitHelper.onReceiveLocationInfo(location); } });
        }
        @Override public void onReceiveAuthenInfo(int state) {}
        @Override public void onBooleanReceiveHDMIInfo(boolean eco) {}
        /** The service's spec: status is the model ID (navi type), mode the connected mode, height the location device, layout the orientation. */
        @Override public void onStartAdvancedAppMode(ExtDeviceSpecInfoIner spec) {
            final ExtDeviceSpecInfo info = new ExtDeviceSpecInfo(spec.getStatus(), spec.getMode(), spec.getHeight(), spec.getLayout());
            onMain(new Runnable() { public void run() { PioneerKitHelper.onStartAdvancedAppMode(info); } });
        }
        @Override public void onStopAdvancedAppMode() {
            onMain(new Runnable() { public void run() { PioneerKitHelper.onStopAdvancedAppMode(); } });
        }
        @Override public void onReceiveRemoteCtrl(int keycode) {}
        @Override public void onReceiveInfo(byte[] info) {}
        @Override public void onTouchCoordinates(MotionEvent motionEvent) {}
        @Override public void onReceiveAppNameRequest() {}
        @Override public void onReceiveTrackInfoSettingRequest(byte[] info) {}
        @Override public void onReceiveTrackInfoRequest(byte firstLine, byte[] secondLine) {}
        @Override public void onStartFocus() {}
        @Override public void onStopFocus() {}
        @Override public void onBooleanReceiveVRStateInfo(final boolean state) {
            onMain(new Runnable() { public void run() { PioneerKitHelper.onReceiveVRStateInfo(state); } });
        }
        @Override public void onReceiveVRReply(final int command, final int result) {
            onMain(new Runnable() { public void run() { PioneerKitHelper.onReceiveVRReply(command, result); } });
        }
        @Override public void onReceiveVRTerminate() {
            onMain(new Runnable() { public void run() { PioneerKitHelper.onReceiveVRTerminate(); } });
        }
        @Override public void onReceiveDriveStopping(final boolean stopping) {
            onMain(new Runnable() { public void run() { PioneerKitHelper.onReceiveDriveStopping(stopping); } });
        }
        @Override public void onReceiveParkingSwitch(boolean on) {}
        @Override public void onReceiveSpecificData(byte[] data) {}
    };

    /** Head unit events reach the kit's listeners, which are screens, on the main thread. */
    private static void onMain(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    private void post(final Object event) {
        EventProcessManager.Instance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                EventDeliver.deliverEvent(event);
            }
        });
    }

    private void notifyState(int state) {
        ArrayList<ISPPStatusListener> copy;
        synchronized (listeners) {
            copy = new ArrayList<ISPPStatusListener>(listeners);
        }
        for (ISPPStatusListener listener : copy) {
            switch (state) {
                case SPP_STATE_NONE:
                    listener.handleReset();
                    break;
                case SPP_STATE_ACCEPT:
                    listener.handleAccept();
                    break;
                case SPP_STATE_CONNECTING:
                    listener.handleConnecting();
                    break;
                case SPP_STATE_CONNECTED:
                    listener.handleConnected();
                    break;
                case SPP_STATE_EXCEPTION:
                    listener.handleException();
                    break;
                default:
                    break;
            }
        }
    }

    public boolean connectToService(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (!bound) {
            bound = this.context.bindService(serviceIntent(), connection, Context.BIND_AUTO_CREATE);
        }
        return bound;
    }

    public void disConnectFromService(Context context) {
        if (bound) {
            if (service != null) {
                try {
                    service.unregisterCallback(ExtEventControlStub.asInterface(callback.asBinder()), this.context.getPackageName());
                    if (receiver != null) {
                        service.unregisterMessenger(receiver.getMessenger().getBinder());
                    }
                } catch (RemoteException e) {
                    ExtScreenLog.errorMessage("ExtScreenServiceManager: " + e);
                }
            }
            this.context.unbindService(connection);
            bound = false;
            service = null;
        }
    }

    public void registerSPPListener(ISPPStatusListener listener) {
        synchronized (listeners) {
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void unregisterSPPListener(ISPPStatusListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public int getSppState() {
        try {
            return service != null ? service.getLoggerStatus() : SPP_STATE_NONE;
        } catch (RemoteException e) {
            return SPP_STATE_NONE;
        }
    }

    public String getSppConnectedDevice() {
        try {
            return service != null ? service.getLoggerStatusText() : null;
        } catch (RemoteException e) {
            return null;
        }
    }

    /** Starts the service and re-arms its SPP accept. */
    public boolean startSpp() {
        if (context == null) {
            return false;
        }
        context.startService(serviceIntent());
        connectToService(context);
        try {
            if (service != null) {
                service.resetLogger();
            }
        } catch (RemoteException e) {
            return false;
        }
        return true;
    }

    public void stopSpp() {
        if (context != null) {
            // Android keeps a started service alive while the launcher's own binding remains.
            disConnectFromService(context);
            context.stopService(serviceIntent());
        }
    }

    public void setServiceAutoBoot(boolean autoBoot) {
        try {
            if (service != null) {
                service.setAutoStartBoot(autoBoot);
            }
        } catch (RemoteException e) {
            ExtScreenLog.errorMessage("ExtScreenServiceManager: " + e);
        }
    }

    public boolean isServiceAutoBoot() {
        try {
            return service != null && service.isAutoStartBoot();
        } catch (RemoteException e) {
            return false;
        }
    }

    public void setSppNotification(int notification) {
        try {
            if (service != null) {
                service.setNotificationOnOff(notification);
            }
        } catch (RemoteException e) {
            ExtScreenLog.errorMessage("ExtScreenServiceManager: " + e);
        }
    }

    public int getSppNotification() {
        try {
            return service != null ? service.getNotificationOnOff() : 1;
        } catch (RemoteException e) {
            return 1;
        }
    }

    public boolean start3rdApl(String packageName, String className) {
        try {
            return service != null && service.startApplication(packageName, className);
        } catch (RemoteException e) {
            return false;
        }
    }

    public ArrayList<String> getRegisteredPackages() {
        try {
            return copy(service != null ? service.getRegisteredPackages() : null);
        } catch (RemoteException e) {
            return copy(null);
        }
    }

    public ArrayList<String> getPendingList() {
        try {
            return copy(service != null ? service.getPendingList() : null);
        } catch (RemoteException e) {
            return copy(null);
        }
    }

    @SuppressWarnings("unchecked")
    private static ArrayList<String> copy(java.util.List list) {
        return list != null ? new ArrayList<String>(list) : new ArrayList<String>();
    }
}
