/*
 * Turns callbacks from the head-unit side into local effects. Most callbacks pass their arguments
 * to the inherited listener when one is set, and do nothing otherwise. Key, action-key and touch
 * callbacks go to EventDispatcher instead, and only while WindowInfo.ready is true. The auth
 * response writes the accessory type into AppRadioSession and sends the auth end through that
 * session before it notifies the listener. A static lock flag, shared by all instances, drops
 * repeated key-ups until the next non-up action.
 */
package jp.selvedex.mbg.appradio.AppRadioService.event;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import jp.selvedex.mbg.appradio.AppRadioService.protocol.DeviceControl;
import jp.selvedex.mbg.pioneerkit.common.ExtScreenLog;
import jp.selvedex.mbg.pioneerkit.common.event.EventDispatcher;
import jp.selvedex.mbg.pioneerkit.common.aidl.ExtDeviceSpecInfoIner;
import jp.selvedex.mbg.pioneerkit.common.aidl.ExtLocationInfo;

public class AppRadioEventForwarder extends DeviceControl {
    /**
     * Static, so the key-up lock is shared by every instance of the forwarder. A key-up sets it,
     * and any other handled action in onRemoteInputKeyEvent clears it.
     */
    static boolean lock = false;
    public AppRadioEventForwarder() {
    }

    /**
     * When the channel is not ready, it builds an IllegalStateException only to print its stack
     * trace, and never throws it. It then returns the flag, and callers skip dispatch on false.
     */
    private boolean checkChannelReady() {
        if (WindowInfo.ready == false) {
            IllegalStateException ise = new IllegalStateException(
                    "Accessory-Phone Channel is not ready");
            ise.printStackTrace();
        }

        return WindowInfo.ready;
    }

    @Override
    public void onRemoteTerminate() {

        if (listener != null) {
            listener.onRemoteTerminate();
        }
    }

    /**
     * The command byte and the same buffer reference are handed on as received.
     */
    @Override
    public void onRemoteTrackInfoRequest(byte cmd, byte[] buffer) {

        if (this.listener != null) {
            listener.onRemoteTrackInfoRequest(cmd,buffer);
        }
    }


    /**
     * The accessory type is stored before anything else, so later checks see the new value. Only
     * types 2 and 3 count as success.
     */
    @Override
    public void onRemoteAuthResponse(int accessoryType) {


        ExtScreenLog.debug("AUTH: onRemoteAuthResponse accessorytype:"+accessoryType);

        AppRadioSession.setAccessoryType(accessoryType);

        boolean success = (accessoryType == 2 || accessoryType == 3);

        ExtScreenLog.debug("AUTH: onRemoteAuthResponse bSuccess:"+success);

        // The auth end is sent even when no listener is set. Example: type 2 sends success, and
        // type 1 sends failure.
        AppRadioSession.getInstance().sendAuthEnd(success);

        if (listener != null) {
            listener.onRemoteAuthEnd(success);


            // Type 3 also reports AV app control mode, after onRemoteAuthEnd(true) has been
            // delivered.
            if(accessoryType == 3)
            {
                listener.onRemoteAvAppControlMode();
            }
        }


    }


    @Override
    public void onRemoteInputKeyEvent(int keycode, int keyaction) {


        // When the channel is not ready, nothing happens at all, and the lock keeps its value.
        if (checkChannelReady()) {

            int keyCode = 0;
            // 0 equals KeyEvent.ACTION_DOWN, so a keyaction other than 1, -1 or 2 acts as a
            // key-down and clears the lock.
            int action = 0;

            // Keycode 1 maps to MENU and 2 maps to BACK. Any other value leaves keyCode at 0, so
            // no event is dispatched later.
            switch(keycode )
            {
                case 1:
                {
                    keyCode = KeyEvent.KEYCODE_MENU;
                }
                    break;
                case 2:
                {
                    keyCode = KeyEvent.KEYCODE_BACK;
                }
                    break;
            }

            // Keyaction 2 returns before the lock is touched. Example: keyaction -1 gives
            // ACTION_UP and sets the lock, and a second -1 right after it returns at the lock
            // check.
            switch (keyaction)
            {
                case 1:
                {
                    action = KeyEvent.ACTION_DOWN;
                }
                break;
                case -1:
                {
                    action = KeyEvent.ACTION_UP;
                }
                break;
                case 2:
                    return;
            }

            // a repeated key-up is ignored until the next key-down
            if (action != KeyEvent.ACTION_UP)
            {
                lock = false;
            }
            else
            {
                if(lock)
                    return;
                else
                    lock = true;

            }

            // The lock is updated even when keycode is unknown and keyCode stays 0. An up for an
            // unmapped key still uses up the lock.
            if (keyCode != 0) {
                long time = SystemClock.uptimeMillis();

                // Down time and event time are both the current uptime, with repeat count 0. A
                // single event is sent, either a down or an up, as chosen by the action.
                KeyEvent eventDown = new KeyEvent(time, time, action,
                        keyCode, 0);
                EventDispatcher.dispatchKeyEvent(eventDown);
            }
        }




    }

    /**
     * All five values are forwarded unchanged. No channel readiness check applies here, unlike key
     * and touch input.
     */
    @Override
    public void onRemoteDataAcquisition(int appToken, int kind, int format, int width, int height) {

        if (listener != null) {
            listener.onRemoteDataAcquisition(appToken, kind, format, width, height);
        }

    }

    /**
     * The MotionEvent is passed on unchanged, with no translation of coordinates.
     */
    @Override
    public void onTouchEvent(MotionEvent ev) {
        if (checkChannelReady()) {
            EventDispatcher.dispatchMotionEvent(ev);
        }
    }

    @Override
    public void onRemoteHdmiSerialId(String serialId) {

        if (listener != null) {
            listener.onRemoteHdmiSerialId(serialId);
        }
    }



    /**
     * The spec info arrives under a differently named listener callback, onDeviceSpecInfo.
     */
    @Override
    public void onRemoteProductSpecInfo(ExtDeviceSpecInfoIner info) {

        if (listener != null) {
            listener.onDeviceSpecInfo(info);
        }
    }

    /**
     * The location info is delivered to listener.onLocationInfo.
     */
    @Override
    public void onRemoteLocationState(ExtLocationInfo info) {


        if (listener != null) {
            listener.onLocationInfo(info);
        }
    }

    @Override
    public void onRemoteParkingInfo(boolean parking) {


        if (listener != null) {
                listener.onRemoteParkingInfo(parking);
        }
    }

    /**
     * Raw received bytes are delivered as binary data to listener.onBinaryData.
     */
    @Override
    public void onDataReceived(byte[] buffer) {
        if (listener != null) {
            listener.onBinaryData(buffer);
        }
    }

    @Override
    public void onRemoteApps() {

        if (listener != null) {
            listener.onRemoteApps();
        }


    }

    /**
     * Only action code 1 maps to HOME, and other values are ignored. Down and up are dispatched
     * together with the same timestamp.
     */
    @Override
    public void onRemoteActionKeyEvent(int actionCode) {
        if (checkChannelReady()){

            int keyCode = 0;
            switch(actionCode )
            {
                case 1:
                {
                    keyCode = KeyEvent.KEYCODE_HOME;
                }
                break;
            }

            // Unlike onRemoteInputKeyEvent, this path has no lock and ignores any up or down state
            // from the remote, because it always sends a full down-up pair.
            if (keyCode != 0) {
                int action = KeyEvent.ACTION_DOWN;
                long time = SystemClock.uptimeMillis();

                KeyEvent startEvent = new KeyEvent(time, time, action,
                        keyCode, 0);

                EventDispatcher.dispatchKeyEvent(startEvent);

                action = KeyEvent.ACTION_UP;

                KeyEvent endEvent = new KeyEvent(time, time, action,
                        keyCode, 0);

                // The up event reuses the down's time for both fields, so the key press reports
                // zero duration.
                EventDispatcher.dispatchKeyEvent(endEvent);


            }
        }
    }

    @Override
    public void onRemoteVrReply(int request, int result) {
        if (listener != null) {
            listener.onRemoteVrReply(request, result);
        }

    }

    @Override
    public void onRemoteAppsPackageName(String packageName) {

        if (listener != null) {
            listener.onRemoteAppsPackageName(packageName);
        }
    }

    @Override
    public void onRemoteHdmiInfo(boolean hdmi) {

        if (listener != null) {
                 listener.onRemoteHdmiInfo(hdmi);
        }
    }

    @Override
    public void onRemoteTrackInfoSettingRequest(byte[] buffer) {
        if (listener != null) {
            listener.onRemoteTrackInfoSettingRequest(buffer);
        }
    }

    @Override
    public void onRemoteDisplayInfo() {
        if (listener != null) {
            listener.onRemoteDisplayInfo();
        }
    }


    @Override
    public void onRemoteCtrlInfo(int ctrl) {


        if (listener != null) {
            listener.onRemoteCtrlInfo(ctrl);
        }
    }

    @Override
    public void onRemoteDataTransferReply(int appToken, int dataIndex) {

        if (listener != null) {
            listener.onRemoteDataTransferReply(appToken, dataIndex);
        }
    }

    @Override
    public void onRemoteVrRecognition(boolean recognition) {


        if (listener != null) {
            listener.onRemoteVrRecognition(recognition);
        }
    }

    @Override
    public void onReceiveCanBusData(byte[] buffer) {
        if (listener != null) {
            listener.onReceiveCanBusData(buffer);
        }
    }

    @Override
    public void onRemoteRequestSmartPhoneStatus() {

        if (listener != null) {
            listener.onRemoteRequestSmartPhoneStatus();
        }
    }

    @Override
    public void onRemoteAppNameInfo(int appToken) {
        if (listener != null) {
            listener.onRemoteAppNameInfo(appToken);
        }
    }

    @Override
    public void onRemoteParkingBrakeInfo(boolean parkingBrake) {
        if (listener != null) {
            listener.onRemoteParkingBrakeInfo(parkingBrake);


        }
    }

    @Override
    public void onReceiveVRTerminate() {

        if (listener != null) {
            listener.onReceiveVRTerminate();
        }
    }

    @Override
    public void onRemotePackageNameInfo(int appToken) {
        if (listener != null) {
            listener.onRemotePackageNameInfo(appToken);
        }

    }

    @Override
    public void onRemoteInitialStartApplicationInfo(int type) {
        if (listener != null) {
            listener.onRemoteInitialStartApplicationInfo(type);

        }
    }

    @Override
    public void onRemoteInitialEndApplicationInfo(int type) {
        if (listener != null) {
            listener.onRemoteInitialEndApplicationInfo(type);
        }

    }

    @Override
    public void onRemoteAppsAppToken(int appToken) {


        if (listener != null) {
            listener.onRemoteAppsAppToken(appToken);
        }

    }

    @Override
    public void onRemoteDataTransferStart(int appToken) {

        if (listener != null) {
            listener.onRemoteDataTransferStart(appToken);
        }


    }

    @Override
    public void onRemoteDataTransferEndReply(int appToken) {

        if (listener != null) {
            listener.onRemoteDataTransferEndReply(appToken);
        }


    }

    @Override
    public void onRemoteDataTransferCancel(int appToken) {

        if (listener != null) {
            listener.onRemoteDataTransferCancel(appToken);
        }


    }


}
