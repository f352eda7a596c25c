/*
 * Declares the events pushed to a listener: input events, device spec, location, parking, status
 * and raw byte payloads. ExtEventControlProxy sends each method as a one-way Binder transaction.
 * Every method returns void, so a caller learns nothing about how the listener handled an event.
 */
package jp.selvedex.ce.aam2.AAM2Kit.common.aidl;

import android.os.IInterface;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.MotionEvent;

public interface IExtEventControl extends IInterface
{
    void dispatchKeyEvent(KeyEvent event, boolean enabled) throws RemoteException;

    void sendTouchEvent(MotionEvent event) throws RemoteException;

    void sendMotionEvent(MotionEvent event, boolean enabled) throws RemoteException;
    
    void onDeviceSpec(AAM2DeviceSpecInfoIner info) throws RemoteException;
    
    void onLocation(AAM2LocationIner location) throws RemoteException;
    
    void setParkingInfo(AAM2ParkingInfo info) throws RemoteException;
    
    void onParking(boolean value) throws RemoteException;
    
    void onBlob(byte [] array) throws RemoteException;
    
    void onConnectStatus(int mode) throws RemoteException;
    
    /**
     * Takes the same parameters as sendMotionEvent; the proxy tells the two apart only by
     * transaction code.
     */
    void sendMotionEventDelayed(MotionEvent event, boolean enabled) throws RemoteException;

    void setMute(boolean state) throws RemoteException;
    
    void onAdvancedModeOff() throws RemoteException;

    void onStatus(int status) throws RemoteException;

    void onVrRecognition(boolean locked) throws RemoteException;

    void onPayload(byte[] payload) throws RemoteException;

    void onAppNameRequest() throws RemoteException;

    void onParkingChanged(boolean hidden) throws RemoteException;

    void pause() throws RemoteException;

    void onPlaying(boolean enabled) throws RemoteException;

    void onData(byte[] data) throws RemoteException;

    void resume() throws RemoteException;
    
    void onRemoteCtrlInfo(int mode) throws RemoteException;
    
    /**
     * The proxy sends command before buffer in the Parcel.
     */
    void onRawData(byte command, byte[] buffer) throws RemoteException;
    
    void onVrReply(int x, int y) throws RemoteException;
    
    void onVrTerminate() throws RemoteException;
}
