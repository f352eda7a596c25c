/*
 * Holds a multi-pointer motion event in flat arrays and moves it between three forms. These are a
 * big-endian packet payload (readFrom), an Android 2.x style parcel layout (writeToParcel), and
 * local MotionEvent or PointerInfo objects. Coordinates are scaled between screen pixels and the
 * remote touch range in WindowInfo. EventDispatcher uses readFrom followed by writeToParcel.
 * Coordinates are stored as four floats per pointer per history sample: x, y, pressure, size.
 */
package jp.selvedex.mbg.appradio.AppRadioService.event;

import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class PPMotionEvent extends PPInputEevent
{

    private int action;
    private int pointerCount;

    private int historySize;

    /**
     * These are starting capacities. readFrom grows the arrays when a payload needs more, and
     * toMotionEvent replaces them with exact-size ones.
     */
    private int[] pointerIds = new int[5];
    private float[] pointerCoords = new float[160];

    private long[] eventTimes = new long[8];
    private long downTime;
    private long eventTime;

    private float xPrecision;
    private float yPrecision;

    private int motionDeviceId;
    private int buttonState;
    private int edgeFlags;
    private float xOffset;
    private float yOffset;

    /**
     * Builds a local MotionEvent from remote pointers. Pointer ids become the array positions 0 to
     * n-1, and info.pointerId is not read. The history is one sample stamped with the current
     * uptime, and pressure and size are fixed at 1. Returns null for a null or empty array, or for
     * action 3, which MotionEvent defines as ACTION_CANCEL. The object's fields are overwritten
     * with the new event.
     */
    public MotionEvent toMotionEvent(int action, int flags, PointerInfo[] infos) {
        MotionEvent event = null;

        if ((infos != null) && (infos.length != 0) && (action != 3)) {
            this.action = action;
            this.pointerCount = infos.length;
            pointerIds = new int[pointerCount];
            historySize = 1;
            eventTimes = new long[historySize];
            eventTimes[0] = SystemClock.uptimeMillis();
            downTime = SystemClock.uptimeMillis();
            // eventTime is the millisecond sample time multiplied by 1,000,000; MotionEvent.obtain
            // below takes eventTimes[0] directly.
            eventTime = eventTimes[0] * 1000000L;
            int xs = pointerCount * historySize * 4;
            pointerCoords = new float[xs];

            for (int i = 0; i < pointerCount; i++) {
                PointerInfo info = infos[i];
                if (info == null) {
                    // A null entry aborts with IllegalArgumentException, and the fields set above
                    // keep their new values.
                    throw new IllegalArgumentException("PPointerInfo missing!");
                }
                pointerIds[i] = i;
                // scale from the remote touch range to local pixels
                pointerCoords[(i * 4 + 0)] = (info.x * jp.selvedex.mbg.appradio.AppRadioService.event.WindowInfo.windowWidth / jp.selvedex.mbg.appradio.AppRadioService.event.WindowInfo.touchMaxX);
                // All operands are ints, so the division truncates before the float store.
                // Example: x 16383 with width 800 and touchMaxX 32767 gives 13106400 / 32767 =
                // 399.
                pointerCoords[(i * 4 + 1)] = (info.y * jp.selvedex.mbg.appradio.AppRadioService.event.WindowInfo.windowHeight / jp.selvedex.mbg.appradio.AppRadioService.event.WindowInfo.touchMaxY);
                pointerCoords[(i * 4 + 2)] = 1.0F;
                pointerCoords[(i * 4 + 3)] = 1.0F;
            }

            // Built with MotionEvent.obtain: the Android 2.x parcel layout of writeToParcel does not
            // decode on current platforms.
            MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pointerCount];
            for (int i = 0; i < pointerCount; i++) {
                coords[i] = new MotionEvent.PointerCoords();
                coords[i].x = pointerCoords[i * 4];
                coords[i].y = pointerCoords[i * 4 + 1];
                coords[i].pressure = pointerCoords[i * 4 + 2];
                coords[i].size = pointerCoords[i * 4 + 3];
            }
            event = MotionEvent.obtain(downTime, eventTimes[0], action, pointerCount, pointerIds, coords, 0, 1.0F, 1.0F, 0, 0, 0, 0);
        }

        return event;
    }

    protected void fillArray(int[] data, int val) {
        if (data != null) {
            if (data.length != 0) {
                int count = data.length;
                for (int i = 0; i < count; i++) {
                    data[i] = val;
                }
            }
        }
    }

    /**
     * Fills infos from a local MotionEvent, one entry per pointer. pointerId receives that
     * pointer's own action code, and x and y are scaled from pixels to the remote touch range.
     * Returns false for null input, creates missing entries, and throws when infos.length differs
     * from the pointer count.
     */
    public boolean fromMotionEvent(MotionEvent event, PointerInfo[] infos) {
        boolean result = true;

        if ((event == null) || (infos == null)) {
            result = false;
        } else {
            final byte count = (byte) event.getPointerCount();

            if (infos.length != count) {
                throw new IllegalArgumentException("infos error!");
            }

            int[] actions = new int[count];
            int action = event.getAction();
            // Plain actions up to 4 are copied to every pointer. Anything higher, such as the
            // pointer up and down codes with index bits, starts every pointer at 2 (ACTION_MOVE),
            // and the switch below then marks the one pointer that changed.
            if (action <= 4) {
                fillArray(actions, action);
            } else {
                fillArray(actions, 2);
            }

            int actionCode = action & android.view.MotionEvent.ACTION_MASK;
            int id = (action & (android.view.MotionEvent.ACTION_POINTER_ID_MASK
                    | android.view.MotionEvent.ACTION_MASK));

            switch (actionCode) {
                case android.view.MotionEvent.ACTION_POINTER_UP:
                    int index = event.getActionIndex();
                    // Indices 0 to 2 are also derived from id; higher indices keep the value from
                    // getActionIndex. Example: lifting the second of two fingers gives action
                    // 0x106, so index is 1 and actions become [2, 1].
                    if (id == android.view.MotionEvent.ACTION_POINTER_UP) {
                        index = 0;
                    } else if (id == (android.view.MotionEvent.ACTION_POINTER_UP + (1 << android.view.MotionEvent
                            .ACTION_POINTER_INDEX_SHIFT))) {
                        index = 1;
                    } else if (id == (android.view.MotionEvent.ACTION_POINTER_UP + (2 <<
                            android.view.MotionEvent.ACTION_POINTER_INDEX_SHIFT))) {
                        index = 2;
                    }

                    actions[index] = android.view.MotionEvent.ACTION_UP;
                    break;
                case android.view.MotionEvent.ACTION_POINTER_DOWN:
                    int index2 = event.getActionIndex();
                    if (id == android.view.MotionEvent.ACTION_POINTER_DOWN) {
                        index2 = 0;
                    } else if (id == (android.view.MotionEvent.ACTION_POINTER_DOWN + (1 << android.view.MotionEvent
                            .ACTION_POINTER_INDEX_SHIFT))) {
                        index2 = 1;
                    } else if (id == (android.view.MotionEvent.ACTION_POINTER_DOWN + (2 <<
                            android.view.MotionEvent.ACTION_POINTER_INDEX_SHIFT))) {
                        index2 = 2;
                    }

                    actions[index2] = android.view.MotionEvent.ACTION_DOWN;
                    break;
                default:
                    break;
            }

            for (int i = 0; i < count; i++) {
                if (infos[i] == null) {
                    infos[i] = new PointerInfo();
                }
                PointerInfo info = infos[i];
                info.pointerId = actions[i];
                // This reverses toMotionEvent's scaling, computed in float before the int cast: x
                // 400.0 with touchMaxX 32767 and width 800 gives 16383.5, stored as 16383.
                info.x = (int) (event.getX(i) * jp.selvedex.mbg.appradio.AppRadioService.event.WindowInfo.touchMaxX /
                        jp.selvedex.mbg.appradio.AppRadioService.event.WindowInfo.windowWidth);
                info.y = (int) (event.getY(i) * jp.selvedex.mbg.appradio.AppRadioService.event.WindowInfo.touchMaxY /
                        jp.selvedex.mbg.appradio.AppRadioService.event.WindowInfo.windowHeight);
            }
        }
        return result;
    }

    /**
     * The payload order is: start time, event time, action, device id, x and y precision, count,
     * history, ids, coordinates, sample times, then offsets, button state and edge flags. Returns
     * false on null, empty, short or inconsistent data, and fields read before the failure keep
     * their new values.
     */
    public boolean readFrom(byte[] data) {
        boolean res;

        if ((data != null) && (data.length != 0)) {
            ByteArrayInputStream bin = new ByteArrayInputStream(data);
            DataInputStream din = new DataInputStream(bin);

            try {
                long startTime = din.readLong();
                downTime = SystemClock.uptimeMillis();
                eventTime = din.readLong();
                this.action = din.readInt();
                motionDeviceId = din.readInt();
                xPrecision = din.readFloat();
                yPrecision = din.readFloat();
                int count = din.readInt();
                int history = din.readInt();
                long remaining = din.available();
                // available() on a ByteArrayInputStream is the exact number of unread bytes. The
                // single-value limits keep the long total from overflowing. The total counts ids
                // at 4 bytes, coordinates at 16 bytes per pointer and sample, and times at 8 bytes
                // each. Example: count 2 and history 1 need 8 + 32 + 8 = 48 bytes.
                if ((count < 0) || (history < 0) || (count > remaining / 4L) || (history > remaining / 8L)
                        || ((count * 4L) + ((long) count * history * 16L) + (history * 8L) > remaining)) {
                    throw new IOException("invalid pointer count " + count + " or history size " + history);
                }
                this.pointerCount = count;
                this.historySize = history;
                int itemCount = count * history;

                // When count or history is zero, no arrays are read and eventTime keeps the value
                // from the wire.
                if (itemCount > 0) {
                    int[] ids = this.pointerIds;
                    // Arrays are reused when large enough, so entries past the current size keep
                    // older values; writeToParcel writes only the used prefix.
                    if (ids.length < count) {
                        ids = new int[count];
                        this.pointerIds = ids;
                    }
                    for (int i = 0; i < count; i++) {
                        ids[i] = din.readInt();
                    }

                    float[] coords = this.pointerCoords;
                    int x = itemCount * 4;
                    if (coords.length < x) {
                        coords = new float[x];
                        this.pointerCoords = coords;
                    }
                    for (int i = 0; i < x; i++) {
                        coords[i] = din.readFloat();
                    }

                    long[] times = this.eventTimes;
                    if ((times == null) || (times.length < history)) {
                        times = new long[history];
                        this.eventTimes = times;
                    }
                    // shift the remote event times onto the local clock
                    for (int i = 0; i < history; i++) {
                        // Example: startTime 1000, a sample at 1016 and local uptime 50000 give
                        // 50016, which keeps the spacing between samples.
                        times[i] = (din.readLong() - startTime + downTime);
                    }

                    eventTime = (this.eventTimes[0] * 1000000L);
                }

                xOffset = din.readFloat();
                yOffset = din.readFloat();
                buttonState = din.readInt();
                edgeFlags = din.readInt();

                res = true;
            } catch (IOException ee) {
                ee.printStackTrace();
                res = false;
            }

        } else {
            res = false;
        }

        return res;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public String toString() {
        // Shows only the first pointer's first sample. pointerCoords always holds at least four
        // values: it starts at 160, and toMotionEvent allocates four per pointer with at least one
        // pointer.
        String str = "MotionEvent{" + Integer.toHexString(System.identityHashCode(this)) + " action=" +
                this.action + " x=" + this.pointerCoords[0] + " y=" + this.pointerCoords[1] + " pressure=" +
                this.pointerCoords[2] + " size=" + this.pointerCoords[3] + "}";

        return str;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes readFrom's layout with downTime in the start-time slot. The arrays are written
        // only when count times history is positive, matching what readFrom consumes.
        dest.writeLong(this.downTime);
        dest.writeLong(this.eventTime);
        dest.writeInt(this.action);
        dest.writeInt(this.motionDeviceId);
        dest.writeFloat(this.xPrecision);
        dest.writeFloat(this.yPrecision);
        int count = this.pointerCount;
        dest.writeInt(count);
        int history = this.historySize;
        dest.writeInt(history);
        int itemCount = count * history;

        if (itemCount > 0) {
            int[] ids = this.pointerIds;
            for (int i = 0; i < count; i++) {
                dest.writeInt(ids[i]);
            }

            int x = itemCount * 4;
            float[] coords = this.pointerCoords;
            for (int i = 0; i < x; i++) {
                dest.writeFloat(coords[i]);
            }

            long[] times = this.eventTimes;
            for (int i = 0; i < history; i++) {
                dest.writeLong(times[i]);
            }
        }

        dest.writeFloat(this.xOffset);
        dest.writeFloat(this.yOffset);
        dest.writeInt(this.buttonState);
        dest.writeInt(this.edgeFlags);
    }

}
