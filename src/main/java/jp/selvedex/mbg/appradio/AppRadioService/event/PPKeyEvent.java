/*
 * Holds one key event read from a packet payload and turns it into an Android KeyEvent.
 * EventDispatcher calls readFrom and then toKeyEvent. writeToParcel writes the fields in the same
 * order that readFrom reads them.
 */
package jp.selvedex.mbg.appradio.AppRadioService.event;

import android.os.Parcel;
import android.view.KeyEvent;
import android.os.SystemClock;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class PPKeyEvent extends PPInputEevent
{

    protected int action;
    protected int metaState;
    protected int keyCode;
    protected int repeatCount;
    protected int source;
    protected int flags;
    protected int deviceId;

    protected long downTime;
    protected long eventTime;

    public boolean readFrom(byte[] data) {
        boolean result = false;

        // DataInputStream reads the payload big-endian: seven ints, then two longs, 44 bytes in
        // all. Shorter data ends in an IOException and a false result, and fields read before the
        // failure keep their new values.
        if ((data != null) && (data.length != 0)) {
            ByteArrayInputStream bin = new ByteArrayInputStream(data);
            DataInputStream din = new DataInputStream(bin);

            try {
                action = din.readInt();
                metaState = din.readInt();
                this.keyCode = din.readInt();
                this.repeatCount = din.readInt();
                source = din.readInt();
                flags = din.readInt();
                deviceId = din.readInt();
                downTime = din.readLong();
                // Each wire time is read so the stream advances, then replaced by the local
                // uptime, so both times are always the moment of decoding.
                downTime = SystemClock.uptimeMillis();
                eventTime = din.readLong();
                eventTime = SystemClock.uptimeMillis();

                result = true;
            } catch (IOException ee) {
                ee.printStackTrace();
            }

        }

        return result;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.action);
        dest.writeInt(this.metaState);
        dest.writeInt(this.keyCode);
        dest.writeInt(this.repeatCount);
        dest.writeInt(this.source);
        dest.writeInt(this.flags);
        dest.writeInt(this.deviceId);
        dest.writeLong(this.downTime);
        dest.writeLong(this.eventTime);
    }

    /** The event for the current platform (its parcel layout differs from writeToParcel's). */
    public KeyEvent toKeyEvent() {
        return new KeyEvent(downTime, eventTime, action, keyCode, repeatCount, metaState, deviceId, 0, flags, source);
    }
}
