package jp.selvedex.mbg.appradio.AppRadioService.protocol;

import android.view.MotionEvent;

import jp.selvedex.mbg.pioneerkit.common.aidl.ExtDeviceSpecInfoIner;
import jp.selvedex.mbg.pioneerkit.common.aidl.ExtLocationInfo;

/**
 * Abstract callbacks for the messages the head unit sends, one per message. Every operation is
 * left to subclasses, so this class fixes only the method signatures. Listener handling comes
 * from ListenerHolder.
 */
public abstract class DeviceControl extends ListenerHolder
{
    public abstract void onRemoteParkingBrakeInfo(boolean parkingBrake);

    public abstract void onRemoteInputKeyEvent(int keycode, int keyaction);

    public abstract void onRemoteProductSpecInfo(ExtDeviceSpecInfoIner spec);

    public abstract void onRemoteDataTransferStart(int appToken);

    public abstract void onRemoteLocationState(ExtLocationInfo info);

    public abstract void onRemoteAuthResponse(int accessoryType);

    public abstract void onRemoteDataTransferReply(int appToken, int dataIndex);

    public abstract void onRemoteVrRecognition(boolean recognition);

    public abstract void onRemoteDataAcquisition(int appToken, int kind, int format, int width, int height);

    public abstract void onRemoteVrReply(int request, int result);

    public abstract void onRemotePackageNameInfo(int appToken);

    public abstract void onRemoteActionKeyEvent(int actionCode);

    public abstract void onRemoteAppsPackageName(String packageName);

    public abstract void onRemoteTerminate();

    public abstract void onRemoteApps();

    public abstract void onRemoteDataTransferEndReply(int appToken);
    public abstract void onRemoteDataTransferCancel(int appToken);

    public abstract void onReceiveVRTerminate();
    public abstract void onRemoteParkingInfo(boolean parking);
    public abstract void onRemoteDisplayInfo();
    public abstract void onRemoteRequestSmartPhoneStatus();

    public abstract void onRemoteAppsAppToken(int appToken);
    public abstract void onRemoteCtrlInfo(int ctrl);
    public abstract void onRemoteAppNameInfo(int appToken);
    public abstract void onRemoteHdmiInfo(boolean hdmi);

    public abstract void onRemoteInitialStartApplicationInfo(int type);
    public abstract void onRemoteInitialEndApplicationInfo(int type);

    /**
     * Five byte, text or packet messages sit side by side: location data, the track info request
     * and setting request, the HDMI serial id and CAN bus data.
     */
    public abstract void onDataReceived(byte[] data);
    public abstract void onRemoteTrackInfoRequest(byte type, byte[] data);
    public abstract void onRemoteTrackInfoSettingRequest(byte[] data);
    public abstract void onRemoteHdmiSerialId(String serialId);
    public abstract void onReceiveCanBusData(byte[] data);

    public abstract void onTouchEvent(MotionEvent event);
}
