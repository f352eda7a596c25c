package jp.selvedex.mbg.appradio.AAM2Service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import java.util.List;

import jp.selvedex.mbg.appradio.AAM2Service.app.ServiceDialog_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The alert dialog activity broadcasts the answer the user picks. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ServiceDialogTest {
    @Test
    public void broadcastsTheAnswer() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ServiceDialog_Activity.class);
        start.putExtra(ServiceDialog_Activity.DIALOG_TYPE, ServiceDialog_Activity.DIALOG_OPENING_ALERT);
        ServiceDialog_Activity activity = Robolectric.buildActivity(ServiceDialog_Activity.class, start).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent result = sent.get(sent.size() - 1);
        assertEquals("android.intent.action.ALERT_DIALOG_RESULT", result.getAction());
        assertTrue(result.hasCategory("android.intent.category.SPP"));
        assertEquals(false, result.getBooleanExtra(ServiceDialog_Activity.DIALOG_RESULT, true));
        assertTrue(activity.isFinishing());
    }
}
