package jp.selvedex.mbg.appradio.AppRadioService.protocol;

import jp.selvedex.mbg.pioneerkit.common.aidl.ExtDeviceSpecInfoIner;
import jp.selvedex.mbg.pioneerkit.common.aidl.ExtLocationInfo;

public interface CommandListener {
    void onCommandData(byte commandType, byte[] data);
    void onConnected();
    void onDisconnected();
    void onReady();

    void onStart2();
    void onStop();

    void onMediaData(byte[] data);
    void onBinaryData(byte[] data);
    void onErrorCode(int code);
    void onStatusCode(int code);

    void onPayload(byte[] data);

    void onCoordinate(int x, int y);

    /*
        布尔标识发生变化
     */
    void onEnabledChanged(boolean enabled);
    void onPowerChanged(boolean enabled);
    void onMuteChanged(boolean muted);
    void onStateChanged(boolean passerby);
    void onFlagChanged(boolean passerby);
    void onDeviceSpecInfo(ExtDeviceSpecInfoIner info);
    void onLocationInfo(ExtLocationInfo info);

    /*
        整数值
     */
    void onSelect(int selection);
    void onProgressChanged(int progress);
    void onValue(int value);
    void onValuePair(int first, int second);
    void onIndexChanged(int num);
    void onLevelChanged(int size);
    void onVolumeChanged(int vol);
    void onModeChanged(int theme);

    void onClear();

    /*
        文本
     */
    void onTextReceived(String text);
    void onNameReceived(String name);

    void onExtendedStatus(int mode, int volume, int subMode, int status, int extra);
    void onReset();

    /** Accessory role (KeyEventSender): auth begin, auth end and terminate; the phone role has no use for them. */
    default void onRelease() {
    }

    default void onActiveChanged(boolean active) {
    }

    default void onFlush() {
    }
}
