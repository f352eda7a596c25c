/*
 * Background thread that listens for TCP clients and turns an accepted one into the client
 * transport, with an MTP stack on top. While m_wlClientTransportLayer is set by either transport,
 * each new socket is closed at once. Accepting depends on the dispatcher's TCP/IP flag, which is
 * read once per selector round. The thread runs until stopAcceptThreadSocket interrupts it.
 */
package com.solrelio.protocoldispatcher;

import com.solrelio.mcs.common.McsException;
import com.solrelio.mcs.logging.McsLog;
import com.solrelio.mcs.tcp.TcpTransport;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.util.Iterator;

/*package*/ class ProtocolDispatcherImpl$ProtocolDispatcherProxy$SocketAcceptThread extends Thread {
    private static final String TAG = "SocketAcceptThread";
    final ProtocolDispatcherImpl$ProtocolDispatcherProxy proxy;

    ProtocolDispatcherImpl$ProtocolDispatcherProxy$SocketAcceptThread(final ProtocolDispatcherImpl$ProtocolDispatcherProxy parent) {
        super();
        proxy = parent;
    }

    @Override
    public void run() {
        Selector selector = null;
        ServerSocketChannel serverSocketChannel = null;
        McsLog.log("SocketAcceptThread", "ControlMessageThread started");
        try {
            selector = Selector.open();
            serverSocketChannel = ServerSocketChannel.open();
            serverSocketChannel.configureBlocking(false);
            // Requests a backlog of 1 for pending connections. The port comes from
            // s_tcpListenPort, which is read only when the thread starts.
            serverSocketChannel.socket().bind(new InetSocketAddress(ProtocolDispatcherImpl$ProtocolDispatcherProxy.s_tcpListenPort), 1);
            // 16 is SelectionKey.OP_ACCEPT.
            serverSocketChannel.register(selector, 16);
            while (!Thread.interrupted()) {
                // Blocks until a connection is pending; interrupting the thread also wakes
                // select(), after which the loop test ends the thread.
                selector.select();
                final Iterator<SelectionKey> iterator = selector.selectedKeys().iterator();
                final boolean internalIsTCPIPEnabled = proxy.dispatcher.getInternalIsTCPIPEnabled();
                while (iterator.hasNext()) {
                    final SelectionKey key = iterator.next();
                    // Selected keys must be removed by hand, or the same key would be handled
                    // again in the next round.
                    iterator.remove();
                    if (internalIsTCPIPEnabled && key.isValid() && key.isAcceptable()) {
                        final ServerSocketChannel acceptChannel = (ServerSocketChannel) key.channel();
                        SocketChannel socketChannel = null;
                        try {
                            socketChannel = acceptChannel.accept();
                            if (proxy.m_wlClientTransportLayer == null) {
                                // The transport is stored before createMTP, which needs it. If the
                                // TcpTransport constructor itself throws, the field is still null
                                // and the handler below closes the raw socket instead.
                                final TcpTransport tcpTransport = new TcpTransport(socketChannel);
                                tcpTransport.setDumpInfo(proxy.dispatcher.m_logger != null);
                                proxy.m_wlClientTransportLayer = tcpTransport;
                                proxy.createMTP();
                                McsLog.log("===> Proxy Accept Thread", "MCS Stack created");
                            } else {
                                McsLog.log("SocketAcceptThread", "Not accepting client connection because another client connection is still opened!");
                                try {
                                    socketChannel.close();
                                } catch (Exception ex) {
                                }
                            }
                        } catch (IOException ex) {
                            McsLog.log("SocketAcceptThread", "Proxy Accept Thread", ex);
                        } catch (McsException ex) {
                            McsLog.log("SocketAcceptThread", "Proxy Accept Thread", ex);
                            // A failure after the transport was stored unwinds everything: the MTP
                            // stack is dropped, and the transport is unhooked, closed and cleared
                            // so a later client can be accepted.
                            proxy.closeMTP();
                            if (null != proxy.m_wlClientTransportLayer) {
                                proxy.m_wlClientTransportLayer.unregisterCloseNotification(proxy);
                                proxy.m_wlClientTransportLayer.closeConnection();
                                proxy.m_wlClientTransportLayer = null;
                            } else if (socketChannel != null) {
                                try {
                                    socketChannel.close();
                                } catch (Exception closeEx) {
                                }
                            }
                        }
                    }
                }
                // With TCP/IP disabled, pending connections stay unaccepted, and the selector
                // reports them again at once. This 1 s sleep keeps the loop from spinning.
                if (!internalIsTCPIPEnabled) {
                    try {
                        Thread.sleep(1000L);
                    } catch (InterruptedException ex) {
                        // An interrupt during the sleep ends the thread directly; the finally
                        // block still closes the channel and the selector.
                        return;
                    }
                }
            }
        } catch (IOException ex) {
            McsLog.log("SocketAcceptThread", "Error occured", ex);
        } finally {
            if (serverSocketChannel != null) {
                try {
                    serverSocketChannel.close();
                } catch (Exception ex) {
                }
            }
            if (selector != null) {
                try {
                    selector.close();
                } catch (Exception ex) {
                }
            }
        }
        McsLog.log("SocketAcceptThread", "ControlMessageThread finished");
    }
}
