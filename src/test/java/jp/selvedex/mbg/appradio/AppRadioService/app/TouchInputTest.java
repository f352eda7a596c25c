package jp.selvedex.mbg.appradio.AppRadioService.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.selvedex.mbg.appradio.AppRadioService.event.WindowInfo;
import jp.selvedex.mbg.pioneerkit.common.aidl.ExtServiceStub;
import jp.selvedex.mbg.pioneerkit.common.aidl.MessageCreator;

/** Touches (one or two fingers) on the head unit's screen reach the phone as MotionEvents scaled to the window; HOME brings the launcher. */
@RunWith(RobolectricTestRunner.class)
public class TouchInputTest {

    @Test
    public void touchReachesTheInputMethodMessenger() throws Exception {
        InputMethodManager imm = (InputMethodManager) RuntimeEnvironment.getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
        shadowOf(imm).setEnabledInputMethodInfoList(Collections.singletonList(
                new InputMethodInfo("com.example.ime", "com.example.ime.Ime", "Ime", null)));
        List<MotionEvent> events = new CopyOnWriteArrayList<MotionEvent>();
        Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 65288) {
                    events.add(MotionEvent.obtain((MotionEvent) MessageCreator.getObjectFromMessage(msg)));
                }
            }
        });
        // the launcher is in the foreground (usage events are how the service tells the front app)
        HeadUnit.toFront(RuntimeEnvironment.getApplication().getPackageName());
        ExtScreenService service = HeadUnit.startService();
        ExtServiceStub.asInterface(service.onBind(new Intent("com.extscreen.service")))
                .registerMessenger(messenger.getBinder(), "com.example.ime");
        HeadUnit unit = new HeadUnit();
        unit.connectAndAuthenticate();
        // status: HDMI on, so the unit is in remote mode
        unit.initHandshake(0x1234, 0x02);

        // timestamp, one pointer: down at the middle of the 0x7fff touch range
        unit.send(0x43, 0, 0, 1, 1, 0x01, 0x3f, 0xff, 0x3f, 0xff);
        HeadUnit.pumpUntil(() -> !events.isEmpty());
        MotionEvent down = events.get(0);
        assertEquals(MotionEvent.ACTION_DOWN, down.getActionMasked());
        assertEquals(1, down.getPointerCount());
        assertEquals(0x3fff * WindowInfo.windowWidth / WindowInfo.touchMaxX, (int) down.getX());
        assertEquals(0x3fff * WindowInfo.windowHeight / WindowInfo.touchMaxY, (int) down.getY());

        // multi-touch: a second finger goes down and up while the first stays (states 1 down, 2 held, -1 up)
        unit.send(0x43, 0, 0, 2, 2, 0x02, 0x3f, 0xff, 0x3f, 0xff, 0x01, 0x1f, 0xff, 0x0f, 0xff);
        unit.send(0x43, 0, 0, 3, 2, 0x02, 0x3f, 0xff, 0x3f, 0xff, 0xff, 0x1f, 0xff, 0x0f, 0xff);
        HeadUnit.pumpUntil(() -> events.size() >= 3);
        MotionEvent second = events.get(1);
        assertEquals(MotionEvent.ACTION_POINTER_DOWN, second.getActionMasked());
        assertEquals(1, second.getActionIndex());
        assertEquals(2, second.getPointerCount());
        assertEquals(0x1fff * WindowInfo.windowWidth / WindowInfo.touchMaxX, (int) second.getX(1));
        assertEquals(0x0fff * WindowInfo.windowHeight / WindowInfo.touchMaxY, (int) second.getY(1));
        assertEquals(MotionEvent.ACTION_POINTER_UP, events.get(2).getActionMasked());
        assertEquals(1, events.get(2).getActionIndex());
        assertEquals(2, events.get(2).getPointerCount());

        // HOME before the app is authenticated brings the launcher forward
        android.app.Application app = RuntimeEnvironment.getApplication();
        HeadUnit.pumpUntil(() -> ExtBaseService.connectionState.isRemoteModeOn());
        shadowOf(app).clearNextStartedActivities();
        unit.send(0x41, 0x00, 0x01, 0x00);
        HeadUnit.pumpUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertEquals(app.getPackageName(), home.getComponent().getPackageName());
    }
}
