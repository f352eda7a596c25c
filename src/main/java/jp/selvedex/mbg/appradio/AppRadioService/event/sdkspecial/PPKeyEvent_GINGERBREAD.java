package jp.selvedex.mbg.appradio.AppRadioService.event.sdkspecial;

import android.os.Parcel;
import android.os.SystemClock;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import jp.selvedex.mbg.appradio.AppRadioService.event.PPKeyEvent;

/** GingerBread support class for PPKeyEvent */
public final class PPKeyEvent_GINGERBREAD extends PPKeyEvent {
    private int sequence;

    /**
     * Parses the version-2 layout that writeToParcel emits: the version, eight ints, then two
     * longs, read big-endian. Returns false for null or empty input and for input that ends early.
     * Any other version returns false.
     */
    @Override
    public boolean readFrom(byte[] bytes) {
        boolean ret = false;
        if ((bytes == null) || (bytes.length == 0)) {
            return ret;
        }

        final ByteArrayInputStream byteStream = new ByteArrayInputStream(bytes);
        final DataInputStream dataStream = new DataInputStream(byteStream);
        try {
            final int version = dataStream.readInt();
            if (2 != version) {
                return ret;
            }
            //read
            this.source     = dataStream.readInt();
            // The received source is read only to keep the following fields aligned, then forced
            // to 0.
            this.source     = 0;
            this.sequence   = dataStream.readInt();
            this.action     = dataStream.readInt();
            this.metaState  = dataStream.readInt();
            this.keyCode    = dataStream.readInt();
            this.repeatCount= dataStream.readInt();
            this.flags      = dataStream.readInt();
            this.deviceId   = dataStream.readInt();
            
            // the received times are replaced by the local uptime
            this.downTime   = dataStream.readLong();
            this.downTime   = SystemClock.uptimeMillis();
            this.eventTime  = dataStream.readLong();
            this.eventTime  = SystemClock.uptimeMillis();
            
            ret = true;
        } catch (IOException e) {
            // Truncated input ends here. Fields read before the end keep their new values, and
            // false is returned.
            e.printStackTrace();
        }
        
        return ret;
    }
    
    /**
     * The field order must match readFrom, since both use version 2.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(2);//VERSION
        dest.writeInt(this.source);
        dest.writeInt(this.sequence);
        dest.writeInt(this.action);
        dest.writeInt(this.metaState);
        dest.writeInt(this.keyCode);
        dest.writeInt(this.repeatCount);
        dest.writeInt(this.flags);
        dest.writeInt(this.deviceId);
        dest.writeLong(this.downTime);
        dest.writeLong(this.eventTime);
    }
}
