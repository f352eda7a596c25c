/*
 * Turns head-unit button commands into synthetic key presses and forwards reset, toggle and
 * acknowledgement notices to the listener inherited from CommandCallback. Each press goes through
 * the common EventDispatcher as an ACTION_DOWN followed by an ACTION_UP with one shared down time.
 * Presses are sent only while WindowInfo.ready is set; otherwise the command is dropped after a
 * printed stack trace.
 */
package jp.selvedex.mbg.appradio.AppRadioService.event;

import android.os.SystemClock;
import android.view.KeyEvent;

import jp.selvedex.mbg.appradio.AppRadioService.protocol.CommandCallback;

public class KeyEventSender extends CommandCallback
{
    /**
     * The exception is built only to print its stack trace and is never thrown, so callers just
     * see false.
     */
    private boolean isReady() {
        boolean result = jp.selvedex.mbg.appradio.AppRadioService.event.WindowInfo.ready;

        if (!result) {
            (new IllegalStateException("Accessory-Phone Channel is not ready")).printStackTrace();
        }

        return result;
    }

    @Override
    public void onReset() {
        if (listener != null) {
            listener.onRelease();
        }
    }

    @Override
    public void onSubData(int key, int delay) {
        if (isReady()) {
            int keyCode = 0;

            // Keys 1 to 5 map in order to codes 238 to 242; any other key keeps 0 and produces no
            // event.
            switch (key) {
                case 1:
                    keyCode = 238;
                    break;
                case 2:
                    keyCode = 239;
                    break;
                case 3:
                    keyCode = 240;
                    break;
                case 4:
                    keyCode = 241;
                    break;
                case 5:
                    keyCode = 242;
                    break;
            }

            if (keyCode != 0) {
                long s = SystemClock.uptimeMillis();
                // Both events get the same down time and event time, with the event time offset by
                // delay. Example: uptime 5000 and delay 100 give downTime 5000 and eventTime 5100.
                long e = s+delay;
                jp.selvedex.mbg.pioneerkit.common.event.EventDispatcher.deliverEvent(new KeyEvent(s, e, KeyEvent.ACTION_DOWN, keyCode, 0));
                jp.selvedex.mbg.pioneerkit.common.event.EventDispatcher.deliverEvent(new KeyEvent(s, e, KeyEvent.ACTION_UP, keyCode, 0));
            }
        }
    }

    @Override
    public void onToggle(boolean active) {
        if (listener != null) {
            listener.onActiveChanged(active);
        }
    }

    @Override
    public void onToggleData(boolean pressed, int delay) {
        if (isReady()) {
            int keyCode = 0;

            // A press sends code 243 and a release sends 244, each still as a full down-then-up
            // pair.
            if (pressed) {
                keyCode = 243;
            } else {
                keyCode = 244;
            }

            if (keyCode != 0) {
                long s = SystemClock.uptimeMillis();
                long e = s+delay;
                jp.selvedex.mbg.pioneerkit.common.event.EventDispatcher.deliverEvent(new KeyEvent(s, e, KeyEvent.ACTION_DOWN, keyCode, 0));
                jp.selvedex.mbg.pioneerkit.common.event.EventDispatcher.deliverEvent(new KeyEvent(s, e, KeyEvent.ACTION_UP, keyCode, 0));
            }
        }
    }

    @Override
    public void onAck() {
        if (listener != null) {
            listener.onFlush();
        }
    }
}
