package jp.selvedex.mbg.appradio.AppRadioService.event;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import jp.selvedex.mbg.appradio.AppRadioService.protocol.DeviceControl;
import jp.selvedex.mbg.pioneerkit.common.ExtScreenLog;
import jp.selvedex.mbg.pioneerkit.common.event.EventDispatcher;
import jp.selvedex.mbg.pioneerkit.common.aidl.ExtDeviceSpecInfoIner;
import jp.selvedex.mbg.pioneerkit.common.aidl.ExtLocationInfo;

/**
 * Turns device control calls into listener callbacks or injected Android key and motion events.
 * Every callback is skipped when listener is null.
 */
public class AppRadioEventForwarder extends DeviceControl {
    /**
     * Static, so all instances share it, and it is read and written without synchronization. It
     * blocks a second key-up until a non-up action clears it.
     */
    static boolean lock = false;
    public AppRadioEventForwarder() {
    }

    private boolean checkChannelReady() {
        if (WindowInfo.ready == false) {
            IllegalStateException ise = new IllegalStateException(
                    "Accessory-Phone Channel is not ready");
            ise.printStackTrace();
        }

        return WindowInfo.ready;
    }

    @Override
    public void start() {

        if (listener != null) {
            listener.onRemoteTerminate();
        }
    }

    @Override
    public void sendRaw(byte cmd, byte[] buffer) {

        if (this.listener != null) {
            listener.onRemoteTrackInfoRequest(cmd,buffer);
        }
    }


    /**
     * The accessory type is stored before anything else, so later checks see the new value. Only
     * modes 2 and 3 count as success.
     */
    @Override
    public void setMode(int mode) {


        ExtScreenLog.debug("AUTH: onRemoteAuthResponse accessorytype:"+mode);

        AppRadioSession.setAccessoryType(mode);

        boolean success = (mode == 2 || mode == 3);

        ExtScreenLog.debug("AUTH: onRemoteAuthResponse bSuccess:"+success);

        // The toggle is sent even when no listener is set. Example: mode 2 sends on, and mode 1
        // sends off.
        AppRadioSession.getInstance().sendToggle(success);

        if (listener != null) {
            listener.onRemoteAuthEnd(success);


            // Mode 3 also reports AV app control mode, after onRemoteAuthEnd(true) has been delivered.
            if(mode == 3)
            {
                listener.onRemoteAvAppControlMode();
            }
        }


    }


    @Override
    public void setCoords(int coordType, int status) {


        if (checkChannelReady()) {

            int keyCode = 0;
            // 0 equals KeyEvent.ACTION_DOWN, so a status other than 1, -1 or 2 acts as a key-down
            // and clears the lock.
            int action = 0;

            switch(coordType )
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

            switch (status)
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
                // Status 2 returns before the lock is touched.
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

            // The lock is updated even when coordType is unknown and keyCode stays 0. An up for an
            // unmapped key still uses up the lock.
            if (keyCode != 0) {
                long time = SystemClock.uptimeMillis();

                // Down time and event time are both the current uptime, with repeat count 0.
                KeyEvent eventDown = new KeyEvent(time, time, action,
                        keyCode, 0);
                EventDispatcher.dispatchKeyEvent(eventDown);
            }
        }




    }

    @Override
    public void setRect(int x, int y, int w, int h, int size) {

        if (listener != null) {
            listener.onRemoteDataAcquisition(x, y, w, h, size);
        }

    }

    @Override
    public void sendTouch(MotionEvent ev) {
        // Touch events are dropped, not queued, while the channel is not ready.
        if (checkChannelReady()) {
            EventDispatcher.dispatchMotionEvent(ev);
        }
    }

    @Override
    public void sendText(String text) {

        if (listener != null) {
            listener.onRemoteHdmiSerialId(text);
        }
    }



    @Override
    public void setDeviceSpec(ExtDeviceSpecInfoIner info) {

        if (listener != null) {
            listener.onDeviceSpecInfo(info);
        }
    }

    @Override
    public void setLocation(ExtLocationInfo info) {


        if (listener != null) {
            listener.onLocationInfo(info);
        }
    }

    @Override
    public void setEnabled(boolean value) {


        if (listener != null) {
                listener.onRemoteParkingInfo(value);
        }
    }

    @Override
    public void sendData(byte[] buffer) {
        if (listener != null) {
            listener.onBinaryData(buffer);
        }
    }

    @Override
    public void stop() {

        if (listener != null) {
            listener.onRemoteApps();
        }


    }

    /**
     * Only dir 1 maps to HOME, and other values are ignored. Down and up are dispatched together
     * with the same timestamp.
     */
    @Override
    public void setVolume(int dir) {
        if (checkChannelReady()){

            int keyCode = 0;
            switch(dir )
            {
                case 1:
                {
                    keyCode = KeyEvent.KEYCODE_HOME;
                }
                break;
            }

            if (keyCode != 0) {
                int action = KeyEvent.ACTION_DOWN;
                long time = SystemClock.uptimeMillis();

                KeyEvent startEvent = new KeyEvent(time, time, action,
                        keyCode, 0);

                EventDispatcher.dispatchKeyEvent(startEvent);

                action = KeyEvent.ACTION_UP;

                KeyEvent endEvent = new KeyEvent(time, time, action,
                        keyCode, 0);

                EventDispatcher.dispatchKeyEvent(endEvent);


            }
        }
    }

    @Override
    public void setSize(int width, int height) {
        if (listener != null) {
            listener.onRemoteVrReply(width, height);
        }

    }

    @Override
    public void showText(String text) {

        if (listener != null) {
            listener.onRemoteAppsPackageName(text);
        }
    }

    @Override
    public void setMuted(boolean value) {

        if (listener != null) {
                 listener.onRemoteHdmiInfo(value);
        }
    }

    @Override
    public void sendBytes(byte[] buffer) {
        if (listener != null) {
            listener.onRemoteTrackInfoSettingRequest(buffer);
        }
    }

    @Override
    public void pause() {
        if (listener != null) {
            listener.onRemoteDisplayInfo();
        }
    }


    @Override
    public void setBrightness(int value) {


        if (listener != null) {
            listener.onRemoteCtrlInfo(value);
        }
    }

    @Override
    public void setOffset(int x, int y) {

        if (listener != null) {
            listener.onRemoteDataTransferReply(x, y);
        }
    }

    @Override
    public void setPowered(boolean value) {


        if (listener != null) {
            listener.onRemoteVrRecognition(value);
        }
    }

    @Override
    public void sendPacket(byte[] buffer) {
        if (listener != null) {
            listener.onReceiveCanBusData(buffer);
        }
    }

    @Override
    public void resume() {

        if (listener != null) {
            listener.onRemoteRequestSmartPhoneStatus();
        }
    }

    @Override
    public void setChannel(int channel) {
        if (listener != null) {
            listener.onRemoteAppNameInfo(channel);
        }
    }

    @Override
    public void setActive(boolean value) {
        if (listener != null) {
            listener.onRemoteParkingBrakeInfo(value);


        }
    }

    @Override
    public void reset() {

        if (listener != null) {
            listener.onReceiveVRTerminate();
        }
    }

    @Override
    public void setSource(int source) {
        if (listener != null) {
            listener.onRemotePackageNameInfo(source);
        }

    }

    @Override
    public void pressKey(int mode) {
        if (listener != null) {
            listener.onRemoteInitialStartApplicationInfo(mode);

        }
    }

    @Override
    public void releaseKey(int volume) {
        if (listener != null) {
            listener.onRemoteInitialEndApplicationInfo(volume);
        }

    }

    @Override
    public void setRepeat(int mode) {


        if (listener != null) {
            listener.onRemoteAppsAppToken(mode);
        }

    }

    @Override
    public void setInput(int input) {

        if (listener != null) {
            listener.onRemoteDataTransferStart(input);
        }


    }

    @Override
    public void setFocus(int input) {

        if (listener != null) {
            listener.onRemoteDataTransferEndReply(input);
        }


    }

    @Override
    public void setTrack(int track) {

        if (listener != null) {
            listener.onRemoteDataTransferCancel(track);
        }


    }


}
