/*
 * Manages bindings to two protocol dispatcher services. A primary one is bound by connect, and a
 * secondary one is bound by connectSecondary when TCP/IP is enabled. Both bindings share one
 * notification listener, so control messages from either service reach the AoaConnection the same
 * way. Outgoing control messages go to every connected dispatcher, while setActiveApp,
 * getActiveApp and setLoggingEnabled use only the primary. The connection callbacks fill and clear
 * the dispatcher fields, so each field is null until its asynchronous bind completes, and every
 * method checks it before use.
 */
package jp.selvedex.mbg.appradio.AAM2Service.aoa;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.RemoteException;

import com.solrelio.protocoldispatcher.IPProtocolDispatcherPrivate;
import com.solrelio.protocoldispatcher.IPProtocolDispatcherPrivateNotification;

import java.util.List;

import jp.selvedex.ce.aam2.AAM2Kit.common.AppLog;
import jp.selvedex.mbg.appradio.AAM2Service.app.ExtBaseService;

public class ProtocolDispatcherManager
{
    /**
     * Set by PrimaryServiceConnection when the bind completes and cleared on disconnect or unbind.
     * While it is null, calls meant for the primary are skipped.
     */
    IPProtocolDispatcherPrivate primaryDispatcher;
    IPProtocolDispatcherPrivate secondaryDispatcher;
    /**
     * True once bindService returned true, even before the callback sets the dispatcher, so a
     * disconnect can still unbind a pending bind.
     */
    private boolean primaryBound = false;
    private boolean secondaryBound = false;
    
    // This is the local interface implementation (Binder):
    // It receives and handles notifications sent by the Protocol Dispatcher service
    // and dispatches the notifications to the integrated application.
    IPProtocolDispatcherPrivateNotification notificationListener = new DispatcherNotificationListener(this);
    
    /**
     * Remembered from the last connect or connectSecondary call. findPid, setTcpIpEnabled and the
     * primary connection's rebind after a disconnect all use it.
     */
    static Context appContext;
    /**
     * Read by PrimaryServiceConnection on each new connection. setTcpIpEnabled changes it only
     * when appContext is set.
     */
    public static boolean tcpIpEnabled = false;
    private static ProtocolDispatcherManager instance = null;

    /**
     * Creates one shared instance on first call and returns it afterwards.
     */
    public static ProtocolDispatcherManager getInstance()
    {
        if (instance == null)
            instance = new ProtocolDispatcherManager();

        return instance;
    }

    public void connect(Context context) 
    {
        // A call while connected does nothing. While a bind is still pending, primaryDispatcher is
        // still null, so another bindService is issued.
        if(primaryDispatcher == null)
        {
            ComponentName componentName = 
            new ComponentName("jp.selvedex.mbg.appradio.AppRadioLauncher", "com.solrelio.protocoldispatcher.ProtocolDispatcherService");
            
            Intent intent = new Intent("solrelio.intent.action.bindProtocolDispatcherPrivateService");
            intent.setComponent(componentName);
            
            // BIND_AUTO_CREATE starts the service if needed. The result only says whether the bind
            // was accepted; the proxy arrives later in onServiceConnected.
            boolean isSuccess = context.bindService(intent, primaryConnection, Context.BIND_AUTO_CREATE);
            if (isSuccess)
                primaryBound = true;
            
            appContext = context;
            
            log("isSuccess: " +  isSuccess);
            log("The Service will be connected soon (asynchronus call)!");
        }
    }
    
    /**
     *  ServiceConnection - handles the status change of the primary protocol dispatcher service
     */
    private ServiceConnection primaryConnection = new PrimaryServiceConnection(this);
    private ServiceConnection secondaryConnection = new SecondaryServiceConnection(this);
    
    /**
     * Asks each connected dispatcher to disconnect from its client but keeps the bindings and the
     * notification listener in place; unbinding is done by disconnectPrimary and
     * disconnectSecondary.
     */
    public void disconnectAll()
    {
        if (primaryDispatcher != null)
        { 
            try 
            {   	
                primaryDispatcher.disconnectFromClient();
            }
            catch (RemoteException e)
            {
                log("ERROR setting active app!");
            }
        }
        
        if (secondaryDispatcher != null)
        { 
            try 
            {   	
                secondaryDispatcher.disconnectFromClient();
            }
            catch (RemoteException e)
            {
                log("ERROR setting active app!");
            }
        }
    }

    public void disconnectPrimary(Context context)
    {
        // unregister listener for primary service
        if(primaryDispatcher != null)
        {
            try
            {
                primaryDispatcher.unregisterNotificationListener(notificationListener);
            }
            catch (RemoteException e)
            {
                e.printStackTrace();
            }
        }
        
        // Unbinds when a proxy exists or a bind is pending, which needs a non-null context. With a
        // null context the fields keep their values.
        if(context != null && (primaryDispatcher != null || primaryBound))
        {
            context.unbindService(primaryConnection);
            primaryBound = false;
            primaryDispatcher = null; 
        }
        
        // Tearing down the primary also tears down the secondary with the same context.
        disconnectSecondary(context);
    }

    public void disconnectSecondary(Context context)
    {
        if(secondaryDispatcher != null)
        {
            try
            {
                secondaryDispatcher.unregisterNotificationListener(notificationListener);
            }
            catch (RemoteException e)
            {
                e.printStackTrace();
            }
        }
        
        if(context != null && (secondaryDispatcher != null || secondaryBound))
        {
            context.unbindService(secondaryConnection);
            secondaryBound = false;
            secondaryDispatcher = null; 
        }
    }
    
    /**
     * Looks up the process id for the package and passes it to the primary dispatcher. On older
     * platforms findPid returns 0 when no process matches, and that 0 is what gets sent.
     */
    public void setActiveApp(String packageName) 
    {
         
        int pid =  findPid(packageName);
        
        if (primaryDispatcher != null)
        { 
            try 
            {
                // start session with newly selected application
                primaryDispatcher.setActiveApp(pid);
                log("Application is set as active");

                log("m_protocolDispatcherService.setActiveApp:" + pid);
            }
            catch (RemoteException e)
            {
                log("ERROR setting active app!");
            }
        }
        else
        {
            
          log("Running process found, but there is no service connection!");
        }
    }
    
    /**
     * Acts only when the flag actually changes and appContext is known. Enabling binds the
     * secondary service and tells the primary to enable TCP/IP; disabling unbinds the secondary
     * and tells the primary to disable it. For example, calling setTcpIpEnabled(true) twice binds
     * once, and calling it before connect leaves the flag false.
     */
    public void setTcpIpEnabled(boolean enable)
    {
        if (tcpIpEnabled != enable && appContext != null)
        {
            tcpIpEnabled = enable;
            
            if (tcpIpEnabled)
            {
                connectSecondary(appContext);
                try
                {
                    if (primaryDispatcher != null)
                        primaryDispatcher.setIsTCPIPEnabled(true);
                }
                catch (RemoteException e)
                {
                    e.printStackTrace();
                }
            }
            else 
            {
                disconnectSecondary(appContext);
                try
                {
                    if (primaryDispatcher != null)
                        primaryDispatcher.setIsTCPIPEnabled(false);
                }
                catch (RemoteException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }
    
    public void setLoggingEnabled(boolean enable)
    {
        if (primaryDispatcher != null)
        { 
            try 
            {
                primaryDispatcher.setLoggingEnabled(enable);
            }
            catch (RemoteException e)
            {
                e.printStackTrace();
            }
        }
    }
    
    public int getActiveApp()
    {
        // Returns 0 when there is no primary connection or the remote call fails.
        int id = 0;
        if (primaryDispatcher != null)
        { 
            try 
            {
                id = primaryDispatcher.getActiveApp();
            }
            catch (RemoteException e)
            {
                e.printStackTrace();
            }
        }
        
        return id;
    }
    
    /**
     * The same bytes go to the primary and then the secondary. A failure or a false return from
     * one is logged and does not stop delivery to the other.
     */
    public void sendMessage(byte[] data) 
    {
        // Send it to the primary service
        if (primaryDispatcher != null)
        { 
            try 
            {
                if(!primaryDispatcher.sendControlMessage(data))
                {
                    log("Connection is NOT establish yet!");
                }
            }
            catch (Exception e)
            {
                log(e.getMessage());
                log("Error sending message!");
            }
        }
        else
        {
            log("Protocol dispatecher is not running!");
        }
        
       // Send it to the secondary service
        if (secondaryDispatcher != null)
        { 
            try 
            {
                if(!secondaryDispatcher.sendControlMessage(data))
                {
                    log("Connection is NOT establish yet!");
                }
            }
            catch (Exception e)
            {
                log(e.getMessage());
                log("Error sending message!");
            }
        }

    }
    
    public void connectSecondary(Context context) 
    {
        // As with connect, the bind is skipped only once the secondary proxy exists.
        if(secondaryDispatcher == null)
        {
            Intent intent = new Intent("solrelio.intent.action.aoaservice");
            intent.setComponent(new ComponentName("com.example.aoaservice",
                                                  "jp.selvedex.mbg.appradio.AppRadioService.app.ExtScreenService"));
            
            
            boolean isSuccess = context.bindService(intent, secondaryConnection, Context.BIND_AUTO_CREATE);
            if (isSuccess)
                secondaryBound = true;
            
            appContext = context;
            
            log("Debug isSuccess: " +  isSuccess);
            log("Debug The Service will be connected soon (asynchronus call)!");
        }
    }

    
    public void log(String message)
    {
        AppLog.debug(message);
    }
    
    /**
     * Needs appContext to be set on older platforms, since it gets the ActivityManager from it.
     */
    public int findPid(String processName)
    {
        int ret = 0;

        if (processName == "") return 0;
        // Up to Lollipop, the running-process list is searched directly and the first exact name
        // match wins. Later versions query stub.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP)
        {
            ActivityManager acm = (ActivityManager)appContext.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> apps= acm.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo p : apps)
            {
                if(processName.contentEquals(p.processName))
                {
                    log("Find PID by PackageName");
                    return p.pid;
                }
            }
            log("Not found PID by PackageName");
        }
        else
        {
            ret = ExtBaseService.stub.getProcessPid(processName);
        }
        return ret;

    }    
}
