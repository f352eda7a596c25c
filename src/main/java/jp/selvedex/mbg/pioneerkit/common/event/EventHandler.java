/*
 * Handler bound to a supplied Looper, so handleMessage runs on that looper's thread; messages
 * whose what is 65288 are unpacked with MessageCreator and passed to EventDispatcher.deliverEvent.
 */
package jp.selvedex.mbg.pioneerkit.common.event;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import jp.selvedex.mbg.pioneerkit.common.aidl.MessageCreator;

class EventHandler  extends Handler{

    final EventReceiver owner;

    public EventHandler(EventReceiver owner, Looper looper)
    {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // This code and any unrecognized one are consumed with no action.
            case 61440:
                break;
            case 65288:
                // Message carries an input event to be delivered.
                Object event = MessageCreator.getObjectFromMessage(msg);
                EventDispatcher.deliverEvent(event);
                break;
            default:
                break;
        }
    }

}
