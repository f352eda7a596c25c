/*
 * Opens a USB accessory through UsbManager and exposes it as a ConnectionLayer. A background
 * thread reads incoming bytes into a 16384-byte buffer and notifies registered listeners. readData
 * drains that buffer from the front. m_buffer and m_bytesAvail are shared between the reader
 * thread and callers, and every update happens under this object's lock. Writes are sent in chunks
 * of at most 4096 bytes. closeConnection releases the descriptor and streams, notifies listeners
 * once and clears them. The reader thread also calls it when it ends, so isReady stays true only
 * from a successful open() until the reader stops or the connection is closed.
 */
package com.solrelio.protocoldispatcher;

import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbManager;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.solrelio.mcs.connection.ConnectionLayer;
import com.solrelio.mcs.connection.DataNotification;
import com.solrelio.mcs.logger.LogUtils;
import com.solrelio.mcs.utils.ByteUtils;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class UsbAccessoryLayer extends ConnectionLayer {
    
    private final static String TAG = "UsbAccessoryLayer";

    private UsbManager m_usbManager = null;
    private ParcelFileDescriptor m_fileDescriptor = null;
    private UsbAccessory m_accessory = null;
    FileInputStream m_inputStream = null;
    private FileOutputStream m_outputStream = null;
    /**
     * Allocated by the reader thread, not by open(), so readData returns 0 until that thread has
     * started.
     */
    byte m_buffer[] = null;
    /**
     * When true, each received chunk is logged and dumped, and each write size is logged.
     */
    boolean m_dumpInfo = false;
    /**
     * Count of unread bytes held at the front of m_buffer.
     */
    int m_bytesAvail = 0;
    Thread m_readingThread = null;
    /**
     * Length of the first read that returned more than zero bytes. Neither open() nor
     * closeConnection resets it, so it keeps the value from the earliest connection on this
     * object.
     */
    int m_firstDataReadLength = 0;

    public UsbAccessoryLayer(UsbManager usbManager) {
        m_usbManager = usbManager;
    }

    @Override
    public synchronized void closeConnection() {
        boolean connectionClosed = false;
        try {
            if (m_fileDescriptor != null) {
            	// Set only when a descriptor was actually open, so calls made before open() or
            	// repeated calls fire no notification.
            	connectionClosed = true;
                m_fileDescriptor.close();
                LogUtils.log(TAG, "Accessory closed");
            }

            if(m_readingThread != null){
                m_readingThread.interrupt();
            }
        } catch (IOException e) {
        } finally {
            // The finally block runs even if close() throws. An IOException is swallowed, and
            // every field is still reset. With m_buffer null, any later readData returns 0.
            m_inputStream = null;
            m_outputStream = null;
            m_fileDescriptor = null;
            m_accessory = null;
            m_bytesAvail = 0;
            m_buffer = null;
            m_readingThread = null;
        }
        
        if (connectionClosed)
        {
        	// Listeners hear about the close before they are cleared.
        	notifyForConnectionClosed();
        	clearNotifiables();
        }
    }

    public UsbAccessory getAccessory() {
        return m_accessory;
    }

    public boolean getDumpInfo() {
        return m_dumpInfo;
    }

    public int getFirstDataReadLength() {
        return m_firstDataReadLength;
    }

    @Override
    public boolean isReady() {

        // Goes false once the reader thread exits, because its exit path clears m_readingThread.
        return m_readingThread != null
                && m_fileDescriptor != null
                && m_accessory != null
                && m_inputStream != null 
                && m_outputStream != null;
    }

    public synchronized boolean open(UsbAccessory accessory) {
        boolean result = false;

        try {
            // If openAccessory returns null, nothing else is set up and false is returned.
            m_fileDescriptor = m_usbManager.openAccessory(accessory);
            if (m_fileDescriptor != null) {
                FileDescriptor fd = m_fileDescriptor.getFileDescriptor();
                m_accessory = accessory;
                m_inputStream = new FileInputStream(fd);
                m_outputStream = new FileOutputStream(fd);
                // Discards any leftover data from an earlier connection.
                m_buffer = null; // reset the buffer
                m_bytesAvail = 0;
                m_readingThread = new Thread(new Runnable() {
                    public void run() {
                        try {
                            m_buffer = new byte[16384];
                            int bytesRead = 0;
                            // The loop ends on interrupt, on end of stream (read returns -1) or on
                            // an IOException.
                            while (!Thread.interrupted() && bytesRead >= 0) {
                                boolean notify = false;
                                try {
                                    // Local copy of the stream field. If closeConnection has
                                    // nulled the field, read() on null throws, and the outer
                                    // Throwable handler ends the thread.
                                    FileInputStream is = m_inputStream;

                                    // The reader reads only when the buffer is fully drained, so
                                    // each read lands at offset 0 and can fill at most 16384
                                    // bytes. While data is pending, it re-notifies every 10 ms
                                    // until a consumer calls readData.
                                    if (m_bytesAvail == 0) {
                                        bytesRead = is.read(m_buffer, m_bytesAvail, m_buffer.length - m_bytesAvail);
                                        // The lock is taken only after the blocking read returns.
                                        // Holding it during the read would stall readData, writes
                                        // and closeConnection.
                                        synchronized (UsbAccessoryLayer.this) {
                                            if (bytesRead >= 0) {
                                                if (m_dumpInfo) {
                                                    LogUtils.log(TAG, bytesRead + "bytes received");
                                                    ByteUtils.dumpData(m_buffer, m_bytesAvail, bytesRead);
                                                }
                                                m_bytesAvail += bytesRead;
                                                notify = true;

                                                if(m_firstDataReadLength == 0) {
                                                    m_firstDataReadLength = bytesRead;

                                                }
                                            }
                                        }
                                    } else {
                                        LogUtils.log(TAG, m_bytesAvail + " bytes pending");
                                        notifyForData();
                                        Thread.sleep(10);
                                    }

                                    // Listeners are called outside the lock. readData takes the
                                    // lock itself.
                                    if (notify) {
                                        notifyForData();
                                    }
                                } catch (IOException ex) {
                                    LogUtils.log(TAG, "IOException in main ADK thread");
                                    break;
                                }
                            }
                        } catch (Throwable e1) {
                        	LogUtils.log(TAG, "Exception in main ADK thread", e1);
                        }
                        
                        synchronized (UsbAccessoryLayer.this) {
                        // Tears down only if this thread is still the registered reader. If
                        // closeConnection already ran, or a later open() started a new reader, the
                        // field differs, so there is no second close and the new connection is
                        // left alone.
                        if (m_readingThread == Thread.currentThread()) {
                        m_readingThread = null;

                        try
                        {
                        	LogUtils.log(TAG, "ADK read thread finished");

                        	Log.i("====>", "====> ADK read thread finished");
                        	
                            closeConnection();
                        }
                        catch (Throwable e1) {
                            LogUtils.log(TAG, "Exception during connection closing after main ADK thread exited", e1);
                        }
                        }
                        }
                    }
                }, "ADK reading thread");

                m_readingThread.start();
                LogUtils.log(TAG, "Accessory opened successfully");

                result = true;
            }
        } catch (Throwable e) {
            // On any failure, the descriptor is closed and cleared, and false is returned.
            LogUtils.log(TAG, "Error opening USB Accessory", e);
            Log.e(TAG, "Error opening USB Accessory", e);
            
            if (m_fileDescriptor != null) {
                try {
                    m_fileDescriptor.close();
                } catch (Throwable t) {
                    LogUtils.log(TAG, "Error colsing USB Accessory file descriptor", t);
                    Log.e(TAG, "Error colsing USB Accessory file descriptor", t);
                }
                m_fileDescriptor = null;
            }
        }

        return result;
    }

    @Override
    public synchronized int readData(byte[] buffer, int nSize) {
        // Copies up to nSize bytes from the front of the pending data, then shifts the rest left.
        // For example, with 100 bytes pending and nSize 30, it copies 30 bytes, moves the other 70
        // to index 0 and leaves m_bytesAvail at 70. It returns 0 when there is no buffer, no data
        // or nSize is at most 0. The caller's array must hold at least min(m_bytesAvail, nSize)
        // bytes.
        int nBytesRead = 0;
        if (m_buffer != null && m_bytesAvail > 0 && nSize > 0) {
            nBytesRead = Math.min(m_bytesAvail, nSize);
            System.arraycopy(m_buffer, 0, buffer, 0, nBytesRead);

            // shift data left
            if (m_bytesAvail > nBytesRead) {
                System.arraycopy(m_buffer, nBytesRead, m_buffer, 0, m_bytesAvail - nBytesRead);
            }

            m_bytesAvail -= nBytesRead;
        }

        return nBytesRead;
    }

    @Override
    public void registerNotification(final DataNotification notification) {
        super.registerNotification(notification);

        // A listener that registers while data is already pending would otherwise wait for the
        // next read or re-notify. Here it is called once, on a new thread, after about a 10 ms
        // pause. Any exception it throws is logged.
        if (notification != null && m_bytesAvail > 0) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        try {
                            Thread.sleep(10);
                        } catch (Exception ex) {
                        }
                        notification.onDataReceived(UsbAccessoryLayer.this);
                    } catch (Throwable e) {
                        LogUtils.log(TAG, "Exception in registerNotification.run()", e);
                    }
                }
            }).start();
        }
    }

    public void setDumpInfo(boolean dump) {
        m_dumpInfo = dump;
    }

    /**
     * Interrupts the reader and waits 1 s. If the reader has not cleared m_readingThread by then,
     * the connection is closed so its read ends. The caller blocks for about 1 s.
     */
    public void stopReadingThread()
    {
        if(m_readingThread != null){
            LogUtils.log(TAG, " Trying to interrupt the ADK reading thread");
            m_readingThread.interrupt();
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }

            // When the reader exits on its own, it nulls m_readingThread and closes the connection
            // itself. A non-null value here means the reader is still running.
            if(m_readingThread != null){
                LogUtils.log(TAG, " ADK reading thread NOT interrupted yet. Trying to kill it!");

                try{
                    closeConnection();
                    LogUtils.log(TAG, " ADK reading thread stopped");
                }catch(Throwable t){
                    LogUtils.log(TAG, "Exception while stopping the ADK reading thread", t);
                }
                // closeConnection already nulls the field. This line also covers the case where
                // closeConnection threw.
                m_readingThread = null;
            }else
                LogUtils.log(TAG, " ADK reading thread stopped");
        }
    }

    @Override
    protected synchronized void writeDataInternal(byte[] buffer, int nSize) {
        // write the data
        if (m_outputStream != null)
        {
            int offset = 0;
            int toWrite;
            while (nSize > 0)
            {
                try
                {
                    // Split the write operation into multiple write operations with max data size of 4096.
                    toWrite = Math.min(4096, nSize);

                    if (m_dumpInfo)
                        LogUtils.log(TAG, "Writing " + toWrite + " bytes.");

                    m_outputStream.write(buffer, offset, toWrite);

                    nSize -= toWrite;
                    offset += toWrite;
                }
                catch (Exception e)
                {
                    LogUtils.log(TAG, "FAILED", e);
                    // On a failed chunk, the connection is closed and the remaining bytes are
                    // dropped.
                    closeConnection();
                    break;
                }
            }
        }
    }
}
