package jp.selvedex.ce.aam2.AAM2Kit.common.aidl;

import android.os.IInterface;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * ExtEventControlProxy sends every method one-way. A call returns without waiting, and no result
 * or exception from the remote side comes back. RemoteException covers transport failures only.
 */
public interface IExtEventControl extends IInterface
{
    void dispatchKeyEvent(KeyEvent event, boolean enabled) throws RemoteException;

    void sendTouchEvent(MotionEvent event) throws RemoteException;

    void sendMotionEvent(MotionEvent event, boolean enabled) throws RemoteException;
    
    void setDeviceSpec(AAM2DeviceSpecInfoIner info) throws RemoteException;
    
    void setLocation(AAM2LocationIner location) throws RemoteException;
    
    void setParkingInfo(AAM2ParkingInfo info) throws RemoteException;
    
    void setActive(boolean value) throws RemoteException;
    
    void sendBytes(byte [] array) throws RemoteException;
    
    void setMode(int mode) throws RemoteException;
    
    void sendMotionEventDelayed(MotionEvent event, boolean enabled) throws RemoteException;

    void setMute(boolean state) throws RemoteException;
    
    void pause() throws RemoteException;

    void setStatus(int status) throws RemoteException;

    void setLocked(boolean locked) throws RemoteException;

    void sendPayload(byte[] payload) throws RemoteException;

    void resume() throws RemoteException;

    void setHidden(boolean hidden) throws RemoteException;

    void reset() throws RemoteException;

    void setEnabledFlag(boolean enabled) throws RemoteException;

    void sendData(byte[] data) throws RemoteException;

    void stop() throws RemoteException;
    
    void setEventMode(int mode) throws RemoteException;
    
    /**
     * command is written before buffer, and the receiver must read them in that order.
     */
    void sendCommand(byte command, byte[] buffer) throws RemoteException;
    
    void setPosition(int x, int y) throws RemoteException;
    
    void resetState() throws RemoteException;
}
