package jp.selvedex.mbg.appradio.AAM2Service.protocol;

import jp.selvedex.ce.aam2.AAM2Kit.common.aidl.AAM2DeviceSpecInfoIner;
import jp.selvedex.ce.aam2.AAM2Kit.common.aidl.AAM2LocationIner;

/**
 * What the head unit asked for or reported, as CallbackForwarder hands it on (message type and
 * sub-command in brackets).
 */
public interface ServiceListener
{
    public void onAccessoryReady();                           // control channel up, or 0/0 auth begin
    public void onRemoteTerminate();                          // 3: terminate
    public void onRemoteAuthEnd(boolean success);             // 1/0: authentication result
    public void onRemoteInitialStartApplicationInfo(int type); // 1/18: start application info
    public void onRemoteInitialEndApplicationInfo(int type);  // 1/19: end application info
    public void onRemoteDisplayInfo();                        // 7/0: display info
    public void onDeviceSpecReceived(AAM2DeviceSpecInfoIner info); // 7/1: spec
    public void onRemoteVideoOutput();                        // 17: video output
    public void onDataReceived(byte[] data);                  // 49, 51: location mail, info
    public void onLocationReceived(AAM2LocationIner loc);     // 53: location
    public void onRemoteHdmiSerialId(String serial);          // 65/3: HDMI serial
    public void onRemoteCtrlInfo(int index);                  // 81/0: remote control info
    public void onRemoteAudioFocus(int focus);                // 81/1: audio focus
    public void onRemoteApps();                               // 83/0: launcher request
    public void onRemoteAppsPackageName(String packageName);  // 83/1: launch package
    public void onRemoteAppsAppToken(int token);              // 83/2: launch app by token
    public void onRemoteVrReply(int request, int result);     // 85/1: voice recognition reply
    public void onReceiveVRTerminate();                       // 85/2: voice recognition end
    public void onRemoteParkingInfo(boolean parking);         // 97/32 bit 0
    public void onRemoteHdmiInfo(boolean hdmi);               // 97/32 bit 1
    public void onRemoteVrRecognition(boolean recognition);   // 97/32 bit 2
    public void onRemoteParkingBrakeInfo(boolean parkingBrake); // 97/32 bit 3
    public void onRemoteRequestSmartPhoneStatus();            // 98/32: status request
    public void onRemoteAppNameInfo(int index);               // 113/1: app name request
    public void onRemotePackageNameInfo(int index);           // 113/2: package name request
    public void onRemoteTrackInfoSettingRequest(byte[] data); // 115/1: track info setting
    public void onRemoteTrackInfoRequest(byte type, byte[] data); // 115: track info request
    public void onRemoteDataAcquisition(int appToken, int kind, int format, int width, int height); // 121/0
    public void onRemoteDataTransferStart(int appToken);      // 121/1: icon transfer start
    public void onRemoteDataTransferReply(int appToken, int index); // 121/2: icon chunk reply
    public void onRemoteDataTransferEndReply(int appToken);   // 121/3: icon transfer end reply
    public void onRemoteDataTransferCancel(int appToken);     // 121/4: icon transfer cancel
    public void onReceiveCanBusData(byte[] payload);          // -80: CAN bus
}
