package jp.selvedex.mbg.appradio.AAM2Service.event;

import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Motion event in the parcel layout that MotionEvent.CREATOR reads. It is filled from peer bytes
 * or from PointerInfo, then turned into a platform event.
 */
public class PPMotionEvent extends PPInputEevent {
	private long downTime;
	private long eventTime;
	private int action;
	private int flags;
	private float xPrecision;
	private float yPrecision;
	private float xOffset;
	private float yOffset;
	private int buttonState;
	private int deviceId;
	
	
	private int pointerCount;
	private int[] pointerIds = new int[5];
	
	// per pointer and history entry: [x, y, pressure, size]
	private int historySize;
	/**
	 * Default capacity is 5 pointers x 8 history entries x 4 values = 160 floats.
	 */
	private float[] coords = new float[160];
	private long[] eventTimes = new long[8];
	
	/**
	 * Overwrites this object's fields. Returns null for no pointers or for ACTION_CANCEL, and
	 * throws on a null entry. Pointer ids are the array index.
	 */
	public MotionEvent toMotionEvent(int action, int deviceId, PointerInfo[] infos) {
		if (infos == null || infos.length == 0 || action == MotionEvent.ACTION_CANCEL)
			return null;
		
		this.action = action;
		
		
		pointerCount = infos.length;
		pointerIds = new int[pointerCount];
		
		historySize = 1;
		eventTimes = new long[historySize];
		eventTimes[0] = SystemClock.uptimeMillis();
		
		downTime = SystemClock.uptimeMillis();
		// eventTime is kept in nanoseconds: 1500 ms uptime gives 1 500 000 000.
		eventTime = eventTimes[0] * 1000000;
		
		// Only one history entry, so a pointer's values start at i * 4.
		coords = new float[pointerCount * historySize * 4];
		
		
		for(int i = 0; i < pointerCount; i++) {
			PointerInfo info = infos[i];
			if (info == null) {
				throw new IllegalArgumentException("PPointerInfo missing!");
			}
			
			pointerIds[i] = i;
			
			// Integer math maps touch range to pixels: x 16384 on a 1280-wide screen gives
			// 16384*1280/32767 = 640.
			coords[i * 4 + 0] = info.x * DisplayInfo.localWidth / DisplayInfo.touchMaxX ; //x
			coords[i * 4 + 1] = info.y * DisplayInfo.localHeight / DisplayInfo.touchMaxY; //y
			coords[i * 4 + 2] = 1f; //pressure
			coords[i * 4 + 3] = 1f; //Size
		}
		
		
		return toPlatformEvent();
	}

	/**
	 * Builds the platform event from this object's fields (first history entry), with
	 * MotionEvent.obtain; eventTime is kept in nanoseconds here and passed in milliseconds.
	 */
	protected MotionEvent toPlatformEvent() {
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[pointerCount];
		MotionEvent.PointerCoords[] pc = new MotionEvent.PointerCoords[pointerCount];
		for (int i = 0; i < pointerCount; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = pointerIds[i];
			props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			pc[i] = new MotionEvent.PointerCoords();
			pc[i].x = coords[i * 4 + 0];
			pc[i].y = coords[i * 4 + 1];
			pc[i].pressure = coords[i * 4 + 2];
			pc[i].size = coords[i * 4 + 3];
		}
		return MotionEvent.obtain(downTime, eventTime / 1000000, action, pointerCount, props, pc, 0,
				buttonState, xPrecision, yPrecision, deviceId, 0, android.view.InputDevice.SOURCE_TOUCHSCREEN, flags);
	}

	/** Copies every field into dst and returns it. */
	protected PPMotionEvent copyInto(PPMotionEvent dst) {
		dst.downTime = downTime;
		dst.eventTime = eventTime;
		dst.action = action;
		dst.flags = flags;
		dst.xPrecision = xPrecision;
		dst.yPrecision = yPrecision;
		dst.xOffset = xOffset;
		dst.yOffset = yOffset;
		dst.buttonState = buttonState;
		dst.deviceId = deviceId;
		dst.pointerCount = pointerCount;
		dst.pointerIds = pointerIds.clone();
		dst.historySize = historySize;
		dst.coords = coords.clone();
		dst.eventTimes = eventTimes.clone();
		return dst;
	}
	
	protected void fillArray(int[] dest, int value) {
		if (dest == null || dest.length == 0)
			return;
		
		int len = dest.length;
		for (int i = 0; i < len; i++) {
			dest[i] = value;
		}
	}
	
	/**
	 * Fills infos in place and creates null entries. Throws if infos.length differs from the
	 * pointer count. pointerId receives a per-pointer state: 0 down, 1 up, 2 move.
	 */
	public boolean fromMotionEvent(MotionEvent event, PointerInfo[] infos) {
		boolean result = true;
		if (event == null || infos == null)
			return false;
		
        byte count = (byte) event.getPointerCount();
        if (infos.length != count)
        	throw new IllegalArgumentException("infos error!");
		
		int[] ids = new int[count];
        int action = event.getAction();
        // DOWN, UP and MOVE (0..2) apply the same state to every pointer.
        if (action <= MotionEvent.ACTION_MOVE) {
            fillArray(ids, action);
        } else {
            fillArray(ids, MotionEvent.ACTION_MOVE);
            // Higher bits carry the pointer index: 261 = 0x105 is POINTER_DOWN for index 1.
            int actionCode = action & MotionEvent.ACTION_MASK;
            switch (actionCode) {
                case MotionEvent.ACTION_POINTER_DOWN:
                    // value from ACTION_POINTER_DOWN -> ACTION_POINTER_3_DOWN
                    if (action == 5) {
                        ids[0] = 0;
                    } else if (action == 261) {
                        ids[1] = 0;
                    } else if (action == 517) {
                        ids[2] = 0;
                    } else {
                        ids[event.getActionIndex()] = 0;
                    }
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    // value from ACTION_POINTER_UP -> ACTION_POINTER_3_UP
                    if (action == 6) {
                        ids[0] = 1;
                    } else if (action == 262) {
                        ids[1] = 1;
                    } else if (action == 518) {
                        ids[2] = 1;
                    }
                    else {
                        ids[event.getActionIndex()] = 1;
                    }
                    break;
                default:
                    break;
            }
        }
        
        for (int i = 0; i < count; i++) {
        	if (infos[i] == null){
        		infos[i] = new PointerInfo();
        	}
        	
        	PointerInfo info = infos[i];
        	info.pointerId = ids[i];
        	// Inverse of toMotionEvent's scaling: 640 px on 1280 wide gives 640*32767/1280 =
        	// 16383. DisplayInfo sizes must be set first.
        	info.x = (int) (event.getX(i) * DisplayInfo.touchMaxX / DisplayInfo.localWidth);
        	info.y = (int) (event.getY(i) * DisplayInfo.touchMaxY / DisplayInfo.localHeight);
        }
		
		return result;
	}
	
	
	
	/**
	 * Reads the peer's layout: times, action, flags, precisions, counts, ids, coords, history
	 * times, offsets, button state, device id. Returns false on null, empty or short data, or on a
	 * negative count.
	 */
	public boolean deserialize(byte[] data) {
		boolean result = false;
		
		if (data == null || data.length == 0)
			return result;
		
        ByteArrayInputStream bstream = new ByteArrayInputStream(data);
        DataInputStream dstream = new DataInputStream(bstream);
        
        try {
        	// Peer's time base, used only to rebase the history timestamps below.
        	long start = dstream.readLong();
        	
        	downTime = SystemClock.uptimeMillis();
        	eventTime = dstream.readLong();
        	
        	action = dstream.readInt();
        	flags = dstream.readInt();
        	xPrecision = dstream.readFloat();
        	yPrecision = dstream.readFloat();
        	
        	pointerCount = dstream.readInt();
        	historySize = dstream.readInt();
        	
        	// Counts are zeroed so a later writeToParcel writes no arrays.
        	if (pointerCount < 0 || historySize < 0) {
        		pointerCount = 0;
        		historySize = 0;
        		return result;
        	}
        	
        	long total = (long) pointerCount * historySize;
        	if (total > 0) {
        		// Bytes the arrays need, checked before anything is allocated. Example: 2
        		// pointers, 1 entry gives 8 + 32 + 8 = 48.
        		long needed = pointerCount * 4L + total * 16L + historySize * 8L;
        		if (needed > dstream.available()) {
        			pointerCount = 0;
        			historySize = 0;
        			return result;
        		}
        	}
        	
        	int N = (int) total;
        	if (N > 0) {
        		// Arrays that are already big enough are reused, so entries past the new count
        		// keep old values.
        		int[] array = pointerIds;
        		if (array.length < pointerCount) {
        			array = new int[pointerCount];
        			pointerIds = array;
        		}
        		
        		for (int i = 0; i < pointerCount; i++) {
        			array[i] = dstream.readInt();
        		}
        		
        		N *= 4;
        		
        		float[] farray = coords;
        		if (farray.length < N) {
        			farray = new float[N];
        			coords = farray;
        		}
        		
        		for (int i = 0; i < N; i++) {
        			farray[i] = dstream.readFloat();
        		}
        		
        		long[] larray = eventTimes;
        		if (larray == null || larray.length < historySize) {
        			larray = new long[historySize];
        			eventTimes = larray;
        		}
        		
        		// shift the peer's timestamps onto the local uptime base
        		for (int i = 0; i < historySize; i++) {
        			// Example: start 1000, sample 1016, downTime 50000 gives 50016.
        			larray[i] = dstream.readLong() - start + downTime;
        		}
        		
        		// The first rebased sample sets eventTime, converted from ms to ns.
        		eventTime = eventTimes[0] * 1000000;
        	}
        	
        	xOffset = dstream.readFloat();
        	yOffset = dstream.readFloat();
        	
        	buttonState = dstream.readInt();
        	deviceId = dstream.readInt();
        	
        	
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
	public String toString() {
		return "MotionEvent{" + Integer.toHexString(System.identityHashCode(this))
				+ " action=" + action
				+ " x=" + coords[0]
				+ " y=" + coords[1]
				+ " pressure=" + coords[2]
				+ " size=" + coords[3] + "}";
	}
	
	/**
	 * Order must match MotionEvent.CREATOR. The arrays are written only when pointerCount *
	 * historySize > 0, the same condition deserialize uses.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(downTime);
		dest.writeLong(eventTime);
		dest.writeInt(action);
		dest.writeInt(this.flags);
		dest.writeFloat(xPrecision);
		dest.writeFloat(yPrecision);
		dest.writeInt(pointerCount);
		dest.writeInt(historySize);
		int N = pointerCount * historySize;
		if (N > 0) {
			int[] array = pointerIds;
			for (int i = 0; i < pointerCount; i++) {
				dest.writeInt(array[i]);
			}
			
			N *= 4;//coordsSize
			float[] farray = coords;
			for (int i = 0; i < N; i++) {
				dest.writeFloat(farray[i]);
			}
			
			long[] larray = eventTimes;
			for (int i = 0; i < historySize; i++) {
				dest.writeLong(larray[i]);
			}
		}
		
		dest.writeFloat(xOffset);
		dest.writeFloat(yOffset);
		dest.writeInt(buttonState);
		dest.writeInt(deviceId);
	}
}
