package jp.selvedex.mbg.pioneerkit.common.event;

import android.os.Handler;

/**
 * Process-wide owner of the EventProcessThread that delivers events to the client's
 * PEventInputManager off the caller's thread. The thread starts on first use.
 */
public class EventProcessManager {

    private static EventProcessManager instance = null;

    private final EventProcessThread thread;

    private EventProcessManager() {
        thread = new EventProcessThread("EventProcessThread");
        thread.start();
    }

    public static synchronized EventProcessManager Instance() {
        if (instance == null) {
            instance = new EventProcessManager();
        }
        return instance;
    }

    public Handler getHandler() {
        return thread.getHandler();
    }
}
