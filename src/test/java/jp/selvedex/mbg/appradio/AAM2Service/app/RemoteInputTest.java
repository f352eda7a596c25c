package jp.selvedex.mbg.appradio.AAM2Service.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import java.util.Collections;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import jp.selvedex.mbg.appradio.AAM2Service.Aam2HeadUnit;
import jp.selvedex.mbg.appradio.AAM2Service.HeadUnitPeer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A key from the head unit reaches the enabled input method through its messenger. */
@RunWith(RobolectricTestRunner.class)
public class RemoteInputTest {
    @Test
    public void headUnitBackKeyReachesTheInputMethod() throws Exception {
        try (Aam2HeadUnit hu = Aam2HeadUnit.startService()) {
            Context app = RuntimeEnvironment.getApplication();
            InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
            shadowOf(imm).setEnabledInputMethodInfoList(Collections.singletonList(
                    new InputMethodInfo("com.example.ime", "com.example.ime.Ime", "ime", null)));
            final LinkedBlockingQueue<Message> got = new LinkedBlockingQueue<Message>();
            Messenger ime = new Messenger(new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    got.add(Message.obtain(msg));
                }
            });
            ExtBaseService.stub.registerClient(ime.getBinder(), "com.example.ime");
            hu.enterAdvancedMode();

            hu.send(65, 2, 2, 1);
            Message m = null;
            for (int i = 0; i < 500 && m == null; i++) {
                HeadUnitPeer.idleMain();
                m = got.poll(20, TimeUnit.MILLISECONDS);
            }
            assertEquals(0xff08, m.what);
            KeyEvent k = (KeyEvent) m.obj;
            assertEquals(KeyEvent.KEYCODE_BACK, k.getKeyCode());
            assertEquals(KeyEvent.ACTION_DOWN, k.getAction());
        }
    }
}
