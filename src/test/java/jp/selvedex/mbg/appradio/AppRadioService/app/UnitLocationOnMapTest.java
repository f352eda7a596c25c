package jp.selvedex.mbg.appradio.AppRadioService.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.PioneerKitDispatcher;
import jp.selvedex.mbg.appradio.map.AndroidStyleMainMapActivity;
import jp.selvedex.mbg.appradio.map.MapJobsTest;

/** A Bluetooth unit whose spec frame names a location device drives the launcher's map in advanced app mode. */
@RunWith(RobolectricTestRunner.class)
public class UnitLocationOnMapTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Opens the map by a tap on the home screen's Maps icon. */
    private ActivityController<AndroidStyleMainMapActivity> openMap() {
        return Robolectric.buildActivity(AndroidStyleMainMapActivity.class, MapJobsTest.tapMapsIcon()).setup();
    }

    private static GeoPoint centre(AndroidStyleMainMapActivity map) {
        return ((MapView) map.findViewById(R.id.mapview)).getMapCenter();
    }

    @Test
    public void mapFollowsTheUnitsLocationFramesAndNotThePhonesGps() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        HeadUnit.startWithLauncherKit();
        // the unit's serial was matched before
        app.getSharedPreferences("jp.appradio.extdevice.service.cmk", 0).edit().putString("HMISerial_Key", "c0ffee").commit();
        HeadUnit unit = new HeadUnit();
        unit.connectAndAuthenticate();
        // its spec frame says it has a location device; its model ID is a navigation type the home screen offers Maps for
        unit.initHandshake(1, 0x00);
        unit.send(0x41, 0x03, 0xc0, 0xff, 0xee);

        // the map is open when the unit enters advanced app mode (HDMI on)
        ActivityController<AndroidStyleMainMapActivity> controller = openMap();
        AndroidStyleMainMapActivity map = controller.get();
        unit.send(0x61, 0x20, 0x02);
        HeadUnit.pumpUntil(PioneerKitDispatcher::getAdvanced);
        unit.sendLocation(34.5, 135.5);
        HeadUnit.pumpUntil(() -> new GeoPoint(34500000, 135500000).equals(centre(map)));
        Location phone = new Location(LocationManager.GPS_PROVIDER);
        phone.setLatitude(35.5);
        phone.setLongitude(139.25);
        phone.setAccuracy(5);
        shadowOf(locations).simulateLocation(phone);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(new GeoPoint(34500000, 135500000), centre(map));

        // a map opened while the mode is on follows the unit too
        controller.pause().stop().destroy();
        AndroidStyleMainMapActivity reopened = openMap().get();
        unit.sendLocation(33.5, 130.5);
        HeadUnit.pumpUntil(() -> new GeoPoint(33500000, 130500000).equals(centre(reopened)));
    }
}
