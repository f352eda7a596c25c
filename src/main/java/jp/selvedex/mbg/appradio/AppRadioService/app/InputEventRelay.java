package jp.selvedex.mbg.appradio.AppRadioService.app;

import android.content.Context;
import android.hardware.input.InputManager;
import android.view.InputEvent;

import jp.selvedex.mbg.pioneerkit.common.ExtScreenLog;

/**
 * The service's input injector: KeyMotionHandler hands it the head unit's key and touch events for
 * the phone's foreground window. Injection goes through the system InputManager, which needs the
 * INJECT_EVENTS permission (a platform-signed build); without it the event is dropped and logged.
 */
public class InputEventRelay {

    private static final InputEventRelay instance = new InputEventRelay();

    private Context context = null;

    public static InputEventRelay getInstance() {
        return instance;
    }

    public void register(Context context) {
        this.context = context;
    }

    public boolean dispatch(InputEvent event, boolean sync) {
        if (context == null || event == null) {
            return false;
        }
        try {
            return InputManager.getInstance().injectInputEvent(event,
                    sync ? InputManager.INJECT_INPUT_EVENT_MODE_WAIT_FOR_FINISH : InputManager.INJECT_INPUT_EVENT_MODE_ASYNC);
        } catch (SecurityException e) {
            ExtScreenLog.errorMessage("InputEventRelay: " + e);
            return false;
        }
    }
}
