package jp.selvedex.mbg.pioneerkit.main;

import android.app.Instrumentation;
import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;

import jp.selvedex.mbg.pioneerkit.common.event.PEventInputManager;

/**
 * PEventInputManager of an SDK client: injects the head unit's events into the client's own
 * windows through Instrumentation. Called on the EventProcessThread, never on the main thread.
 */
public class InjectPEventInputManager extends PEventInputManager {

    private static InjectPEventInputManager instance = null;

    private final Instrumentation instrumentation = new Instrumentation();

    public static synchronized InjectPEventInputManager Instance(Context context) {
        if (instance == null) {
            instance = new InjectPEventInputManager();
            instance.init(context);
        }
        return instance;
    }

    @Override
    public boolean init(Context context) {
        bInited = true;
        return true;
    }

    @Override
    public boolean injectKeyEvent(KeyEvent event, boolean sync) {
        checkState();
        instrumentation.sendKeySync(event);
        return true;
    }

    @Override
    public boolean injectPointerEvent(MotionEvent event, boolean sync) {
        checkState();
        instrumentation.sendPointerSync(event);
        return true;
    }

    @Override
    public boolean injectTrackballEvent(MotionEvent event, boolean sync) {
        checkState();
        instrumentation.sendTrackballEventSync(event);
        return true;
    }
}
