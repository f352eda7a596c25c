package jp.selvedex.mbg.appradio.Photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;

import jp.selvedex.mbg.appradio.AppRadioLauncher.debug.App_Debug_MainMenu;
import jp.selvedex.mbg.pioneerkit.PioneerKitHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SlideshowOrderTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        App_Debug_MainMenu.setToLauncherHome(true);
        PioneerKitHelper.onReceiveDriveStopping(true);
    }

    @After
    public void tearDown() {
        App_Debug_MainMenu.setToLauncherHome(false);
    }

    private PhotoShowActivity playing(boolean repeat, boolean shuffle) throws java.io.IOException {
        ArrayList<String> files = new ArrayList<>();
        for (String name : new String[] {"a.png", "b.png", "c.png"}) {
            java.io.File file = new java.io.File(context.getFilesDir(), name);
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, new java.io.FileOutputStream(file));
            files.add(file.getAbsolutePath());
        }
        context.getSharedPreferences(PhotoShowActivity.PhotoSetting, Context.MODE_PRIVATE).edit()
                .putBoolean(PhotoShowActivity.PhotoSettingRepeatOrNot, repeat)
                .putBoolean(PhotoShowActivity.SlideShowShuffleOrNot, shuffle)
                // an interval of 10 minutes (values of 2000 and more are milliseconds): the test ticks by hand
                .putString(PhotoShowActivity.PhotoSettingTime, "600000").commit();
        Intent intent = new Intent(context, PhotoShowActivity.class)
                .putExtra("IMAGE_FILELIST", files)
                .putExtra("IMAGE_PLAY", true);
        PhotoShowActivity show = Robolectric.buildActivity(PhotoShowActivity.class, intent).setup().get();
        assertTrue(show.slideShowRunning);
        return show;
    }

    private static int tick(PhotoShowActivity show) {
        show.slideShowHandler.handleMessage(Message.obtain(null, 1));
        shadowOf(Looper.getMainLooper()).idle();
        return show.currentPosition;
    }

    @Test
    public void withoutRepeatTheShowStopsOnTheLastImage() throws java.io.IOException {
        PhotoShowActivity show = playing(false, false);
        assertEquals(1, tick(show));
        assertEquals(2, tick(show));
        assertEquals(2, tick(show));
        assertFalse(show.slideShowRunning);
    }

    @Test
    public void withRepeatTheShowWrapsToTheFirstImage() throws java.io.IOException {
        PhotoShowActivity show = playing(true, false);
        tick(show);
        tick(show);
        assertEquals(0, tick(show));
        assertTrue(show.slideShowRunning);
        show.stopSlideShow();
    }

    @Test
    public void shufflePicksImagesOfTheListAndKeepsPlaying() throws java.io.IOException {
        PhotoShowActivity show = playing(false, true);
        for (int i = 0; i < 20; i++) {
            int position = tick(show);
            assertTrue(position >= 0 && position < 3);
        }
        assertTrue(show.slideShowRunning);
        show.stopSlideShow();
    }
}
