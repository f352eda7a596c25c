package jp.selvedex.ce.aam2.AAM2Kit;

import android.os.IBinder;
import android.os.RemoteException;

import jp.selvedex.ce.aam2.AAM2Kit.common.aidl.SppControlStub;

/**
 * The AAM2 service's start-at-boot and notification settings, kept by the service itself and set
 * through its binder; without a bound service nothing is set.
 */
public class Aam2Settings {

	public static void setAutoStart(boolean autoStart) {
		IBinder binder = AAM2KitController.getServiceBinder();
		if (binder != null) {
			try {
				SppControlStub.asInterface(binder).setEnabled(autoStart);
			} catch (RemoteException e) {
				// the service went away
			}
		}
	}

	/** 1 shows the notification, 0 hides it. */
	public static void setNotifyAutoShow(int notification) {
		IBinder binder = AAM2KitController.getServiceBinder();
		if (binder != null) {
			try {
				SppControlStub.asInterface(binder).setScreenMode(notification);
			} catch (RemoteException e) {
				// the service went away
			}
		}
	}
}
