package jp.selvedex.mbg.appradio.AAM2Service;

import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import jp.selvedex.ce.aam2.AAM2Kit.common.aidl.AAM2DeviceSpecInfoIner;
import jp.selvedex.ce.aam2.AAM2Kit.common.aidl.AAM2LocationIner;
import jp.selvedex.ce.aam2.AAM2Kit.common.aidl.AAM2ParkingInfo;
import jp.selvedex.ce.aam2.AAM2Kit.common.aidl.SppCallbackStub;

/** A third-party AAM2 app's callback binder: records each call as "name:args". */
public class TestClient extends SppCallbackStub {
    public final LinkedBlockingQueue<String> calls = new LinkedBlockingQueue<String>();

    /** Waits (running the main looper) for a call starting with prefix. */
    public String await(String prefix) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        StringBuilder seen = new StringBuilder();
        while (System.currentTimeMillis() < end) {
            HeadUnitPeer.idleMain();
            String c = calls.poll(10, TimeUnit.MILLISECONDS);
            if (c != null && c.startsWith(prefix)) {
                return c;
            }
            if (c != null) {
                seen.append(c).append(' ');
            }
        }
        throw new AssertionError("no call " + prefix + ", got " + seen);
    }

    @Override public void dispatchKeyEvent(KeyEvent e, boolean b) { calls.add("key:" + e.getKeyCode()); }
    @Override public void sendTouchEvent(MotionEvent e) { calls.add("touch"); }
    @Override public void sendMotionEvent(MotionEvent e, boolean b) { calls.add("motion"); }
    @Override public void onDeviceSpec(AAM2DeviceSpecInfoIner i) { calls.add("spec:" + i.getExtDeviceID()); }
    @Override public void onLocation(AAM2LocationIner l) { calls.add("location:" + l.getLatitude()); }
    @Override public void setParkingInfo(AAM2ParkingInfo i) { calls.add("parkingInfo"); }
    @Override public void onParking(boolean v) { calls.add("parking:" + v); }
    @Override public void onBlob(byte[] a) { calls.add("blob:" + a.length); }
    @Override public void onConnectStatus(int m) { calls.add("connectStatus:" + m); }
    @Override public void sendMotionEventDelayed(MotionEvent e, boolean b) { calls.add("motionDelayed"); }
    @Override public void setMute(boolean s) { calls.add("mute:" + s); }
    @Override public void onAdvancedModeOff() { calls.add("advancedOff"); }
    @Override public void onStatus(int s) { calls.add("status:" + s); }
    @Override public void onVrRecognition(boolean b) { calls.add("vrRecognition:" + b); }
    @Override public void onPayload(byte[] p) { calls.add("payload:" + p.length); }
    @Override public void onAppNameRequest() { calls.add("appNameRequest"); }
    @Override public void onParkingChanged(boolean b) { calls.add("parkingChanged:" + b); }
    @Override public void pause() { calls.add("pause"); }
    @Override public void onPlaying(boolean b) { calls.add("playing:" + b); }
    @Override public void onData(byte[] d) { calls.add("data:" + java.util.Arrays.toString(d)); }
    @Override public void resume() { calls.add("resume"); }
    @Override public void onRemoteCtrlInfo(int m) { calls.add("remoteCtrl:" + m); }
    @Override public void onRawData(byte c, byte[] b) { calls.add("raw:" + c); }
    @Override public void onVrReply(int a, int b) { calls.add("vrReply:" + a + "," + b); }
    @Override public void onVrTerminate() { calls.add("vrTerminate"); }
}
