package jp.selvedex.mbg.appradio.AppRadioService.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.os.SystemClock;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The phone reports its status (0x63) each period and when asked; the report tells which app is in front. */
@RunWith(RobolectricTestRunner.class)
public class PhoneStatusTest {

    @Test
    public void answersStatusRequestsThenReportsTheFrontAppEachPeriod() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the unit's HDMI serial was paired before, so the status carries the foreground code
        app.getSharedPreferences("jp.appradio.extdevice.service.cmk", 0).edit().putString("HMISerial_Key", "1234").commit();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, "jp.selvedex.mbg.appradio.AppRadioLauncher.screen.MainActivity");
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setTasks(Collections.singletonList(task));
        HeadUnit.toFront(app.getPackageName());
        HeadUnit.startService();
        HeadUnit unit = new HeadUnit();
        unit.connectAndInit();
        unit.send(0x41, 0x03, 0x12, 0x34); // its HDMI serial matches: certified

        unit.send(0x62, 0x20);
        byte[] status = unit.expect(0x63, 0x20);
        // version 2.x: subtype, flags, short 0, application token, byte 0
        assertEquals(7, status.length);
        assertEquals(0x20, status[0]);
        unit.send(0x62, 0x21);
        byte[] media = unit.expect(0x63, 0x21);
        assertEquals(0x21, media[0]);
        assertEquals(5, media.length);

        // from then on the status comes unasked each period; its foreground code follows the front app
        reportsEachPeriod(unit, 1); // this app
        ActivityManager.RunningAppProcessInfo other = new ActivityManager.RunningAppProcessInfo("com.example.other", 2, null);
        other.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf(am).setProcesses(Collections.singletonList(other));
        HeadUnit.toFront("com.example.other");
        reportsEachPeriod(unit, 0); // an app unknown to the SDK
    }

    /** Waits for the phone status with this foreground code, then checks that it comes again each 5-s period. */
    private static void reportsEachPeriod(HeadUnit unit, int code) throws Exception {
        int i = 0;
        while (foreground(unit) != code) {
            if (++i == 5) {
                throw new AssertionError("no status with foreground code " + code);
            }
        }
        assertEquals(code, foreground(unit));
        long t = SystemClock.uptimeMillis();
        assertEquals(code, foreground(unit));
        assertEquals(5000, SystemClock.uptimeMillis() - t, 500);
    }

    /** The foreground code (flag bits 1-4) of the next phone status. */
    private static int foreground(HeadUnit unit) throws Exception {
        byte[] status = unit.expect(0x63, 0x20);
        // the unit asks its media status meanwhile (a unit silent for 15 s is dropped)
        unit.send(0x62, 0x21);
        return status[1] >> 1 & 0x0f;
    }

}
