/*
 * Receives notifications from a protocol dispatcher service over Binder and forwards them to the
 * AoaConnection singleton. Control messages go to receiveData, a ready control channel triggers
 * reconnect, a closed one stops the connection and restarts accepting, and video channel errors
 * are only logged.
 */
package jp.selvedex.mbg.appradio.AAM2Service.aoa;

import com.solrelio.protocoldispatcher.EVideoChannelError;
import com.solrelio.protocoldispatcher.IPProtocolDispatcherPrivateNotification;

class DispatcherNotificationListener extends IPProtocolDispatcherPrivateNotification.Stub
{
    final ProtocolDispatcherManager manager;

    DispatcherNotificationListener(ProtocolDispatcherManager manager)
    {
        this.manager = manager;
    }

    @Override
    public void onControlChannelClosed()
    {
        manager.log("onControlChannelClosed()");
        AoaConnection.writeLog("AOAUtilityManager onControlChannelClosed()", null, 0);
        // The old session is stopped first, then the connection goes back to accepting a new one.
        AoaConnection.getInstance().stop();
        AoaConnection.getInstance().startAccepting();
    }

    @Override
    public void onControlChannelReady()
    {
        AoaConnection.getInstance().reconnect();
    }

    @Override
    public void onControlMessageReceived(byte[] data)
    {
        // Hand the control data to the AOA connection
        AoaConnection.getInstance().receiveData(data);
        manager.log("onControlMessageReceived(), size=" +  data.length);
    }

    @Override
    public void onVideoChannelError(EVideoChannelError error, int reserved, String message) 
    {
        manager.log("onVideoChannelError:" + error);
    }
}
