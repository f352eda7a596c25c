package jp.selvedex.mbg.appradio.AAM2Service.event;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import jp.selvedex.ce.aam2.AAM2Kit.common.AppLog;
import jp.selvedex.ce.aam2.AAM2Kit.common.aidl.AAM2DeviceSpecInfoIner;
import jp.selvedex.ce.aam2.AAM2Kit.common.aidl.AAM2LocationIner;
import jp.selvedex.ce.aam2.AAM2Kit.common.input.InputDispatcher;
import jp.selvedex.mbg.appradio.AAM2Service.protocol.ServiceCallbackAdapter;

/**
 * Forwards service callbacks to the inherited callback, dropping each event when none is set. Key,
 * touch and index events bypass it, go to InputDispatcher, and are handled only while the channel
 * is ready.
 */
public class CallbackForwarder extends ServiceCallbackAdapter {

    /**
     * 接続状態確認
     *
     * @return true：接続中、false：未接続
     */
    private boolean checkChannelReady() {
        if (!DisplayInfo.ready) {
            Exception e = new IllegalStateException("Accessory-Phone Channel is not ready");
            e.printStackTrace();
        }
        return DisplayInfo.ready;
    }

    /**
     * Shared by all instances. It becomes true once an ACTION_UP has been handled, and later up
     * events are dropped until a non-up event arrives.
     */
    static boolean handlingKey = false;

    @Override
    public void onStarted() {
        if (callback != null) {
            callback.onRemoteTerminate();
        }
    }

    @Override
    public void onRawData(byte a, byte[] b) {
        if (callback != null) {
            callback.onRemoteTrackInfoRequest(a, b);
        }
    }

    @Override
    public void onCountChanged(int count) {
        AppLog.debug("AUTH: onRemoteAuthResponse accessorytype:" + count);
        // Stored whatever the result, so getAccessoryType() holds the last response, failures
        // included.
        AccessoryPhoneController.setAccessoryType(count);

        boolean bSuccess;
        // Only 8 counts as a successful auth; every other value is a failure.
        if (count == 8) {
            bSuccess = true;
        } else {
            bSuccess = false;
        }

        AppLog.debug("AUTH: onRemoteAuthResponse bSuccess:" + bSuccess);

        // The result goes back to the accessory before the callback runs, and it is sent even when
        // no callback is set.
        AccessoryPhoneController.getInstance().sendAuthEnd(bSuccess);

        if (callback != null) {
            callback.onRemoteAuthEnd(bSuccess);
        }
    }

    @Override
    public void onSizeChanged(int keycode, int keyaction) {
        // When the channel is not ready the key is dropped, and the only trace is the stack trace
        // from checkChannelReady.
        if (!checkChannelReady()) {
            return;
        }

        // An unmapped code stays KEYCODE_UNKNOWN and is never dispatched, but it still updates
        // handlingKey below.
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

            case 0x02: // キー押下中
                // A held key returns before handlingKey is touched, so it neither dispatches nor
                // resets the up filter.
                return;

            // Any other action value, including 0, is treated as a press.
            default:
                kAction = KeyEvent.ACTION_DOWN;
                break;
        }

        // アップイベントの場合は連続して処理しない
        if (kAction == KeyEvent.ACTION_UP) {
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
    public void onRegionChanged(int a, int b, int c, int d, int e) {
        if (callback != null) {
            callback.onRemoteDataAcquisition(a, b, c, d, e);
        }
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
        if (!checkChannelReady()) {
            return;
        }

        // The event is passed on exactly as received.
        InputDispatcher.dispatchMotion(event);
    }

    @Override
    public void onNameReceived(String name) {
        if (callback != null) {
            callback.onRemoteHdmiSerialId(name);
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
    public void onStateChanged(boolean a) {
        if (callback != null) {
            callback.onRemoteParkingInfo(a);
        }
    }

    @Override
    public void onDataReceived(byte[] data) {
        if (callback != null) {
            callback.onDataReceived(data);
        }
    }

    @Override
    public void onStopped() {
        if (callback != null) {
            callback.onRemoteApps();
        }
    }

    @Override
    public void onIndexChanged(int index) {
        if (!checkChannelReady()) {
            return;
        }

        int keycode = KeyEvent.KEYCODE_UNKNOWN;

        // Only 1 is mapped, to HOME; other values are ignored.
        switch (index) {
            case 0x01: // HOME
                keycode = KeyEvent.KEYCODE_HOME;
                break;

            default:
                break;
        }

        if (keycode != KeyEvent.KEYCODE_UNKNOWN) {
            long eventTime = SystemClock.uptimeMillis();
            // Down and up are sent together with one timestamp, so one message makes a full HOME
            // press. handlingKey plays no part here.
            InputDispatcher.dispatchKey(new KeyEvent(eventTime, eventTime, KeyEvent.ACTION_DOWN, keycode, 0));
            InputDispatcher.dispatchKey(new KeyEvent(eventTime, eventTime, KeyEvent.ACTION_UP, keycode, 0));
        }
    }

    @Override
    public void onCoordinateChanged(int x, int y) {
        if (callback != null) {
            callback.onRemoteVrReply(x, y);
        }
    }

    @Override
    public void onTitleReceived(String title) {
        if (callback != null) {
            callback.onRemoteAppsPackageName(title);
        }
    }

    @Override
    public void onFlagChanged(boolean a) {
        if (callback != null) {
            callback.onRemoteHdmiInfo(a);
        }
    }

    @Override
    public void onBlobReceived(byte[] a) {
        if (callback != null) {
            callback.onRemoteTrackInfoSettingRequest(a);
        }
    }

    @Override
    public void onPaused() {
        if (callback != null) {
            callback.onRemoteDisplayInfo();
        }
    }

    @Override
    public void onLevelChanged(int a) {
        if (callback != null) {
            callback.onRemoteCtrlInfo(a);
        }
    }

    @Override
    public void onPointChanged(int count, int b) {
        if (callback != null) {
            callback.onRemoteDataTransferReply(count, b);
        }
    }

    @Override
    public void onMuteChanged(boolean count) {
        if (callback != null) {
            callback.onRemoteVrRecognition(count);
        }
    }

    @Override
    public void onPayloadReceived(byte[] data) {
        if (callback != null) {
            callback.onReceiveCanBusData(data);
        }
    }

    @Override
    public void onResumed() {
        if (callback != null) {
            callback.onRemoteRequestSmartPhoneStatus();
        }
    }

    @Override
    public void onPlayingChanged(boolean a) {
        if (callback != null) {
            callback.onRemoteParkingBrakeInfo(a);
        }
    }

    @Override
    public void onVolumeChanged(int count) {
        if (callback != null) {
            callback.onRemoteAppNameInfo(count);
        }
    }

    @Override
    public void onClosed() {
        if (callback != null) {
            callback.onReceiveVRTerminate();
        }
    }

    @Override
    public void onModeChanged(int a) {
        if (callback != null) {
            callback.onRemotePackageNameInfo(a);
        }
    }

    @Override
    public void onReset() {
        if (callback != null) {
            callback.onRemoteVideoOutput();
        }
    }

    @Override
    public void onProgressChanged(int a) {
        if (callback != null) {
            callback.onRemoteInitialStartApplicationInfo(a);
        }
    }

    @Override
    public void onSeekChanged(int a) {
        if (callback != null) {
            callback.onRemoteInitialEndApplicationInfo(a);
        }
    }

    @Override
    public void onTrackChanged(int a) {
        if (callback != null) {
            callback.onRemoteAppsAppToken(a);
        }
    }

    @Override
    public void onRepeatChanged(int a) {
        if (callback != null) {
            callback.onRemoteDataTransferStart(a);
        }
    }

    @Override
    public void onShuffleChanged(int a) {
        if (callback != null) {
            callback.onRemoteDataTransferEndReply(a);
        }
    }

    @Override
    public void onSourceChanged(int count) {
        if (callback != null) {
            callback.onRemoteDataTransferCancel(count);
        }
    }

    @Override
    public void onStatusChanged(int a) {
        if (callback != null) {
            callback.onRemoteAudioFocus(a);
        }
    }


}
