package jp.selvedex.mbg.appradio.AAM2Service.event;

import android.os.Parcel;
import android.os.SystemClock;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Key event received from the peer. writeToParcel's field order is what KeyEvent.CREATOR reads
 * back in EventReceiver, so the two must stay in step.
 */
public class PPKeyEvent extends PPInputEevent {
	protected int action;
	protected long downTime;
	protected long eventTime;
	protected int flags;
	protected int keyCode;
	protected int metaState;
	protected int repeatCount;
	protected int scanCode;
	protected int source;
	
	/**
	 * Reads seven big-endian ints, then two longs. Returns false on null, empty or short data;
	 * fields read before the stream ran out keep their new values.
	 */
	public boolean deserialize(byte[] data) {
		boolean result = false;
		
		if (data == null || data.length == 0)
			return result;
		
        ByteArrayInputStream bstream = new ByteArrayInputStream(data);
        DataInputStream dstream = new DataInputStream(bstream);
        
        try {
        	action = dstream.readInt();
        	keyCode = dstream.readInt();
        	scanCode = dstream.readInt();
        	metaState = dstream.readInt();
        	repeatCount = dstream.readInt();
        	flags = dstream.readInt();
        	source = dstream.readInt();
        	downTime = dstream.readLong();
        	// The peer's time is read only to move past it. Local uptime replaces it so the event
        	// sits on this device's clock.
        	downTime = SystemClock.uptimeMillis();
        	eventTime = dstream.readLong();
        	eventTime = SystemClock.uptimeMillis();
        	
        	result = true;
        } catch (IOException e) {
        	e.printStackTrace();
        }
		
		return result;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(action);
        dest.writeInt(keyCode);
        dest.writeInt(scanCode);
        dest.writeInt(metaState);
        dest.writeInt(repeatCount);
        dest.writeInt(this.flags);
        dest.writeInt(source);
        dest.writeLong(downTime);
        dest.writeLong(eventTime);
	}
}
