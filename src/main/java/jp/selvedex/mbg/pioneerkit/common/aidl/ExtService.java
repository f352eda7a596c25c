package jp.selvedex.mbg.pioneerkit.common.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

/**
 * Binder interface of the head-unit service (ExtScreenService) for the launcher and SDK apps,
 * served by ExtServiceStub; the service side is AppRadioService.app.ExtServiceBinder.
 */
public interface ExtService extends IInterface {
    boolean addDeniedApp(String s, String s2, String s3) throws RemoteException;
    void adjustServiceValue(boolean b) throws RemoteException;
    void appendLog(String s, String s2, String s3) throws RemoteException;
    boolean authenticate(String s, String s2, String s3) throws RemoteException;
    String getAppName(String s) throws RemoteException;
    int getLoggerStatus() throws RemoteException;
    String getLoggerStatusText() throws RemoteException;
    int getNotificationOnOff() throws RemoteException;
    List getPendingList() throws RemoteException;
    List getRegisteredPackages() throws RemoteException;
    boolean isAamVrEnabled() throws RemoteException;
    boolean isAdvancedAppAllowed(String s) throws RemoteException;
    boolean isAutoStartBoot() throws RemoteException;
    boolean isAvAppCtrlAllowed(String s) throws RemoteException;
    boolean isBottomEnabled() throws RemoteException;
    boolean isCurrentPackage(String anotherString) throws RemoteException;
    boolean isLoggerActive() throws RemoteException;
    boolean isOptionEnabled() throws RemoteException;
    boolean isRemoteAllowed() throws RemoteException;
    boolean isRemoteMode() throws RemoteException;
    boolean isSpecEnabled() throws RemoteException;
    boolean isTopEnabled() throws RemoteException;
    boolean isTopKeyEnabled() throws RemoteException;
    void notifyAppActivated(int packageUID) throws RemoteException;
    void notifyAppName(String s) throws RemoteException;
    void notifyAppTerminated(int packageUID) throws RemoteException;
    boolean notifyKind(int requestedType) throws RemoteException;
    boolean notifyPluginPortrait(boolean b) throws RemoteException;
    void onAppFocusChanged(boolean d) throws RemoteException;
    void onKeyEventHandled(long n, boolean b) throws RemoteException;
    void onMotionEventHandled(long n, boolean b) throws RemoteException;
    void registerAppFocusCallback(ExtEventControl callback, String s) throws RemoteException;
    boolean registerAppName(String s, String s2) throws RemoteException;
    void registerCallback(ExtEventControl callback, String s) throws RemoteException;
    void registerMessenger(IBinder target, String key) throws RemoteException;
    void registerRemoteCallback(ExtEventControl callback, String s) throws RemoteException;
    void requestModelInfoSave() throws RemoteException;
    void resetAuthentication() throws RemoteException;
    void resetLogger() throws RemoteException;
    void sendAppExitQuery() throws RemoteException;
    void sendCommand(byte b, byte[] array) throws RemoteException;
    void sendCurrentAppQuery() throws RemoteException;
    void sendData(byte[] array) throws RemoteException;
    void sendPacket(byte[] array) throws RemoteException;
    void setAppAuthorized(boolean appAuthorized) throws RemoteException;
    void setAppStateFlag(String s, boolean c) throws RemoteException;
    void setAutoStartBoot(boolean b) throws RemoteException;
    void setControlFlag(boolean controlFlag) throws RemoteException;
    void setLoggerEnabled(boolean b) throws RemoteException;
    void setModeChangePending(boolean modeChangePending) throws RemoteException;
    void setNotificationOnOff(int i) throws RemoteException;
    void setOptionEnabled(boolean optionEnabled) throws RemoteException;
    void setPluginPortrait(boolean pluginPortrait) throws RemoteException;
    boolean setRequestedType(int requestedType) throws RemoteException;
    void setSoundEnabled(boolean soundEnabled) throws RemoteException;
    boolean startApplication(String s, String s2) throws RemoteException;
    void unregisterAppFocusCallback(String s) throws RemoteException;
    void unregisterCallback(ExtEventControl obj, String item) throws RemoteException;
    void unregisterMessenger(IBinder binder) throws RemoteException;
    void unregisterRemoteCallback(String s) throws RemoteException;
    void updateAppMode(String s, int n) throws RemoteException;
    void updateEnabledState(boolean b) throws RemoteException;
}
