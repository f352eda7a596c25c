/*
 * Declares the calls a client can make on the screen service across Binder. Because it extends
 * IInterface, every implementation also exposes asBinder, and every method can throw
 * RemoteException when the remote side fails. Listeners are passed as IExtEventControl, the
 * callback type whose proxy sends events back one-way. registerCallback and registerClient take a
 * bare IBinder instead.
 */
package jp.selvedex.ce.aam2.AAM2Kit.common.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface IExtScreenService extends IInterface {

	/**
	 * hasPermission and checkPermission share a signature, and each has a For variant that takes
	 * an extra key string. Callers must pick the method by name, because the parameter types
	 * cannot tell them apart.
	 */
	boolean hasPermission(String permission, String tag) throws RemoteException;

	boolean checkPermission(String permission, String tag) throws RemoteException;
	boolean checkPermissionFor(String permission, String tag, String key) throws RemoteException;

	boolean hasPermissionFor(String permission, String tag, String key) throws RemoteException;

	boolean isAvailable() throws RemoteException;
	void setAvailable(boolean flag) throws RemoteException;
	boolean isRunning() throws RemoteException;
	boolean isBusy() throws RemoteException;
	boolean isReady() throws RemoteException;
	boolean isActive() throws RemoteException;
	boolean isConnected() throws RemoteException;
	boolean isPaused() throws RemoteException;
	boolean isInitialized() throws RemoteException;
	int getState() throws RemoteException;
	void setEnabled(boolean enable) throws RemoteException;
	void setEnabledFor(boolean enable, String tag) throws RemoteException;
	
	void deleteName(String name) throws RemoteException;
	boolean isSticky() throws RemoteException;
	void setSource(String package_name) throws RemoteException;
	boolean hasSource(String name) throws RemoteException;
	void flush() throws RemoteException;
	void unregisterAll() throws RemoteException;
	/**
	 * The four listener methods form two pairs by name, attach/detach and add/remove, and each
	 * takes a listener together with a tag string.
	 */
	void attachListener(IExtEventControl ec, String tag) throws RemoteException;
	void detachListener(IExtEventControl ec, String tag) throws RemoteException;
	void addListener(IExtEventControl ec, String tag) throws RemoteException;
	void removeListener(IExtEventControl ec, String tag) throws RemoteException;

	void setScreenMode(int mode) throws RemoteException;
	void clearScreenMode(int mode) throws RemoteException;
	boolean isModeSupported(int mode) throws RemoteException;
	void setHighlight(boolean flag) throws RemoteException;
	void setRepeat(boolean flag) throws RemoteException;
	void setCompact(boolean flag) throws RemoteException;
	void setAnimated(boolean flag) throws RemoteException;
	boolean isValidMode(int mode) throws RemoteException;
	
	/**
	 * The three strings are copied into a Parcel for the transaction, like every argument of a
	 * Binder call.
	 */
	void setCredentials(String username, String password, String token) throws RemoteException;
	void setTracking(boolean flag) throws RemoteException;
	boolean isTracking() throws RemoteException;
	void setFrozen(boolean flag) throws RemoteException;
	void setMuted(boolean flag) throws RemoteException;
	void setAuxFlag(boolean flag) throws RemoteException;
	void setDebug(boolean flag) throws RemoteException;
	/**
	 * Takes a byte type and a byte array, the same parameter shape as IExtEventControl.onRawData.
	 */
	void sendCommand(byte type, byte[] data) throws RemoteException;
	void sendRawData(byte[] data) throws RemoteException;
	void sendData(byte[] data) throws RemoteException;
	void setTimeout(long value, boolean flag) throws RemoteException;
	void setDelay(long value, boolean flag) throws RemoteException;

	/**
	 * Raw List types carry no element type. Callers must cast each element, and a wrong guess
	 * fails only at that cast.
	 */
	List getSupportedApps() throws RemoteException;
	List getListenerPackages() throws RemoteException;
	
	int getCount() throws RemoteException;
	
	void startService() throws RemoteException;
	void stopService() throws RemoteException;

	void setNamedFlag(String name, boolean value) throws RemoteException;
	void setNamedInt(String name, int value) throws RemoteException;
	
	void setName(String name) throws RemoteException;
	
	boolean isSupported(String feature) throws RemoteException;
	boolean isSeekable(String feature) throws RemoteException;
	void setVisible(boolean flag) throws RemoteException;
	void setLocked(boolean flag) throws RemoteException;
	
	void runBackgroundTask() throws RemoteException;
	
	String getVersion() throws RemoteException;
	String getProperty(String name) throws RemoteException;
	void tryEnable(boolean flag) throws RemoteException;
	/**
	 * Unlike tryEnable, which returns void, requestFlagChange returns a boolean to the caller.
	 */
	boolean requestFlagChange(boolean enable) throws RemoteException;
	
	void setBrightness(int value) throws RemoteException;
	
	/**
	 * A bare IBinder fixes no interface type in this signature; registerClient also takes a type
	 * string.
	 */
	void registerCallback(IBinder binder) throws RemoteException;
	void registerClient(IBinder binder, String type) throws RemoteException;
	
}
