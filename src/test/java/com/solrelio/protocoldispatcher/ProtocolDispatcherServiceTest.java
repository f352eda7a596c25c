package com.solrelio.protocoldispatcher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import jp.selvedex.mbg.appradio.AAM2Service.HeadUnitPeer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProtocolDispatcherServiceTest {
    private ServiceController<ProtocolDispatcherService> controller;

    static class Events extends IPProtocolDispatcherPrivateNotification.Stub {
        final LinkedBlockingQueue<Object> queue = new LinkedBlockingQueue<Object>();

        @Override public void onControlChannelReady() { queue.add("ready"); }
        @Override public void onControlChannelClosed() { queue.add("closed"); }
        @Override public void onControlMessageReceived(byte[] data) { queue.add(data); }
        @Override public void onVideoChannelError(EVideoChannelError e, int pid, String info) { queue.add(e); }

        Object next() throws InterruptedException {
            long end = System.currentTimeMillis() + 5000;
            while (System.currentTimeMillis() < end) {
                HeadUnitPeer.idleMain();
                Object o = queue.poll(20, TimeUnit.MILLISECONDS);
                if (o != null) {
                    return o;
                }
            }
            return null;
        }
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.destroy();
        }
    }

    private IPProtocolDispatcherPrivate bindPrivate() throws Exception {
        HeadUnitPeer.useFreePort();
        controller = Robolectric.buildService(ProtocolDispatcherService.class).create();
        IBinder b = controller.get().onBind(new Intent("solrelio.intent.action.bindProtocolDispatcherPrivateService"));
        return IPProtocolDispatcherPrivate.Stub.asInterface(b);
    }

    @Test
    public void relaysControlMessagesBothWaysOverTcp() throws Exception {
        IPProtocolDispatcherPrivate pd = bindPrivate();
        Events events = new Events();
        pd.registerNotificationListener(events);
        assertTrue(pd.getIsTCPIPEnabled());
        try (HeadUnitPeer hu = HeadUnitPeer.connect()) {
            hu.open(HeadUnitPeer.CONTROL);
            assertEquals("ready", events.next());
            hu.sendData(HeadUnitPeer.CONTROL, new byte[] {1, 2, 3});
            assertArrayEquals(new byte[] {1, 2, 3}, (byte[]) events.next());
            assertTrue(pd.sendControlMessage(new byte[] {9, 8}));
            HeadUnitPeer.Frame f = hu.readFrame(5000);
            assertEquals(HeadUnitPeer.CONTROL, f.dstPort);
            assertArrayEquals(new byte[] {9, 8}, f.payload);
            hu.sendClose(HeadUnitPeer.CONTROL);
            assertEquals("closed", events.next());
        }
    }
}
