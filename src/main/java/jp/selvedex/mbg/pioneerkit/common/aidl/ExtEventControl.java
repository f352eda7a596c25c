/*
 * Declares a binder interface through which a client pushes input events, parking, location and
 * device-spec data, byte payloads, lifecycle calls (start, stop, pause, resume, release) and
 * on/off flags to a service. ExtEventControlStub implements the receiving side by unmarshalling
 * each call and invoking these methods. Every method returns nothing and declares RemoteException
 * because the call may cross a process boundary.
 */
package jp.selvedex.mbg.pioneerkit.common.aidl;

import android.os.IInterface;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.MotionEvent;

public interface ExtEventControl extends IInterface
{
    public void setState(int state)
    		throws RemoteException;
    
    public void release()
    	throws RemoteException;

    /**
     * The processed flag travels after the event in the parcel, and a null event is allowed and
     * arrives as null.
     */
    public void sendMotionEvent(MotionEvent event, boolean processed)
            throws RemoteException;

    public void sendKeyEvent(KeyEvent event, boolean processed)
            throws RemoteException;

    public void postMotionEvent(MotionEvent event, boolean processed)
            throws RemoteException;

    public void setParkingInfo(ExtParkingInfo evt)
            throws RemoteException;

    public void setEnabled(boolean enabled)
            throws RemoteException;

    public void setLocation(ExtLocationInfo location)
            throws RemoteException;

    public void setTimeout(int timeout)
            throws RemoteException;

    public void setVisible(boolean visible)
            throws RemoteException;

    public void setDeviceSpec(ExtDeviceSpecInfoIner devicespecinfo)
            throws RemoteException;

    public void start()
            throws RemoteException;

    public void setPriority(int priority)
            throws RemoteException;

    public void sendBytes(byte[] bytes)
            throws RemoteException;

    public void sendTouchEvent(MotionEvent event)
            throws RemoteException;

    public void stop()
            throws RemoteException;

    /**
     * dataType is sent as a single byte ahead of the data array.
     */
    public void sendData(byte dataType, byte[] data)
            throws RemoteException;

    public void writeBytes(byte[] data)
            throws RemoteException;

    public void pause()
            throws RemoteException;

    public void resume()
            throws RemoteException;

    public void setMuted(boolean muted)
            throws RemoteException;

    public void setSize(int width, int height)
            throws RemoteException;

    public void setActive(boolean active)
            throws RemoteException;

    public void setForeground(boolean active)
            throws RemoteException;

    /**
     * Looks package-private but is public, as every interface member implicitly is.
     */
    void sendRawBytes(byte[] data)
            throws RemoteException;
}
