/*
 * Keeps the app's connection to a protocol dispatcher service, bound through a main and an
 * optional debug `ServiceConnection`, and relays its control-channel events to the
 * `AOAUtilityCommunication` singleton. Control messages and disconnect requests go to whichever of
 * the two interfaces is currently connected. One shared notification stub receives events from
 * both services, and a lost connection resets the communication side to accept a new peer. A
 * connect method must run first, because it stores the static context that reconnection, the debug
 * toggle and the older PID lookup rely on. An accessory attach that arrives before the main
 * service connects is remembered in a flag and replayed once it connects.
 */
package jp.selvedex.mbg.appradio.AAM2Service.AOAUtility;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.Iterator;
import java.util.List;

import com.solrelio.protocoldispatcher.EVideoChannelError;
import com.solrelio.protocoldispatcher.IPProtocolDispatcherPrivate;
import com.solrelio.protocoldispatcher.IPProtocolDispatcherPrivateNotification;

import jp.selvedex.ce.aam2.AAM2Kit.common.ExtScreenHelper;
import jp.selvedex.mbg.appradio.AAM2Service.app.ExtBaseService;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.FunctionSupport;

/**
 * Used as a process-wide singleton: `getInstance` creates the single object lazily on first call
 * and returns the same one afterwards.
 */
public class AOAUtilityManager {
	/**
	 * Non-null only between `onServiceConnected` and an unbind or disconnect, so every remote call
	 * below checks it for null first.
	 */
	private IPProtocolDispatcherPrivate m_protocolDispatcherPrivateService;
	private IPProtocolDispatcherPrivate m_protocolDispatcherPrivateServiceDebug;
	/**
	 * Set as soon as `bindService` has been called, whatever it returned; the disconnect methods
	 * call `unbindService` only while this is true, then clear it.
	 */
	private boolean m_isPrivateServiceBound = false;
	private boolean m_isPrivateServiceDebugBound = false;
	
	/**
	 * Static and overwritten by whichever connect method ran last; it stays null until one of them
	 * runs.
	 */
	private static Context mcontext = null;
	private static AOAUtilityManager instance = null;
	/** A action use to connect to  Android Open Accessory service */
	private final static String INTENT_ACTION_BIND_PROTOCOL_DISPATCHER_PRIVATE_SERVICE = "solrelio.intent.action.bindProtocolDispatcherPrivateService";

	/** debug (intent-filter android:Android Open Accessory service)*/
	private final static String INTENT_ACTION_BIND_PROTOCOL_DISPATCHER_PRIVATE_SERVICE_Debug = "solrelio.intent.action.aoaservice";
	
	private final static String componentPkg_debug = "com.example.aoaservice";
	private final static String componentCls_debug = "jp.selvedex.mbg.appradio.AppRadioService.app.ExtScreenService";
	
	/** enable/disable debug mode param parent use */
	public static boolean misDebugAOAService = false;
	
	public static AOAUtilityManager getInstance() {
		if (instance == null)
            instance = new AOAUtilityManager();
			
		return  instance;
	}
	
	// Interface for notification callback from the protocol dispatcher.
	private IPProtocolDispatcherPrivateNotification m_notificationCallback = new IPProtocolDispatcherPrivateNotification.Stub() {

		/**
		 * onControlChannelReady callback implementation.
		 */
		public void onControlChannelReady() throws RemoteException {
			AOAUtilityCommunication.instance().onControlChannelReady();
		}

		/**
		 * onControlChannelClosed callback implementation.
		 */
		public void onControlChannelClosed() throws RemoteException {
			log("onControlChannelClosed()");
			AOAUtilityCommunication.writeAOAlogfile("AOAUtilityManager onControlChannelClosed()", null, 0);
			// Stopping and then calling `startToAccept` returns the communication side to waiting
			// for a new control channel instead of leaving it tied to the closed one.
			AOAUtilityCommunication.instance().stop();
			AOAUtilityCommunication.instance().startToAccept();
		}

		/**
		 * onControlMessageReceived callback implementation.
		 * @param data data received.
		 */
		public void onControlMessageReceived(byte[] data) throws RemoteException {
			AOAUtilityCommunication.instance().onControlMessageReceived(data);
			log("onControlMessageReceived(), size=" + data.length);
		}

		/**
		 * Logs the video channel error.
		 */
		public void onVideoChannelError(EVideoChannelError error, int iExtraError, String strError) throws RemoteException {
			log("onVideoChannelError:" + error);
		}

	};

	/**
	 * Callbacks for the main binding, which `ConnectPDPrivateService` starts; Android delivers
	 * them asynchronously after `bindService`.
	 */
	private ServiceConnection m_serviceConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName name, IBinder service) {
			log("The PD service is now connected!");
			try {
				m_protocolDispatcherPrivateService = IPProtocolDispatcherPrivate.Stub.asInterface(service);
				// After we acquire the private service interface, register for notifications.
				m_protocolDispatcherPrivateService.registerNotificationListener(m_notificationCallback);
				// Every fresh main connection takes its TCP/IP mode from the debug flag, which only
				// changeDebugAOAService changes.
				m_protocolDispatcherPrivateService.setIsTCPIPEnabled(misDebugAOAService);
				// Replays an accessory attach that `onAccessoryAttached` could not deliver while
				// the interface was still null; by this point the listener is registered and
				// TCP/IP mode is set.
				if(bOnAccessoryAttached){
					onAccessoryAttached();
				}
			} catch (RemoteException e) {
				log("onServiceConnected - An error occured during the call.");
				e.printStackTrace();
			}

		}
	
		public void onServiceDisconnected(ComponentName name) {
			log("The connection to the service got disconnected unexpectedly name:!"+name);
			if (m_protocolDispatcherPrivateService != null) {
				try {
					m_protocolDispatcherPrivateService.unregisterNotificationListener(m_notificationCallback);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
			// Clearing the interface here is what lets the rebind below pass the null guard in
			// `ConnectPDPrivateService`.
			m_protocolDispatcherPrivateService = null;
			AOAUtilityCommunication.writeAOAlogfile("AOAUtilityManager onServiceDisconnected stop", null, 0);
			AOAUtilityCommunication.instance().stop();
			AOAUtilityCommunication.instance().startToAccept();
			// Rebinds with the stored context after an unexpected loss. `m_isPrivateServiceBound`
			// stays true throughout, so a later disconnect still unbinds.
			if(mcontext!=null){
				ConnectPDPrivateService(mcontext);
			}
		}
  };
  
  /**
   * Debug binding: unlike the main one, it sets no TCP/IP mode and does not rebind itself after an
   * unexpected disconnect.
   */
  private ServiceConnection m_serviceConnectionDebug = new ServiceConnection() {
		public void onServiceConnected(ComponentName name, IBinder service) {
			log("Debug The PD service is now connected!");
			try {
				m_protocolDispatcherPrivateServiceDebug = IPProtocolDispatcherPrivate.Stub.asInterface(service);
				// After we acquire the private service interface, register for notifications.
				m_protocolDispatcherPrivateServiceDebug.registerNotificationListener(m_notificationCallback);
			} catch (RemoteException e) {
				log("Debug onServiceConnected - An error occured during the call.");
				e.printStackTrace();
			}
		}
	
		public void onServiceDisconnected(ComponentName name) {
			log("Debug The connection to the service got disconnected unexpectedly!");
			if (m_protocolDispatcherPrivateServiceDebug != null) {
				try {
					m_protocolDispatcherPrivateServiceDebug.unregisterNotificationListener(m_notificationCallback);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
			m_protocolDispatcherPrivateServiceDebug = null;
			AOAUtilityCommunication.writeAOAlogfile("AOAUtilityManager debug onServiceDisconnected stop", null, 0);
			AOAUtilityCommunication.instance().stop();
			AOAUtilityCommunication.instance().startToAccept();
		}
  };
  	/**
	 * Marks the process of the given package as the active application in the protocol dispatcher.
	 * @param packagename package name of the application.
	 */
	public void SetActivateApp(String packagename) {
		// If no process matches, the lookup gives 0 and that 0 is still passed to `setActiveApp`.
		int pid = getPIDbyPkgName(packagename);
		if (m_protocolDispatcherPrivateService != null) {
			try {
				m_protocolDispatcherPrivateService.setActiveApp(pid);
				log("Application is set as active");
				log("m_protocolDispatcherService.setActiveApp:"+pid);
			} catch (RemoteException e) {
				log("ERROR setting active app!");
			}
		} else {
			log("Running process found, but there is no service connection!");
		}
		return;
	}
	
	/**
	 * Returns 0 when the main service is not connected or the remote call throws, the same value
	 * `getPIDbyPkgName` uses for not found.
	 */
	public int GetActiveApp() {
		if (m_protocolDispatcherPrivateService != null) {
			try {
				return m_protocolDispatcherPrivateService.getActiveApp();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return 0;
	}
	
	public void log(String szText) {
		ExtScreenHelper.ExtLog_Debug(szText);
	}
	
	/**
	 * Resolves a PID by one of two routes. On API 21+ with the option enabled, it asks
	 * `ExtBaseService.mService`; if that is null, it falls through and returns 0. Otherwise it
	 * scans running processes for a process name equal to the package name and returns the first
	 * match, or 0.
	 */
	public int getPIDbyPkgName(String szPackageName) {
		int bpid = 0;
		if (szPackageName == "") {
			return 0;
		}
		// `SDK_INT > 20` means API level 21 or newer.
		if (Build.VERSION.SDK_INT > 20 && FunctionSupport.isOption()) {
			if (ExtBaseService.mService != null) {
				return ExtBaseService.mService.getPidByPackageName(szPackageName);
			}
		} else
		{
			// This route dereferences the static context, so a connect method must have run before
			// it.
			final ActivityManager am = (ActivityManager) mcontext
					.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningAppProcessInfo> lst = am.getRunningAppProcesses();
			Iterator<ActivityManager.RunningAppProcessInfo> it = lst.iterator();
			while (it.hasNext()) {
				ActivityManager.RunningAppProcessInfo pi = (ActivityManager.RunningAppProcessInfo) it.next();
				if (szPackageName.contentEquals(pi.processName)){
					// Break immediately to choose the topmost instance
					bpid = pi.pid;
					log("Find PID by PackageName");
					return bpid;
				}
			}
		}

		log("Not found PID by PackageName");
		return 0;
	}
	
	/**
	 * Starts an asynchronous bind to the dispatcher's main service; the interface becomes usable
	 * only later, in `m_serviceConnection.onServiceConnected`.
	 */
	public void ConnectPDPrivateService(Context mContext) {
		// Call bindService() only if the service is not running.
		if (m_protocolDispatcherPrivateService == null) {
			// Attempt to connect to the private interface of the service.
			ComponentName cmpName = new ComponentName("jp.selvedex.mbg.appradio.AppRadioLauncher","com.solrelio.protocoldispatcher.ProtocolDispatcherService");
			Intent serverIntent = new Intent(INTENT_ACTION_BIND_PROTOCOL_DISPATCHER_PRIVATE_SERVICE);
			serverIntent.setComponent(cmpName);
            // `BIND_AUTO_CREATE` starts the service if it is not running; the returned flag is
            // only logged.
            boolean isSuccess = mContext.bindService(serverIntent, m_serviceConnection, Context.BIND_AUTO_CREATE);
            m_isPrivateServiceBound = true;
            mcontext = mContext;
			log("isSuccess: " + isSuccess);
			log("The Service will be connected soon (asynchronus call)!");
		}
	}
	
	public void ConnectPDPrivateServiceDebug(Context mContext) {
		// Call bindService() only if the service is not running.
		if (m_protocolDispatcherPrivateServiceDebug == null) {
			// Attempt to connect to the private interface of the service.
			Intent serverIntent = new Intent(INTENT_ACTION_BIND_PROTOCOL_DISPATCHER_PRIVATE_SERVICE_Debug);
			ComponentName cmpName = new ComponentName(componentPkg_debug,componentCls_debug);
			serverIntent.setComponent(cmpName);
            boolean isSuccess = mContext.bindService(serverIntent, m_serviceConnectionDebug, Context.BIND_AUTO_CREATE);
            m_isPrivateServiceDebugBound = true;
            mcontext = mContext;
			log("Debug isSuccess: " + isSuccess);
			log("Debug The Service will be connected soon (asynchronus call)!");
		}
	}
	
	/**
	 * Tears down the main binding and then always the debug binding as well.
	 */
	public void disConnectPDPrivateService(Context mContext) {
		// Unregister for notifications from the service.
		if (m_protocolDispatcherPrivateService != null) {
			try {
				m_protocolDispatcherPrivateService.unregisterNotificationListener(m_notificationCallback);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		// Unbind from the service and drop the interface reference.
		if (mContext != null && m_isPrivateServiceBound) {
			// Android does not call `onServiceDisconnected` after an explicit `unbindService`, so
			// the interface is cleared here. Without this, the automatic rebind in that callback
			// would also not run.
			mContext.unbindService(m_serviceConnection);
			m_protocolDispatcherPrivateService = null;
			m_isPrivateServiceBound = false;
		}
		
		disConnectPDPrivateServiceDebug(mContext);
	}
	
	public void disConnectPDPrivateServiceDebug(Context mContext) {
		// Unregister for notifications from the service.
		if (m_protocolDispatcherPrivateServiceDebug != null) {
			try {
				m_protocolDispatcherPrivateServiceDebug.unregisterNotificationListener(m_notificationCallback);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		// Unbind from the service and drop the interface reference.
		if (mContext != null && m_isPrivateServiceDebugBound) {
			mContext.unbindService(m_serviceConnectionDebug);
			m_protocolDispatcherPrivateServiceDebug = null;
			m_isPrivateServiceDebugBound = false;
		}
	}
	
	/**
	 * Asks each connected service to drop its client link; both bindings and listeners stay in
	 * place.
	 */
	public void onCloseConneection(){
		if (m_protocolDispatcherPrivateService != null) {
			try {
				m_protocolDispatcherPrivateService.disconnectFromClient();
			} catch (RemoteException e) {
				log("ERROR setting active app!");
			}
		}
		
		if (m_protocolDispatcherPrivateServiceDebug != null) {
			try {
				m_protocolDispatcherPrivateServiceDebug.disconnectFromClient();
			} catch (RemoteException e) {
				log("ERROR setting active app!");
			}
		}
	}
	
	/**
	 * Sends the same bytes to the main service and, when connected, the debug service. A false
	 * return means the channel is not established yet. Any exception, remote or otherwise, is only
	 * logged.
	 */
	public void onSendText(byte[] data){
		if (m_protocolDispatcherPrivateService != null) {
			try {
				if (!m_protocolDispatcherPrivateService.sendControlMessage(data)) {
					log("Connection is NOT establish yet!");
				}
			} catch (Exception e) {
				log(e.getMessage());
				log("Error sending message!");
			}
		} else {
			log("Protocol dispatecher is not running!");
		}
		
		if (m_protocolDispatcherPrivateServiceDebug != null) {
			try {
				if (!m_protocolDispatcherPrivateServiceDebug.sendControlMessage(data)) {
					log("Connection is NOT establish yet!");
				}
			} catch (Exception e) {
				log(e.getMessage());
				log("Error sending message!");
			}
		}
	}
	
	/**
	 * Acts only when the flag actually changes and a context is stored. For example, going from
	 * false to true binds the debug service and turns TCP/IP on in a connected main service. If
	 * the main service is not connected yet, its `onServiceConnected` applies the flag later.
	 */
	public void changeDebugAOAService(boolean bEnable) {
		if ((misDebugAOAService != bEnable) && mcontext!=null) {
			misDebugAOAService = bEnable;
			if (bEnable) {
				ConnectPDPrivateServiceDebug(mcontext);
				try {
					if (m_protocolDispatcherPrivateService != null)
						m_protocolDispatcherPrivateService.setIsTCPIPEnabled(true);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			} else {
				disConnectPDPrivateServiceDebug(mcontext);
				try {
					if (m_protocolDispatcherPrivateService != null)
						m_protocolDispatcherPrivateService.setIsTCPIPEnabled(false);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Ignored silently when the main service is not connected; unlike TCP/IP mode, the setting is
	 * not replayed on reconnect.
	 */
	public void setPDServiceLog(boolean bLoging) {
		if (m_protocolDispatcherPrivateService != null) {
			try {
				m_protocolDispatcherPrivateService.setLoggingEnabled(bLoging);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * The flag is set before the attempt and cleared only after a successful remote call. If the
	 * service is missing or the call throws, the next main `onServiceConnected` replays the
	 * attach.
	 */
	public void onAccessoryAttached() {
		bOnAccessoryAttached = true;
		if (m_protocolDispatcherPrivateService != null) {
			try {
				m_protocolDispatcherPrivateService.onAccessoryAttached();
				bOnAccessoryAttached = false;
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Pending-attach marker shared by `onAccessoryAttached` and the main connection callback.
	 */
	boolean bOnAccessoryAttached = false;
}
