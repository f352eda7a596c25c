package jp.selvedex.mbg.appradio.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import example.files.CatalogueServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;
import jp.selvedex.mbg.appradio.AppRadioLauncher.screen.GateWayConnect;
import jp.selvedex.mbg.appradio.Finger;
import jp.selvedex.mbg.appradio.common.ScrollLayout;

import android.graphics.Bitmap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RecommendJobsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final AppRecommendManager manager = AppRecommendManager.getInstance();
    private CatalogueServer server;

    public static String app(String pkg, String countries, String category, String invalidModels) {
        return "<App><PackageName>" + pkg + "</PackageName><Country>" + countries + "</Country>"
                + "<InvalidModel>" + invalidModels + "</InvalidModel><DrivingResistant>0</DrivingResistant>"
                + "<StoreURL>https://store.example/" + pkg + "</StoreURL><CategoryID>" + category + "</CategoryID>"
                + "<UpdateDate>2015-06-01</UpdateDate><Strings><String><ISOLaungageCode>default</ISOLaungageCode>"
                + "<DisplayAppName>" + pkg.substring(12) + "</DisplayAppName><StoreName>Store " + pkg.substring(12)
                + "</StoreName><Description>https://info.example/" + pkg + "</Description></String></Strings></App>";
    }

    /** Eight JP apps (a..h, h blocked for navi type 0x2002), one US app; new: b, a; recommended: all. */
    static String catalogue(String commitDate) {
        StringBuilder apps = new StringBuilder();
        StringBuilder recommended = new StringBuilder();
        for (char c = 'a'; c <= 'h'; c++) {
            apps.append(app("com.example." + c, "JP,US", c < 'e' ? "C01" : "C02", c == 'h' ? "0x2002" : "0x1001"));
            recommended.append("<AppID>com.example.").append(c).append("</AppID>");
        }
        apps.append(app("com.example.us", "US", "C01", ""));
        return "<AppsInfo>\n<Database><Version>1.0</Version><Commitdate>" + commitDate + "</Commitdate></Database>\n"
                + "<Countries><Country><CountryName>Japan</CountryName><ISOcountryCode>JP</ISOcountryCode><Region>AREA_JP</Region></Country>"
                + "<Country><CountryName>USA</CountryName><ISOcountryCode>US</ISOcountryCode><Region>AREA_US</Region></Country></Countries>\n"
                + "<Apps>" + apps + "</Apps>\n"
                + "<LocalizeItems><LocalizeItem><LocalizeRegion>AREA_JP</LocalizeRegion>"
                + "<LocalizeCompatible><AppID>com.example.a</AppID><AppID>com.example.e</AppID></LocalizeCompatible>"
                + "<LocalizeRecommended>" + recommended + "</LocalizeRecommended>"
                + "<LocalizeNewApp><AppID>com.example.b</AppID><AppID>com.example.a</AppID></LocalizeNewApp></LocalizeItem>"
                + "<LocalizeItem><LocalizeRegion>AREA_US</LocalizeRegion><LocalizeRecommended><AppID>com.example.us</AppID>"
                + "</LocalizeRecommended></LocalizeItem></LocalizeItems>\n"
                + "<Categories><CategoryItem><CategoryID>C01</CategoryID><Strings><String><ISOLaungageCode>en</ISOLaungageCode>"
                + "<CategoryName>Music</CategoryName></String></Strings></CategoryItem>"
                + "<CategoryItem><CategoryID>C02</CategoryID><Strings><String><ISOLaungageCode>en</ISOLaungageCode>"
                + "<CategoryName>Travel</CategoryName></String></Strings></CategoryItem></Categories>\n</AppsInfo>";
    }

    static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 3000 && !condition.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
        assertTrue(condition.call());
    }

    @Before
    public void setUp() throws Exception {
        server = new CatalogueServer();
        server.put("/Apps_info2.xml", catalogue("2015-06-01 00:00:00").getBytes(StandardCharsets.UTF_8));
        for (char c = 'a'; c <= 'h'; c++) {
            server.put("/icon/com.example." + c + ".png", png());
        }
        AppRecommendManager.setServerBaseUrl(server.baseUrl());
        // The catalogue comes from the product's server setting here, not the debug test server.
        context.getSharedPreferences("jp.appradio.extdevice.service.debugsetting", 0).edit()
                .putBoolean("Use Test Server", false).commit();
    }

    /** As the launcher does once the head unit tells the list mode: the catalogue comes from the server. */
    private void fetchCatalogue() throws Exception {
        context.getSharedPreferences("recommended", 0).edit().putBoolean("has_net_xml", false).commit();
        manager.setAppListMode(2);
        waitFor(() -> RecommendFileUtil.getPrefBoolean(context, "has_net_xml"));
    }

    @Test
    public void catalogueIsFetchedFromTheServerAndCached() throws Exception {
        // At start the Application has parsed the bundled copy.
        assertEquals("2000-01-01 00:00:00", RecommendFileUtil.getCommitDate(context));
        fetchCatalogue();
        assertTrue(server.requested().contains("/Apps_info2.xml"));
        assertTrue(new File(RecommendFileUtil.getLauncherDir(context), "Apps_info2.xml").exists());
        List<String> names = new ArrayList<String>();
        for (Object country : manager.copyCountryList()) {
            names.add(((AppInfo) country).getName());
        }
        assertEquals(List.of("Japan", "USA"), names);
    }

    @Test
    public void theCachedCatalogueIsUsedWhenTheServerFails() throws Exception {
        fetchCatalogue();
        server.put("/Apps_info2.xml", null);
        String date = "2016-01-02 00:00:00";
        File cached = new File(RecommendFileUtil.getLauncherDir(context), "Apps_info2.xml");
        java.nio.file.Files.write(cached.toPath(), catalogue(date).getBytes(StandardCharsets.UTF_8));
        fetchCatalogue();
        assertEquals(date, RecommendFileUtil.getCommitDate(context));
    }

    private CategoryList openBrowser(String region) throws Exception {
        RecommendFileUtil.putPrefString(context, "region_value", region);
        RecommendFileUtil.putPrefBoolean(context, "region_flag", true);
        // The entry screen's compatible-apps button opens the browser, once a catalogue is in.
        GateWayConnect entry = Robolectric.buildActivity(GateWayConnect.class).setup().get();
        server.put("/Apps_info2.xml", catalogue("2016-06-01 00:00:00").getBytes(StandardCharsets.UTF_8));
        fetchCatalogue();
        manager.setCountryRegion(region);
        manager.setListMode(1);
        entry.findViewById(R.id.CompatibleApps).performClick();
        Intent intent = shadowOf(entry).getNextStartedActivity();
        return Robolectric.buildActivity(CategoryList.class, intent).setup().get();
    }

    private static List<String> names(CategoryList activity) {
        List<String> names = new ArrayList<String>();
        ScrollLayout pages = activity.scrollLayout;
        for (int p = 0; p < pages.getChildCount(); p++) {
            collect(pages.getChildAt(p), names);
        }
        return names;
    }

    private static void collect(android.view.View view, List<String> names) {
        if (view instanceof UnderLineTextView) {
            names.add(((TextView) view).getText().toString());
        } else if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), names);
            }
        }
    }

    @Test
    public void browserShowsTabsAndPagesOfSix() throws Exception {
        CategoryList activity = openBrowser("JP");
        TabHost tabs = (TabHost) activity.findViewById(R.id.tabhost);
        for (int id : new int[] {R.string.STR_01_02_01_ID_12, R.string.STR_01_02_01_ID_01, R.string.STR_01_02_01_ID_03}) {
            assertNotNull(shadowOf(tabs).getSpecByTag(context.getString(id)));
        }
        assertEquals(context.getString(R.string.STR_01_02_01_ID_12), tabs.getCurrentTabTag());
        assertEquals(List.of("b", "a"), names(activity));

        tabs.setCurrentTab(1);
        assertEquals(2, activity.scrollLayout.getChildCount());
        assertEquals(List.of("a", "b", "c", "d", "e", "f", "g"), names(activity));
        waitFor(() -> server.requested().contains("/icon/com.example.a.png"));
    }

    @Test
    public void regionDialogKeepsTheChosenRegion() throws Exception {
        CategoryList activity = openBrowser("JP");
        assertTrue(shadowOf(activity).clickMenuItem(1));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        Finger.tapRow(dialog.getListView(), 1);
        assertEquals("US", RecommendFileUtil.getPrefString(context, "region_value"));
        assertEquals("US", manager.getCountryRegion());
        assertEquals(List.of("us"), names(activity));
    }

    @Test
    public void detailShowsTheAppAndOpensItsStorePage() throws Exception {
        CategoryList list = openBrowser("JP");
        list.scrollLayout.getChildAt(0).findViewById(R.id.app_image).performClick();
        Intent detailIntent = shadowOf(list).getNextStartedActivity();
        ApplicationDetail detail = Robolectric.buildActivity(ApplicationDetail.class, detailIntent).setup().get();

        assertEquals("Store b", ((TextView) detail.findViewById(R.id.app_name_textview)).getText().toString());
        assertEquals("Music", ((TextView) detail.findViewById(R.id.app_category_textview)).getText().toString());
        Button install = (Button) detail.findViewById(R.id.install_button);
        assertEquals(context.getString(R.string.STR_01_02_04_ID_03), install.getText().toString());
        install.performClick();
        Intent store = shadowOf(detail).getNextStartedActivity();
        assertEquals("https://store.example/com.example.b", store.getDataString());
    }

    @Test
    public void anInstalledAppsDetailOffersTheStoreAgainOnceTheAppIsRemoved() throws Exception {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.b";
        installed.applicationInfo = new ApplicationInfo();
        installed.applicationInfo.packageName = installed.packageName;
        shadowOf(context.getPackageManager()).installPackage(installed);
        CategoryList list = openBrowser("JP");
        list.scrollLayout.getChildAt(0).findViewById(R.id.app_image).performClick();
        ActivityController<ApplicationDetail> detail = Robolectric.buildActivity(ApplicationDetail.class, shadowOf(list).getNextStartedActivity()).setup();
        Button install = (Button) detail.get().findViewById(R.id.install_button);
        assertFalse(install.isEnabled());

        shadowOf(context.getPackageManager()).removePackage(installed.packageName);
        context.sendBroadcast(new Intent("com.pset.extscreenevent.app.AppsChanged"));
        ShadowLooper.idleMainLooper();
        detail.pause().resume();
        assertEquals(context.getString(R.string.STR_01_02_04_ID_03), install.getText().toString());
        assertTrue(install.isEnabled());
    }
}
