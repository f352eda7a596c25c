package jp.selvedex.mbg.appradio.AAM2Service.app;

import android.app.Instrumentation;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.KeyEvent;
import android.view.MotionEvent;

import jp.selvedex.ce.aam2.AAM2Kit.common.AppLog;

/**
 * Hands the head unit's keys and touches to this app's own front window (used while the launcher
 * is in front). Instrumentation may not inject from the main thread, so events are injected on a
 * thread of this class, in the order they arrive.
 */
class KeyEventSender {
    private static KeyEventSender instance = null;

    private final Instrumentation instrumentation = new Instrumentation();
    private Handler handler = null;
    private ExtBaseService service = null;

    static synchronized KeyEventSender getInstance() {
        if (instance == null) {
            instance = new KeyEventSender();
        }
        return instance;
    }

    synchronized boolean init(Context context) {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("KeyEventSender");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return true;
    }

    void setService(ExtBaseService service) {
        this.service = service;
    }

    /** sync only tells whether the caller waits; injection always runs on this class's thread. */
    boolean sendKeyEvent(final KeyEvent event, boolean sync) {
        return post(new Runnable() {
            @Override
            public void run() {
                instrumentation.sendKeySync(event);
            }
        });
    }

    boolean sendMotionEvent(final MotionEvent event, boolean sync) {
        return post(new Runnable() {
            @Override
            public void run() {
                instrumentation.sendPointerSync(event);
            }
        });
    }

    private synchronized boolean post(final Runnable inject) {
        if (handler == null) {
            return false;
        }
        return handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    inject.run();
                } catch (RuntimeException e) {
                    // No window of this app takes input right now.
                    AppLog.error("KeyEventSender: " + e);
                }
            }
        });
    }
}
