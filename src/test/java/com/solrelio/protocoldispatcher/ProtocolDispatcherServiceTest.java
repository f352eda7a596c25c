package com.solrelio.protocoldispatcher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.IBinder;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.channels.ServerSocketChannel;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import com.solrelio.mcs.tcp.TcpTransport;

import jp.selvedex.mbg.appradio.AAM2Service.HeadUnitPeer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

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

    /** The active WebLink app sets its port and the head unit's video channel is bridged to it. */
    @Test
    public void bridgesTheVideoChannelToTheActiveApp() throws Exception {
        IPProtocolDispatcherPrivate pd = bindPrivate();
        IPProtocolDispatcher pub = IPProtocolDispatcher.Stub.asInterface(
                controller.get().onBind(new Intent("solrelio.intent.action.bindProtocolDispatcherService")));
        final LinkedBlockingQueue<Object> app = new LinkedBlockingQueue<Object>();
        IPProtocolDispatcherNotification.Stub listener = new IPProtocolDispatcherNotification.Stub() {
            @Override public void onApplicationActivated(int sessionID) { app.add(sessionID); }
            @Override public void onApplicationDeactivated() { }
            @Override public void onApplicationPaused() { }
            @Override public void onApplicationResumed() { }
            @Override public void onVideoChannelReady() { app.add("videoReady"); }
            @Override public void onVideoChannelClosed() { }
            @Override public void onLoggingChanged(boolean enabled) { }
        };
        pub.registerNotificationListener(listener, 4321);
        try (ServerSocket videoServer = new ServerSocket(0, 1, InetAddress.getByName("localhost"));
             HeadUnitPeer hu = HeadUnitPeer.connect()) {
            pd.setActiveApp(4321);
            int session = (Integer) poll(app);
            pub.setPortNumber(4321, session, videoServer.getLocalPort());
            HeadUnitPeer.Frame opened = hu.readFrame(5000);
            assertEquals(HeadUnitPeer.VIDEO, opened.dstPort);
            assertEquals("videoReady", poll(app));
            Socket video = videoServer.accept();
            hu.sendData(HeadUnitPeer.VIDEO, new byte[] {4, 5, 6});
            byte[] in = new byte[3];
            video.getInputStream().read(in);
            assertArrayEquals(new byte[] {4, 5, 6}, in);
            video.getOutputStream().write(new byte[] {7, 8});
            HeadUnitPeer.Frame back = hu.readFrame(5000);
            assertEquals(HeadUnitPeer.VIDEO, back.dstPort);
            assertArrayEquals(new byte[] {7, 8}, back.payload);
            video.close();
        }
    }

    private static Object poll(LinkedBlockingQueue<Object> q) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            HeadUnitPeer.idleMain();
            Object o = q.poll(10, TimeUnit.MILLISECONDS);
            if (o != null) {
                return o;
            }
        }
        return null;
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

    /**
     * A unit that hangs up while TCP is off is accepted once TCP is on, and its transport may close before the
     * dispatcher listens to it (its reader is first): the next unit still gets its control channel.
     */
    @Test
    public void aUnitThatHungUpWhileTcpWasOffLeavesRoomForTheNext() throws Exception {
        IPProtocolDispatcherPrivate pd = bindPrivate();
        Events events = new Events();
        pd.registerNotificationListener(events);
        TcpTransport hungUp;
        try (ServerSocketChannel server = ServerSocketChannel.open()) {
            server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
            new Socket(InetAddress.getLoopbackAddress(), server.socket().getLocalPort()).close();
            hungUp = new TcpTransport(server.accept());
        }
        while (hungUp.isReady()) {
            Thread.sleep(10);
        }
        Thread.sleep(100);
        // What the accept thread does with the accepted unit, here after its reader has closed it.
        ProtocolDispatcherImpl$ProtocolDispatcherProxy proxy =
                ((ProtocolDispatcherImpl) ReflectionHelpers.getField(controller.get(), "m_protocolDispatcher")).m_proxy;
        proxy.m_wlClientTransportLayer = hungUp;
        proxy.createMTP();
        try (HeadUnitPeer hu = HeadUnitPeer.connect()) {
            hu.open(HeadUnitPeer.CONTROL);
            assertEquals("ready", events.next());
        }
    }
}
