/*
 * Concrete codec used as a lazily created singleton. dispatch decodes inbound payloads by type and
 * reports them to a CommandCallback, and encode turns outbound Message2 subclasses into byte
 * arrays. The handlers, and every encoder except encodeSimple, check the runtime class of their
 * argument and throw IllegalArgumentException on a mismatch. Multi-byte fields are big-endian.
 * IOExceptions are printed and swallowed, so a truncated payload produces no callback, and a write
 * failure makes an encoder return null.
 */
package jp.selvedex.mbg.appradio.AppRadioService.protocol;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import jp.selvedex.mbg.appradio.AppRadioService.event.EventFactory;
import jp.selvedex.mbg.appradio.AppRadioService.event.PPMotionEvent;
import jp.selvedex.mbg.appradio.AppRadioService.event.PointerInfo;

public class ProtocolCodec extends Codec {

    private static ProtocolCodec instance;

    private ProtocolCodec() {
    }

    public synchronized static ProtocolCodec getInstance() {
        if (instance == null) {
            instance = new ProtocolCodec();
        }

        return instance;
    }

    @Override
    public void dispatch(int type, byte[] payload, ListenerHolder callback) {
        switch (type) {
            case 0:
                handleToggle(payload, callback);
                break;
            case 2:
                handleAck(payload, callback);
                break;
            case 66:
                handleData(payload, callback);
                break;
            default:
                break;
        }
    }

    @Override
    public byte[] encode(Message2 msg) {
        byte[] ret = null;
        if (msg != null) {
            switch (msg.type) {
                case 1:
                    ret = encodeMode(msg);
                    break;
                case 3:
                    ret = encodeSimple(msg);
                    break;
                case 65:
                    ret = encodeKeyEvent(msg);
                    break;
                case 67:
                    ret = encodeTouch(msg);
                    break;
            }
        }

        return ret;
    }

    /**
     * The payload's content is ignored; it only has to be non-empty. A null callback returns
     * before the class check, so only a non-null callback of the wrong type throws.
     */
    protected void handleAck(byte[] payload, ListenerHolder cb) {
        if (cb == null || payload == null || payload.length == 0)
            return;

        if (!(cb instanceof CommandCallback)) {
            throw new IllegalArgumentException("callback unmatched!");
        }

        CommandCallback callback = (CommandCallback) cb;
        callback.onAck();
    }

    protected void handleToggle(byte[] payload, ListenerHolder cb) {
        if (cb == null || payload == null || payload.length == 0)
            return;

        if (!(cb instanceof CommandCallback)) {
            throw new IllegalArgumentException("callback unmatched!");
        }

        CommandCallback callback = (CommandCallback) cb;

        ByteArrayInputStream bais = new ByteArrayInputStream(payload);
        DataInputStream dis = new DataInputStream(bais);
        try {
            // 1 byte
            int type = dis.readByte();
            // A first byte of 0 means reset. A first byte of 1 is followed by a state byte, where
            // any nonzero value means true, so {1, 5} gives onToggle(true). Other first bytes do
            // nothing, and {1} alone hits EOFException, which is caught, so no callback fires.
            if (type == 0) {
                callback.onReset();
            } else if (type == 1) {
                // 1 byte payload
                callback.onToggle(dis.readByte() != 0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    protected void handleData(byte[] payload, ListenerHolder cb) {
        if (cb == null || payload == null || payload.length == 0)
            return;

        if (!(cb instanceof CommandCallback)) {
            throw new IllegalArgumentException("callback unmatched!");
        }

        CommandCallback callback = (CommandCallback) cb;

        ByteArrayInputStream bais = new ByteArrayInputStream(payload);
        DataInputStream dis = new DataInputStream(bais);
        try {
            // 1 byte
            int type = dis.readByte();
            // Layout: a selector byte, a signed param byte, then three value bytes. Selector 1
            // passes true only when param is exactly 1, so 2 or 0xFF (read as -1) give false.
            if (type == 0) {
                // 1 byte payload
                int param = dis.readByte();
                // 3 byte int value
                byte[] value = new byte[3];
                int readCount = dis.read(value, 0, 3);
                // On a short payload read returns fewer than 3, or -1 at end of stream; the thrown
                // IOException is caught below and no callback is made.
                if (readCount != 3) {
                    throw new IOException("source data error");
                }

                callback.onSubData(param, readInt(value));
            } else if (type == 1) {
                // 1 byte payload
                int param = dis.readByte();
                // 3 byte int value
                byte[] value = new byte[3];
                int readCount = dis.read(value, 0, 3);
                if (readCount != 3) {
                    throw new IOException("source data error");
                }

                callback.onToggleData((param == 1), readInt(value));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Produces 6 bytes: the low 8 bits of subtype, the low 8 bits of sub, then mode as a 4-byte
     * int. For example, subtype 2, sub 3 and mode 1 give 02 03 00 00 00 01; param1 and param2 are
     * not written.
     */
    protected byte[] encodeMode(Message2 msg) {
        if (!(msg instanceof ModeMessage)) {
            throw new IllegalArgumentException("param class type unmatched");
        }

        ModeMessage command = (ModeMessage) msg;

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        try {
            // write subtype
            dos.writeByte(command.subtype);
            dos.writeByte(command.sub);
            // write numeric playoad
            dos.writeInt(command.mode);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        byte[] ret = baos.toByteArray();

        return ret;
    }

    /**
     * Accepts any Message2 and emits a single byte, the low 8 bits of subtype; subtype 258 gives
     * 0x02.
     */
    protected byte[] encodeSimple(Message2 msg) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);

        try {
            dos.writeByte(msg.subtype);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        byte[] ret = baos.toByteArray();
        return ret;
    }

    /**
     * Output is 4 + 5 × pointerCount bytes: a 3-byte time, a count byte, then for each pointer an
     * action byte and x and y as shorts, so two pointers give 14 bytes. Returns null when there is
     * no MotionEvent or when fromMotionEvent reports failure.
     */
    protected byte[] encodeTouch(Message2 msg) {
        if (!(msg instanceof TouchMessage)) {
            throw new IllegalArgumentException("param class type unmatched");
        }

        byte[] ret = null;

        TouchMessage command = (TouchMessage) msg;

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);

        if (command.motionEvent != null) {
            // 将兼容行的事件描述保存起来
            PPMotionEvent motionEvent = EventFactory.createMotionEvent(sdkInt);

            int count = command.motionEvent.getPointerCount();

            PointerInfo infos[] = new PointerInfo[count];
            boolean get = motionEvent.fromMotionEvent(command.motionEvent, infos);
            if (get) {
                try {
                    // Whatever the names say, the value written is getEventTime minus getDownTime,
                    // in milliseconds. Only 3 bytes are kept, so 1500 becomes 00 05 DC and values
                    // of 16,777,216 or more wrap.
                    long downTime = command.motionEvent.getEventTime();
                    long endTime = command.motionEvent.getDownTime();
                    // 首先只写入3字节按下到抬起的相对时间长度
                    dos.write(intToBytes((int) (downTime - endTime), 3), 0, 3);
                    // 接下来写入指针数量
                    dos.writeByte((byte) count);

                    for (int i = 0; i < count; i++) {
                        PointerInfo info = infos[i];
                        if (info == null) {
                            // IllegalAccessError is an Error, not an IOException, so it escapes
                            // the catch below and reaches the caller.
                            throw new IllegalAccessError("PPointerInfo should not be null!");
                        }

                        // 将指针状态映射为协议值
                        int action;
                        // pointerId 0 maps to 1 and 2 maps to 2; 1, 3 and 4 map to -1, which is
                        // written as 0xFF, and every other id maps to 0.
                        switch (info.pointerId) {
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

                        // These casts keep 16 bits, so coordinates outside -32768..32767 wrap.
                        short x = (short) info.x;
                        short y = (short) info.y;

                        // 对于操作动作
                        dos.writeByte(action);

                        // 须要写入的坐标
                        dos.writeShort(x);
                        dos.writeShort(y);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    return ret;
                }

                ret = baos.toByteArray();
            }
        }

        return ret;
    }

    /**
     * Emits two bytes, the low 8 bits of subtype and of keyCode, so keyCode 300 goes out as 0x2C;
     * the KeyEvent itself is not encoded.
     */
    protected byte[] encodeKeyEvent(Message2 msg) {
        if (!(msg instanceof KeyEventMessage)) {
            throw new IllegalArgumentException("param class type unmatched");
        }

        KeyEventMessage command = (KeyEventMessage) msg;

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);

        try {
            dos.writeByte(command.subtype);
            dos.writeByte(command.keyCode);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        byte[] ret = baos.toByteArray();
        return ret;
    }
}
