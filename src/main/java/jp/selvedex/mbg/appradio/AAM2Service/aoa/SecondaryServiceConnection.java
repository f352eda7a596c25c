/*
 * Tracks the binding to the secondary dispatcher service used for TCP/IP. On connect it stores the
 * proxy in the manager and registers the same notification listener as the primary. On an
 * unexpected disconnect it drops the proxy and restarts the AOA connection's accept cycle. Unlike
 * the primary connection, it neither sets the TCP/IP flag nor binds again.
 */
package jp.selvedex.mbg.appradio.AAM2Service.aoa;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.solrelio.protocoldispatcher.IPProtocolDispatcherPrivate;

class SecondaryServiceConnection implements ServiceConnection
{
    final ProtocolDispatcherManager manager;

    SecondaryServiceConnection(ProtocolDispatcherManager manager)
    {
        this.manager = manager;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) 
    {        

        manager.log("Debug The PD service is now connected!");

        try
        {
            // Get the stub
            manager.secondaryDispatcher = IPProtocolDispatcherPrivate.Stub.asInterface(service);

            // Now register for notifications on the interface to the service
            manager.secondaryDispatcher.registerNotificationListener(manager.notificationListener);
        }
        catch (RemoteException e) 
        {
            manager.log("Debug onServiceConnected - An error occured during the call.");        
            e.printStackTrace();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name)
    {
        manager.log("Debug The connection to the service got disconnected unexpectedly!");
        if(manager.secondaryDispatcher != null)
        {
            try
            {	
                manager.secondaryDispatcher.unregisterNotificationListener(manager.notificationListener);
            }
            catch (RemoteException e)
            {
                e.printStackTrace();
            }
        }

        // Clearing the field lets connectSecondary bind again. No rebind happens here, so the
        // secondary stays unbound until connectSecondary is called again, directly or when TCP/IP
        // is turned back on.
        manager.secondaryDispatcher = null;

        // Stop the AOA connection
        AoaConnection.writeLog("AOAUtilityManager debug onServiceDisconnected stop", null, 0);
        // Losing the secondary resets the whole AOA connection, just as losing the primary does.
        AoaConnection.getInstance().stop();

        // Next, we want to start accepting new connections
        AoaConnection.getInstance().startAccepting();
    }    
}
