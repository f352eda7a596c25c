// Stand-in for the vendor's MCS transport library (not available): a layer over a TCP socket.
// A reader thread queues what arrives for readData; end of stream or an error closes the layer,
// which tells the close listeners.
package com.solrelio.mcs.tcp;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;

import com.solrelio.mcs.common.McsException;
import com.solrelio.mcs.connection.ConnectionLayer;
import com.solrelio.mcs.logger.LogUtils;
import com.solrelio.mcs.utils.ByteUtils;

public class TcpTransport extends ConnectionLayer {
    private static final String TAG = "TcpTransport";
    private final SocketChannel channel;
    private volatile boolean closed;
    private volatile boolean dumpInfo;

    public TcpTransport(String host, int port) throws McsException {
        try {
            channel = SocketChannel.open(new InetSocketAddress(host, port));
        } catch (IOException e) {
            throw new McsException("cannot connect to " + host + ":" + port, e);
        }
        startReader();
    }

    public TcpTransport(SocketChannel socketChannel) throws McsException {
        try {
            socketChannel.configureBlocking(true);
        } catch (IOException e) {
            throw new McsException("cannot use socket", e);
        }
        channel = socketChannel;
        startReader();
    }

    private void startReader() {
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                ByteBuffer buf = ByteBuffer.allocate(16384);
                try {
                    while (!closed) {
                        buf.clear();
                        int n = channel.read(buf);
                        if (n < 0) {
                            break;
                        }
                        if (dumpInfo) {
                            LogUtils.log(TAG, n + " bytes received");
                            ByteUtils.dumpData(buf.array(), 0, n);
                        }
                        addReceived(buf.array(), 0, n);
                    }
                } catch (IOException e) {
                    if (!closed) {
                        LogUtils.log(TAG, "read failed", e);
                    }
                }
                closeConnection();
            }
        }, "TcpTransport reader");
        reader.setDaemon(true);
        reader.start();
    }

    public void setDumpInfo(boolean dump) {
        dumpInfo = dump;
    }

    @Override
    protected void writeDataInternal(byte[] buffer, int size) {
        if (closed) {
            return;
        }
        try {
            ByteBuffer out = ByteBuffer.wrap(buffer, 0, size);
            synchronized (channel) {
                while (out.hasRemaining()) {
                    channel.write(out);
                }
            }
        } catch (IOException e) {
            LogUtils.log(TAG, "write failed", e);
            closeConnection();
        }
    }

    @Override
    public void closeConnection() {
        synchronized (this) {
            if (closed) {
                return;
            }
            closed = true;
        }
        try {
            channel.close();
        } catch (IOException e) {
        }
        notifyForConnectionClosed();
        clearNotifiables();
    }

    @Override
    public boolean isReady() {
        return !closed && channel.isConnected();
    }
}
