package jp.selvedex.mbg.appradio.AppRadioService.app;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.selvedex.mbg.pioneerkit.common.aidl.ExtEventControlStub;
import jp.selvedex.mbg.pioneerkit.common.aidl.ExtService;
import jp.selvedex.mbg.pioneerkit.common.aidl.ExtServiceStub;

/** An SDK app asks the head unit for voice recognition; the reply and the end reach the app. */
@RunWith(RobolectricTestRunner.class)
public class VoiceRecognitionTest {

    @Test
    public void requestReplyAndTerminate() throws Exception {
        ExtScreenService service = HeadUnit.startService();
        ExtService binder = ExtServiceStub.asInterface(service.onBind(new Intent("com.extscreen.service")));
        SdkClient client = new SdkClient();
        binder.registerCallback(ExtEventControlStub.asInterface(client.asBinder()), "com.example.client");
        HeadUnit unit = new HeadUnit();
        unit.connectAndInit();

        binder.setRequestedType(1);
        HeadUnit.assertPayload(unit.expect(0x54), 0x01, 0x01);
        unit.send(0x55, 0x01, 0x01, 0x00);
        HeadUnit.pumpUntil(() -> client.calls.contains("vr reply 1 0"));
        unit.send(0x55, 0x02);
        HeadUnit.pumpUntil(() -> client.calls.contains("vr terminate"));
        binder.notifyKind(3);
        HeadUnit.assertPayload(unit.expect(0x54, 0x02), 0x02, 0x03);
    }
}
