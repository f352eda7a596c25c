package jp.selvedex.mbg.appradio.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.Looper;
import android.speech.RecognitionService;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.widget.EditText;
import android.widget.ListView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;
import jp.selvedex.mbg.appradio.Finger;
import jp.selvedex.mbg.appradio.contacts.ContactsListActivity;
import jp.selvedex.mbg.appradio.contacts.FakeContactsProvider;
import jp.selvedex.mbg.pioneerkit.ExtDeviceSpecInfo;
import jp.selvedex.mbg.pioneerkit.PioneerKit;
import jp.selvedex.mbg.pioneerkit.PioneerKitHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSpeechRecognizer;

/**
 * Voice search from the contacts list: the phone's recogniser when the head unit offers no voice
 * recognition, the Bluetooth headset's when it does.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceSearchTest {
    private ActivityController<ContactsListActivity> screen;
    private ContactsListActivity list;

    @Before
    public void setUp() {
        PioneerKitHelper.onStartAdvancedAppMode(new ExtDeviceSpecInfo(2, 0, 0, 0));
        FakeContactsProvider contacts = FakeContactsProvider.install();
        contacts.addContact(1, "Alice Smith", false);
        contacts.addContact(2, "Bob Jones", false);
    }

    @After
    public void tearDown() {
        if (screen != null) {
            screen.pause().stop().destroy(); // the list releases the recogniser and the headset
        }
        PioneerKitHelper.onReceiveVRStateInfo(false);
        PioneerKitHelper.onReceiveVRSupport(false);
        PioneerKitHelper.onReceiveDriveStopping(false);
        PioneerKitHelper.onStopAdvancedAppMode();
    }

    /** Installs a speech recognition service and the voice search details activity. */
    private static void installRecogniser() {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ResolveInfo service = new ResolveInfo();
        service.serviceInfo = new ServiceInfo();
        service.serviceInfo.packageName = "com.example.speech";
        service.serviceInfo.name = "com.example.speech.Service";
        pm.addResolveInfoForIntent(new Intent(RecognitionService.SERVICE_INTERFACE), service);
        ResolveInfo search = new ResolveInfo();
        search.activityInfo = new ActivityInfo();
        search.activityInfo.packageName = "com.example.speech";
        search.activityInfo.name = "com.example.speech.Search";
        search.activityInfo.metaData = new Bundle();
        search.activityInfo.metaData.putString(RecognizerIntent.DETAILS_META_DATA, "com.example.speech.Details");
        pm.addResolveInfoForIntent(new Intent(RecognizerIntent.ACTION_WEB_SEARCH), search);
    }

    private void openListAndSpeak() {
        screen = Robolectric.buildActivity(ContactsListActivity.class).setup();
        list = screen.get();
        list.findViewById(R.id.voice_button_show).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Bundle heard(String... words) {
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(words)));
        return results;
    }

    private static String latestTitle() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
    }

    @Test
    public void recognisedWordFillsTheSearchField() {
        installRecogniser();
        openListAndSpeak();
        SpeechRecognizer recogniser = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        assertNotNull(shadowOf(recogniser).getLastRecognizerIntent());
        shadowOf(recogniser).triggerOnResults(heard("Bob"));
        assertEquals("Bob", ((EditText) list.findViewById(R.id.edit_search_center)).getText().toString());
    }

    @Test
    public void severalCandidatesAreOfferedInAList() {
        installRecogniser();
        openListAndSpeak();
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(heard("Bob", "Rob"));
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(list.getString(R.string.STR_01_08_01_ID_10), latestTitle());
        ListView words = choice.findViewById(R.id.content_listview);
        assertEquals(2, words.getAdapter().getCount());
        Finger.tapRow(words, 1);
        assertEquals("Rob", ((EditText) list.findViewById(R.id.edit_search_center)).getText().toString());
    }

    @Test
    public void noMatchOffersRetryWhichListensAgain() {
        installRecogniser();
        openListAndSpeak();
        SpeechRecognizer recogniser = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        shadowOf(recogniser).triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        assertEquals(list.getString(R.string.STR_01_08_01_ID_20), latestTitle());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(recogniser).triggerOnResults(heard("Alice"));
        assertEquals("Alice", ((EditText) list.findViewById(R.id.edit_search_center)).getText().toString());
    }

    @Test
    public void withoutARecogniserTheUnavailableDialogShows() {
        openListAndSpeak();
        assertEquals(list.getString(R.string.STR_01_08_01_ID_26), latestTitle());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void headUnitWithVoiceRecognitionListensThroughTheHeadset() {
        installRecogniser();
        // the head unit's headset, connected to the phone
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice unit = adapter.getRemoteDevice("00:11:22:33:44:55");
        BluetoothHeadset headset = Shadow.newInstanceOf(BluetoothHeadset.class);
        shadowOf(headset).addConnectedDevice(unit);
        shadowOf(adapter).setProfileProxy(BluetoothProfile.HEADSET, headset);
        // and it offers voice recognition while parked
        PioneerKitHelper.onReceiveVRSupport(true);
        PioneerKitHelper.onReceiveDriveStopping(true);
        PioneerKitHelper.onReceiveVRStateInfo(true);

        openListAndSpeak();
        assertEquals(1, PioneerKit.getVoiceRecognitionRequest()); // asked the head unit first
        PioneerKitHelper.onReceiveVRReply(1, 1); // it agrees: the headset's recognition starts
        Intent audio = new Intent(BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED)
                .putExtra(BluetoothHeadset.EXTRA_PREVIOUS_STATE, BluetoothHeadset.STATE_AUDIO_CONNECTING)
                .putExtra(BluetoothHeadset.EXTRA_STATE, BluetoothHeadset.STATE_AUDIO_CONNECTED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, unit);
        RuntimeEnvironment.getApplication().sendBroadcast(audio);
        shadowOf(Looper.getMainLooper()).idle();

        SpeechRecognizer recogniser = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        assertNotNull(shadowOf(recogniser).getLastRecognizerIntent());
        shadowOf(recogniser).triggerOnResults(heard("Alice"));
        assertEquals("Alice", ((EditText) list.findViewById(R.id.edit_search_center)).getText().toString());
        assertEquals(0, PioneerKit.getVoiceRecognitionRequest()); // and the head unit is told it ended

        // the unit's late terminate of that session does not keep the next one from being ended
        PioneerKitHelper.onReceiveVRTerminate();
        list.findViewById(R.id.voice_button_show).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, PioneerKit.getVoiceRecognitionRequest());
        PioneerKitHelper.onReceiveVRReply(1, 1);
        RuntimeEnvironment.getApplication().sendBroadcast(audio);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(heard("Bob"));
        assertEquals(0, PioneerKit.getVoiceRecognitionRequest());
    }

    @Test
    public void fifteenSecondsWithoutSpeechOfferRetry() throws Exception {
        installRecogniser();
        openListAndSpeak();
        SpeechRecognizer recogniser = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        shadowOf(recogniser).triggerOnReadyForSpeech(new Bundle());
        assertEquals(list.getString(R.string.STR_01_08_01_ID_03), latestTitle());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14));
        assertEquals(list.getString(R.string.STR_01_08_01_ID_03), latestTitle());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (int i = 0; i < 100 && latestTitle().equals(list.getString(R.string.STR_01_08_01_ID_03)); i++) {
            Thread.sleep(10); // the watchdog runs on the recogniser's listener thread
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(list.getString(R.string.STR_01_08_01_ID_07), latestTitle());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(recogniser).triggerOnResults(heard("Bob"));
        assertEquals("Bob", ((EditText) list.findViewById(R.id.edit_search_center)).getText().toString());
    }
}
