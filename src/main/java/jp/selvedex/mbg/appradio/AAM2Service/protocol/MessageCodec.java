/*
 * Single shared codec that turns incoming frame bodies into ResultCallback calls and outgoing
 * Message2 objects into byte arrays. dispatch routes by frame type (0 status, 2 ack, 66 data), and
 * encode routes by msg.type (1 command, 3 simple, 65 key, 67 touch). Any other type is ignored on
 * input and gives null on output. Each handler requires the callback to be a ResultCallback and
 * throws IllegalArgumentException otherwise; the encoders likewise require the matching Message2
 * subclass. Multi-byte fields are big-endian, written through the Data streams and CodecBase's
 * pack helpers.
 */
package jp.selvedex.mbg.appradio.AAM2Service.protocol;

import android.view.MotionEvent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import jp.selvedex.mbg.appradio.AAM2Service.event.PPMotionEvent;
import jp.selvedex.mbg.appradio.AAM2Service.event.PointerInfo;
import jp.selvedex.mbg.appradio.AAM2Service.event.SdkEventFactory;

public class MessageCodec extends CodecBase
{
    private static MessageCodec instance = null;
    
    private MessageCodec()
    {
    }
    
    /**
     * Lazily creates the one instance; synchronized so that concurrent first calls share it.
     */
    public static synchronized MessageCodec getInstance()
    {
        if (instance == null) {
            instance = new MessageCodec();
        }
        return instance;
    }
    
    @Override
    public void dispatch(int type, byte[] data, ListenerBase callback)
    {
        switch (type) {
        case 0:
            handleStatus(data, callback);
            break;
        case 2:
            handleAck(data, callback);
            break;
        case 66:
            handleData(data, callback);
            break;
        default:
            break;
        }
    }
    
    protected void handleStatus(byte[] data, ListenerBase callback)
    {
        // Null callback or empty data returns before the type check, so a wrong callback type only
        // throws when there is data.
        if (callback == null || data == null || data.length == 0) {
            return;
        }
        if (!(callback instanceof ResultCallback)) {
            throw new IllegalArgumentException("callback unmatched!");
        }
        ResultCallback status = (ResultCallback) callback;
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        DataInputStream dis = new DataInputStream(bais);
        try {
            byte type = dis.readByte();
            // Body 00 calls onSuccess; body 01 xx calls onToggle with xx != 0; other first bytes
            // are ignored.
            if (type == 0) {
                status.onSuccess();
            } else if (type == 1) {
                byte state = dis.readByte();
                status.onToggle(state == 0 ? false : true);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public byte[] encode(Message2 msg)
    {
        if (msg == null) {
            return null;
        }
        byte[] data = null;
        switch (msg.type) {
        case 1:
            data = encodeCommand(msg);
            break;
        case 3:
            data = encodeSimple(msg);
            break;
        case 65:
            data = encodeKeyEvent(msg);
            break;
        case 67:
            data = encodeTouch(msg);
            break;
        default:
            break;
        }
        return data;
    }
    
    protected void handleAck(byte[] data, ListenerBase callback)
    {
        if (callback == null || data == null || data.length == 0) {
            return;
        }
        if (!(callback instanceof ResultCallback)) {
            throw new IllegalArgumentException("callback unmatched!");
        }
        ResultCallback status = (ResultCallback) callback;
        // Any non-empty ack body is reported as failure; its bytes are not inspected.
        status.onFailure();
    }
    
    protected byte[] encodeCommand(Message2 msg)
    {
        if (!(msg instanceof ParamMessage)) {
            throw new IllegalArgumentException("param class type unmatched");
        }
        ParamMessage param = (ParamMessage) msg;
        ByteArrayOutputStream baos = new ByteArrayOutputStream(); 
        DataOutputStream out = new DataOutputStream(baos);
        try {
            // Produces 6 bytes: command and subCommand as their low 8 bits, then value as a 4-byte
            // big-endian int.
            out.writeByte(param.command);
            out.writeByte(param.subCommand);
            out.writeInt(param.value);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return baos.toByteArray();
    }
    
    protected void handleData(byte[] data, ListenerBase callback)
    {
        if (callback == null || data == null || data.length == 0) {
            return;
        }
        if (!(callback instanceof ResultCallback)) {
            throw new IllegalArgumentException("callback unmatched!");
        }
        ResultCallback status = (ResultCallback) callback;
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        DataInputStream dis = new DataInputStream(bais);
        try {
            byte type = dis.readByte();
            // Type 0: a command byte, then a 3-byte big-endian value; for example, 00 05 00 01 00
            // calls onResult(5, 256).
            if (type == 0) {
                byte command = dis.readByte();
                byte[] value = new byte[3];
                // A short read throws inside the try, so the callback is skipped and only the
                // stack trace is printed.
                if (dis.read(value, 0, 3) != 3) {
                    throw new IOException("source data error");
                }
                status.onResult(command, unpackInt(value, 3));
            } else if (type == 1) {
                byte value = dis.readByte();
                byte[] index = new byte[3];
                if (dis.read(index, 0, 3) != 3) {
                    throw new IOException("source data error");
                }
                status.onDataReceived(value == 1 ? true : false, unpackInt(index, 3));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    protected byte[] encodeSimple(Message2 msg)
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream(); 
        DataOutputStream out = new DataOutputStream(baos);
        try {
            // One byte: the low 8 bits of command.
            out.writeByte(msg.command);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return baos.toByteArray();
    }
    
    protected byte[] encodeKeyEvent(Message2 msg)
    {
        if (!(msg instanceof KeyActionMessage)) {
            throw new IllegalArgumentException("param class type unmatched");
        }
        KeyActionMessage key = (KeyActionMessage) msg;
        ByteArrayOutputStream baos = new ByteArrayOutputStream(); 
        DataOutputStream out = new DataOutputStream(baos);
        try {
            // Two bytes: command, then action, each truncated to 8 bits; the KeyEvent itself is
            // not encoded.
            out.writeByte(key.command);
            out.writeByte(key.action);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return baos.toByteArray();
    }
    
    protected byte[] encodeTouch(Message2 msg)
    {
        if (!(msg instanceof TouchMessage)) {
            throw new IllegalArgumentException("param class type unmatched");
        }
        TouchMessage touch = (TouchMessage) msg;
        ByteArrayOutputStream baos = new ByteArrayOutputStream(); 
        DataOutputStream out = new DataOutputStream(baos);
        MotionEvent e = touch.motionEvent;
        byte[] data = null;
        // A null motionEvent, or a false result from fromMotionEvent, yields null rather than an
        // empty frame.
        if (e != null) {
            // The device SDK level is passed to the factory that supplies the converter filling
            // pis.
            PPMotionEvent me = SdkEventFactory.createMotionEvent(sdkVersion);
            int count = e.getPointerCount();
            PointerInfo[] pis = new PointerInfo[count];
            if (me.fromMotionEvent(e, pis)) {
                long startTime = e.getEventTime();
                long endTime = e.getDownTime();
                // Time since the gesture began: event time minus down time in milliseconds, later
                // packed into 3 bytes, so only the low 24 bits survive.
                int timeout = (int) (startTime - endTime);
                try {
                    // Frame layout: a 3-byte duration, a 1-byte pointer count, then 5 bytes per
                    // pointer, so two pointers give 4 + 10 = 14 bytes.
                    out.write(packInt(timeout, 3), 0, 3);
                    out.writeByte((byte) count);
                    for (int i = 0; i < count; i++) {
                        PointerInfo pi = pis[i];
                        // A null slot in pis throws IllegalAccessError, which the IOException
                        // handler does not catch.
                        if (pi == null) {
                            throw new IllegalAccessError("PPointerInfo should not be null!");
                        }
                        byte action;
                        // The action byte comes from pointerId: 0 gives 1, 2 gives 2, 1, 3 and 4
                        // give -1, and anything else gives 0.
                        switch (pi.pointerId) {
                        case 0:
                            action = 1;
                            break;
                        case 1:
                        case 3:
                        case 4:
                            action = -1;
                            break;
                        case 2:
                            action = 2;
                            break;
                        default:
                            action = 0;
                            break;
                        }
                        // Coordinates are narrowed to 16 bits; values outside the short range
                        // wrap.
                        short xValue = (short) pi.x;
                        short yValue = (short) pi.y;
                        out.writeByte(action);
                        out.writeShort(xValue);
                        out.writeShort(yValue);
                    }
                } catch (IOException e1) {
                    e1.printStackTrace();
                    return null;
                }
                data = baos.toByteArray();
            }
        }
        return data;
    }
}
