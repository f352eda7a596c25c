package jp.selvedex.mbg.appradio.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.icegreen.greenmail.util.GreenMail;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.PioneerKitDispatcher;
import jp.selvedex.mbg.appradio.AppRadioLauncher.screen.Home;
import jp.selvedex.mbg.appradio.Finger;
import jp.selvedex.mbg.appradio.common.AesStringCipher;
import jp.selvedex.mbg.pioneerkit.ExtDeviceSpecInfo;
import jp.selvedex.mbg.pioneerkit.PioneerKitHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The contacts jobs, from the contacts list the home screen opens, on contacts in the provider. */
@RunWith(RobolectricTestRunner.class)
public class ContactsJobsTest {
    private FakeContactsProvider contacts;
    private GreenMail smtp;

    @Before
    public void setUp() {
        // a head unit in advanced app mode, of a navi type that shows addresses in the navigation app
        PioneerKitHelper.onStartAdvancedAppMode(new ExtDeviceSpecInfo(2, 0, 0, 0));
        contacts = FakeContactsProvider.install();
        contacts.addContact(1, "Alice Smith", true);
        contacts.addPhone(1, "0311112222", Phone.TYPE_MOBILE);
        contacts.addEmail(1, "alice@example.com", Email.TYPE_HOME);
        contacts.addAddress(1, "1 Main St", "Tokyo", StructuredPostal.TYPE_HOME);
        contacts.addContact(2, "Bob Jones", false);
        contacts.addCompany(2, "Acme", "Driver");
        contacts.addContact(3, "Carol King", false);
    }

    @After
    public void tearDown() {
        PioneerKitHelper.onStopAdvancedAppMode();
        if (smtp != null) {
            smtp.stop();
            MailSender.serverSettings = null;
        }
    }

    /** Opens the contacts list from the home screen's contacts icon, and waits for its query. */
    private ContactsListActivity openContacts() {
        Intent intent = Home.tapIcon("Contacts");
        assertEquals(ContactsListActivity.class.getName(), intent.getComponent().getClassName());
        ContactsListActivity list = Robolectric.buildActivity(ContactsListActivity.class, intent).setup().get();
        for (int i = 0; i < 200 && list.allContacts.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            sleep(10);
        }
        return list;
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static List<String> names(ListView listView) {
        List<String> names = new ArrayList<>();
        ListAdapter adapter = listView.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, listView);
            names.add(((TextView) row.findViewById(R.id.contact_name)).getText().toString());
        }
        return names;
    }

    /** Runs the group chooser the list started and hands its answer back to the list. */
    private GroupListActivity chooseGroup(ContactsListActivity list, Integer position) {
        Intent chooser = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(GroupListActivity.class.getName(), chooser.getComponent().getClassName());
        GroupListActivity groups = Robolectric.buildActivity(GroupListActivity.class, chooser).setup().get();
        if (position != null) {
            ListView groupList = groups.findViewById(R.id.grouopListView);
            Finger.tapRow(groupList, position);
        }
        assertTrue(groups.isFinishing());
        shadowOf(list).receiveResult(chooser, shadowOf(groups).getResultCode(), shadowOf(groups).getResultIntent());
        return groups;
    }

    @Test
    public void aDrivingWarningShownTwiceIsGoneOnceParked() {
        openContacts();
        PioneerKitDispatcher.getInstance().onReceiveParkingInfo(false);
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(first.isShowing());
        PioneerKitDispatcher.getInstance().onReceiveParkingInfo(false);
        PioneerKitDispatcher.getInstance().onReceiveParkingInfo(true);
        assertFalse(first.isShowing());
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void groupChoiceNarrowsTheList() {
        contacts.addGroup(10, "Family", 2);
        contacts.addGroup(11, "Empty");
        ContactsListActivity list = openContacts();
        GroupListActivity groups = chooseGroup(list, 1);
        assertEquals(2, groups.groups.size()); // "all contacts" and Family; the empty group is left out
        assertEquals("Family", list.getTitle().toString());
        assertEquals(Collections.singletonList("Bob Jones"), names(list.listView));
    }

    @Test
    public void groupsWithoutMembersPickAllContacts() {
        contacts.addGroup(11, "Empty");
        ContactsListActivity list = openContacts();
        chooseGroup(list, null); // the chooser picks its only entry by itself
        assertEquals(3, names(list.listView).size());
    }

    @Test
    public void typedTextFiltersTheList() {
        ContactsListActivity list = openContacts();
        EditText search = list.findViewById(R.id.edit_search_center);
        Finger.type(search, "jo");
        assertEquals(Collections.singletonList("Bob Jones"), names(list.listView));
        Finger.type(search, "zzz");
        assertEquals(View.VISIBLE, list.findViewById(R.id.no_result_layout).getVisibility());
        Finger.type(search, "");
        assertEquals(3, names(list.listView).size());
    }

    /** Opens the detail of the list's first contact (Alice) as a tap on the row does. */
    private ContactsInfoActivity openAlice(ContactsListActivity list) {
        Finger.tapRow(list.listView, 0);
        Intent detail = shadowOf(list).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(ContactsInfoActivity.class, detail).setup().get();
    }

    private static View row(ContactsInfoActivity info, int position) {
        return Finger.row(info.findViewById(R.id.contacts_info_ListView), position);
    }

    /** Geocoder of the test: every name is found at the places the test gives. */
    @Implements(Geocoder.class)
    public static class PlacesGeocoder {
        static List<Address> places = Collections.emptyList();

        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected void getFromLocationName(String name, int max, double lowerLeftLatitude, double lowerLeftLongitude,
                double upperRightLatitude, double upperRightLongitude, Geocoder.GeocodeListener listener) {
            listener.onGeocode(places);
        }
    }

    @Test
    @Config(shadows = PlacesGeocoder.class)
    public void detailCallsANumberAndShowsAnAddressInTheNavigationApp() throws Exception {
        ContactsInfoActivity info = openAlice(openContacts());
        assertEquals("Alice Smith", ((TextView) row(info, 0).findViewById(R.id.contacts_info_name)).getText().toString());
        assertEquals("0311112222", ((TextView) row(info, 1).findViewById(R.id.phone_item_text)).getText().toString());

        Finger.tap(row(info, 1).findViewById(R.id.make_call_button));
        Intent call = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel://0311112222", call.getDataString());

        // address row: geocoded, then shown by the navigation app
        PackageInfo navi = new PackageInfo();
        navi.packageName = "jp.docomoDriveNet.navi";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(navi);
        Address place = new Address(Locale.JAPAN);
        place.setLatitude(35.5);
        place.setLongitude(139.25);
        PlacesGeocoder.places = Collections.singletonList(place);
        while (shadowOf(info).getNextStartedActivity() != null) {
            // drop the screens started so far
        }
        ListView rows = info.findViewById(R.id.contacts_info_ListView);
        Finger.tapRow(rows, 3);
        Intent show = null;
        for (int i = 0; i < 200 && show == null; i++) {
            sleep(10);
            show = shadowOf(info).getNextStartedActivity();
        }
        assertEquals("ddn.intent.action.showpoint", show.getAction());
        assertEquals("point:35.5,139.25", show.getDataString());
    }

    /** Waits for work on the app's own threads, letting the main looper run meanwhile. */
    private static void waitFor(java.util.function.BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    private static String title(AlertDialog dialog) {
        return shadowOf(dialog).getTitle().toString();
    }

    @Test
    public void mailAccountIsCheckedOnTheServerKeptEncryptedAndLoggedOut() {
        smtp = MailSenderTest.startServer();
        ContactsListActivity list = openContacts();
        shadowOf(list).clickMenuItem(ContactsListActivity.MENU_MAIL_ACCOUNT);
        Intent next = shadowOf(list).getNextStartedActivity();
        AccountSettingActivity account = Robolectric.buildActivity(AccountSettingActivity.class, next).setup().get();

        Finger.type(account.usernameEdit, "driver");
        Finger.type(account.passwordEdit, "wrong");
        account.okButton.performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && title(ShadowAlertDialog.getLatestAlertDialog()).equals(account.getString(R.string.STR_01_06_05_ID_11)));
        assertFalse(account.prefs.getBoolean("hasInputed", false));

        Finger.type(account.passwordEdit, "secret");
        account.okButton.performClick();
        waitFor(account::isFinishing);
        assertTrue(account.prefs.getBoolean("hasEncrypted", false));
        String storedName = account.prefs.getString("name", "");
        assertFalse(storedName.contains("driver"));
        assertEquals("driver", new String(new AesStringCipher().decrypt(storedName)).trim());

        // opened again: the saved account is shown decrypted; logout clears it
        AccountSettingActivity again = Robolectric.buildActivity(AccountSettingActivity.class, next).setup().get();
        assertEquals("driver", again.usernameEdit.getText().toString());
        assertEquals("secret", again.passwordEdit.getText().toString());
        shadowOf(again).clickMenuItem(AccountSettingActivity.MENU_LOGOUT);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(again.prefs.contains("name"));
        assertFalse(again.prefs.getBoolean("hasInputed", false));
    }

    /** A saved (encrypted) mail account, a phone location fix, and the SMTP server. */
    private void accountAndLocation() {
        smtp = MailSenderTest.startServer();
        AesStringCipher cipher = new AesStringCipher();
        RuntimeEnvironment.getApplication().getSharedPreferences("email_sender_user_info", Context.MODE_PRIVATE).edit()
                .putString("name", AesStringCipher.toHex(cipher.encrypt("driver")))
                .putString("password", AesStringCipher.toHex(cipher.encrypt("secret")))
                .putBoolean("hasInputed", true).putBoolean("hasEncrypted", true).commit();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(35.5);
        here.setLongitude(139.25);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    @Test
    public void currentLocationIsMailedWithMapLinkAndVCard() throws Exception {
        accountAndLocation();
        ContactsInfoActivity info = openAlice(openContacts());
        Finger.tap(row(info, 4).findViewById(R.id.info_share_button));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(info.getString(R.string.STR_01_06_03_ID_03), title(confirm));
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> smtp.getReceivedMessages().length == 1);

        MimeMessage mail = smtp.getReceivedMessages()[0];
        assertEquals("driver@gmail.com", mail.getFrom()[0].toString());
        assertEquals("alice@example.com", mail.getAllRecipients()[0].toString());
        assertEquals(info.getString(R.string.STR_01_03_10_ID_04), mail.getSubject());
        MimeMultipart parts = (MimeMultipart) mail.getContent();
        assertTrue(((String) parts.getBodyPart(0).getContent()).contains("http://maps.google.com/maps?q=35.5,139.25"));
        assertEquals("current_location.vcf", parts.getBodyPart(1).getFileName());
        String card = new String(parts.getBodyPart(1).getInputStream().readAllBytes(), "utf-8");
        assertTrue(card.startsWith("BEGIN:VCARD"));
        assertTrue(card.contains("maps?q=35.5,139.25"));
    }

    @Test
    public void sharingAsksForAnAccountFirstAndNeedsALocation() {
        ContactsInfoActivity info = openAlice(openContacts());
        Finger.tap(row(info, 4).findViewById(R.id.info_share_button));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(info.getString(R.string.STR_01_06_03_ID_04), shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AccountSettingActivity.class.getName(),
                shadowOf(info).getNextStartedActivity().getComponent().getClassName());

        info.prefs.edit().putBoolean("hasInputed", true).commit(); // an account, but no location provider on
        Finger.tap(row(info, 4).findViewById(R.id.info_share_button));
        assertEquals(info.getString(R.string.STR_01_06_03_ID_07), title(ShadowAlertDialog.getLatestAlertDialog()));
    }

    @Test
    public void withSeveralAddressesOneIsChosenFromAList() throws Exception {
        contacts.addEmail(1, "alice@work.example", Email.TYPE_WORK);
        accountAndLocation();
        ContactsInfoActivity info = openAlice(openContacts());
        Finger.tap(row(info, 5).findViewById(R.id.info_share_button));
        Intent choose = shadowOf(info).getNextStartedActivityForResult().intent;
        MailAddressListActivity addresses = Robolectric.buildActivity(MailAddressListActivity.class, choose).setup().get();
        ListView list = addresses.findViewById(R.id.mailListView);
        assertEquals(2, list.getAdapter().getCount());
        Finger.tapRow(list, 1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> smtp.getReceivedMessages().length == 1);
        MimeMessage mail = smtp.getReceivedMessages()[0];
        assertEquals("driver@gmail.com", mail.getFrom()[0].toString());
        assertEquals("alice@work.example", mail.getAllRecipients()[0].toString());
        // a second address picked on the same list is sent to as well
        Finger.tapRow(list, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> smtp.getReceivedMessages().length == 2);
        assertEquals(2, smtp.getReceivedMessages().length);
    }
}
