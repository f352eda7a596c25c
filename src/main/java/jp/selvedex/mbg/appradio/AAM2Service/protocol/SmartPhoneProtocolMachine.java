/*
 * Decodes messages that arrive from the remote side, keyed by a numeric command id, and encodes
 * the payloads of outgoing requests. For incoming traffic, onReceiveRemoteRequest picks a handler
 * by id. Each handler drops a null callback or empty data, insists on a
 * SmartPhoneProtocolCallBack, reads big-endian fields through a DataInputStream and hands the
 * decoded values to that callback. Some handlers also write state elsewhere: static fields of
 * SmartPhonePFEventSender and LocalDefine, or RunableRetry tasks they stop. For outgoing traffic,
 * onSendRemoteRequest picks an encoder by id and sometimes by type, and that encoder returns the
 * bytes. Location decoding fills static objects that every call shares, so the last callback and
 * the last values persist between messages.
 */
package jp.selvedex.mbg.appradio.AAM2Service.protocol;

import android.view.MotionEvent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import jp.selvedex.ce.aam2.AAM2Kit.common.ExtScreenHelper;
import jp.selvedex.ce.aam2.AAM2Kit.common.aidl.AAM2DeviceSpecInfoIner;
import jp.selvedex.ce.aam2.AAM2Kit.common.aidl.AAM2LocationIner;
import jp.selvedex.mbg.appradio.AAM2Service.app.RunableRetry;
import jp.selvedex.mbg.appradio.AAM2Service.event.LocalDefine;
import jp.selvedex.mbg.appradio.AAM2Service.event.PPEventFactory;
import jp.selvedex.mbg.appradio.AAM2Service.event.PPMotionEvent;
import jp.selvedex.mbg.appradio.AAM2Service.event.SmartPhonePFEventSender;

/**
 * A lazily created singleton that plugs into SACProtocolMachine by overriding its receive and send
 * hooks. It uses s_sdkver, byteArray2Int and int2byteArray from that base class. Static fields
 * here are not reset by destroyInstance. Only instance fields, such as the sound category, start
 * fresh with a new instance.
 */
public class SmartPhoneProtocolMachine extends SACProtocolMachine {

    /**
     * Receiver for decoded incoming events. Each abstract method is called from one of the
     * handlers below, on whatever thread calls onReceiveRemoteRequest, and its arguments are
     * already converted from wire bytes. Most integer arguments are signed bytes or shorts widened
     * to int, so a wire byte 0xFF arrives as -1.
     */
    public abstract static class SmartPhoneProtocolCallBack extends SACProtocolCallBack {

        /**
         * Receives raw buffers. For id 51 this is the untouched incoming payload. From
         * onRemoteLocation it is the shared 85-byte buffer whose first byte is 49.
         */
        public abstract void onReveiceInfo(byte[] position);

        public abstract void onRemoteTerminate();

        /**
         * The keycode may already have been replaced by 1 or 2 when a flag byte followed it; see
         * onRemoteKey.
         */
        public abstract void onRemoteActionKeyEvent(int keycode);

        public abstract void onRemoteInputKeyEvent(int event, int keycode);

        public abstract void onRemoteMotionEvent(MotionEvent event);

        /**
         * result is the second byte of an id 1, type 0 message. The version shorts that may follow
         * it are stored in SmartPhonePFEventSender before this call.
         */
        public abstract void onRemoteAuthResponse(int result);

        public abstract void onRemoteDisplayInfo();

        /**
         * Built fresh for each id 7, type 1 message. It carries the device id, pointer count and
         * three capability bytes, but not the flags byte that drives touch calibration.
         */
        public abstract void onRemoteProductSpecInfo(AAM2DeviceSpecInfoIner spec);

        public abstract void onRemoteInitialStartApplicationinfo(int type); // 应用程序开始应答

        public abstract void onRemoteInitialEndApplicationinfo(int type); // 应用程序结束应答

        public abstract void onRemoteParkingInfo(boolean vehicleAfterLock); // 驻车锁止

        /**
         * Receives the 7-byte block that follows type 1 in an id 115 message. Its max length and
         * elapsed-time flag have already been pushed to SmartPhonePFEventSender before this call.
         */
        public abstract void onRemoteTrackInfoSettingRequest(byte[] data); // Track设置请求

        /**
         * data is 3 bytes for type 7 and 8 bytes for any other type except 1. Missing trailing
         * bytes are left as zero.
         */
        public abstract void onRemoteTrackInfoRequest(byte type, byte[] data);

        public abstract void onRemoteVedioOutPut(); // 视频输出

        public abstract void onRemoteAppNameInfo(int apptoken);

        public abstract void onRemoteAppsPackageName(String name);

        public abstract void onRemoteAppsAppToken(int apptoken);

        public abstract void onRemoteApps(); // 应用程序响应

        public abstract void onRemoteCtrlInfo(int ctrlInfo);

        public abstract void onRemoteAudioFocus(int type);

        public abstract void onRemoteVRRecognition(boolean begin); // 声音识别

        public abstract void onRemoteVRReply(int cmd, int type);

        public abstract void onRemoteHDMIState(boolean install); // HDMI

        public abstract void onRemotePackageNameInfo(int apptoken);

        /**
         * info is always the static aExtLocationInfo object, so the receiver sees the same
         * instance on every call, and later messages overwrite it.
         */
        public abstract void onRemoteLocationState(AAM2LocationIner info);

        /**
         * All five values come from an id 121, type 0 message: a token short, two bytes, then
         * width and height shorts.
         */
        public abstract void onRemoteDataAcquision(int apptoken, int contenttype, int formattype, int width, int height); // 数据获取请求

        public abstract void onRemoteDataTransferStart(int apptoken); // 数据发送请求

        public abstract void onRemoteDataTransferReply(int apptoken, int index); // 数据发送响应

        public abstract void onRemoteDataTransferEndReply(int apptoken); // 数据结束响应

        public abstract void onRemoteDataTransferCancel(int apptoken); // 取消发送

        public abstract void onRemoteRequestSmartPhoneStatus();

        public abstract void onRemoteHDMISerialId(String serialId);

        public abstract void onReceiveVRTerminate();

        public abstract void onRemoteParkingBrakeInfo(boolean vehicleParkingBrake);

        /**
         * Gets the complete id -80 payload with no parsing.
         */
        public abstract void onReceiveCanBusData(byte[] receivedata);
    }

    /**
     * Appended as a terminator to app and package names before they are UTF-8 encoded, which makes
     * the encoded length count the trailing zero byte.
     */
    private static final char NULL_CHAR = '\0';

    /**
     * Holds the instance built by instance(). destroyInstance clears it.
     */
    private static SmartPhoneProtocolMachine st_Instance;

    private SmartPhoneProtocolMachine() {
    }

    /**
     * The callback last passed to onRemoteGeoLocation or onRemoteLocation. It is static, so every
     * instance shares it, and the most recent caller replaces it.
     */
    static SmartPhoneProtocolCallBack invoker;


    /**
     * Synchronized so that two threads cannot each build an instance. After destroyInstance, the
     * next call creates a new machine whose instance fields, such as the sound category, are back
     * at their defaults.
     */
    public static synchronized SmartPhoneProtocolMachine instance() {
        if (st_Instance == null) {
            st_Instance = new SmartPhoneProtocolMachine();
        }

        return st_Instance;
    }

    /**
     * Only drops the reference. The static invoker, location object and mail buffer keep their
     * contents for the next instance.
     */
    public static synchronized void destroyInstance() {
        st_Instance = null;
    }

    /**
     * Routes by command id. Ids with no case are ignored. Ids are compared as signed ints, so the
     * -80 case only matches when the caller passes a negative id. An IllegalArgumentException from
     * a handler's callback check propagates out of this method.
     */
    @Override
    public void onReceiveRemoteRequest(int id, byte[] data, SACProtocolCallBack callback) {

        switch (id) {
            case 1:
                onRemoteAuth(data, callback);
                break;
            case 3:
                onRemoteTerminate(data, callback);
                break;
            case 65:
                onRemoteKey(data, callback);
                break;
            case 67:
                onRemoteTouch(data, callback);
                break;
            case 51:
                onReceiveInfo(data, callback);
                break;
            case 7:
                onRemoteProductSpecInfo(data, callback);
                break;

            case 85:
                onRemoteVoiceRecognitionReply(data, callback);
                break;
            case 53:
                onRemoteGeoLocation(data, callback);
                break;

            case 98:
                onRemoteRequestPhoneStatus(data, callback);
                break;
            case 113:
                onRemoteRequestAppInfo(data, callback);
                break;
            case 121:
                onRemoteRequestAppImageRequest(data, callback);
                break;
            case 115:
                onRemoteRequestTrackInfo(data, callback);
                break;
            case 97:
                onRemotePackageInfo(data, callback); // 驻车锁止
                break;
            case 83:
                onRemoteApps(data, callback); // 应用程序响应
                break;
            case 49:
                onRemoteLocation(data, callback); // 定位信息解析
                break;
            case 17:
                onRemoteVedioOutPut(data, callback); // 视频输出
                break;
            case -80:
                onRemoteBXCanBus(data, callback);
                break;
            case 81:
                onRemoteCtrlInfo(data, callback);
                break;
            default:
                break;
        }
    }

    /**
     * Only checks that the payload is non-empty. Its bytes are never read before the callback is
     * notified.
     */
    protected void onRemoteVedioOutPut(byte[] data, SACProtocolCallBack callback) {
        // Every handler opens with the same two guards. A null callback or null or empty data
        // returns silently. A callback of the base type only throws.
        if (callback == null || data == null || data.length == 0) {
            return;
        }
        if (!(callback instanceof SmartPhoneProtocolCallBack)) {
            throw new IllegalArgumentException("callback unmatched!");
        }

        SmartPhoneProtocolCallBack handler = (SmartPhoneProtocolCallBack) callback;
        handler.onRemoteVedioOutPut();

    }

    /**
     * Layout: a type byte, then fields that depend on the type. Types 16, 17, 20 and 21 stop retry
     * tasks 4, 7, 5 and 6, passing the next byte. Types 18 and 19 ignore any further bytes.
     * Unknown types do nothing. A payload too short for a readByte raises EOFException, which is
     * caught and printed, so no callback fires.
     */
    protected void onRemoteAuth(byte[] data, SACProtocolCallBack callback) {
        if (callback == null || data == null || data.length == 0) {
            return;
        }
        if (!(callback instanceof SmartPhoneProtocolCallBack)) {
            throw new IllegalArgumentException("callback unmatched!");
        }

        SmartPhoneProtocolCallBack handler = (SmartPhoneProtocolCallBack) callback;

        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        DataInputStream dis = new DataInputStream(bais);

        try {
            byte type = dis.readByte();

            // Example: bytes {0, 1, 0x00, 0x02, 0x00, 0x05} give result 1, major version 2 and
            // minor version 5. The statics are set first, so the callback can already read them.
            if (type == 0) {
                int result = dis.readByte();

                // The availability checks make both version shorts optional. A single leftover
                // byte still makes readShort throw, and then onRemoteAuthResponse is skipped.
                if (dis.available() > 0) {
                    SmartPhonePFEventSender.mMachineMajorVer = dis.readShort();
                    ExtScreenHelper.ExtLog_Debug("onRemoteAuth mMachineMajorVer:" + SmartPhonePFEventSender.mMachineMajorVer);
                }

                if (dis.available() > 0) {
                    SmartPhonePFEventSender.mMachineMinorVer = dis.readShort();
                    ExtScreenHelper.ExtLog_Debug("onRemoteAuth mMachineMinorVer:" + SmartPhonePFEventSender.mMachineMinorVer);
                }

                handler.onRemoteAuthResponse(result);
            } else if (type == 16) {
                RunableRetry.stopRunable(4, dis.readByte());

            } else if (type == 17) {
                RunableRetry.stopRunable(7, dis.readByte());
            } else if (type == 18) { // 开始应用程序信息
                handler.onRemoteInitialStartApplicationinfo(1);

            } else if (type == 19) { // 结束应用程序信息
                handler.onRemoteInitialEndApplicationinfo(1);

            } else if (type == 20) {
                RunableRetry.stopRunable(5, dis.readByte());
            } else if (type == 21) {
                RunableRetry.stopRunable(6, dis.readByte());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The payload is passed along untouched. The receiver must parse it itself.
     */
    protected void onReceiveInfo(byte[] data, SACProtocolCallBack callback) {
        if (callback == null || data == null || data.length == 0) {
            return;
        }
        if (!(callback instanceof SmartPhoneProtocolCallBack)) {
            throw new IllegalArgumentException("callback unmatched!");
        }

        SmartPhoneProtocolCallBack handler = (SmartPhoneProtocolCallBack) callback;
        handler.onReveiceInfo(data);
    }

    protected void onRemoteTerminate(byte[] data, SACProtocolCallBack callback) {
        if (callback == null || data == null || data.length == 0) {
            return;
        }
        if (!(callback instanceof SmartPhoneProtocolCallBack)) {
            throw new IllegalArgumentException("callback unmatched!");
        }

        SmartPhoneProtocolCallBack handler = (SmartPhoneProtocolCallBack) callback;
        handler.onRemoteTerminate();
    }

    /**
     * Type 0 is an action key, type 2 an input key with its event code, and type 3 a serial id.
     * Other types are ignored. Short payloads end in a caught EOFException with no callback.
     */
    protected void onRemoteKey(byte[] data, SACProtocolCallBack callback) {
        if (callback == null || data == null || data.length == 0) {
            return;
        }
        if (!(callback instanceof SmartPhoneProtocolCallBack)) {
            throw new IllegalArgumentException("callback unmatched!");
        }

        SmartPhoneProtocolCallBack handler = (SmartPhoneProtocolCallBack) callback;

        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        DataInputStream dis = new DataInputStream(bais);

        try {
            byte type = dis.readByte();

            if (type == 0) {
                byte keycode = dis.readByte();

                // The optional flag byte only matters for a nonzero keycode. Flag 0 turns it into
                // 1 and flag 1 into 2. Any other flag keeps the original code. For example, {0, 5,
                // 1} yields 2, {0, 0, 1} stays 0, and {0, 5} stays 5.
                if (dis.available() > 0) {
                    byte flag = dis.readByte();

                    if (keycode != 0) {
                        if (flag == 0) {
                            keycode = 1;
                        } else if (flag == 1) {
                            keycode = 2;

                        }
                    }
                }
                handler.onRemoteActionKeyEvent(keycode);
            } else if (type == 2) {
                int event = dis.readByte();

                int keycode = dis.readByte();
                handler.onRemoteInputKeyEvent(event, keycode);
            } else if (type == 3) {
                // Stays null when nothing follows the type byte, and then the callback receives
                // null.
                String SeralId = null;
                if (dis.available() > 0) {
                    byte[] bt = new byte[20];

                    // Takes at most 20 bytes. Anything beyond them is ignored, and position is the
                    // number actually copied.
                    int position = dis.read(bt);

                    StringBuilder sb = new StringBuilder();

                    for (int i = 0; i < position; i++) {
                        // Each byte is written in hex with no zero padding, and negative bytes
                        // print as their unsigned value. So {0x0A, 0x01} gives "a1" and {0xFF}
                        // gives "ff".
                        sb.append(String.format("%x", bt[i]));
                    }

                    SeralId = sb.toString();
                }
                handler.onRemoteHDMISerialId(SeralId);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Layout: a 3-byte event time, a pointer count byte, then per pointer an action byte and x and
     * y shorts (5 bytes each). Fewer than 3 time bytes raises IllegalAccessError, which is an
     * Error and not the caught IOException, so it leaves this method. Truncated pointer records
     * end in a caught EOFException, and no event is sent.
     */
    protected void onRemoteTouch(byte[] data, SACProtocolCallBack callback) {
        if (callback == null || data == null || data.length == 0) {
            return;
        }
        if (!(callback instanceof SmartPhoneProtocolCallBack)) {
            throw new IllegalArgumentException("callback unmatched!");
        }

        SmartPhoneProtocolCallBack handler = (SmartPhoneProtocolCallBack) callback;

        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        DataInputStream dis = new DataInputStream(bais);

        try {
            int position = 0;
            byte[] buf = new byte[3];

            position = dis.read(buf, 0, 3);
            if (position != 3) {
                throw new IllegalAccessError("TouchEvent data error");
            }

            // byteArray2Int is inherited from SACProtocolMachine and turns the three time bytes
            // into an int.
            int eventTime = byteArray2Int(buf, 3);

            int count = dis.readByte();
            // The count is a signed byte, so counts of 0x80 and above come out negative and the
            // message is dropped. A count of 0 still builds an empty array and an event.
            if (count < 0) {
                return;
            }
            PPMotionEvent.PPointerInfo[] infoArray = new PPMotionEvent.PPointerInfo[count];
            PPMotionEvent.PPointerInfo info = null;

            for (int i = 0; i < count; i++) {
                info = new PPMotionEvent.PPointerInfo();
                info.action = dis.readByte();
                info.x = dis.readShort();
                info.y = dis.readShort();
                infoArray[i] = info;
            }

            // The action is decided from all the pointers before the event is built. See
            // calculateAction.
            int action = calculateAction(infoArray);

            // s_sdkver selects the factory. A null event is not forwarded.
            MotionEvent event = PPEventFactory.createPPMotionEvent(s_sdkver).createFromPointerInfo(action, eventTime, infoArray);
            if (event != null) {
                handler.onRemoteMotionEvent(event);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // Produce spec info
    protected void onRemoteProductSpecInfo(byte[] data, SACProtocolCallBack callback) {
        // Type 0 carries display size: two skipped shorts, then width and height shorts, then a
        // skipped int, 13 bytes in all. Type 1 carries device spec. If any read runs past the end,
        // the caught EOFException means nothing is stored and no retry is stopped.
        if (callback == null || data == null || data.length == 0) {
            return;
        }
        if (!(callback instanceof SmartPhoneProtocolCallBack)) {
            throw new IllegalArgumentException("callback unmatched!");
        }

        SmartPhoneProtocolCallBack handler = (SmartPhoneProtocolCallBack) callback;

        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        DataInputStream dis = new DataInputStream(bais);

        try {
            byte type = dis.readByte();

            if (type == 0) {
                dis.readShort();
                dis.readShort();
                short remoteWidth = dis.readShort();
                short remoteHight = dis.readShort();
                dis.readInt();

                // Adding 0 widens the signed shorts to int, so 0xFFFF would be stored as -1. These
                // fields are written before onRemoteDisplayInfo, so the callback can read them.
                LocalDefine.remotePhysicalWidth = remoteWidth + 0;
                LocalDefine.remotePhysicalHeight = remoteHight + 0;
                handler.onRemoteDisplayInfo();

                // Retry task 1 is stopped only after a fully parsed type 0 message.
                RunableRetry.stopRunable(1, 1);
            } else if (type == 1) {
                short extDeviceID = dis.readShort();
                byte pointerNum = dis.readByte();
                byte locationDevice = dis.readByte();
                byte remoteController = dis.readByte();
                byte canBusController = dis.readByte();
                // The capability flags byte. Only bits 7 and 1 are examined, and the byte itself
                // is not copied into the spec object.
                byte byteTemp = dis.readByte();

                // Bit 7 set forces calibrated touch; otherwise it is on while bit 1 is clear
                byte byteTemp2 = (byte) (byteTemp >> 7 & 0x1);
                // The byte is sign-extended before the shift, and the mask keeps only bit 7.
                // Examples: 0x00 gives calibrated touch on, 0x02 gives off, and 0x82 gives on
                // because bit 7 overrides bit 1.
                if (byteTemp2 == 0) {
                    byte byteTemp1 = (byte) (byteTemp >> 1 & 0x01);
                    if (byteTemp1 == 0) {
                        SmartPhonePFEventSender.instance().setIsCarlibtationTouch(true);
                    } else {
                        SmartPhonePFEventSender.instance().setIsCarlibtationTouch(false);
                    }
                } else {
                    SmartPhonePFEventSender.instance().setIsCarlibtationTouch(true);
                }

                // The calibration flag is set before the spec callback runs, and retry task 2 is
                // stopped after it.
                AAM2DeviceSpecInfoIner info = new AAM2DeviceSpecInfoIner();
                info.setExtDeviceID(extDeviceID);
                info.setLocationDevice(locationDevice);
                info.setPointerNum(pointerNum);
                info.setRemoteController(remoteController);
                info.setCanBusController(canBusController);

                handler.onRemoteProductSpecInfo(info);
                RunableRetry.stopRunable(2, 1);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Obtain the state of the device Smartphone
     *
     */
    protected void onRemoteRequestPhoneStatus(byte[] data, SACProtocolCallBack callback) {
        // Type 32 raises the need-send flag, sends the phone status, and then notifies the
        // callback. Type 33 does the same for the now-playing status but has no callback. Other
        // types, and bytes after the type, are ignored.
        if (callback == null || data == null || data.length == 0) {
            return;
        }
        if (!(callback instanceof SmartPhoneProtocolCallBack)) {
            throw new IllegalArgumentException("callback unmatched!");
        }

        SmartPhoneProtocolCallBack handler = (SmartPhoneProtocolCallBack) callback;

        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        DataInputStream dis = new DataInputStream(bais);
        try {
            byte type = dis.readByte();

            if (type == 32) {

                SmartPhonePFEventSender.instance().setNeedSend(true);
                SmartPhonePFEventSender.instance().sendSmartPhoneStatus();
                handler.onRemoteRequestSmartPhoneStatus();
            } else if (type == 33) {

                SmartPhonePFEventSender.instance().setNeedSendNowPlaying(true);
                SmartPhonePFEventSender.instance().sendMeidaSmartPhoneStatus();

            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Request application info
     *
     */
    protected void onRemoteRequestAppInfo(byte[] data, SACProtocolCallBack callback) {
        // Both branches read a signed token short, so 0x8000 arrives as -32768. A missing token
        // ends in a caught EOFException with no callback.
        if (callback == null || data == null || data.length == 0) {
            return;
        }
        if (!(callback instanceof SmartPhoneProtocolCallBack)) {
            throw new IllegalArgumentException("callback unmatched!");
        }

        SmartPhoneProtocolCallBack handler = (SmartPhoneProtocolCallBack) callback;

        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        DataInputStream dis = new DataInputStream(bais);

        try {
            byte type = dis.readByte();

            if (type == 1) { // app name
                handler.onRemoteAppNameInfo(dis.readShort());
            }

            if (type == 2) { // package name
                handler.onRemotePackageNameInfo(dis.readShort());
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Application image data request
     *
     */
    protected void onRemoteRequestAppImageRequest(byte[] data, SACProtocolCallBack callback) {
        // Type 0 needs 8 bytes after the type: token, content type, format type, width and height.
        // Types 1 to 4 carry a token, and type 2 also carries a data index. Every value is signed
        // and widened to int.
        if (callback == null || data == null || data.length == 0) {
            return;
        }
        if (!(callback instanceof SmartPhoneProtocolCallBack)) {
            throw new IllegalArgumentException("callback unmatched!");
        }

        SmartPhoneProtocolCallBack handler = (SmartPhoneProtocolCallBack) callback;

        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        DataInputStream dis = new DataInputStream(bais);
        try {
            byte type = dis.readByte();

            if (type == 0) {

                int AppToken = dis.readShort();

                int ContentType = dis.readByte();

                int formatType = dis.readByte();

                int width = dis.readShort();

                int hight = dis.readShort();

                handler.onRemoteDataAcquision(AppToken, ContentType, formatType, width, hight);

            } else if (type == 1) {

                int AppToken = dis.readShort();

                handler.onRemoteDataTransferStart(AppToken);
            } else if (type == 2) {

                int AppToken = dis.readShort();

                int DataIndex = dis.readShort();

                handler.onRemoteDataTransferReply(AppToken, DataIndex);
            } else if (type == 3) {

                int AppToken = dis.readShort();

                handler.onRemoteDataTransferEndReply(AppToken);
            } else if (type == 4) {

                int AppToken = dis.readShort();

                handler.onRemoteDataTransferCancel(AppToken);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Route/Audio event about the binding
     *
     */
    protected void onRemoteRequestTrackInfo(byte[] data, SACProtocolCallBack callback) {
        // Unlike the other handlers, this one copies with read instead of readFully, so a short
        // payload is not rejected. Unfilled positions in the fresh array stay zero, and the
        // callback still fires.
        if (callback == null || data == null || data.length == 0) {
            return;
        }
        if (!(callback instanceof SmartPhoneProtocolCallBack)) {
            throw new IllegalArgumentException("callback unmatched!");
        }

        SmartPhoneProtocolCallBack handler = (SmartPhoneProtocolCallBack) callback;

        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        DataInputStream dis = new DataInputStream(bais);
        byte type = 0;

        try {
            type = dis.readByte();

            // Type 1 setting block: bytes 1 and 2 give the big-endian maximum accepted length, and
            // byte 3 is nonzero when elapsed time is requested. For example, bytes 1 to 3 of
            // {0x01, 0x00, 0x01} give a max length of 256 with elapsed time on. The max length
            // later caps outgoing track info in onSendRequestTrackInfo.
            if (type == 1) {
                byte[] mInfoData = new byte[7];

                dis.read(mInfoData);
                short sMaxLen = bytesToShort(mInfoData[1], mInfoData[2]);
                SmartPhonePFEventSender.instance().setmTrackInfoMaxAcceptLen(sMaxLen);
                SmartPhonePFEventSender.instance().setmIsElapsedTimeRequest(mInfoData[3] != 0);

                handler.onRemoteTrackInfoSettingRequest(mInfoData);

            } else if (type == 7) {
                byte[] mInfoData = new byte[3];

                dis.read(mInfoData);
                handler.onRemoteTrackInfoRequest(type, mInfoData);
            } else {
                byte[] mInfoData = new byte[8];

                dis.read(mInfoData);
                handler.onRemoteTrackInfoRequest(type, mInfoData);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Voice recognition
     *
     */
    protected void onRemoteVoiceRecognitionReply(byte[] data, SACProtocolCallBack callback) {
        // Type 1 forwards a command and result byte, type 2 signals that voice recognition has
        // ended, and other types are ignored.
        if (callback == null || data == null || data.length == 0) {
            return;
        }
        if (!(callback instanceof SmartPhoneProtocolCallBack)) {
            throw new IllegalArgumentException("callback unmatched!");
        }

        SmartPhoneProtocolCallBack handler = (SmartPhoneProtocolCallBack) callback;

        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        DataInputStream dis = new DataInputStream(bais);
        try {
            byte type = dis.readByte();

            if (type == 1) {

                int cmd = dis.readByte();

                int result = dis.readByte();

                handler.onRemoteVRReply(cmd, result);
            } else if (type == 2) {
                handler.onReceiveVRTerminate();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * BX-CANBUS
     *
     */
    protected void onRemoteBXCanBus(byte[] data, SACProtocolCallBack callback) {
        // The whole payload goes to onReceiveCanBusData without parsing.
        if (callback == null || data == null || data.length == 0) {
            return;
        }
        if (!(callback instanceof SmartPhoneProtocolCallBack)) {
            throw new IllegalArgumentException("callback unmatched!");
        }

        SmartPhoneProtocolCallBack handler = (SmartPhoneProtocolCallBack) callback;

        handler.onReceiveCanBusData(data);

    }

    /**
     * Behaves exactly like onReceiveInfo: the payload is passed unchanged to onReveiceInfo.
     */
    protected void onRemoteSpecInfo(byte[] data, SACProtocolCallBack callback) {
        if (callback == null || data == null || data.length == 0) {
            return;
        }
        if (!(callback instanceof SmartPhoneProtocolCallBack)) {
            throw new IllegalArgumentException("callback unmatched!");
        }

        SmartPhoneProtocolCallBack handler = (SmartPhoneProtocolCallBack) callback;
        handler.onReveiceInfo(data);

    }

    /**
     * Positioning availability info
     *
     */
    protected void onRemoteGeoLocation(byte[] data, SACProtocolCallBack callback) {

        // Type 1 layout: seven 8-byte fields (latitude, longitude, altitude, accuracy, an ignored
        // field, bearing and speed), then an 8-byte GPS time, 65 bytes in all. Each double is
        // big-endian, and AdjustByteOrder plus byteToDouble decode it. Results go into the static
        // aExtLocationInfo. An early return leaves the fields that were already set changed, with
        // no callback.
        if (callback == null || data == null || data.length == 0) {
            return;
        }
        if (!(callback instanceof SmartPhoneProtocolCallBack)) {
            throw new IllegalArgumentException("callback unmatched!");
        }

        // The static invoker is replaced before parsing, so it is set even for messages that are
        // later rejected.
        invoker = (SmartPhoneProtocolCallBack) callback;

        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        DataInputStream dis = new DataInputStream(bais);
        try {
            byte type = dis.readByte();

            if (type == 1) {
                int position = 0;
                byte[] buf = new byte[8];
                // read returns fewer than 8 when the payload runs out. That raises
                // IllegalAccessError, which escapes the IOException catch.
                position = dis.read(buf, 0, 8);
                if (position != 8) {
                    throw new IllegalAccessError("source data error");
                }
                // An 8-byte field made entirely of 0xFF means the value is absent. For latitude,
                // longitude and accuracy this aborts the whole message. For altitude it stores 0.
                byte realData = -1;
                // Latitude
                if (buf[0] == realData && buf[1] == realData && buf[2] == realData && buf[3] == realData && buf[4] == realData && buf[5] == realData && buf[6] == realData && buf[7] == realData) {
                    ExtScreenHelper.ExtLog_Debug("onRemoteGeoLocation latitudeBuffer NULL");
                    return;
                } else {
                    // The bytes are reversed so that byteToDouble's little-endian read yields the
                    // big-endian wire value. For example, 3F F0 00 00 00 00 00 00 becomes 1.0.
                    byte[] newbuf = AdjustByteOrder(buf, 8);
                    double dLatitude = byteToDouble(newbuf, 0);
                    aExtLocationInfo.setLatitude(dLatitude);
                }

                // Longitude
                position = 0;
                buf = new byte[8];
                position = dis.read(buf, 0, 8);
                if (position != 8) {
                    throw new IllegalAccessError("source data error");
                }
                if (buf[0] == realData && buf[1] == realData && buf[2] == realData && buf[3] == realData && buf[4] == realData && buf[5] == realData && buf[6] == realData && buf[7] == realData) {
                    ExtScreenHelper.ExtLog_Debug("onRemoteGeoLocation longitudeBuffer NULL");
                    return;
                } else {
                    byte[] newbuf = AdjustByteOrder(buf, 8);
                    double dLongitude = byteToDouble(newbuf, 0);
                    aExtLocationInfo.setLongitude(dLongitude);
                }

                // Altitude
                position = 0;
                buf = new byte[8];
                position = dis.read(buf, 0, 8);
                if (position != 8) {
                    throw new IllegalAccessError("source data error");
                }
                double dAltitude = 0.0;
                if (buf[0] == realData && buf[1] == realData && buf[2] == realData && buf[3] == realData && buf[4] == realData && buf[5] == realData && buf[6] == realData && buf[7] == realData) {
                    aExtLocationInfo.setAltitude(dAltitude);
                } else {
                    byte[] newbuf = AdjustByteOrder(buf, 8);
                    dAltitude = byteToDouble(newbuf, 0);
                    aExtLocationInfo.setAltitude(dAltitude);
                }

                // Accuracy info
                position = 0;
                buf = new byte[8];
                position = dis.read(buf, 0, 8);
                if (position != 8) {
                    throw new IllegalAccessError("source data error");
                }
                if (buf[0] == realData && buf[1] == realData && buf[2] == realData && buf[3] == realData && buf[4] == realData && buf[5] == realData && buf[6] == realData && buf[7] == realData) {
                    ExtScreenHelper.ExtLog_Debug("onRemoteGeoLocation accuracyBuffer NULL");
                    return;
                } else {
                    byte[] newbuf = AdjustByteOrder(buf, 8);
                    double dAccuracy = byteToDouble(newbuf, 0);
                    // Map the double accuracy to a byte level
                    if (dAccuracy >= 0 && dAccuracy < 40) {
                        // Accuracy from 0 up to but not including 40 maps to level 10, and 40 or
                        // more maps to 100. Negative values and NaN fail both tests and map to -1.
                        // For example, 12.5 becomes 10 and 55.0 becomes 100.
                        aExtLocationInfo.setAccuracy((byte) 10);
                    } else if (dAccuracy >= 40) {
                        aExtLocationInfo.setAccuracy((byte) 100);
                    } else {
                        aExtLocationInfo.setAccuracy((byte) -1);
                    }
                }

                // Skipped field
                position = 0;
                buf = new byte[8];
                // This field is read only to advance the stream. Its contents are never used, but
                // it must still be 8 bytes long.
                position = dis.read(buf, 0, 8);
                if (position != 8) {
                    throw new IllegalAccessError("source data error");
                }

                // Bearing info
                position = 0;
                buf = new byte[8];
                position = dis.read(buf, 0, 8);
                if (position != 8) {
                    throw new IllegalAccessError("source data error");
                }
                double dBearing = 0;
                // 0x7ff8000000000000 is NaN, treated as 0
                if (buf[0] == 0x7f && buf[1] == (byte) 0xf8 && buf[2] == 0 && buf[3] == 0 && buf[4] == 0 && buf[5] == 0 && buf[6] == 0 && buf[7] == 0) {

                } else {
                    // Any bit pattern other than the NaN marker is decoded, and the marker leaves
                    // the bearing at 0.
                    byte[] newbuf = AdjustByteOrder(buf, 8);
                    dBearing = byteToDouble(newbuf, 0);
                }
                // Normalize to [0, 360)
                while (dBearing < 0) {
                    // Folds the bearing into the 0 to 360 range before the float cast. For
                    // example, -90 becomes 270 and 725 becomes 5.
                    dBearing += 360;
                }
                while (dBearing >= 360) {
                    dBearing -= 360.0;
                }
                aExtLocationInfo.setBearing((float) dBearing);

                // Speed
                position = 0;
                buf = new byte[8];
                position = dis.read(buf, 0, 8);
                if (position != 8) {
                    throw new IllegalAccessError("source data error");
                }
                double dSpeed = 0;
                if (buf[0] == 0x7f && buf[1] == (byte) 0xf8 && buf[2] == 0 && buf[3] == 0 && buf[4] == 0 && buf[5] == 0 && buf[6] == 0 && buf[7] == 0) {
                    // A NaN-marked speed is stored as 0. Otherwise the decoded double is narrowed
                    // to float.
                    aExtLocationInfo.setSpeed((float) dSpeed);
                } else {
                    byte[] newbuf = AdjustByteOrder(buf, 8);
                    dSpeed = byteToDouble(newbuf, 0);
                    aExtLocationInfo.setSpeed((float) dSpeed);
                }

                // Gps time info
                long mGpsTime = dis.readLong();
                // The preceding readLong takes the GPS time as a big-endian long. If fewer than 8
                // bytes remain, the caught EOFException skips the callback, even though the
                // earlier location fields were already stored.
                aExtLocationInfo.setmGpsTime(mGpsTime);

                // isRealGpsTime
                aExtLocationInfo.setisRealGpsTime((byte) 1);

                // Delivers the shared object, not a copy, so a receiver that keeps it will see it
                // change when the next location message arrives.
                invoker.onRemoteLocationState(aExtLocationInfo);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies exactly 84 payload bytes after a leading 49 into the static 85-byte buffer and
     * forwards that buffer. Any payload bytes past 84 are ignored.
     */
    protected void onRemoteLocation(byte[] data, SACProtocolCallBack callback) {

        if (callback == null || data == null || data.length == 0) {
            return;
        }
        if (!(callback instanceof SmartPhoneProtocolCallBack)) {
            throw new IllegalArgumentException("callback unmatched!");
        }

        invoker = (SmartPhoneProtocolCallBack) callback;

        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        DataInputStream dis = new DataInputStream(bais);
        try {

            locMailData[0] = 49; // command type
            // When fewer than 84 bytes are available, the bytes already copied stay in the buffer,
            // and the IllegalAccessError skips the callback.
            int position = dis.read(locMailData, 1, 84);
            if (position != 84) {
                throw new IllegalAccessError("source data error");
            }
            // The receiver gets the shared static array itself. The next location message
            // overwrites it in place.
            invoker.onReveiceInfo(locMailData);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The single location object that onRemoteGeoLocation fills and hands out. It is static, so it
     * survives destroyInstance, and fields a later message does not reach keep their old values.
     */
    static AAM2LocationIner aExtLocationInfo = new AAM2LocationIner();

    /**
     * Holds one command byte plus 84 payload bytes for onRemoteLocation. It is reused for every
     * message.
     */
    static byte[] locMailData = new byte[85];

    private boolean gpsDataOK = false;

    private boolean gpsDataUpdate = false;

    /**
     * Notification info update (parking / HDMI / voice recognition / parking brake)
     *
     */
    protected void onRemotePackageInfo(byte[] data, SACProtocolCallBack callback) {
        // Type 32 reads one flag byte and fires four callbacks in a fixed order, parking first and
        // parking brake last. For example, 0x05 gives parking true, HDMI false, voice recognition
        // true and parking brake false. Retry task 3 is stopped for every type, unless reading the
        // flag byte throws first.
        if (callback == null || data == null || data.length == 0) {
            return;
        }
        if (!(callback instanceof SmartPhoneProtocolCallBack)) {
            throw new IllegalArgumentException("callback unmatched!");
        }

        SmartPhoneProtocolCallBack handler = (SmartPhoneProtocolCallBack) callback;

        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        DataInputStream dis = new DataInputStream(bais);
        try {
            byte type = dis.readByte();

            if (type == 32) {
                byte package_info = dis.readByte();
                // Parking
                handler.onRemoteParkingInfo((package_info & 0x01) == 0x01);
                // HDMI
                handler.onRemoteHDMIState((package_info & 0x02) == 0x02);
                // Voice recognition
                handler.onRemoteVRRecognition((package_info & 0x04) == 0x04);
                // Parking brake
                handler.onRemoteParkingBrakeInfo((package_info & 0x08) == 0x08);
            }
            RunableRetry.stopRunable(3, 1);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Application proto-type info
     *
     */
    protected void onRemoteApps(byte[] data, SACProtocolCallBack callback) {
        // Type 0 calls onRemoteApps only when its status byte is 0. Type 1 treats the rest of the
        // payload as a UTF-8 package name. Type 2 carries a token short. If nothing follows type
        // 1, no callback fires.
        if (callback == null || data == null || data.length == 0) {
            return;
        }
        if (!(callback instanceof SmartPhoneProtocolCallBack)) {
            throw new IllegalArgumentException("callback unmatched!");
        }

        SmartPhoneProtocolCallBack handler = (SmartPhoneProtocolCallBack) callback;

        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        DataInputStream dis = new DataInputStream(bais);
        try {
            byte type = dis.readByte();

            if (type == 0) {
                byte staut = dis.readByte();

                if (staut == 0) {
                    handler.onRemoteApps();
                }

            } else if (type == 1) {
                String packageNameString = null;

                int available = dis.available();
                if (available > 0) {
                    byte[] buf = new byte[available];
                    dis.read(buf, 0, available);
                    packageNameString = new String(buf, "UTF8");
                    // Only one trailing zero is stripped. For example, the bytes of "com.a" plus 0
                    // become "com.a", while two trailing zeros leave one in the string.
                    if (packageNameString.length() != 0 && packageNameString.endsWith("\0")) {
                        packageNameString = packageNameString.substring(0, packageNameString.length() - 1);
                    }

                    handler.onRemoteAppsPackageName(packageNameString);
                    ExtScreenHelper.ExtLog_Debug("onRemoteApps:" + packageNameString);
                }
            } else if (type == 2) {

                handler.onRemoteAppsAppToken(dis.readShort());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Control info / audio focus notification
     *
     */
    protected void onRemoteCtrlInfo(byte[] data, SACProtocolCallBack callback) {
        // Both bytes are read before the type is checked, so a one-byte payload ends in a caught
        // EOFException and neither callback fires. Types other than 0 and 1 are ignored.
        if (callback == null || data == null || data.length == 0) {
            return;
        }
        if (!(callback instanceof SmartPhoneProtocolCallBack)) {
            throw new IllegalArgumentException("callback unmatched!");
        }
        SmartPhoneProtocolCallBack handler = (SmartPhoneProtocolCallBack) callback;
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        DataInputStream dis = new DataInputStream(bais);
        try {
            byte type = dis.readByte();
            byte b = dis.readByte();
            if (type == 0) {
                handler.onRemoteCtrlInfo(b);
            } else if (type == 1) {

                handler.onRemoteAudioFocus(b);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // Pointer action codes: -1/0 up, 1 down, 2 drag
    private int calculateAction(PPMotionEvent.PPointerInfo[] pArray) {
        // With one pointer, -1 maps to ACTION_UP, 0 to ACTION_CANCEL and 2 to ACTION_MOVE, and
        // every other value, including 1, maps to ACTION_DOWN. With several pointers, each pointer
        // may overwrite the result, so the last matching one wins. Up or down actions on the
        // fourth or later pointer leave the result unchanged. If nothing matches, the result stays
        // 0, which is ACTION_DOWN.
        int action = 0;
        int count = pArray.length;

        if (count == 1) {
            switch (pArray[0].action) {
                case -1:
                    action = MotionEvent.ACTION_UP;
                    break;
                case 0:
                    action = MotionEvent.ACTION_CANCEL;
                    break;
                case 2:
                    action = MotionEvent.ACTION_MOVE;
                    break;
                default:
                    action = MotionEvent.ACTION_DOWN;
                    break;
            }
        } else {
            // Example: actions {2, 1} give MOVE and then POINTER_2_DOWN, so POINTER_2_DOWN is
            // returned. Actions {1, 2} end with MOVE.
            for (int i = 0; i < count; i++) {
                if (pArray[i].action == 2) {
                    action = MotionEvent.ACTION_MOVE;
                } else if (pArray[i].action == -1 || pArray[i].action == 0) {
                    switch (i) {
                        case 0:
                            action = MotionEvent.ACTION_POINTER_1_UP;
                            break;
                        case 1:
                            action = MotionEvent.ACTION_POINTER_2_UP;
                            break;
                        case 2:
                            action = MotionEvent.ACTION_POINTER_3_UP;
                            break;
                        default:
                            break;
                    }
                } else if (pArray[i].action == 1) {
                    switch (i) {
                        case 0:
                            action = MotionEvent.ACTION_POINTER_1_DOWN;
                            break;
                        case 1:
                            action = MotionEvent.ACTION_POINTER_2_DOWN;
                            break;
                        case 2:
                            action = MotionEvent.ACTION_POINTER_3_DOWN;
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        return action;
    }

    /**
     * Returns the encoded payload for a request, or null for null data, an unknown id, a type with
     * no branch, or an encoder that gives up. Some encoders cast without checking, so a
     * RemoteRequestData subclass that does not match its id raises IllegalArgumentException or
     * ClassCastException here.
     */
    @Override
    public byte[] onSendRemoteRequest(RemoteRequestData data) {
        byte[] rt = null;
        if (data == null) {
            return null;
        }
        switch (data.id) {
            case 0: // Identity Request
                rt = onSendRequestAuth(data);
                break;
            case 1: // Request can bus data
                rt = onSendBXCanBusAccessoryRequest(data);
                break;
            case 2: // Terminate Request
                rt = onSendRequestTerminate(data);
                break;
            case 6: // Display info / accessory spec info
                if (data.type == 0) {
                    rt = onSendRequestDisplayInfo(data);
                } else if (data.type == 1) {
                    rt = onSendAccessorySpecInfo(data);
                }
                break;
            case 16: // Video output reply
                rt = onSendVedioOutPutReply(data);
                break;
            case 66: // Key request
                rt = onSendRequestKey(data);
                break;
            case 80: // Audio focus reply
                rt = onSendAudioFocusReplay(data);
                break;
            case 82: // Back home request / error reply
                if (data.type == 0) {
                    rt = onSendRequestBackHome(data);
                } else if (data.type == 255) {
                    rt = onSendErrorReply(data);
                }
                break;
            case 84: // Set up voice recognition
                rt = onSendVRRequest(data);
                break;
            case 85: // Set up voice identify end reply
                rt = onSendVRTerminateReply(data);
                break;
            case 96: // Device status information request
                rt = onSendRequestAccessoryStatus(data);
                break;
            case 99: // Dynamic request
                // A non-null customData takes precedence over the type, and its bytes are sent as
                // they are.
                if (data.customData != null) {
                    rt = onSendRequestCustomData(data);
                } else if (data.type == 32) {
                    rt = onSendSmartPhoneStatus(data);
                } else if (data.type == 33) {
                    rt = onSendMediaSmartPhoneStatus(data);
                }
                break;
            case 112: // Request application name info/
                // Any type other than 2 is encoded as an app-name request.
                if (data.type == 2) {
                    rt = onSendRequestPackageName(data);
                } else {
                    rt = onSendRequestAppName(data);
                }
                break;
            case 114: // Track info / track error notification
                // Only type 255 selects the error notification. Every other type goes through the
                // track-info path.
                if (data.type == 255) {
                    rt = onSendRequestTrackErrorNotification(data);
                } else {
                    rt = onSendRequestTrackInfo(data);
                }
                break;
            case 120: // Request image data
                rt = onSendRequestImageData(data);
                break;
            default:
                break;
        }
        return rt;
    }

    /**
     * Always two bytes: the request type and the constant 1.
     */
    private byte[] onSendVedioOutPutReply(RemoteRequestData base) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);

        if (!(base instanceof RemoteRequestData)) {
            throw new IllegalArgumentException("param class type unmatched");
        }

        try {
            dos.writeByte(base.type);
            dos.writeByte(01);

        } catch (IOException e) {
            e.printStackTrace();

            return null;
        }

        return bos.toByteArray();
    }

    /**
     * Two bytes: the type and the result. The argument must be an AudioFocusReplay.
     */
    private byte[] onSendAudioFocusReplay(RemoteRequestData base) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);

        if (!(base instanceof AudioFocusReplay)) {
            throw new IllegalArgumentException("param class type unmatched");
        }

        AudioFocusReplay request = (AudioFocusReplay) base;

        try {
            dos.writeByte(request.type);
            dos.writeByte(request.result);

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return bos.toByteArray();
    }

    /**
     * The type byte is written first, and the fields that follow depend on it. Type 0 adds a
     * token, result and 4-byte payload size (8 bytes in all). Type 2 adds a data chunk. Type 3
     * adds a token and an end type. Type 4 adds a token. Any other type sends only the type byte.
     */
    protected byte[] onSendRequestImageData(RemoteRequestData base) {

        RemoteRequestImageData request = null;
        if (!(base instanceof RemoteRequestImageData)) {
            throw new IllegalArgumentException("param class type unmatched");
        }

        request = (RemoteRequestImageData) base;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            dos.writeByte(request.type);

            if (request.type == 0) {
                dos.writeShort(request.mAppToken);
                dos.writeByte(request.mResult);
                dos.writeInt(request.mPayloadDataSize);

            } else if (request.type == 2) {
                dos.writeShort(request.mAppToken);
                dos.writeShort(request.mDataIndex);
                // A type 2 request without image data returns null rather than a header with no
                // body.
                if (request.mImageData == null) {
                    return null;
                }

                int iMsg = request.mImageData.length;

                // At most 512 bytes per packet
                if (iMsg > 512) {
                    iMsg = 512;
                }
                // The length field gives the number of bytes actually written after the cap. For
                // example, a 700-byte image gives length 512 and a 519-byte payload: 1 + 2 + 2 + 2
                // + 512. The remaining 188 bytes are not sent in this packet.
                dos.writeShort(iMsg);

                dos.write(request.mImageData, 0, iMsg);

            } else if (request.type == 3) {
                dos.writeShort(request.mAppToken);

                dos.writeByte(request.mEndType);
            } else if (request.type == 4) {
                dos.writeShort(request.mAppToken);
            }

        } catch (IOException e) {
            e.printStackTrace();

            return null;
        }

        return bos.toByteArray();
    }

    /**
     * Custom data request
     *
     */
    protected byte[] onSendRequestCustomData(RemoteRequestData base) {
        // Sends customData with no type prefix. The dispatcher only calls this when customData is
        // non-null.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);

        try {
            dos.write(base.customData);
        } catch (IOException e) {
            e.printStackTrace();

            return null;
        }

        return bos.toByteArray();
    }

    /**
     * Type 1 adds an info byte and the major and minor version shorts (6 bytes in all). Types 18
     * and 19 add only the info byte. Other types send just the type byte.
     */
    protected byte[] onSendRequestAuth(RemoteRequestData base) {
        RemoteRequestAuthData request = null;

        if (!(base instanceof RemoteRequestAuthData)) {
            throw new IllegalArgumentException("param class type unmatched");
        }

        request = (RemoteRequestAuthData) base;

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);

        try {
            dos.writeByte(request.type);
            if (request.type == 1) {
                dos.writeByte(request.info);
                dos.writeShort(request.majorVersion);
                dos.writeShort(request.minorVersion);

            } else if (request.type == 18) {
                dos.writeByte(request.info);
            } else if (request.type == 19) {
                dos.writeByte(request.info);
            }
        } catch (IOException e) {
            e.printStackTrace();

            return null;
        }

        return bos.toByteArray();
    }

    /**
     * One byte: the request type.
     */
    protected byte[] onSendRequestTerminate(RemoteRequestData base) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);

        try {
            dos.writeByte(base.type);
        } catch (IOException e) {
            e.printStackTrace();

            return null;
        }

        return bos.toByteArray();
    }

    /**
     * Only type 3 is encoded. Any other type returns an empty array, not null.
     */
    protected byte[] onSendRequestKey(RemoteRequestData base) {
        RemoteRequestKeyData request = null;

        if (!(base instanceof RemoteRequestKeyData)) {
            throw new IllegalArgumentException("param class type unmatched");
        }
        request = (RemoteRequestKeyData) base;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            if (request.type == 0x03) {
                dos.writeByte(request.type);
                dos.writeByte(request.keycode);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return bos.toByteArray();
    }

    /**
     * Two bytes: the type and the keycode.
     */
    protected byte[] onSendRequestBackHome(RemoteRequestData base) {

        RemoteRequestBackHomeData request = null;

        if (!(base instanceof RemoteRequestBackHomeData)) {
            throw new IllegalArgumentException("param class type unmatched");
        }

        request = (RemoteRequestBackHomeData) base;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            dos.writeByte(request.type);
            dos.writeByte(request.keycode);
        } catch (IOException e) {
            e.printStackTrace();

            return null;
        }

        return bos.toByteArray();
    }

    /**
     * Three bytes: the type, the command and the parameter.
     */
    protected byte[] onSendErrorReply(RemoteRequestData base) {
        if (base == null) {
            return null;
        }
        RemoteRequestErrorReplyData request = null;

        if (!(base instanceof RemoteRequestErrorReplyData)) {
            throw new IllegalArgumentException("param class type unmatched");
        }

        request = (RemoteRequestErrorReplyData) base;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            dos.writeByte(request.type);
            dos.writeByte(request.command);
            dos.writeByte(request.Parameter);
        } catch (IOException e) {
            e.printStackTrace();

            return null;
        }

        return bos.toByteArray();
    }

    /**
     * Writes the type, the keycode and a 3-byte long-press duration in milliseconds, converted by
     * int2byteArray. For example, a down time of 1000 and an event time of 1750 give 750. Without
     * an event the duration is 0.
     */
    protected byte[] onSendRequestGuideSound(RemoteRequestData base) {
        RemoteRequestGuideSound request = null;

        if (!(base instanceof RemoteRequestGuideSound)) {
            throw new IllegalArgumentException("param class type unmatched");
        }

        request = (RemoteRequestGuideSound) base;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            dos.writeByte(request.type);
            dos.writeByte(request.keycode);
            int longTouchTime = 0;
            if (request.event != null) {
                longTouchTime = (int) (request.event.getEventTime() - request.event.getDownTime());
            }
            dos.write(int2byteArray(longTouchTime, 3), 0, 3);
        } catch (IOException e) {
            e.printStackTrace();

            return null;
        }

        return bos.toByteArray();
    }

    /**
     * One byte: the request type.
     */
    protected byte[] onSendRequestDisplayInfo(RemoteRequestData base) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);

        try {
            dos.writeByte(base.type);
        } catch (IOException e) {
            e.printStackTrace();

            return null;
        }

        return bos.toByteArray();
    }

    /**
     * Identity app info request
     */
    protected byte[] onSendRequestAppName(RemoteRequestData base) {

        // The layout is type, token short, length short, then the UTF-8 name with a zero
        // terminator. For example, "Map" gives length 4. A null name is sent as length 0 followed
        // by a single zero byte. The cast is unchecked, so another subclass raises
        // ClassCastException.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);

        RemoteRequestAppNameData request = (RemoteRequestAppNameData) base;

        try {
            dos.writeByte(request.type);
            dos.writeShort(request.mAppToken);

            byte[] name = null;
            try {
                if (request.mAppName != null) {
                    // This changes the caller's request object: encoding the same request twice
                    // appends a second terminator and sends a longer name.
                    request.mAppName += NULL_CHAR;
                    name = request.mAppName.getBytes("utf8");
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            int length = 0;

            if (name == null) {
                length = 0;
            } else {
                length = name.length;
            }

            if (length != 0) {
                dos.writeShort(length);
                if (name != null) {
                    dos.write(name);
                }
            } else {
                dos.writeShort(0x00);
                dos.writeByte(0x00);
            }
        } catch (IOException e) {
            e.printStackTrace();

            return null;
        }

        return bos.toByteArray();
    }

    /**
     * Package name info request
     */
    protected byte[] onSendRequestPackageName(RemoteRequestData base) {

        // Same layout and same in-place terminator append as the app-name request, applied to
        // mPackageName. A null package name is sent as length 0 followed by a zero byte.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);

        RemoteRequestPackageNameData request = (RemoteRequestPackageNameData) base;

        try {
            dos.writeByte(request.type);
            dos.writeShort(request.mAppToken);

            byte[] name = null;
            try {
                if (request.mPackageName != null) {
                    request.mPackageName += NULL_CHAR;
                    name = request.mPackageName.getBytes("utf8");
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            int length = 0;

            if (name == null) {
                length = 0;
            } else {
                length = name.length;
            }

            if (length != 0) {
                dos.writeShort(length);
                if (name != null) {
                    dos.write(name);
                }
            } else {
                dos.writeShort(0x00);
                dos.writeByte(0x00);
            }
        } catch (IOException e) {
            e.printStackTrace();

            return null;
        }

        return bos.toByteArray();
    }

    /**
     * Request route information
     *
     */
    protected byte[] onSendRequestTrackInfo(RemoteRequestData base) {

        // relyData is sent as it is, except for command ids 3, 4 and 5 in its first byte. For
        // those, bytes 9 and 10 hold a declared length, which is compared with the limit the
        // remote side set through onRemoteRequestTrackInfo. Null or empty relyData yields an empty
        // array. Those commands need at least 11 bytes or the result is null.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);

        RemoteRequestTrackInfo mRelyData = (RemoteRequestTrackInfo) base;
        try {
            if (mRelyData.relyData != null && mRelyData.relyData.length > 0) {
                byte comandID = mRelyData.relyData[0];
                if (comandID == 0x03 || comandID == 0x04 || comandID == 0x05) {
                    if (mRelyData.relyData.length < 11) {
                        return null;
                    }

                    short sByteMaxNum = bytesToShort(mRelyData.relyData[9], mRelyData.relyData[10]);

                    short sRealMaxAcceptMaxNum = SmartPhonePFEventSender.instance().getmTrackInfoMaxAcceptLen();

                    // Both lengths are signed shorts, so a declared length with its top bit set
                    // compares as negative and the data is passed through unchanged.
                    if (sByteMaxNum <= sRealMaxAcceptMaxNum) {
                        dos.write(mRelyData.relyData);
                    } else {
                        // When truncating, the 9 header bytes are kept, and the limit replaces the
                        // declared length. For example, with a limit of 100 and 311 bytes of
                        // relyData, the output is 9 + 2 + 99 + 1 = 111 bytes.
                        dos.write(mRelyData.relyData, 0, 9);
                        dos.writeShort(sRealMaxAcceptMaxNum);
                        if (sRealMaxAcceptMaxNum <= 1) {
                            dos.writeByte((byte) 0);
                        } else {// sRealMaxAcceptMaxNum-1 leaves room for the track info terminator(0)
                            // When relyData is too short to supply limit - 1 text bytes, the text
                            // is left out and only the terminator follows the length field.
                            if (mRelyData.relyData.length >= sRealMaxAcceptMaxNum + 11 - 1) {
                                dos.write(mRelyData.relyData, 11, sRealMaxAcceptMaxNum - 1);
                            }
                            // Set track info terminator(0)
                            dos.writeByte((byte) 0);
                        }
                    }
                } else {
                    dos.write(mRelyData.relyData);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();

            return null;
        }

        return bos.toByteArray();
    }

    /**
     * Notify route error information
     *
     */
    protected byte[] onSendRequestTrackErrorNotification(RemoteRequestData base) {

        // Writes msubtype, not the request type. Subtype 1 gives 4 bytes. Subtype 2 gives the
        // subtype, the long md1 and two zero shorts (13 bytes). Subtype 6 gives 11 bytes. Every
        // other subtype gives 12: the subtype, md1, a zero short and a zero byte.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);

        RemoteRequestTrackErrorNotification mRelyData = (RemoteRequestTrackErrorNotification) base;

        try {
            if (mRelyData.msubtype == 1) {

                dos.writeByte(mRelyData.msubtype);

                dos.writeByte((byte) 0);
                dos.writeByte((byte) 0);
                dos.writeByte((byte) 0);

            } else if (mRelyData.msubtype == 2) {

                dos.writeByte(mRelyData.msubtype);

                dos.writeLong(mRelyData.md1);

                dos.writeShort((short) 0);

                dos.writeShort((short) 0);

            } else if (mRelyData.msubtype == 6) {

                dos.writeByte(mRelyData.msubtype);

                dos.writeLong(mRelyData.md1);

                dos.writeShort((short) 0);

            } else {

                dos.writeByte(mRelyData.msubtype);

                dos.writeLong(mRelyData.md1);

                dos.writeShort((short) 0);

                dos.writeByte((byte) 0);

            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        return bos.toByteArray();
    }

    /**
     * Request transfer device state information
     *
     */
    protected byte[] onSendRequestAccessoryStatus(RemoteRequestData base) {

        // Two bytes: the type and the constant 0xFF.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);

        try {
            dos.writeByte(base.type);
            dos.writeByte((byte) 0xFF);
        } catch (IOException e) {
            e.printStackTrace();

            return null;
        }

        return bos.toByteArray();
    }

    /**
     * Smartphone status
     *
     */
    protected byte[] onSendSmartPhoneStatus(RemoteRequestData base) {

        // Seven bytes: type, HDMI status, sound category, a zero byte, application token short and
        // a zero byte. The category field keeps only the low three bits, and the invalid marker is
        // reported as 1. For example, category 5 is sent as 5 and category 9 as 1.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);

        try {
            HDMICertifiedPackage pInfo = SmartPhonePFEventSender.instance().getHDMICertifiedPakage();
            byte cHDMIStatus = pInfo.getHDMIPackage();
            dos.writeByte(base.type);
            dos.writeByte(cHDMIStatus);

            int mCur = mSoundCategory;
            if (mSoundCategory == INVALID_SOUND_CATEGORY) {
                mCur = 1;
            }

            dos.writeByte(mCur & 0x7);
            dos.writeByte((byte) 0);

            dos.writeShort(pInfo.mApplicationToken);
            dos.writeByte((byte) 0);

        } catch (IOException e) {
            e.printStackTrace();

            return null;
        }

        return bos.toByteArray();
    }

    /**
     * Request media application status
     *
     */
    protected byte[] onSendMediaSmartPhoneStatus(RemoteRequestData base) {

        // Five bytes: the type, the app token short, 1 only when the play status equals 1
        // (otherwise 0), and a zero byte.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);

        try {
            dos.writeByte(base.type);
            dos.writeShort(SmartPhonePFEventSender.instance().getmAppToken());
            dos.writeByte((byte) ((SmartPhonePFEventSender.instance().getmMediaPlayStatus() == 1) ? 1 : 0));
            dos.writeByte((byte) 0);
        } catch (IOException e) {
            e.printStackTrace();

            return null;
        }

        return bos.toByteArray();
    }

    /**
     * One byte: the request type.
     */
    protected byte[] onSendAccessorySpecInfo(RemoteRequestData base) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);

        try {
            dos.writeByte(base.type);
        } catch (IOException e) {
            e.printStackTrace();

            return null;
        }

        return bos.toByteArray();
    }

    /**
     * One byte: the request type.
     */
    protected byte[] onSendIniStartApp(RemoteRequestData base) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            dos.writeByte(base.type);
        } catch (IOException e) {
            e.printStackTrace();

            return null;
        }

        return bos.toByteArray();
    }

    /**
     * One byte: the request type.
     */
    protected byte[] onSendIniEndApp(RemoteRequestData base) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);

        try {
            dos.writeByte(base.type);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        return bos.toByteArray();
    }

    /**
     * The type and info bytes. The argument is cast to RemoteRequestAuthData without a check.
     */
    protected byte[] onSendIniStartAppInfo(RemoteRequestData base) {

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);

        RemoteRequestAuthData request = (RemoteRequestAuthData) base;

        try {
            dos.writeByte(request.type);
            dos.writeByte(request.info);
        } catch (IOException e) {
            e.printStackTrace();

            return null;
        }

        return bos.toByteArray();
    }

    /**
     * Same two-byte layout and unchecked cast as onSendIniStartAppInfo.
     */
    protected byte[] onSendIniEndAppInfo(RemoteRequestData base) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);

        RemoteRequestAuthData request = (RemoteRequestAuthData) base;

        try {
            dos.writeByte(request.type);
            dos.writeByte(request.info);
        } catch (IOException e) {
            e.printStackTrace();

            return null;
        }

        return bos.toByteArray();
    }

    /**
     * One byte: the request type.
     */
    protected byte[] onSendIniStartAccessoryInfo(RemoteRequestData base) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);

        try {
            dos.writeByte(base.type);
        } catch (IOException e) {
            e.printStackTrace();

            return null;
        }

        return bos.toByteArray();
    }

    /**
     * One byte: the request type.
     */
    protected byte[] onSendIniEndAccessoryInfo(RemoteRequestData base) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);

        try {
            dos.writeByte(base.type);
        } catch (IOException e) {
            e.printStackTrace();

            return null;
        }

        return bos.toByteArray();
    }

    /**
     * Two bytes: the type and the voice-recognition command.
     */
    protected byte[] onSendVRRequest(RemoteRequestData base) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);

        RemoteRequestVRRequest request = (RemoteRequestVRRequest) base;

        try {
            dos.writeByte(request.type);
            dos.writeByte(request.VRCmd);
        } catch (IOException e) {
            e.printStackTrace();

            return null;
        }

        return bos.toByteArray();
    }

    /**
     * Same two-byte layout as onSendVRRequest, using the same request class.
     */
    protected byte[] onSendVRTerminateReply(RemoteRequestData base) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);

        RemoteRequestVRRequest request = (RemoteRequestVRRequest) base;

        try {
            dos.writeByte(request.type);
            dos.writeByte(request.VRCmd);
        } catch (IOException e) {
            e.printStackTrace();

            return null;
        }

        return bos.toByteArray();
    }

    /**
     * Four bytes with classID first, then type, subType and isNeed as 1 or 0.
     */
    protected byte[] onSendBXCanBusAccessoryRequest(RemoteRequestData base) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);

        BXRequestData request = (BXRequestData) base;

        try {
            dos.writeByte(request.classID);
            dos.writeByte(request.type);

            dos.writeByte(request.subType);

            dos.writeByte((byte) (request.isNeed ? 1 : 0));
        } catch (IOException e) {
            e.printStackTrace();

            return null;
        }

        return bos.toByteArray();
    }

    /**
     * Returns a new array holding the first size bytes of src in reverse order. For example, {1,
     * 2, 3} with size 3 gives {3, 2, 1}. A src shorter than size raises
     * ArrayIndexOutOfBoundsException.
     */
    byte[] AdjustByteOrder(byte[] src, int size) {
        byte[] dest = new byte[size];
        int j = size - 1;
        int i = 0;
        int count = size;
        while (count > 0) {
            dest[j--] = src[i++];
            count--;
        }
        return dest;
    }

    // Reads 8 little-endian bytes as a double
    public double byteToDouble(byte[] arr, int offset) {
        // After each added byte, the running sum is masked to the width built so far. This drops
        // the sign extension of negative bytes. The top byte needs no mask because it fills the
        // highest bits.
        return Double.longBitsToDouble((((((((arr[offset + 0] & 0xffL) + ((long) arr[offset + 1] << 8) & 0xffffL)
                + ((long) arr[offset + 2] << 16) & 0xffffffL) + ((long) arr[offset + 3] << 24) & 0xffffffffL)
                + ((long) arr[offset + 4] << 32) & 0xffffffffffL) + ((long) arr[offset + 5] << 40) & 0xffffffffffffL)
                + ((long) arr[offset + 6] << 48) & 0xffffffffffffffL) + ((long) arr[offset + 7] << 56));
    }

    /**
     * The value stored here is reported by onSendSmartPhoneStatus, where only its low three bits
     * are sent.
     */
    public void setSoundCategory(int category) {
        mSoundCategory = category;
    }

    public int GetSoundCategory() {
        return mSoundCategory;
    }

    /**
     * Marks that no category has been set. Status messages then report category 1.
     */
    private final int INVALID_SOUND_CATEGORY = -1;
    /**
     * This is an instance field, so a machine created after destroyInstance starts again at the
     * invalid marker.
     */
    private int mSoundCategory = INVALID_SOUND_CATEGORY;

    /**
     * Combines two bytes as a big-endian signed short. For example, 0x01 and 0x2C give 300, and
     * 0xFF and 0xFF give -1.
     */
    public short bytesToShort(byte b1, byte b2) {
        return (short) ((((b1 & 0xff)) << 8) | ((b2 & 0xff)));
    }
}
