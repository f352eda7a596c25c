/*
 * Runs a looper thread whose handler takes MSG_DELIVER_EVENT messages and passes the object
 * unpacked by MessageCreator to EventDeliver.deliverEvent. Other message codes, MSG_SEND_EVENT
 * included, are ignored. The thread must be started before getHandler, because the handler is
 * bound to this thread's looper on the first call.
 */
package jp.selvedex.ce.aam2.AAM2Kit.common.event;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import jp.selvedex.ce.aam2.AAM2Kit.common.aidl.MessageCreator;

/**
 * HandlerThread
 *
 */
public class EventProcessThread extends HandlerThread {

    public final static int MSG_SEND_EVENT = 0xf000;
    public final static int MSG_DELIVER_EVENT = 0xff08;

    private EventProcessHandler mHandler = null;

    public EventProcessThread(String name) {
        super(name, Process.THREAD_PRIORITY_URGENT_DISPLAY);
    }

    @Override
    protected void onLooperPrepared() {
        // setPriority sets the Java thread priority, apart from the Process priority given to the
        // constructor.
        super.setPriority(4);
    }
    /**
     * Processing in EventProcessHandler
     *
     */
    class EventProcessHandler extends Handler {
        public EventProcessHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
            case MSG_DELIVER_EVENT:
                EventDeliver.deliverEvent(MessageCreator.getObjectFromMessage(message));
                break;
            default:
                break;
            }
        }
    }

    public Handler getHandler() {
        if (mHandler == null) {
            mHandler = new EventProcessHandler(getLooper());
        }
        return mHandler;
    }
}
