package jp.selvedex.mbg.appradio.Photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.Message;
import android.preference.ListPreference;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.PioneerKitDispatcher;
import jp.selvedex.mbg.appradio.AppRadioLauncher.debug.App_Debug_MainMenu;
import jp.selvedex.mbg.appradio.AppRadioLauncher.screen.Home;
import jp.selvedex.mbg.appradio.AppRadioLauncher.screen.MainActivity;
import jp.selvedex.mbg.appradio.Finger;
import jp.selvedex.mbg.pioneerkit.PioneerKitHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaStore;

@RunWith(RobolectricTestRunner.class)
public class PhotoJobsTest {
    private Context context;
    private File camera;

    @Before
    public void setUp() throws IOException {
        context = RuntimeEnvironment.getApplication();
        App_Debug_MainMenu.setToLauncherHome(true);
        PioneerKitHelper.onReceiveDriveStopping(true);
        Robolectric.buildContentProvider(FakeMediaProvider.class).create("media");
        // the media store's thumbnailer is a device service: its micro thumbnails are one 96x72 bitmap here
        ShadowMediaStore.setStubBitmapForThumbnails(Bitmap.createBitmap(96, 72, Bitmap.Config.ARGB_8888));
        File root = context.getExternalFilesDir(null);
        camera = new File(root, "DCIM/Camera");
        FakeMediaProvider.addImage(context, new File(camera, "a.png"), 64, 48);
        FakeMediaProvider.addImage(context, new File(root, "Pictures/Trip/c.png"), 40, 40);
        FakeMediaProvider.addImage(context, new File(camera, "b.png"), 48, 64);
    }

    @After
    public void tearDown() {
        App_Debug_MainMenu.setToLauncherHome(false);
        PioneerKitHelper.onReceiveDriveStopping(true);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    private static Intent next(android.app.Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private PhotoGroupActivity openFolders() {
        return open(PhotoGroupActivity.class, Home.tapIcon("Photos"));
    }

    private PhotoGridViewActivity openCameraGrid() {
        PhotoGroupActivity folders = openFolders();
        ListView list = folders.findViewById(R.id.photoGroupListView);
        Finger.tapRow(list, 0);
        return open(PhotoGridViewActivity.class, next(folders, PhotoGridViewActivity.class));
    }

    private PhotoShowActivity openViewer() {
        GridView grid = openCameraGrid().findViewById(R.id.mygridview);
        PhotoGridViewActivity owner = (PhotoGridViewActivity) grid.getContext();
        grid.getChildAt(0).findViewById(R.id.imageview).performClick();
        return open(PhotoShowActivity.class, next(owner, PhotoShowActivity.class));
    }

    @Test
    public void photoIconListsFoldersWithCounts() {
        PhotoGroupActivity folders = openFolders();
        ListView list = folders.findViewById(R.id.photoGroupListView);
        assertEquals(2, list.getChildCount());
        assertEquals("Camera", ((TextView) list.getChildAt(0).findViewById(R.id.photoGrouptextView)).getText().toString());
        assertEquals("(2)", ((TextView) list.getChildAt(0).findViewById(R.id.photoGroupCountTextView)).getText().toString());
        assertEquals("Trip", ((TextView) list.getChildAt(1).findViewById(R.id.photoGrouptextView)).getText().toString());
        assertEquals("(1)", ((TextView) list.getChildAt(1).findViewById(R.id.photoGroupCountTextView)).getText().toString());
        ImageView thumbnail = list.getChildAt(0).findViewById(R.id.photoGroupImageView);
        assertEquals(96, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth());

        Finger.tapRow(list, 1);
        Intent grid = next(folders, PhotoGridViewActivity.class);
        assertTrue(grid.getStringExtra("GROUP").endsWith("/Pictures/Trip"));
    }

    @Test
    public void folderShowsItsThumbnailGrid() throws InterruptedException {
        PhotoGridViewActivity grid = openCameraGrid();
        assertEquals("Camera(2)", grid.getTitle().toString());
        GridView view = grid.findViewById(R.id.mygridview);
        assertEquals(2, view.getChildCount());
        // the cells' 112x112 thumbnails come from the loader's worker threads through the main looper
        ImageView cell = view.getChildAt(0).findViewById(R.id.imageview);
        for (int i = 0; i < 100 && ((BitmapDrawable) cell.getBackground()).getBitmap().getWidth() != 112; i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(112, ((BitmapDrawable) cell.getBackground()).getBitmap().getWidth());

        view.getChildAt(1).findViewById(R.id.imageview).performClick();
        Intent show = next(grid, PhotoShowActivity.class);
        assertEquals(1, show.getIntExtra("IMAGE_POS", -1));
        ArrayList<String> files = show.getStringArrayListExtra("IMAGE_FILELIST");
        assertEquals(new File(camera, "b.png").getAbsolutePath(), files.get(1));
        assertFalse(show.getBooleanExtra("IMAGE_PLAY", true));
    }

    @Test
    public void viewerZoomsAndPages() {
        PhotoShowActivity show = openViewer();
        TextView position = show.findViewById(R.id.textposition);
        View zoomOut = show.findViewById(R.id.zoomin);
        View zoomIn = show.findViewById(R.id.zoomout);
        assertEquals("1 / 2", position.getText().toString());
        assertFalse(zoomOut.isEnabled());

        zoomIn.performClick();
        assertTrue(zoomOut.isEnabled());
        zoomOut.performClick();
        assertFalse(zoomOut.isEnabled());

        MotionEvent tap = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0);
        assertTrue(show.onDoubleTap(tap));
        assertFalse(zoomIn.isEnabled());
        assertTrue(show.onDoubleTap(tap));
        assertTrue(zoomIn.isEnabled());

        MotionEvent from = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 100, 0);
        MotionEvent to = MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 100, 100, 0);
        show.onFling(from, to, -2000, 0);
        idle();
        assertEquals("2 / 2", position.getText().toString());
    }

    private static void slideshowTick(PhotoShowActivity show) {
        show.slideShowHandler.handleMessage(Message.obtain(null, 1));
        idle();
    }

    @Test
    public void slideshowAdvancesAndIsBlockedWhileDriving() {
        PioneerKitHelper.onReceiveDriveStopping(true);
        // a 10-minute interval (values of 2000 and more are milliseconds), so only the test ticks
        context.getSharedPreferences(PhotoShowActivity.PhotoSetting, Context.MODE_PRIVATE).edit()
                .putString(PhotoShowActivity.PhotoSettingTime, "600000").commit();
        PhotoShowActivity show = openViewer();
        shadowOf(show).clickMenuItem(Menu.FIRST);
        assertTrue(show.slideShowRunning);
        slideshowTick(show);
        TextView position = show.findViewById(R.id.textposition);
        assertEquals("2 / 2", position.getText().toString());
        slideshowTick(show);
        assertEquals("2 / 2", position.getText().toString());
        assertFalse(show.slideShowRunning);

        PioneerKitHelper.onReceiveDriveStopping(false);
        shadowOf(show).clickMenuItem(Menu.FIRST);
        assertFalse(show.slideShowRunning);
        DrivingResistantActivity stop = open(DrivingResistantActivity.class, next(show, DrivingResistantActivity.class));
        stop.findViewById(R.id.driving_resistant_ok).performClick();
        assertTrue(stop.isFinishing());
    }

    @Test
    public void slideshowIntervalIsSetAndKept() {
        PhotoShowActivity show = openViewer();
        shadowOf(show).clickMenuItem(Menu.FIRST + 1);
        SettingPreference settings = open(SettingPreference.class, next(show, SettingPreference.class));
        ListPreference time = (ListPreference) settings.findPreference("PhotoSetting_Time");
        assertEquals("3 seconds", time.getSummary().toString());
        assertTrue(time.getOnPreferenceChangeListener().onPreferenceChange(time, "10"));
        assertEquals("10 seconds", time.getSummary().toString());
        assertEquals("10", context.getSharedPreferences(PhotoShowActivity.PhotoSetting, Context.MODE_PRIVATE)
                .getString(PhotoShowActivity.PhotoSettingTime, null));
    }

    @Test
    public void parkingWarningsLeadBackHome() {
        PhotoShowActivity show = openViewer();
        show.onReceiveParkingInfo(false);
        AlertDialog warning = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(context.getString(R.string.STR_01_07_03_ID_03), shadowOf(warning).getTitle().toString());
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent home = next(show, MainActivity.class);
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        SettingPreference settings = open(SettingPreference.class, new Intent(context, SettingPreference.class));
        PioneerKitDispatcher.getInstance().onReceiveParkingInfo(false);
        AlertDialog settingsWarning = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(context.getString(R.string.STR_01_07_04_ID_11), shadowOf(settingsWarning).getTitle().toString());
        settingsWarning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        next(settings, MainActivity.class);
        PioneerKitDispatcher.getInstance().onReceiveParkingInfo(true);
        assertFalse(settingsWarning.isShowing());
    }
}
