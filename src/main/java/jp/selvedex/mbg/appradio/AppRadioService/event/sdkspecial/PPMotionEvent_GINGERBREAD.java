/*
 * Converts touch events between Android MotionEvent objects and a PointerInfo form whose
 * coordinates use a touch-panel range given by WindowInfo.touchMaxX/Y. It also reads and writes a
 * versioned byte layout of multi-sample pointer data. fromMotionEvent scales window pixels up to
 * touch units and packs an action code into each pointerId; toMotionEvent scales back, clamps and
 * builds a new MotionEvent. toMotionEvent keeps static state (touchDown, pending, lastCoords,
 * lastAction, downTime2) shared by every instance, so each call's result depends on the calls
 * before it. readFrom fills the sample fields that writeToParcel emits in the same order.
 */
package jp.selvedex.mbg.appradio.AppRadioService.event.sdkspecial;

import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import jp.selvedex.mbg.appradio.AppRadioLauncher.common.DeviceInfoLoader;
import jp.selvedex.mbg.appradio.AppRadioService.event.AppRadioSession;
import jp.selvedex.mbg.appradio.AppRadioService.event.PPMotionEvent;
import jp.selvedex.mbg.appradio.AppRadioService.event.PointerInfo;
import jp.selvedex.mbg.appradio.AppRadioService.event.WindowInfo;

/** GingerBread support class for PPMotionEvent */
public class PPMotionEvent_GINGERBREAD extends PPMotionEvent {
    /**
     * Per-sample event times in nanoseconds, rebased by readFrom onto the local uptime, one entry
     * per row.
     */
    private long[] times;
    /**
     * Pointers per sample (columns) and number of samples (rows); samples holds rows*cols*9
     * floats.
     */
    private int cols;
    private int rows;
    private int orientation;
    
    /**
     * Sample data, nine floats per pointer per row, laid out row after row.
     */
    private float[] samples;
    private long baseTime;
    private int[] pointerIds2;
    private int deviceId;
    private int source;
    private float scaleX;
    private float scaleY;
    private float offsetX;
    private float offsetY;
    private int metaState;
    private int buttonState2;
    private int edgeFlags2;
    
    /**
     * Start index in samples of the last row, and that row's index; set only when readFrom gets
     * that far.
     */
    private int tailOffset;
    private int lastRow;
    
    
    @Override
    public boolean fromMotionEvent(MotionEvent nativeMotionEvent, PointerInfo[] infos) {
            
        // Null input yields false and leaves infos untouched.
        if (nativeMotionEvent == null || infos == null) {
            return false;
        }
        
        byte count = (byte) nativeMotionEvent.getPointerCount();
        // infos must have exactly one slot per pointer; a mismatch throws rather than returning
        // false.
        if (infos.length != count) {
            throw new IllegalArgumentException("infos error!");
        }
        
        int[] ids = new int[count];
        // getAction keeps the pointer-index bits, so pointer actions and any value above
        // ACTION_OUTSIDE seed every slot with ACTION_MOVE, while plain DOWN, UP, MOVE, CANCEL and
        // OUTSIDE seed the raw action.
        int maskedAction = nativeMotionEvent.getAction();
        if (maskedAction <= MotionEvent.ACTION_OUTSIDE) {
            fillArray(ids, maskedAction);
        } else {
            fillArray(ids, MotionEvent.ACTION_MOVE);
        }
        
        int i;
        // The pointer that went down or up gets code 0 (ACTION_DOWN) or 1 (ACTION_UP) while the
        // rest keep the MOVE code, so pointerId carries a per-pointer action rather than an
        // identity.
        switch(nativeMotionEvent.getActionMasked()) {
        case MotionEvent.ACTION_POINTER_DOWN:
            i = nativeMotionEvent.getActionIndex();
            ids[i] = 0;
            break;
        case MotionEvent.ACTION_POINTER_UP:
            i = nativeMotionEvent.getActionIndex();
            ids[i] = 1;
            ids[i] = 1;
            break;
        }
        
        for (i = 0; i < count; i++) {
            if (infos[i] == null) {
                infos[i] = new PointerInfo();
            }
            
            PointerInfo pointerInfo = infos[i];
            pointerInfo.pointerId = ids[i];
            // Window pixels are scaled up to touch units; e.g. with windowWidth 800 and touchMaxX
            // 4096, x 400.0 gives 400*4096/800 = 2048.
            pointerInfo.x = (int) (nativeMotionEvent.getX(i) * WindowInfo.touchMaxX/ WindowInfo.windowWidth);
            pointerInfo.y =(int) (nativeMotionEvent.getY(i) * WindowInfo.touchMaxY/ WindowInfo.windowHeight);
        }
        return true;
    }
    
    /**
     * Returns a new PointerInfo and leaves the input as is. A code-0 pointer outside the window on
     * either axis becomes (-1, -1), which toMotionEvent treats as a lost touch; every other
     * pointer is clamped per axis into 0..windowWidth and 0..windowHeight, so it never becomes
     * (-1, -1).
     */
    private PointerInfo clampInfo(PointerInfo info) {
        PointerInfo res = new PointerInfo();
        res.x = info.x;
        res.y = info.y;
        
        if (info.pointerId == 0) {
            if (info.x < 0 || info.x > WindowInfo.windowWidth ||
                    info.y < 0 || info.y > WindowInfo.windowHeight) {
                res.x = -1;
                res.y = -1;
            }
        } else {
            if (info.x < 0 || info.x > WindowInfo.windowWidth) {
                res.x = (info.x < 0) ? 0 : WindowInfo.windowWidth;
            }
            if (info.y < 0 || info.y > WindowInfo.windowHeight) {
                res.y = (info.y < 0) ? 0 : WindowInfo.windowHeight;
            }
        }
        
        res.pointerId = info.pointerId;
        return res;
    }
    /**
     * Static touch-tracking state shared by all instances and changed only inside toMotionEvent;
     * touchDown is false after a code-0 pointer left the window, and events are then dropped.
     */
    static boolean pending = false;
    static MotionEvent.PointerCoords[] lastCoords = null;
    static boolean touchDown = true;
    static PointerInfo lastInfo = null;
    static int lastAction = MotionEvent.ACTION_CANCEL;
    
    /**
     * Down time given to every produced event; reset on each ACTION_DOWN and set at class load so
     * events before the first DOWN still carry one.
     */
    private static long downTime2 = -1;
    
    static {
        downTime2 = SystemClock.uptimeMillis();
    }
    
    @Override
    public MotionEvent toMotionEvent(int action, int edgeFlags, PointerInfo[] infos) {
        // CANCEL, null or empty input produce no event.
        if ((infos == null) || (infos.length == 0)
                || (action == MotionEvent.ACTION_CANCEL)) {
            return null;
        }

        if (action == MotionEvent.ACTION_DOWN) {
            downTime2 = SystemClock.uptimeMillis();
        }
        long nowTime = SystemClock.uptimeMillis();
        final int count = infos.length;
        int[] ids = new int[count];
        PointerCoords[] tmpCoords = new PointerCoords[count];

        PointerInfo[] tmpInfos = new PointerInfo[count];

        int i;
        // Summed panel margins shrink the usable touch range when calibration is on.
        int xOffset = DeviceInfoLoader.leftOffset + DeviceInfoLoader.rightOffset;
        int yOffset = DeviceInfoLoader.topOffset + DeviceInfoLoader.bottomOffset;
        
        for (i = 0; i < count; i++) {
            if (infos[i] == null) {
                throw new IllegalArgumentException("PPointerInfo missing!");
            }

            tmpInfos[i] = new PointerInfo();
            
            tmpInfos[i].x = infos[i].x;
            tmpInfos[i].y = infos[i].y;
            
            // With calibration the left/top margin is removed before scaling the remaining range;
            // e.g. touchMaxX 4096, leftOffset and rightOffset 48, windowWidth 800: x 2048 gives
            // (2048-48)*800/(4096-96) = 400. Without it, 2048*800/4096 is also 400.
            if (AppRadioSession.getInstance().isCalibrationTouch()) {
                tmpInfos[i].x =
                        (tmpInfos[i].x - DeviceInfoLoader.leftOffset)
                                * WindowInfo.windowWidth
                                / (WindowInfo.touchMaxX - xOffset);

                tmpInfos[i].y =
                        (tmpInfos[i].y - DeviceInfoLoader.topOffset)
                                * WindowInfo.windowHeight
                                / (WindowInfo.touchMaxY - yOffset);
            } else {
                tmpInfos[i].x = tmpInfos[i].x * WindowInfo.windowWidth
                                / WindowInfo.touchMaxX;
                tmpInfos[i].y = tmpInfos[i].y * WindowInfo.windowHeight
                                / WindowInfo.touchMaxY;
            }
            
            tmpInfos[i].pointerId = infos[i].pointerId;
            
            // Clamping works on a copy whose results are written back; pointerId is copied first
            // because clampInfo branches on it.
            PointerInfo tmpInfo = clampInfo(tmpInfos[i]);

            tmpInfos[i].x = tmpInfo.x;
            tmpInfos[i].y = tmpInfo.y;
            
            // A code-0 pointer off the window ends the touch: touchDown is cleared and this call
            // builds no event.
            if (tmpInfos[i].x == -1 && tmpInfos[i].y == -1) {
                if(tmpInfos[i].pointerId == 0) {
                    touchDown = false;

                    return null;
                }
            } else {
                // A code-1 pointer on or beyond any window edge while a touch is active turns the
                // whole event into ACTION_UP.
                if ((tmpInfos[i].x == 0 || tmpInfos[i].x >= WindowInfo.windowWidth ||
                        tmpInfos[i].y == 0 || tmpInfos[i].y >= WindowInfo.windowHeight)) {
                    if (tmpInfos[i].pointerId == 1) {
                        if(touchDown) {
                            // touch up!
                            tmpInfos[i].pointerId = 1;
                            action = MotionEvent.ACTION_UP;
                        }
                    }
                    
                }
                // An in-window code-0 pointer sets touchDown again; while it stays false, every
                // in-window pointer is dropped.
                if (tmpInfos[i].pointerId == 0) {
                    touchDown = true;
                }
                if (!touchDown) {
                    return null;
                }
            }
            
            // Output pointer ids are positions 0..count-1, not the incoming pointerId codes;
            // pressure and size are fixed at 1.
            ids[i] = i;
            PointerCoords coords = new PointerCoords();
            coords.pressure = 1;
            coords.size = 1;
            coords.x = tmpInfos[i].x;
            coords.y = tmpInfos[i].y;
            
            tmpCoords[i] = coords;
        }
        
        // Up events reuse the coordinates of the last non-up event instead of the current ones. A
        // second up in a row is dropped through pending, except UP right after POINTER_2_UP, which
        // passes so the last finger lifts too.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_2_UP) {
            if(lastAction == MotionEvent.ACTION_POINTER_2_UP && action == MotionEvent.ACTION_UP) {
                tmpCoords = lastCoords;
            }else {
                if(pending) {
                    return null;
                }
                tmpCoords = lastCoords;
            }
            pending = true;
        } else{
            // Any non-up event clears pending and becomes the coordinate source for the next up.
            pending = false;
            lastCoords = tmpCoords;
        }
        
        MotionEvent res = null;
        // tmpCoords is null when an up comes before any non-up event; then nothing is built and
        // lastAction stays unchanged.
        if (tmpCoords != null && ids != null && ids.length > 0 && tmpCoords.length > 0) {
            lastAction = action;
            // lastCoords may come from an event with a different pointer count, so the smaller
            // length keeps obtain within both arrays.
            final int pointerCount = Math.min(ids.length, tmpCoords.length);
            res = MotionEvent.obtain(downTime2, nowTime, action, pointerCount, ids, tmpCoords, 0, 0.0F, 0.0F, 0, 0, 0, 0);
        }
        return res;
    }

    public PPMotionEvent getPeer() {
        return null;
    }

    /**
     * Parses version 1: cols and rows, header fields, cols pointer ids, rows time longs, then
     * rows*cols*9 floats, all big-endian. Returns false for null, empty, other-version or
     * size-inconsistent input, or when the data ends early; in that last case fields already read
     * stay overwritten.
     */
    @Override
    public boolean readFrom(byte[] bytes) {
        boolean ret = false;
        if ((bytes == null) || (bytes.length == 0)) {
            return ret;
        }

        ByteArrayInputStream byteStream = new ByteArrayInputStream(bytes);
        DataInputStream dataStream = new DataInputStream(byteStream);
        try {
            int version = dataStream.readInt();
            if (1 != version) {
                return ret;
            }

            //read
            final int cols = dataStream.readInt();
            final int rows = dataStream.readInt();
            // Counts are checked against the byte length before any array is allocated, so array
            // sizes stay bounded by the input.
            if (!fitsInput(cols, rows, bytes.length)) {
                return ret;
            }
            this.cols   = cols;
            this.rows   = rows;
            
            final int size = this.rows * this.cols * 9;//float
            
            this.orientation    = dataStream.readInt();
            // orientation is read to keep the stream aligned, then set to 0.
            this.orientation    = 0;

            this.deviceId   = dataStream.readInt();
            
            // sample times are rebased onto the local uptime (nanoseconds)
            long startTime  = dataStream.readLong();
            // The stored start time is taken as milliseconds and moved to nanoseconds, matching
            // baseTime built from the local uptime.
            startTime    *= 1000000;
            baseTime = SystemClock.uptimeMillis() * 1000000;
            
            this.source     = dataStream.readInt();
            this.scaleX     = dataStream.readFloat();
            this.scaleY     = dataStream.readFloat();
            this.offsetX    = dataStream.readFloat();
            this.offsetY    = dataStream.readFloat();
            this.metaState  = dataStream.readInt();
            this.buttonState2   = dataStream.readInt();
            this.edgeFlags2     = dataStream.readInt();
            
            //fill
            this.pointerIds2 = new int[this.cols];
            final int[] pointerIds = this.pointerIds2;
            for (int i = 0; i < pointerIds.length; i++) {
                pointerIds[i] = dataStream.readInt();
            }
            
            this.times = new long[this.rows];
            final long[] times = this.times;
            for (int i = 0; i < times.length; i++) {
                times[i] = dataStream.readLong();
                // Each time keeps its offset from the start but moves onto the local clock; e.g.
                // startTime 5000 ms (5e9 ns), sample 5.016e9 ns and uptime 120000 ms give 1.2e11 +
                // 1.6e7 ns.
                times[i] = times[i] - startTime + baseTime;
            }
            
            this.samples = new float[size];
            final float[] samples = this.samples;
            for (int i = 0; i < samples.length; i++) {
                samples[i] = dataStream.readFloat();
            }
            // For rows 3 and cols 2, lastRow is 2 and tailOffset 2*2*9 = 36; with rows 0, lastRow
            // is -1.
            this.lastRow   = this.rows - 1;
            this.tailOffset = lastRow * this.cols * 9;
            ret = true;
            
        } catch (IOException e) {
            e.printStackTrace();
        }

        return ret;
    }
    
    /**
     * Rejects negative counts and counts larger than the input could hold, which also keeps the
     * long product from overflowing; then requires the id, time and sample bytes alone to fit,
     * e.g. length 200 with cols 1 and rows 2 needs 4+16+72 = 92. Header bytes are not counted, so
     * a short header still fails later with EOF.
     */
    private static boolean fitsInput(int cols, int rows, int length) {
        if (cols < 0 || rows < 0 || cols > length / 4 || rows > length / 8) {
            return false;
        }
        final long needed = (long) cols * 4 + (long) rows * 8 + (long) rows * cols * 9 * 4;
        return needed <= length;
    }
    
    /**
     * Writes the field order readFrom parses, under version 1; pointerIds2, times and samples must
     * already be set, as after a successful readFrom.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(1);//VERSION
        final int cols = this.cols;
        final int rows = this.rows;
        final int size = rows * cols * 9;//float
        dest.writeInt(cols);
        dest.writeInt(rows);
        dest.writeInt(this.orientation);
        dest.writeInt(this.deviceId);
        dest.writeLong(this.baseTime);
        
        dest.writeInt(this.source);
        dest.writeFloat(this.scaleX);
        dest.writeFloat(this.scaleY);
        dest.writeFloat(this.offsetX);
        dest.writeFloat(this.offsetY);
        dest.writeInt(this.metaState);
        dest.writeInt(this.buttonState2);
        dest.writeInt(this.edgeFlags2);
        
        final int[] pointerIds = this.pointerIds2;
        for (int i = 0; i < cols; i++) {
            dest.writeInt(pointerIds[i]);
        }
        
        final long[] times = this.times;
        for (int i = 0; i < rows; i++) {
            dest.writeLong(times[i]);
        }
        
        final float[] samples = this.samples;
        for (int i = 0; i < size; i++) {
            dest.writeFloat(samples[i]);
        }
    }
}
