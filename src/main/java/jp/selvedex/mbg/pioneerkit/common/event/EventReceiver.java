package jp.selvedex.mbg.pioneerkit.common.event;

import android.os.Messenger;

/**
 * Client end of the service's messenger channel: the service posts input events (what 65288) to
 * this Messenger, and EventHandler hands them to EventDispatcher on the EventProcessThread.
 */
public class EventReceiver {

    private final Messenger messenger;

    public EventReceiver() {
        EventProcessManager manager = EventProcessManager.Instance();
        messenger = new Messenger(new EventHandler(this, manager.getHandler().getLooper()));
    }

    public Messenger getMessenger() {
        return messenger;
    }
}
