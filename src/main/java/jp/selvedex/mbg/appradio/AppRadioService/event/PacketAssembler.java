/*
 * Reassembles a byte stream into fixed 1024-byte frames and hands each complete frame to
 * EventDispatcher.dispatch. Chunks are appended to one buffer. A chunk that crosses the boundary
 * completes the frame, the frame is copied out and dispatched, and the rest of the chunk starts
 * the next frame.
 */
package jp.selvedex.mbg.appradio.AppRadioService.event;

import jp.selvedex.mbg.appradio.AppRadioService.bluetooth.DataListener;
import jp.selvedex.mbg.pioneerkit.common.ExtScreenLog;

/**
 * Touch seq receiver class Motion event packets will be assembled into motion event object and then notify the app
 */
public class PacketAssembler implements DataListener
{
    private byte[] buffer = new byte[1024];
    private int bufferCount = 0;

    @Override
    public void receive(byte[] data, int count) {
        if ((data == null) || (count > data.length)) {
            ExtScreenLog.errorMessage(getClass().getSimpleName() + "\tonReceiveData: data error" +
                    count);
            return;
        }

        // Chunks larger than one frame are dropped whole, which keeps any leftover after a split
        // under 1024 bytes.
        if (count > 1024) {
            ExtScreenLog.errorMessage(getClass().getSimpleName() + "\tonReceiveData: data legth > PProtocol.PKGDATA_SIZE" + count);
            return;
        }

        byte[] readBuffer = null;

        if (bufferCount == 0) {
            System.arraycopy(data, 0, buffer, 0, count);
            bufferCount += count;

            if (bufferCount == 1024) {
                readBuffer = new byte[1024];
                System.arraycopy(buffer, 0, readBuffer, 0, 1024);
                bufferCount = 0;
            }
        } else if ((bufferCount + count) >= 1024) {
            // Example: with 1000 bytes buffered and a 100-byte chunk, 24 bytes complete the frame
            // and the other 76 begin the next one.
            int copy_count = 1024 - bufferCount;
            System.arraycopy(data, 0, buffer, bufferCount, copy_count);

            readBuffer = new byte[1024];
            System.arraycopy(buffer, 0, readBuffer, 0, 1024);
            bufferCount = 0;

            if (count != copy_count) {
                System.arraycopy(data, copy_count, buffer, bufferCount, count - copy_count);
                bufferCount += (count - copy_count);
            }
        } else {
            System.arraycopy(data, 0, buffer, bufferCount, count);
            bufferCount += count;
        }

        // Dispatch runs on the caller's thread, after the buffer state has been updated.
        if (readBuffer != null) {
            EventDispatcher.dispatch(readBuffer);
        }

    }
}
