package jp.selvedex.mbg.appradio.AppRadioLauncher.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TouchballTest {

	private touchball start() {
		// As both services start it for an HDMI matching request.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), touchball.class)
				.putExtra("HMISerial_Key", "HU-0042").putExtra("TOPAPP_3RD", false);
		return Robolectric.buildActivity(touchball.class, intent).setup().get();
	}

	@Test
	public void confirmedTouchKeepsTheSerialAndCloses() {
		touchball screen = start();
		screen.findViewById(R.id.touchball_ball).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("HU-0042", screen.getSharedPreferences("jp.appradio.extdevice.service.cmk", 0)
				.getString("HMISerial_Key", null));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void serviceBroadcastHidesTheScreen() {
		touchball screen = start();
		screen.sendBroadcast(new Intent(touchball.ACTION_STATE).setPackage(screen.getPackageName())
				.putExtra("SHOW_STATE", false).putExtra("TOPAPP_3RD", false));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screen.isFinishing());
	}
}
