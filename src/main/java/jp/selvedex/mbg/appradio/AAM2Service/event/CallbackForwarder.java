/*
 * Receives callbacks from the protocol layer and either passes them on to the inherited callback,
 * when one is set, or turns them into Android input. The key, action-key and touch handlers first
 * check DisplayInfo.ready and then feed InputDispatcher. The auth response is the only handler
 * that also drives AccessoryPhoneController: it stores the accessory type and replies with
 * sendAuthEnd before the callback hears the result. Every other override forwards its arguments
 * unchanged to the callback method of the same name. The static handlingKey flag carries key state
 * from one call to the next.
 */
package jp.selvedex.mbg.appradio.AAM2Service.event;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import jp.selvedex.ce.aam2.AAM2Kit.common.AppLog;
import jp.selvedex.ce.aam2.AAM2Kit.common.aidl.AAM2DeviceSpecInfoIner;
import jp.selvedex.ce.aam2.AAM2Kit.common.aidl.AAM2LocationIner;
import jp.selvedex.ce.aam2.AAM2Kit.common.input.InputDispatcher;
import jp.selvedex.mbg.appradio.AAM2Service.protocol.ServiceCallbackAdapter;

public class CallbackForwarder extends ServiceCallbackAdapter {

    /**
     * 接続状態確認
     *
     * @return true：接続中、false：未接続
     */
    private boolean checkChannelReady() {
        // Same test as AccessoryPhoneController.isChannelReady. The printed trace is the only
        // record that an input event was dropped.
        if (!DisplayInfo.ready) {
            Exception e = new IllegalStateException("Accessory-Phone Channel is not ready");
            e.printStackTrace();
        }
        return DisplayInfo.ready;
    }

    /**
     * Static, so it is shared by every CallbackForwarder. An up event sets it, any down event
     * clears it, and while it is set, further up events are dropped.
     */
    static boolean handlingKey = false;

    @Override
    public void onRemoteTerminate() {
        if (callback != null) {
            callback.onRemoteTerminate();
        }
    }

    @Override
    public void onRemoteTrackInfoRequest(byte type, byte[] data) {
        if (callback != null) {
            callback.onRemoteTrackInfoRequest(type, data);
        }
    }

    @Override
    public void onRemoteAuthResponse(int accessoryType) {
        AppLog.debug("AUTH: onRemoteAuthResponse accessorytype:" + accessoryType);
        // Stored whatever the result, so getAccessoryType() holds the last response, failures
        // included.
        AccessoryPhoneController.setAccessoryType(accessoryType);

        boolean bSuccess;
        // Only type 8 counts as success. Any other value, 0 and negatives included, makes
        // sendAuthEnd report a failure.
        if (accessoryType == 8) {
            bSuccess = true;
        } else {
            bSuccess = false;
        }

        AppLog.debug("AUTH: onRemoteAuthResponse bSuccess:" + bSuccess);

        // The reply is sent before the callback is told, and whether or not a callback is set.
        // sendAuthEnd does not check channel readiness, so it can go out while DisplayInfo.ready
        // is false.
        AccessoryPhoneController.getInstance().sendAuthEnd(bSuccess);

        if (callback != null) {
            callback.onRemoteAuthEnd(bSuccess);
        }
    }

    @Override
    public void onRemoteInputKeyEvent(int keycode, int keyaction) {
        if (!checkChannelReady()) {
            return;
        }

        // Only 0x01 (menu) and 0x02 (back) map to a key. Any other code stays KEYCODE_UNKNOWN and
        // dispatches nothing, yet it still goes through the handlingKey update below. For example,
        // an up with an unmapped code sets the flag, and a following menu up is then dropped
        // unless a down comes between them.
        int keyCode = KeyEvent.KEYCODE_UNKNOWN;
        int kAction = KeyEvent.ACTION_DOWN;

        // キーコード変換テーブル
        switch (keycode) {
            case 0x01:
                keyCode = KeyEvent.KEYCODE_MENU;
                break;

            case 0x02:
                keyCode = KeyEvent.KEYCODE_BACK;
                break;

            default:
                break;
        }

        // アクション変換テーブル
        switch (keyaction) {
            case 0x01: // キー押下
                kAction = KeyEvent.ACTION_DOWN;
                break;

            case -1: // キーアップ
                kAction = KeyEvent.ACTION_UP;
                break;

            // A held-key report returns before the handlingKey update, so it neither dispatches an
            // event nor changes the repeat state.
            case 0x02: // キー押下中
                return;

            // Any other action value, 0 included, is treated as a press and clears handlingKey.
            default:
                kAction = KeyEvent.ACTION_DOWN;
                break;
        }

        // アップイベントの場合は連続して処理しない
        if (kAction == KeyEvent.ACTION_UP) {
            // For the sequence down, up, up: the first up sets the flag and is dispatched, and the
            // second is dropped. A down between them clears the flag, so the next up goes through.
            if (handlingKey) {
                return;
            } else {
                handlingKey = true;
            }
        } else {
            handlingKey = false;
        }

        // 対象となるコードが有れば、InputDispatcherにインプットする。
        if (keyCode != KeyEvent.KEYCODE_UNKNOWN) {
            // UptimedMillis
            long eventTime = SystemClock.uptimeMillis();

            // インプットする
            InputDispatcher.dispatchKey(new KeyEvent(eventTime, eventTime, kAction, keyCode, 0));
        }
    }

    @Override
    public void onRemoteDataAcquisition(int appToken, int kind, int format, int width, int height) {
        if (callback != null) {
            callback.onRemoteDataAcquisition(appToken, kind, format, width, height);
        }
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
        if (!checkChannelReady()) {
            return;
        }

        // The MotionEvent is passed to InputDispatcher as received. Without a ready channel it is
        // dropped.
        InputDispatcher.dispatchMotion(event);
    }

    @Override
    public void onRemoteHdmiSerialId(String serial) {
        if (callback != null) {
            callback.onRemoteHdmiSerialId(serial);
        }
    }

    @Override
    public void onDeviceSpecReceived(AAM2DeviceSpecInfoIner deviceSpec) {
        if (callback != null) {
            callback.onDeviceSpecReceived(deviceSpec);
        }
    }

    @Override
    public void onLocationReceived(AAM2LocationIner location) {
        if (callback != null) {
            callback.onLocationReceived(location);
        }
    }

    @Override
    public void onRemoteParkingInfo(boolean parking) {
        if (callback != null) {
            callback.onRemoteParkingInfo(parking);
        }
    }

    @Override
    public void onDataReceived(byte[] data) {
        if (callback != null) {
            callback.onDataReceived(data);
        }
    }

    @Override
    public void onRemoteApps() {
        if (callback != null) {
            callback.onRemoteApps();
        }
    }

    @Override
    public void onRemoteActionKeyEvent(int action) {
        if (!checkChannelReady()) {
            return;
        }

        int keycode = KeyEvent.KEYCODE_UNKNOWN;

        // Only action 1 maps to a key, HOME. Other values dispatch nothing.
        switch (action) {
            case 0x01: // HOME
                keycode = KeyEvent.KEYCODE_HOME;
                break;

            default:
                break;
        }

        if (keycode != KeyEvent.KEYCODE_UNKNOWN) {
            long eventTime = SystemClock.uptimeMillis();
            // Each call sends a full press, a down and then an up with the same timestamp. Unlike
            // onRemoteInputKeyEvent, it ignores handlingKey and leaves it unchanged.
            InputDispatcher.dispatchKey(new KeyEvent(eventTime, eventTime, KeyEvent.ACTION_DOWN, keycode, 0));
            InputDispatcher.dispatchKey(new KeyEvent(eventTime, eventTime, KeyEvent.ACTION_UP, keycode, 0));
        }
    }

    @Override
    public void onRemoteVrReply(int request, int result) {
        if (callback != null) {
            callback.onRemoteVrReply(request, result);
        }
    }

    @Override
    public void onRemoteAppsPackageName(String packageName) {
        if (callback != null) {
            callback.onRemoteAppsPackageName(packageName);
        }
    }

    @Override
    public void onRemoteHdmiInfo(boolean hdmi) {
        if (callback != null) {
            callback.onRemoteHdmiInfo(hdmi);
        }
    }

    @Override
    public void onRemoteTrackInfoSettingRequest(byte[] data) {
        if (callback != null) {
            callback.onRemoteTrackInfoSettingRequest(data);
        }
    }

    @Override
    public void onRemoteDisplayInfo() {
        if (callback != null) {
            callback.onRemoteDisplayInfo();
        }
    }

    @Override
    public void onRemoteCtrlInfo(int index) {
        if (callback != null) {
            callback.onRemoteCtrlInfo(index);
        }
    }

    @Override
    public void onRemoteDataTransferReply(int appToken, int index) {
        if (callback != null) {
            callback.onRemoteDataTransferReply(appToken, index);
        }
    }

    @Override
    public void onRemoteVrRecognition(boolean recognition) {
        if (callback != null) {
            callback.onRemoteVrRecognition(recognition);
        }
    }

    @Override
    public void onReceiveCanBusData(byte[] data) {
        if (callback != null) {
            callback.onReceiveCanBusData(data);
        }
    }

    @Override
    public void onRemoteRequestSmartPhoneStatus() {
        if (callback != null) {
            callback.onRemoteRequestSmartPhoneStatus();
        }
    }

    @Override
    public void onRemoteParkingBrakeInfo(boolean parkingBrake) {
        if (callback != null) {
            callback.onRemoteParkingBrakeInfo(parkingBrake);
        }
    }

    @Override
    public void onRemoteAppNameInfo(int index) {
        if (callback != null) {
            callback.onRemoteAppNameInfo(index);
        }
    }

    @Override
    public void onReceiveVRTerminate() {
        if (callback != null) {
            callback.onReceiveVRTerminate();
        }
    }

    @Override
    public void onRemotePackageNameInfo(int index) {
        if (callback != null) {
            callback.onRemotePackageNameInfo(index);
        }
    }

    @Override
    public void onRemoteVideoOutput() {
        if (callback != null) {
            callback.onRemoteVideoOutput();
        }
    }

    @Override
    public void onRemoteInitialStartApplicationInfo(int type) {
        if (callback != null) {
            callback.onRemoteInitialStartApplicationInfo(type);
        }
    }

    @Override
    public void onRemoteInitialEndApplicationInfo(int type) {
        if (callback != null) {
            callback.onRemoteInitialEndApplicationInfo(type);
        }
    }

    @Override
    public void onRemoteAppsAppToken(int token) {
        if (callback != null) {
            callback.onRemoteAppsAppToken(token);
        }
    }

    @Override
    public void onRemoteDataTransferStart(int appToken) {
        if (callback != null) {
            callback.onRemoteDataTransferStart(appToken);
        }
    }

    @Override
    public void onRemoteDataTransferEndReply(int appToken) {
        if (callback != null) {
            callback.onRemoteDataTransferEndReply(appToken);
        }
    }

    @Override
    public void onRemoteDataTransferCancel(int appToken) {
        if (callback != null) {
            callback.onRemoteDataTransferCancel(appToken);
        }
    }

    @Override
    public void onRemoteAudioFocus(int focus) {
        if (callback != null) {
            callback.onRemoteAudioFocus(focus);
        }
    }


}
