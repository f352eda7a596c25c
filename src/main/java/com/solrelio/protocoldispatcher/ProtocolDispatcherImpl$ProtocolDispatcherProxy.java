/*
 * Core of the dispatcher. It owns the link to the head unit, either a TCP socket or a USB
 * accessory, and stacks an MTP layer on that client transport. The peer opens two logical channels
 * over it. Control-channel messages pass to the private interface, and the video channel is
 * bridged to a local TCP port announced by the active app. Two background threads produce the
 * transport, and closures reported back here tear down the dependent layers in order. start() and
 * stop() bracket the receiver and the threads.
 */
package com.solrelio.protocoldispatcher;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbManager;
import android.util.Log;

import com.solrelio.mcs.common.Address2;
import com.solrelio.mcs.common.ConnectionListener;
import com.solrelio.mcs.common.DataListener;
import com.solrelio.mcs.common.Layer;
import com.solrelio.mcs.common.McsException;
import com.solrelio.mcs.common.McsSetup;
import com.solrelio.mcs.common.MemoryPool;
import com.solrelio.mcs.connector.ConnectorLayer;
import com.solrelio.mcs.logging.McsLog;
import com.solrelio.mcs.tcp.TcpTransport;
import com.solrelio.mcs.inet.InetEndpoint;
import com.solrelio.mcs.packet.Transport2;

import java.security.InvalidParameterException;
import java.util.Arrays;

public class ProtocolDispatcherImpl$ProtocolDispatcherProxy implements ConnectionListener, DataListener {
    /**
     * Identity an accessory must report before it is opened; the checks in discovery and
     * tryOpenAccessory compare against literals with the same values.
     */
    private static final String AOA_MANUFACTURER = "Pioneer";
    private static final String AOA_MODEL = "jp.selvedex.ce.aam2.linkwith";
    public static final int SERVER_CONTROL_PORT = 44477;
    private static final String TAG = "ProtocolDispatcherProxy";
    private static final String USB_PERMISSION = "com.solrelio.protocoldispatcher.USBPERMISSION";
    /**
     * Remote ports on which the peer requests the control and video channels;
     * newConnectionRequested tests the same numbers as literals.
     */
    public static final int WL_CLIENTPORT_CONTROL_CHANNEL = 12347;
    public static final int WL_CLIENTPORT_VIDEO_CHANNEL = 12346;
    /** TCP port the head unit connects to; a test run sets a free one. */
    public static int s_tcpListenPort = 12346;
    private Context m_context;
    private ConnectorLayer m_connectorLayerVideo;
    /**
     * MTP connection point of the control channel. It is non-null exactly while the channel is
     * ready, which is what isControlChannelReady reports.
     */
    private Layer m_controlLayer;
    private ProtocolDispatcherImpl$ProtocolDispatcherProxy$USBAccessoryAcceptThread m_aoaAcceptThread;
    private ProtocolDispatcherImpl$ProtocolDispatcherProxy$SocketAcceptThread m_socketThread;
    private boolean m_canRunAOA;
    final com.solrelio.protocoldispatcher.ProtocolDispatcherImpl dispatcher;
    /**
     * Accessory whose permission was denied; discovery skips it until no accessory is listed,
     * which clears this field.
     */
    UsbAccessory m_ignoredAccessory;
    /**
     * Process ID of the app whose port the last video bridge connected to. It is reported with
     * closing errors even after the active app has changed.
     */
    private int m_lastWLServerSocketAppID;
    Transport2 m_mtp;
    PendingIntent m_permissionIntent;
    UsbAccessoryLayer m_usbAccessoryLayer;
    private final BroadcastReceiver m_usbReceiver;
    UsbManager m_usbManager;
    private Layer m_videoDataLayer;
    /**
     * Current client transport, TCP or USB. Null means there is no client, and both accept threads
     * require null before taking a new one.
     */
    Layer m_wlClientTransportLayer;

    public ProtocolDispatcherImpl$ProtocolDispatcherProxy(final com.solrelio.protocoldispatcher.ProtocolDispatcherImpl dispatcher, final Context m_context) {
        this.dispatcher = dispatcher;
        m_canRunAOA = true;
        m_wlClientTransportLayer = null;
        m_videoDataLayer = null;
        m_connectorLayerVideo = null;
        m_controlLayer = null;
        m_mtp = null;
        m_usbAccessoryLayer = null;
        m_lastWLServerSocketAppID = 0;
        m_aoaAcceptThread = null;
        m_socketThread = null;
        m_usbReceiver = new ProtocolDispatcherImpl$ProtocolDispatcherProxy$2(this);
        if (m_context == null) {
            throw new InvalidParameterException("Context is null");
        }
        // The pool supplies the control-message buffers in onDataReceived. It is set up only if
        // nothing has done so yet, and a failure is only logged.
        if (!MemoryPool.isInitialized()) {
            try {
                MemoryPool.init(MemoryPool.POOL, 1024);
            } catch (McsException ex) {
                McsLog.log("MemoryPool.init", ex.getMessage());
            }
        }
        this.m_context = m_context;
        try {
            // If this fails, m_usbManager stays null and the discovery thread's condition never
            // lets it look for accessories.
            m_usbManager = (UsbManager) this.m_context.getSystemService("usb");
            // This pending intent broadcasts the USB permission action that m_usbReceiver handles
            // once start() has registered it.
            m_permissionIntent = PendingIntent.getBroadcast(this.m_context, 0, new Intent("com.solrelio.protocoldispatcher.USBPERMISSION"), 0);
        } catch (Throwable t) {
            McsLog.log("ProtocolDispatcherProxy", "Error conencting to the UsbManager! The AOA connection will not work! See details below...", t);
        }
        McsSetup.init(0);
    }

    /**
     * Order: unhook this listener, detach from the transport, then close the MTP's own
     * connections. The transport itself stays open for the caller to handle.
     */
    final void closeMTP() {
        if (m_mtp != null) {
            m_mtp.unRegisterNotification(this);
            m_mtp.attachToLayer(null);
            m_mtp.closeConnections();
            m_mtp = null;
        }
    }

    /**
     * Precondition: m_wlClientTransportLayer is set. Any previous MTP stack is dropped, and the
     * proxy registers for the transport's closure and for MTP connection requests. The new layer
     * is attached last, after notifications and dump info are in place. An McsException reaches
     * the caller, which must undo the transport.
     */
    final void createMTP() throws McsException {
        closeMTP();
        m_wlClientTransportLayer.registerCloseNotification(this);
        m_mtp = new ProtocolDispatcherImpl$ProtocolDispatcherProxy$PDMTPLayer(this);
        m_mtp.registerNotification(this);
        m_mtp.setDumpInfo(dispatcher.m_logger != null);
        m_mtp.attachToLayer(m_wlClientTransportLayer);
    }

    /**
     * Called from the discovery thread or the handler, and first closes any earlier USB layer. The
     * given accessory is compared by manufacturer, model and version with the first one listed
     * now, which catches an accessory unplugged since it was found. If open() fails, the new layer
     * is dropped without a retry from here.
     */
    final void openAccessory(final UsbAccessory usbAccessory) {
        McsLog.log("ProtocolDispatcherProxy", "Opening USB accessory ...");
        if (m_usbAccessoryLayer != null) {
            m_usbAccessoryLayer.unRegisterNotification(this);
            m_usbAccessoryLayer.closeConnection();
            m_usbAccessoryLayer = null;
        }
        if (m_usbManager != null) {
            UsbAccessory usbAccessory2 = null;
            final UsbAccessory[] accessoryList = m_usbManager.getAccessoryList();
            if (accessoryList != null) {
                usbAccessory2 = accessoryList[0];
            }
            if (usbAccessory2 != null && usbAccessory.getManufacturer().compareTo(usbAccessory2.getManufacturer()) == 0 && usbAccessory.getModel().compareTo(usbAccessory2.getModel()) == 0 && usbAccessory.getVersion().compareTo(usbAccessory2.getVersion()) == 0) {
                final UsbAccessoryLayer usbAccessoryLayer = new UsbAccessoryLayer(m_usbManager);
                if (usbAccessoryLayer.open(usbAccessory)) {
                    m_usbAccessoryLayer = usbAccessoryLayer;
                    McsLog.log("ProtocolDispatcherProxy====", "====> m_usbAccessoryLayer = layer");
                    m_usbAccessoryLayer.setDumpInfo(dispatcher.m_logger != null);
                    m_usbAccessoryLayer.registerCloseNotification(this);
                    // From here on the USB layer is the client transport, so both accept threads
                    // stop taking new clients.
                    m_wlClientTransportLayer = m_usbAccessoryLayer;
                    McsLog.log("ProtocolDispatcherProxy====", "====> m_wlClientTransportLayer = m_usbAccessoryLayer");
                    try {
                        createMTP();
                        McsLog.log("AOA layers attached!");
                        // Delayed checks that drop the AOA connection if it turns out to be unusable
                        dispatcher.m_handler.postDelayed(new ProtocolDispatcherImpl$ProtocolDispatcherProxy$3(this), 100L);
                        dispatcher.m_handler.postDelayed(new ProtocolDispatcherImpl$ProtocolDispatcherProxy$4(this), 5000L);
                    } catch (Throwable t) {
                        McsLog.log("ProtocolDispatcherProxy", "Error creating MTP stack", t);
                        // On failure both fields are cleared and the layer is closed. A discovery
                        // restart is then scheduled in 2 s, which starts a thread only if none is
                        // alive.
                        m_wlClientTransportLayer = null;
                        m_usbAccessoryLayer = null;
                        try {
                            usbAccessoryLayer.unregisterCloseNotification(this);
                            usbAccessoryLayer.closeConnection();
                        } catch (Throwable t2) {
                        }
                        startAccessoryDiscoveryWithDelay(2000);
                    }
                }
            } else {
                Log.e("ProtocolDispatcherProxy====>", "====> Accessory is disconnected in the meanwhile!!!");
            }
        } else {
            McsLog.log("ProtocolDispatcherProxy", "UsbManager is NULL in openAccessory(). Check the logic please!");
        }
    }

    /**
     * Returns true only when a new thread was started; a thread that is still alive is left alone.
     */
    private boolean startAcceptThreadSocket() {
        boolean res = false;
        try {
            if (m_socketThread == null || !m_socketThread.isAlive()) {
                m_socketThread = new ProtocolDispatcherImpl$ProtocolDispatcherProxy$SocketAcceptThread(this);
                m_socketThread.setName("PD Socket accept thread");
                m_socketThread.start();
                res = true;
            }
        } catch (Exception ex) {
            McsLog.log("ProtocolDispatcherProxy", "AOA Accept Thread could not be started!", ex);
        }
        return res;
    }

    final void startAccessoryDiscovery() {
        try {
            // Starts a new discovery thread only if none is alive and no USB layer is open.
            if (m_canRunAOA && (m_aoaAcceptThread == null || !m_aoaAcceptThread.isAlive()) && m_usbAccessoryLayer == null) {
                if (m_context != null) {
                    (m_aoaAcceptThread = new ProtocolDispatcherImpl$ProtocolDispatcherProxy$USBAccessoryAcceptThread(this)).setName("AOA accept thread");
                    m_aoaAcceptThread.start();
                } else {
                    McsLog.log("ProtocolDispatcherProxy", "Context is NULL!");
                }
            }
        } catch (Exception ex) {
            McsLog.log("ProtocolDispatcherProxy", "AOA Accept Thread could not be started!", ex);
        }
    }

    private void startAccessoryDiscoveryWithDelay(final int n) {
        dispatcher.m_handler.postDelayed(new ProtocolDispatcherImpl$ProtocolDispatcherProxy$1(this), (long) n);
    }

    private void stopAcceptThreadSocket() {
        if (m_socketThread != null) {
            if (m_socketThread.isAlive()) {
                m_socketThread.interrupt();
                try {
                    m_socketThread.join();
                } catch (Exception ex) {
                }
            }
            m_socketThread = null;
        }
    }

    private void stopAccessoryDiscovery() {
        if (m_aoaAcceptThread != null) {
            if (m_aoaAcceptThread.isAlive()) {
                m_aoaAcceptThread.interrupt();
                // Joining the current thread would wait forever, so the join is skipped when the
                // discovery thread stops itself.
                if (Thread.currentThread().getId() != m_aoaAcceptThread.getId()) {
                    try {
                        m_aoaAcceptThread.join();
                    } catch (Exception ex) {
                    }
                }
            }
            m_aoaAcceptThread = null;
        }
    }

    /**
     * Runs on the handler after a permission grant or the delayed check. It reads the first listed
     * accessory again and opens it only if it still matches and permission is held.
     */
    final void tryOpenAccessory() {
        UsbAccessory usbAccessory = null;
        final UsbAccessory[] accessoryList = m_usbManager.getAccessoryList();
        if (accessoryList != null) {
            usbAccessory = accessoryList[0];
        }
        if (usbAccessory != null && usbAccessory.getManufacturer().equals("Pioneer") && usbAccessory.getModel().equals("jp.selvedex.ce.aam2.linkwith") && m_usbManager.hasPermission(usbAccessory)) {
            openAccessory(usbAccessory);
        } else {
            Log.e("ProtocolDispatcherProxy ====>", "====> Permission for accessory was granted but the accessory was disconnected. Exiting...");
        }
    }

    /**
     * Only closes the transport; the channels and the MTP stack are torn down in
     * onConnectionClosed once the closure is reported.
     */
    public void closeClientConnection() {
        if (m_wlClientTransportLayer != null) {
            m_wlClientTransportLayer.closeConnection();
        }
    }

    public boolean isControlChannelReady() {
        return m_controlLayer != null;
    }

    @Override
    public void newConnectionRequested(final Address2 localAddress, final Address2 remoteAddress, final byte[] initialData) {
        final Transport2 m_mtp = this.m_mtp;
        if (localAddress instanceof InetEndpoint && remoteAddress instanceof InetEndpoint) {
            final InetEndpoint inetEndpoint = (InetEndpoint) remoteAddress;
            final byte[] array2 = new byte[0];
            final int appPid = dispatcher.m_appPid;
            if (inetEndpoint.getPort() == 12346 && m_mtp != null && m_videoDataLayer == null) {
                McsLog.log("==== ==== >ProtocolDispatcherProxy", "====  ==== > trying to open video channel to port " + dispatcher.m_appVideoPort);
                // A video channel needs an active app with a known video port, and a request that
                // carries initial data is refused. Example: with m_appPid or m_appVideoPort at 0,
                // no app has set a port yet and nothing is opened. Once setPortNumber stores a
                // port, setVideoPort asks again.
                if (appPid == 0 || dispatcher.m_appVideoPort == 0 || (initialData != null && initialData.length != 0)) {
                    return;
                }
                Layer createConnectionPoint;
                try {
                    createConnectionPoint = m_mtp.createConnectionPoint(localAddress, remoteAddress);
                } catch (McsException ex) {
                    McsLog.log("ProtocolDispatcherProxy", "PD Error creating MTP connection point", ex);
                    return;
                }
                final int connectionPointCount = m_mtp.getConnectionPointCount();
                if (connectionPointCount > 2) {
                    McsLog.log("==== >>>>ProtocolDispatcherProxy", "==== >>>> Too many MTP connection points: " + connectionPointCount);
                }
                try {
                    // Video data is bridged to the app's local server. If that connection fails,
                    // private listeners get VCE_ERROR_OPEN_SOCKET_CONNECTION and the MTP point is
                    // closed.
                    m_videoDataLayer = new TcpTransport("localhost", dispatcher.m_appVideoPort);
                } catch (Throwable t2) {
                    m_videoDataLayer = null;
                    McsLog.log("ProtocolDispatcherProxy", "PD Error Connecting to WL Server", t2);
                    dispatcher.m_privateIntf.notifyVideoChannelError(EVideoChannelError.VCE_ERROR_OPEN_SOCKET_CONNECTION, dispatcher.m_appPid, "" + t2);
                    createConnectionPoint.closeConnection();
                    return;
                }
                try {
                    m_videoDataLayer.registerCloseNotification(this);
                    m_lastWLServerSocketAppID = appPid;
                    m_connectorLayerVideo = new ConnectorLayer(createConnectionPoint, m_videoDataLayer);
                    createConnectionPoint.writeData(array2, 0);
                } catch (Exception ex3) {
                    McsLog.log("ProtocolDispatcherProxy", "PD Error Connecting to WL Server", ex3);
                    createConnectionPoint.closeConnection();
                    if (m_videoDataLayer != null) {
                        m_videoDataLayer.unregisterCloseNotification(this);
                        m_videoDataLayer.closeConnection();
                        m_videoDataLayer = null;
                    }
                    m_connectorLayerVideo = null;
                    return;
                }
                if (m_videoDataLayer != null) {
                    dispatcher.m_publicIntf.notifyVideoChannelReady();
                }
            } else if (inetEndpoint.getPort() == 12347 && m_mtp != null && m_controlLayer == null) {
                McsLog.log("ProtocolDispatcherProxy", "Trying to connect the control channel...");
                try {
                    // The point registers this proxy for data, so control messages arrive in
                    // onDataReceived. m_controlLayer is set only after the empty write succeeds,
                    // so a failed attempt leaves the channel closed and open to a new request.
                    final Layer createConnectionPoint2 = m_mtp.createConnectionPoint(localAddress, remoteAddress);
                    createConnectionPoint2.registerNotification(this);
                    createConnectionPoint2.writeData(array2, 0);
                    m_controlLayer = createConnectionPoint2;
                    McsLog.log("ProtocolDispatcherProxy", "Connected!");
                } catch (Exception ex2) {
                    McsLog.log("ProtocolDispatcherProxy", "PD Error Connecting to Control Server", ex2);
                    return;
                }
                dispatcher.m_privateIntf.notifyControlChannelReady();
            }
        }
    }

    @Override
    public void onConnectionClosed(final Layer layer, final Address2 address2, final Address2 address3) {
    }

    @Override
    public void onConnectionClosed(final Layer layer) {
        if (layer != null) {
            if (m_controlLayer == layer) {
                McsLog.log("ProtocolDispatcherProxy", "Closing control channel connection");
                m_controlLayer.unRegisterNotification(this);
                m_controlLayer = null;
                dispatcher.m_privateIntf.notifyControlChannelClosed();
            } else if (m_videoDataLayer == layer) {
                // This path also runs when setVideoPort closes the socket for a new port. The
                // public close notice goes to m_prevAppPid's listeners, and the error goes to
                // private listeners with m_lastWLServerSocketAppID.
                McsLog.log("ProtocolDispatcherProxy", "Closing video channel connection");
                layer.unregisterCloseNotification(this);
                m_videoDataLayer = null;
                if (m_connectorLayerVideo != null) {
                    m_connectorLayerVideo.close();
                    m_connectorLayerVideo = null;
                }
                dispatcher.m_publicIntf.notifyVideoChannelClosed();
                dispatcher.m_privateIntf.notifyVideoChannelError(EVideoChannelError.VCE_SOCKET_CONNECTION_CLOSED, m_lastWLServerSocketAppID, "Socket connection closed");
            } else if (m_wlClientTransportLayer == layer) {
                McsLog.log("ProtocolDispatcherProxy", "Closing main transport layer");
                if (m_wlClientTransportLayer != null) {
                    // Unhooked first, so this proxy is no longer registered when the transport is
                    // closed below.
                    m_wlClientTransportLayer.unregisterCloseNotification(this);
                }
                if (m_controlLayer != null) {
                    m_controlLayer.unRegisterNotification(this);
                    m_controlLayer.closeConnection();
                    m_controlLayer = null;
                    dispatcher.m_privateIntf.notifyControlChannelClosed();
                }
                m_connectorLayerVideo = null;
                if (m_videoDataLayer != null) {
                    m_videoDataLayer.unregisterCloseNotification(this);
                    m_videoDataLayer.closeConnection();
                    m_videoDataLayer = null;
                    m_connectorLayerVideo = null;
                    dispatcher.m_publicIntf.notifyVideoChannelClosed();
                    dispatcher.m_privateIntf.notifyVideoChannelError(EVideoChannelError.VCE_SOCKET_CONNECTION_CLOSED, m_lastWLServerSocketAppID, "Client connection lost (AOA or TCP/IP)");
                }
                closeMTP();
                if (m_wlClientTransportLayer != null) {
                    m_wlClientTransportLayer.closeConnection();
                    m_wlClientTransportLayer = null;
                }
                if (m_usbAccessoryLayer != null) {
                    m_usbAccessoryLayer.unregisterCloseNotification(this);
                    // When the transport was the USB layer, it was already closed just above, so
                    // only the reference is dropped here.
                    m_usbAccessoryLayer = null;
                    McsLog.log("AOA layer detached!");
                }
            }
        }
    }

    @Override
    public void onDataReceived(final Layer layer) {
        if (layer == m_controlLayer) {
            byte[] array = null;
            try {
                array = MemoryPool.get(MemoryPool.POOL, "ControlLayer");
                while (array != null) {
                    final int data = layer.readData(array, array.length);
                    if (data <= 0) {
                        break;
                    }
                    McsLog.log("ProtocolDispatcherProxy", "Received control message with length " + data);
                    byte[] copy;
                    // Each read is copied to its exact length, so a 37-byte read yields a 37-byte
                    // array. The pooled buffer is reused and returned while the posted broadcast
                    // still holds the message.
                    if (data == array.length) {
                        copy = Arrays.copyOf(array, data);
                    } else {
                        copy = Arrays.copyOf(array, data);
                    }
                    dispatcher.m_privateIntf.notifyControlMessageReceived(copy);
                }
            } catch (Exception ex) {
                McsLog.log("ProtocolDispatcherProxy", "Exception: " + ex.getMessage());
            } finally {
                if (array != null) {
                    MemoryPool.release(array, "ControlLayer");
                }
            }
        }
    }

    /**
     * Returns true as soon as the write is issued on an open control channel, and false when there
     * is no channel.
     */
    public boolean sendControlMessage(final byte[] array) {
        if (m_controlLayer != null) {
            m_controlLayer.writeData(array, array.length);
            return true;
        }
        return false;
    }

    /**
     * The argument is not read, because the port is already in m_appVideoPort. An open bridge is
     * only closed here. With a client transport but no bridge, a video request is built with the
     * video port on both addresses and no initial data, and newConnectionRequested handles it like
     * one from the peer.
     */
    public void setVideoPort(final int n) {
        if (m_videoDataLayer != null) {
            m_videoDataLayer.closeConnection();
        } else if (m_wlClientTransportLayer != null && m_videoDataLayer == null) {
            this.newConnectionRequested(new InetEndpoint(12346), new InetEndpoint(12346), null);
        }
    }

    /**
     * Registers the receiver, then starts both accept threads. Each start is skipped while that
     * thread is alive, and discovery is also skipped while a USB layer is open.
     */
    public void start() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.solrelio.protocoldispatcher.USBPERMISSION");
        intentFilter.addAction("android.hardware.usb.action.USB_ACCESSORY_ATTACHED");
        intentFilter.addAction("android.hardware.usb.action.USB_ACCESSORY_DETACHED");
        intentFilter.addAction("android.intent.action.ACTION_POWER_CONNECTED");
        intentFilter.addAction("android.intent.action.ACTION_POWER_DISCONNECTED");
        m_context.registerReceiver(m_usbReceiver, intentFilter);
        startAcceptThreadSocket();
        startAccessoryDiscovery();
    }

    /**
     * Precondition: start() was called, since unregisterReceiver throws for a receiver that is not
     * registered. The threads are stopped and joined before the receiver is removed and the client
     * transport is closed.
     */
    public void stop() {
        stopAcceptThreadSocket();
        stopAccessoryDiscovery();
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.solrelio.protocoldispatcher.USBPERMISSION");
        intentFilter.addAction("android.hardware.usb.action.USB_ACCESSORY_ATTACHED");
        intentFilter.addAction("android.hardware.usb.action.USB_ACCESSORY_DETACHED");
        intentFilter.addAction("android.intent.action.ACTION_POWER_CONNECTED");
        intentFilter.addAction("android.intent.action.ACTION_POWER_DISCONNECTED");
        m_context.unregisterReceiver(m_usbReceiver);
        closeClientConnection();
    }
}
