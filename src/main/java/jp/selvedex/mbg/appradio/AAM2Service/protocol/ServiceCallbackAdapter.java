/*
 * Abstract listener declaring one callback per reported event: session and video state, parking,
 * HDMI and voice-recognition status, app launch requests, icon transfers, device spec, location,
 * track info, CAN bus data, keys and touch. Subclasses must implement all 35 methods. The
 * inherited callback field lets an implementation pass events on to a ServiceListener, which
 * shares 31 of these names and signatures.
 */
package jp.selvedex.mbg.appradio.AAM2Service.protocol;

import android.view.MotionEvent;

import jp.selvedex.ce.aam2.AAM2Kit.common.aidl.AAM2DeviceSpecInfoIner;
import jp.selvedex.ce.aam2.AAM2Kit.common.aidl.AAM2LocationIner;

public abstract class ServiceCallbackAdapter extends ListenerBase
{
    public abstract void onRemoteVideoOutput();
    
    public abstract void onReceiveVRTerminate();

    public abstract void onRemoteTerminate();
    
    public abstract void onRemoteParkingBrakeInfo(boolean parkingBrake);
    
    /**
     * This method, onRemoteAuthResponse, onRemoteInputKeyEvent and onTouchEvent have no
     * ServiceListener method of the same name to forward to directly.
     */
    public abstract void onRemoteActionKeyEvent(int action);
    
    public abstract void onRemoteAppNameInfo(int index);
    
    public abstract void onRemoteInitialStartApplicationInfo(int type);
    
    public abstract void onRemoteParkingInfo(boolean parking);
    
    public abstract void onRemoteCtrlInfo(int index);
    
    public abstract void onRemoteApps();
    
    public abstract void onRemoteVrReply(int request, int result);
    
    public abstract void onRemotePackageNameInfo(int index);
    
    public abstract void onRemoteAppsAppToken(int token);
    
    public abstract void onRemoteInitialEndApplicationInfo(int type);
    
    public abstract void onDeviceSpecReceived(AAM2DeviceSpecInfoIner info);
    
    public abstract void onLocationReceived(AAM2LocationIner loc);
    
    public abstract void onRemoteTrackInfoSettingRequest(byte[] data);
    
    public abstract void onRemoteHdmiSerialId(String serial);
    
    /**
     * Takes an accessory type, whereas ServiceListener reports authentication through
     * onRemoteAuthEnd(boolean).
     */
    public abstract void onRemoteAuthResponse(int accessoryType);
    
    public abstract void onRemoteTrackInfoRequest(byte type, byte[] data);
    
    public abstract void onDataReceived(byte[] data);
    
    /**
     * ServiceListener numbers the icon transfer steps 121/1 to 121/4; the start, end-reply and
     * cancel methods here take only the appToken, and the chunk reply adds an index.
     */
    public abstract void onRemoteDataTransferStart(int appToken);

    public abstract void onRemoteAppsPackageName(String packageName);

    public abstract void onRemoteDataTransferEndReply(int appToken);

    public abstract void onRemoteDataTransferCancel(int appToken);
    
    public abstract void onRemoteHdmiInfo(boolean hdmi);
    
    public abstract void onRemoteVrRecognition(boolean recognition);
    
    public abstract void onRemoteAudioFocus(int focus);
    
    public abstract void onRemoteDataTransferReply(int appToken, int index);
    
    public abstract void onRemoteDataAcquisition(int appToken, int kind, int format, int width, int height);
    
    public abstract void onReceiveCanBusData(byte[] payload);
    
    public abstract void onRemoteInputKeyEvent(int keycode, int keyaction);
    
    public abstract void onTouchEvent(MotionEvent e);
    
    public abstract void onRemoteDisplayInfo();
    
    public abstract void onRemoteRequestSmartPhoneStatus();
}
