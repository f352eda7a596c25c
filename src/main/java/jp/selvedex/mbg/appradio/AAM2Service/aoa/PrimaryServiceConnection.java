/*
 * Tracks the binding to the primary protocol dispatcher service for a ProtocolDispatcherManager.
 * On connect it stores the dispatcher proxy in the manager, registers the manager's shared
 * notification listener and applies the TCP/IP flag. On an unexpected disconnect it drops the
 * proxy, restarts the AOA connection's accept cycle and binds again.
 */
package jp.selvedex.mbg.appradio.AAM2Service.aoa;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.solrelio.protocoldispatcher.IPProtocolDispatcherPrivate;

class PrimaryServiceConnection implements ServiceConnection
{
    final ProtocolDispatcherManager manager;

    PrimaryServiceConnection(ProtocolDispatcherManager manager)
    {
        this.manager = manager;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) 
    {        

        manager.log("The PD service is now connected!");

        try
        {
            // Get the stub
            manager.primaryDispatcher = IPProtocolDispatcherPrivate.Stub.asInterface(service);

            // Now register for notifications on the interface to the service
            manager.primaryDispatcher.registerNotificationListener(manager.notificationListener);

            // Every new connection takes its TCP/IP mode from the static tcpIpEnabled flag,
            // which only setTcpIpEnabled changes.
            manager.primaryDispatcher.setIsTCPIPEnabled(ProtocolDispatcherManager.tcpIpEnabled);
        }
        catch (RemoteException e) 
        {
            manager.log("onServiceConnected - An error occured during the call.");         
            e.printStackTrace();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name)
    {
        manager.log("The connection to the service got disconnected unexpectedly name:!" + name);
        if(manager.primaryDispatcher != null)
        {
            try
            {	
                manager.primaryDispatcher.unregisterNotificationListener(manager.notificationListener);
            }
            catch (RemoteException e)
            {
                e.printStackTrace();
            }
        }

        // Cleared whether or not unregistering succeeded, so connect sees null and binds again.
        manager.primaryDispatcher = null;

        // Stop the AOA connection
        AoaConnection.writeLog("AOAUtilityManager onServiceDisconnected stop", null, 0);
        AoaConnection.getInstance().stop();

        // Next, we want to start accepting new connections
        AoaConnection.getInstance().startAccepting();

        // appContext is set only by connect or connectSecondary, so if neither has run, no rebind
        // is attempted.
        if (ProtocolDispatcherManager.appContext != null)
        {
            manager.connect(ProtocolDispatcherManager.appContext);
        }
    }    
}
