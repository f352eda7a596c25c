/*
 * Callback interface through which decoded remote events reach the app. Events arrive as plain
 * notifications, boolean state changes, integer values and app tokens, text values, raw byte
 * arrays, and parsed device-spec and location objects. Every method is abstract except onRelease,
 * onActiveChanged and onFlush, which default to no-ops so implementers override them only when
 * needed.
 */
package jp.selvedex.mbg.appradio.AppRadioService.protocol;

import jp.selvedex.mbg.pioneerkit.common.aidl.ExtDeviceSpecInfoIner;
import jp.selvedex.mbg.pioneerkit.common.aidl.ExtLocationInfo;

public interface CommandListener {
    /**
     * commandType and the raw data arrive separately; decoding data is left to the implementer.
     */
    void onRemoteTrackInfoRequest(byte commandType, byte[] data);
    void onRemoteTerminate();
    void onRemoteApps();
    void onRemoteRequestSmartPhoneStatus();

    void onRemoteDisplayInfo();
    void onRemoteAvAppControlMode();

    /**
     * Both of these receive bytes unparsed, unlike the typed callbacks below.
     */
    void onReceiveCanBusData(byte[] data);
    void onBinaryData(byte[] data);
    void onRemoteDataTransferCancel(int appToken);
    void onRemotePackageNameInfo(int appToken);

    void onRemoteTrackInfoSettingRequest(byte[] data);

    void onRemoteDataTransferReply(int appToken, int dataIndex);

    /*
        布尔标识发生变化
     */
    void onRemoteParkingInfo(boolean parking);
    void onRemoteParkingBrakeInfo(boolean parkingBrake);
    void onRemoteHdmiInfo(boolean hdmi);
    void onRemoteVrRecognition(boolean recognition);
    void onRemoteAuthEnd(boolean success);
    void onDeviceSpecInfo(ExtDeviceSpecInfoIner info);
    void onLocationInfo(ExtLocationInfo info);

    /*
        整数值
     */
    void onRemoteInitialStartApplicationInfo(int type);
    void onRemoteDataTransferEndReply(int appToken);
    void onRemoteCtrlInfo(int ctrl);
    void onRemoteVrReply(int request, int result);
    void onRemoteAppsAppToken(int appToken);
    void onRemoteDataTransferStart(int appToken);
    void onRemoteInitialEndApplicationInfo(int type);
    void onRemoteAppNameInfo(int appToken);

    void onReceiveVRTerminate();

    /*
        文本
     */
    void onRemoteHdmiSerialId(String serialId);
    void onRemoteAppsPackageName(String packageName);

    void onRemoteDataAcquisition(int appToken, int kind, int format, int width, int height);
    void onReset();

    /** Accessory role (KeyEventSender): auth begin, auth end and terminate; the phone role has no use for them. */
    default void onRelease() {
    }

    /**
     * A no-op by default, so implementers that have no use for it need not override it.
     */
    default void onActiveChanged(boolean active) {
    }

    default void onFlush() {
    }
}
