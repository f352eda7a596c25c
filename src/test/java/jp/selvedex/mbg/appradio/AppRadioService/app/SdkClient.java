package jp.selvedex.mbg.appradio.AppRadioService.app;

import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jp.selvedex.mbg.pioneerkit.common.aidl.ExtDeviceSpecInfoIner;
import jp.selvedex.mbg.pioneerkit.common.aidl.ExtLocationInfo;
import jp.selvedex.mbg.pioneerkit.common.aidl.ExtParkingInfo;
import jp.selvedex.mbg.pioneerkit.common.aidl.IExtEventControl;

/** An SDK client app's callback, recording what the service tells it. */
class SdkClient extends IExtEventControl.Stub {
    final List<String> calls = new CopyOnWriteArrayList<String>();
    volatile ExtLocationInfo location;
    volatile byte[] bytes;

    @Override public void valueChanged(int appNo) { calls.add("state " + Integer.toHexString(appNo)); }
    @Override public void deliverMotionEvent(MotionEvent event, boolean sync) { calls.add("motion"); }
    @Override public void deliverKeyEvent(KeyEvent key, boolean sync) { calls.add("key " + key.getKeyCode()); }
    @Override public void deliverTrackBallEvent(MotionEvent event, boolean sync) { calls.add("trackball"); }
    @Override public void onReceiveParkingInfo(ExtParkingInfo info) { calls.add("parking"); }
    @Override public void onBooleanReceiveParkingInfo(boolean isApproach) { calls.add("parking " + isApproach); }
    @Override public void onReceiveLocationInfo(ExtLocationInfo info) { location = info; calls.add("location"); }
    @Override public void onReceiveAuthenInfo(int state) { calls.add("authen " + state); }
    @Override public void onBooleanReceiveHDMIInfo(boolean eco) { calls.add("hdmi " + eco); }
    @Override public void onStartAdvancedAppMode(ExtDeviceSpecInfoIner spec) { calls.add("aam start"); }
    @Override public void onStopAdvancedAppMode() { calls.add("aam stop"); }
    @Override public void onReceiveRemoteCtrl(int keycode) { calls.add("remote " + keycode); }
    @Override public void onReceiveInfo(byte[] info) { bytes = info; calls.add("info"); }
    @Override public void onTouchCoordinates(MotionEvent motionEvent) { calls.add("touch"); }
    @Override public void onReceiveAppNameRequest() { calls.add("app name"); }
    @Override public void onReceiveTrackInfoSettingRequest(byte[] info) { bytes = info; calls.add("track setting"); }
    @Override public void onReceiveTrackInfoRequest(byte first, byte[] second) { bytes = second; calls.add("track " + first); }
    @Override public void onStartFocus() { calls.add("focus start"); }
    @Override public void onStopFocus() { calls.add("focus stop"); }
    @Override public void onBooleanReceiveVRStateInfo(boolean state) { calls.add("vr " + state); }
    @Override public void onReceiveVRReply(int state, int result) { calls.add("vr reply " + state + " " + result); }
    @Override public void onReceiveVRTerminate() { calls.add("vr terminate"); }
    @Override public void onReceiveDriveStopping(boolean stopping) { calls.add("drive " + stopping); }
    @Override public void onReceiveParkingSwitch(boolean on) { calls.add("parking switch " + on); }
    @Override public void onReceiveSpecificData(byte[] data) { calls.add("specific"); }
}
