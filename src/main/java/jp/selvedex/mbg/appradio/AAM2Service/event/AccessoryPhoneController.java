/*
 * Keeps the phone side's link state and turns each outgoing request into a protocol message,
 * encoded by the shared codec and handed to an EventSender as one packet per call. Readiness comes
 * from the static DisplayInfo.ready flag, which isChannelReady and isAccessoryReady both read.
 * Per-session values such as the application token, foreground info and the location counters live
 * in a StatusFlags object that getState() returns by reference. The two location setters change
 * those counters and then call sendSmartPhoneStatus, so a status packet goes out only when that
 * method's own gates pass. sendGuideSound edits the static CodecBase.sessionId before encoding,
 * and the bit it sets or clears stays in that shared value after the call.
 */
package jp.selvedex.mbg.appradio.AAM2Service.event;

import jp.selvedex.ce.aam2.AAM2Kit.common.AppLog;
import jp.selvedex.mbg.appradio.AAM2Service.app.SppAuthManager;
import jp.selvedex.mbg.appradio.AAM2Service.protocol.AAM2MessageCodec;
import jp.selvedex.mbg.appradio.AAM2Service.protocol.BytesMessage;
import jp.selvedex.mbg.appradio.AAM2Service.protocol.CodecBase;
import jp.selvedex.mbg.appradio.AAM2Service.protocol.DataMessage;
import jp.selvedex.mbg.appradio.AAM2Service.protocol.IndexMessage;
import jp.selvedex.mbg.appradio.AAM2Service.protocol.KeyActionMessage;
import jp.selvedex.mbg.appradio.AAM2Service.protocol.KeyEventMessage;
import jp.selvedex.mbg.appradio.AAM2Service.protocol.Message2;
import jp.selvedex.mbg.appradio.AAM2Service.protocol.ModeMessage;
import jp.selvedex.mbg.appradio.AAM2Service.protocol.NameCountMessage;
import jp.selvedex.mbg.appradio.AAM2Service.protocol.NamedMessage;
import jp.selvedex.mbg.appradio.AAM2Service.protocol.ParamMessage;
import jp.selvedex.mbg.appradio.AAM2Service.protocol.PointFlagMessage;
import jp.selvedex.mbg.appradio.AAM2Service.protocol.PositionMessage;
import jp.selvedex.mbg.appradio.AAM2Service.protocol.SizeMessage;
import jp.selvedex.mbg.appradio.AAM2Service.protocol.StatusFlags;
import jp.selvedex.mbg.appradio.AAM2Service.protocol.ValueMessage;

/**
 * Singleton that builds protocol messages, encodes them with the shared codec and passes them to
 * EventSender. Every send method silently does nothing when transport or sender is null, and most
 * also require isChannelReady(). Several, such as the ParamMessage commands, sendRawPacket and
 * sendAppName, skip that check and send whatever the channel state is.
 */
public class AccessoryPhoneController {
    /**
     * 接続状態確認
     *
     * @return true：接続中、false：未接続
     */
    private boolean isChannelReady() {
        // The exception is only printed, never thrown, so a caller just sees false, and the stack
        // trace on standard error shows which method tried to send while DisplayInfo.ready was
        // false.
        if (!DisplayInfo.ready) {
            Exception e = new IllegalStateException("Accessory-Phone Channel is not ready");
            e.printStackTrace();
        }
        return DisplayInfo.ready;
    }

    private static AccessoryPhoneController instance = null;
    /**
     * This is static and separate from applicationToken. CallbackForwarder.onRemoteAuthResponse
     * sets it to the auth response value.
     */
    private static int accessoryType = 0;
    /**
     * Head unit protocol version from its auth response; sendAuthEnd sends the major version,
     * capped at 3.
     */
    public static int machineMajorVer = 0;
    public static int machineMinorVer = 0;
    public static int lastCommandResult = 0;

    private boolean initialized = true;
    private boolean keyAuthorized = false;
    private boolean audioRouted = false;
    private boolean elapsedTimeRequest = false;
    /**
     * Starts true and changes only through setRemoteReady. isReady() returns it, but the send
     * gates here read DisplayInfo.ready instead, so the two can disagree.
     */
    private boolean ready = true;
    private boolean specReceived = false;
    /**
     * One StatusFlags object per controller. getState() hands out this same reference, so a
     * caller's writes to it are what the getters and the location counters here see next.
     */
    private StatusFlags state = new StatusFlags();
    //コンストラクタをprivateに指定
    private AccessoryPhoneController() {
    }

    /**
     * Synchronized so that concurrent first calls create only one object. The constructor is
     * private, so this is the only instance; setLocMailNeed/setLocationNeed rely on that when they
     * call through the static field.
     */
    public static synchronized AccessoryPhoneController getInstance() {
        if (instance == null) {
            instance = new AccessoryPhoneController();
        }
        return instance;
    }

    /**
     * 取得したアクセサリ種別をcontrollerに保持する
     */
    public static void setAccessoryType(int type) {
        accessoryType = type;
    }

    public static int getAccessoryType() {
        return accessoryType;
    }

    /**
     * It starts false, so sendSmartPhoneStatus sends nothing until setNeedSend(true) is called.
     * That includes the calls made from setLocMailNeed and setLocationNeed.
     */
    private boolean needSend = false;
    /**
     * Plays the same role for sendMediaSmartPhoneStatus and also starts false.
     */
    private boolean needSendNowPlaying = false;
    private int mediaPlayStatus = 0;
    private int mediaAppToken = 0;
    private boolean calibrationTouch = true;
    /**
     * 0xFF is the unset value, and resetTrackInfoMaxLength() restores it.
     */
    private short trackInfoMaxLength = (short) 0xFF;

    /**
     * Neither field is assigned again in this class. sender comes from new and is never null, so
     * the null checks in the send methods only take effect if AAM2MessageCodec.getInstance()
     * returns null.
     */
    private EventSender sender = new EventSender();
    private CodecBase transport = AAM2MessageCodec.getInstance();

    public short getTrackInfoMaxLength() {
        return trackInfoMaxLength;
    }

    public void resetTrackInfoMaxLength() {
        trackInfoMaxLength = (short) 0xFF;
    }

    public void sendVideoOutputReply() {
        if (isChannelReady() && transport != null && sender != null) {
            // The packet id 0x10 equals the message's first argument, 16. Every other sender here
            // pairs them the same way except sendRawPacket and requestCanBusAccessory.
            Message2 m = new Message2(16, 6);
            byte[] bytes = transport.encode(m);
            sender.sendPacket((byte) 0x10, bytes);
        }
    }

    public void setForegroundInfo(byte data) {
        state.foregroundInfo = data;
        AppLog.debug("setForegroundInfo:" + data);
    }

    public void sendTrackInfo(byte infoType, byte[] infoData) {
        // Skips the channel check but needs a non-null infoData, and a null array sends nothing.
        // infoType goes in as the message's second argument, ahead of the data.
        if (transport != null && sender != null && infoData != null) {
            BytesMessage m = new BytesMessage(114, infoType, infoData);
            byte[] buffer = transport.encode(m);
            sender.sendPacket((byte) 114, buffer);
        }
    }

    public void setApplicationToken(int token) {
        state.applicationToken = token;
    }

    public void sendErrorReply(int category, int detail) {
        if (isChannelReady() && transport != null && sender != null) {
            // Packet 82 is also what backHomeOnExtDevice sends, there as a ModeMessage with 0 and
            // 0. This one is a PositionMessage with 0xFF in the second slot, followed by category
            // and detail.
            PositionMessage p = new PositionMessage(82, 0xFF, category, detail);
            byte[] bytes = transport.encode(p);
            sender.sendPacket((byte) 82, bytes);
        }
    }

    public void sendAppImageDataAcquisitionStartReply(int appToken, int result, int payloadDataSize) {
        if (isChannelReady() && transport != null && sender != null) {
            // All image-transfer messages go out as packet 120 with the app token in mode. The
            // second constructor argument picks the step: 0 for this start reply, 2 for a data
            // chunk, 3 for the end and 4 for a cancel reply. Here the result goes in status and
            // the payload size in rate.
            DataMessage p = new DataMessage(120, 0);
            p.mode = appToken;
            p.status = result;
            p.rate = payloadDataSize;
            byte[] bytes = transport.encode(p);
            sender.sendPacket((byte) 120, bytes);
        }
    }

    /**
     * 画像データ送信を行う
     */
    public void sendAppImageDataTransfer(int appToken, int dataIndex, byte[] buf) {
        // A null buf sends nothing. The app token goes in mode and the data index in size.
        if (isChannelReady() && buf != null && transport != null && sender != null) {
            DataMessage p = new DataMessage(120, 2);
            p.mode = appToken;
            p.size = dataIndex;
            p.data = buf;
            AppLog.debug("AppRadio sendAppImageDataTransfer mImageData len:" + buf.length);
            byte[] bytes = transport.encode(p);
            sender.sendPacket((byte) 120, bytes);
        }
    }

    public void sendAppName(String appName, int byteStartPos) {
        if (transport != null && sender != null) {
            // App names and package names share packet 112 and are told apart by the second
            // argument, 1 here and 2 in sendPackageName. byteStartPos is passed to the message as
            // given.
            NameCountMessage p = new NameCountMessage(112, 1, appName, byteStartPos);
            byte[] bytes = transport.encode(p);
            sender.sendPacket((byte) 112, bytes);
        }
    }

    public void setTrackInfoMaxLength(short maxLength) {
        trackInfoMaxLength = maxLength;
    }

    public void setSoundInterrupt(boolean soundInterrupt) {
        // Stored as a byte: true becomes 1 and false becomes 0.
        state.soundInterruptRequest = soundInterrupt ? (byte) 1 : (byte) 0;
    }

    public void sendRawPacket(byte[] message) {
        if (transport != null && sender != null && message != null) {
            // The first byte becomes the packet id, and the whole array, that byte included, is
            // passed to Message2 under 99. An empty array throws ArrayIndexOutOfBoundsException
            // here.
            byte cmd = message[0];
            // A first byte of 2 is dropped with no log. Any other value, 0 included, is sent.
            if (cmd != 2) {
                Message2 m = new Message2(99, message);
                byte[] buffer = transport.encode(m);
                sender.sendPacket(cmd, buffer);
            }
        }
    }

    public void sendGetTrackErrorNotification(int category, int param) {
        if (transport != null && sender != null) {
            // Shares packet 114 with sendTrackInfo. This one is a SizeMessage with 0xFF in the
            // second slot, then category and param, and like sendTrackInfo it skips the channel
            // check.
            SizeMessage p = new SizeMessage(114, 0xFF, category, param);
            byte[] bytes = transport.encode(p);
            sender.sendPacket((byte) 114, bytes);
        }
    }

    public void sendPackageName(String packageName, int byteStartPos) {
        if (transport != null && sender != null) {
            NamedMessage p = new NamedMessage(112, 2, packageName, byteStartPos);
            byte[] bytes = transport.encode(p);
            sender.sendPacket((byte) 112, bytes);
        }
    }

    public void setNeedSend(boolean needSend) {
        this.needSend = needSend;
    }

    public boolean isNeedSend() {
        return needSend;
    }

    public void setMediaPlayStatus(int mediaPlayStatus) {
        this.mediaPlayStatus = mediaPlayStatus;
    }

    public void sendAppImageDataTransferEnd(int appToken, int endType) {
        if (isChannelReady() && transport != null && sender != null) {
            DataMessage p = new DataMessage(120, 3);
            p.mode = appToken;
            p.extra = endType;
            byte[] bytes = transport.encode(p);
            sender.sendPacket((byte) 120, bytes);
        }
    }

    public void setNeedSendNowPlaying(boolean needSendNowPlaying) {
        this.needSendNowPlaying = needSendNowPlaying;
    }

    public boolean isNeedSendNowPlaying() {
        return needSendNowPlaying;
    }

    /**
     * Going back to token 0 also clears mediaPlayStatus, so getMediaPlayStatus() reads 0
     * afterwards.
     */
    public void setMediaAppToken(int mediaAppToken) {
        this.mediaAppToken = mediaAppToken;
        if (this.mediaAppToken == 0) {
            this.mediaPlayStatus = 0;
        }
    }

    public void setCertifyPage(boolean certifyPage) {
        state.certifyPage = certifyPage;
    }

    public boolean isCertifyPage() {
        return state.certifyPage;
    }

    public byte getForegroundInfo() {
        return state.foregroundInfo;
    }

    public void sendSourceEvent(int mode) {
        if (isChannelReady() && transport != null && sender != null) {
            // Packet 66 carries three kinds of KeyActionMessage, chosen by the second argument: 0
            // here with the mode, 1 in sendKeyboardEvent with the key code, and 3 in
            // sendCmkRespondResult with 1 or 0.
            KeyActionMessage p = new KeyActionMessage(66, 0, mode, null);
            byte[] bytes = transport.encode(p);
            sender.sendPacket((byte) 66, bytes);
        }
    }

    /**
     * locMailNeedCount moves by one and never goes below 0. locationRequest changes only when the
     * count crosses zero. Going from 0 to 1 sets it to 1, 1 to 2 leaves it alone, 1 to 0 clears
     * it, and a decrement at 0 changes nothing.
     */
    public void setLocMailNeed(boolean up) {
        int orgLevel = state.locMailNeedCount;
        if (up) state.locMailNeedCount++;
        else state.locMailNeedCount--;

        if (state.locMailNeedCount < 0) state.locMailNeedCount = 0;

        if (orgLevel == 0 && state.locMailNeedCount > 0) {
            state.locationRequest = 1;
        } else if (orgLevel > 0 && state.locMailNeedCount == 0) {
            state.locationRequest = 0;
        }
        AppLog.debug("setLocationNeed:" + state.locationRequest);
        // The counters are updated even when nothing is sent, because sendSmartPhoneStatus also
        // needs isNeedSend() and SppAuthManager authorization.
        instance.sendSmartPhoneStatus();
    }

    public StatusFlags getState() {
        return state;
    }

    public void sendKeyboardEvent(int keyCode) {
        if (isChannelReady() && transport != null && sender != null) {
            KeyActionMessage p = new KeyActionMessage(66, 1, keyCode, null);
            byte[] bytes = transport.encode(p);
            sender.sendPacket((byte) 66, bytes);
        }
    }

    /**
     * Follows the same rules as setLocMailNeed, applied to locationNeedCount and
     * geoLocationRequest. It also sends through sendSmartPhoneStatus.
     */
    public void setLocationNeed(boolean up) {
        int orgLevel = state.locationNeedCount;
        if (up) state.locationNeedCount++;
        else state.locationNeedCount--;

        if (state.locationNeedCount < 0) state.locationNeedCount = 0;

        if (orgLevel == 0 && state.locationNeedCount > 0) {
            state.geoLocationRequest = 1;
        } else if (orgLevel > 0 && state.locationNeedCount == 0) {
            state.geoLocationRequest = 0;
        }
        AppLog.debug("setLocationNeed:" + state.geoLocationRequest);
        instance.sendSmartPhoneStatus();
    }

    public int getApplicationToken() {
        return state.applicationToken;
    }

    public void sendGuideSound(int flag) {
        if (isChannelReady()) {
            // flag 1 sets bit 0x08 of the shared CodecBase.sessionId, and any other flag clears
            // it: 0x03 becomes 0x0B for flag 1, and 0x0B becomes 0x03 for flag 0. The change
            // happens before the transport and sender check, so it stays even when nothing is
            // sent, but only while the channel is ready.
            if (1 == flag) {
                CodecBase.sessionId |= 0x08;
            } else {
                CodecBase.sessionId &= 0xF7;
            }
            if (transport != null && sender != null) {
                // The updated sessionId goes in as the third argument on packet 99. That is the
                // same id the two smartphone-status senders use, but with 0x10 in the second slot
                // instead of their 32 or 33.
                KeyEventMessage p = new KeyEventMessage(99, 0x10, CodecBase.sessionId, null);
                byte[] bytes = transport.encode(p);
                sender.sendPacket((byte) 99, bytes);
            }
        }
    }

    /**
     * CallbackForwarder.onRemoteAuthResponse calls this with the auth result. No channel-ready
     * check is made.
     */
    public void sendAuthEnd(boolean success) {
        int i = 3;
        if (transport != null && sender != null) {
            // Caps the value at 3: a major version of 5 gives 3, 2 gives 2, and a negative value
            // passes through unchanged.
            i = i < machineMajorVer ? i : machineMajorVer;
            // Packet 0 carries the auth and initial-info sequence, told apart by the second
            // argument: 0 in sendAuthBegin, 1 here, 16 and 17 for the app-accessory start and end,
            // 18 and 19 for the application-info replies, and 20 and 21 for accessory info.
            ParamMessage p = new ParamMessage(0, 1, success ? 1 : 0, i, 1);
            byte[] bytes = transport.encode(p);
            sender.sendPacket((byte) 0, bytes);
        }
    }

    public void sendInitialStartApplicationInfoReply(int mode) {
        if (transport != null && sender != null) {
            ParamMessage p = new ParamMessage(0, 18, mode);
            byte[] bytes = transport.encode(p);
            sender.sendPacket((byte) 0, bytes);
        }
    }

    public void sendCmkRespondResult(boolean result) {
        if (isChannelReady() && transport != null && sender != null) {
            KeyActionMessage p = new KeyActionMessage(66, 0x03, result ? 1 : 0, null);
            byte[] bytes = transport.encode(p);
            sender.sendPacket((byte) 66, bytes);
        }
    }

    /**
     * Returns mediaPlayStatus, which setMediaPlayStatus sets, not mediaAppToken. The token is
     * read through getMediaAppToken().
     */
    public int getMediaPlayStatus() {
        return mediaPlayStatus;
    }

    public void sendInitialEndApplicationInfoReply(int mode) {
        if (transport != null && sender != null) {
            ParamMessage p = new ParamMessage( 0, 19, mode);
            byte[] bytes = transport.encode(p);
            sender.sendPacket((byte) 0, bytes);
        }
    }

    public void requestCanBusAccessory(boolean canBusAccessory) {
        if (transport != null && sender != null) {
            // -80 is the message's first argument, but the packet id is 1, unlike every other
            // fixed-id sender here. canBusAccessory goes in as the last argument.
            PointFlagMessage p = new PointFlagMessage( -80, 2, 1, 0, canBusAccessory);
            byte[] bytes = transport.encode(p);
            sender.sendPacket((byte) 1, bytes);
        }
    }

    public int getMediaAppToken() {
        return mediaAppToken;
    }

    public void sendVoiceRecognitionRequest(int request) {
        if (transport != null && sender != null) {
            // Voice-recognition messages use packet 84: 1 here for a request and 2 in
            // sendTerminateVrReply. Neither checks the channel.
            ValueMessage m = new ValueMessage(84, 1, request);
            byte[] buffer = transport.encode(m);
            sender.sendPacket((byte) 84, buffer);
        }
    }

    public void setKeyAuthorized(boolean keyAuthorized) {
        this.keyAuthorized = keyAuthorized;
    }

    public void sendAuthBegin() {
        if (transport != null && sender != null) {
            ParamMessage p = new ParamMessage( 0, 0, 0);
            byte[] bytes = transport.encode(p);
            sender.sendPacket((byte) 0, bytes);
        }
    }

    public void sendTerminateVrReply(int reply) {
        if (transport != null && sender != null) {
            ValueMessage m = new ValueMessage(84, 2, reply);
            byte[] buffer = transport.encode(m);
            sender.sendPacket((byte) 84, buffer);
        }
    }

    public void setAudioRouted(boolean audioRouted) {
        this.audioRouted = audioRouted;
    }

    public void backHomeOnExtDevice() {
        if (isChannelReady() && transport != null && sender != null) {
            ModeMessage p = new ModeMessage(82, 0, 0);
            byte[] bytes = transport.encode(p);
            sender.sendPacket((byte) 82, bytes);
        }
    }

    public void sendAppImageDataTransferCancelReply(int appToken) {
        if (isChannelReady() && transport != null && sender != null) {
            DataMessage p = new DataMessage(120, 4);
            p.mode = appToken;
            byte[] bytes = transport.encode(p);
            sender.sendPacket((byte) 120, bytes);
        }
    }

    public void setHasCmkInfo(boolean hasCmkInfo) {
    }

    /**
     * This gate is inverted: it returns normally only when the channel is not ready, and even then
     * isChannelReady prints its stack trace. A ready channel ends in
     * UnsupportedOperationException.
     */
    public void checkNotReady() {
        if (isChannelReady()) {
            throw new UnsupportedOperationException();
        }
    }

    public void sendAudioFocusReply(int mode) {
        if (isChannelReady() && transport != null && sender != null) {
            IndexMessage m = new IndexMessage(80, 1, mode);
            byte[] buffer = transport.encode(m);
            sender.sendPacket((byte) 80, buffer);
        }
    }

    public void setElapsedTimeRequest(boolean elapsedTimeRequest) {
        this.elapsedTimeRequest = elapsedTimeRequest;
    }

    public void sendRequestDisplayInfo() {
        if (isChannelReady() && transport != null && sender != null) {
            // Display-info and spec requests share packet 6, with 0 here and 1 in
            // sendRequestSpecInfo.
            Message2 m = new Message2(6, 0);
            byte[] buffer = transport.encode(m);
            sender.sendPacket((byte) 6, buffer);
        }
    }

    public void setCalibrationTouch(boolean calibrationTouch) {
        this.calibrationTouch = calibrationTouch;
    }

    public void sendRequestSpecInfo() {
        if (isChannelReady() && transport != null && sender != null) {
            Message2 m = new Message2(6, 1);
            byte[] buffer = transport.encode(m);
            sender.sendPacket((byte) 6, buffer);
        }
    }

    public void sendRequestAccessoryStatus() {
        if (isChannelReady() && transport != null && sender != null) {
            Message2 m = new Message2(96, 32);
            byte[] buffer = transport.encode(m);
            sender.sendPacket((byte) 96, buffer);
        }
    }

    /**
     * Sends only when the accessory and channel are ready, SPP authorization is held and
     * isNeedSend() is true. If any condition fails, the send is skipped without a log.
     */
    public void sendSmartPhoneStatus() {
        // isAccessoryReady() reads the same DisplayInfo.ready flag and is tested first. When the
        // channel is down, the && chain stops there, so isChannelReady never prints its stack
        // trace for this method.
        if (isAccessoryReady() && isChannelReady() && SppAuthManager.isAuthorized()
                && isNeedSend() && transport != null && sender != null) {
            // Packet 99 with 32 here and 33 in sendMediaSmartPhoneStatus. setLocMailNeed and
            // setLocationNeed send their changes only through this method.
            Message2 p = new Message2(99, 32);
            byte[] buffer = transport.encode(p);
            sender.sendPacket((byte) 99, buffer);
        }
    }

    /**
     * Uses the same conditions, but is gated on isNeedSendNowPlaying().
     */
    public void sendMediaSmartPhoneStatus() {
        if (isAccessoryReady() && isChannelReady() && SppAuthManager.isAuthorized()
                && isNeedSendNowPlaying() && transport != null && sender != null) {
            Message2 p = new Message2(99, 33);
            byte[] buffer = transport.encode(p);
            sender.sendPacket((byte) 99, buffer);
        }
    }

    public void sendInitialStartAppAcc() {
        if (transport != null && sender != null) {
            ParamMessage p = new ParamMessage(0, 16, 0);
            byte[] bytes = transport.encode(p);
            sender.sendPacket((byte) 0, bytes);
        }
    }

    public void sendInitialEndAppAcc() {
        if (transport != null && sender != null) {
            ParamMessage p = new ParamMessage(0, 17, 0);
            byte[] bytes = transport.encode(p);
            sender.sendPacket((byte) 0, bytes);
        }
    }

    public void sendInitialStartAccessoryInfo() {
        if (transport != null && sender != null) {
            ParamMessage p = new ParamMessage(0, 20, 0);
            byte[] bytes = transport.encode(p);
            sender.sendPacket((byte) 0, bytes);
        }
    }

    public void sendInitialEndAccessoryInfo() {
        if (transport != null && sender != null) {
            ParamMessage p = new ParamMessage(0, 21, 0);
            byte[] bytes = transport.encode(p);
            sender.sendPacket((byte) 0, bytes);
        }
    }


    /**
     * Reads the same flag as isChannelReady, but prints nothing when it is false.
     */
    public boolean isAccessoryReady() {
        return DisplayInfo.ready;
    }

    /**
     * Returns this class's ready field, not DisplayInfo.ready, so it can be true while the send
     * methods still refuse to send.
     */
    public boolean isReady() {
        return ready;
    }

    /** Set once the head unit's display info (message 7/0) arrived. */
    public void setRemoteReady(boolean ready) {
        this.ready = ready;
    }

    /** Set once the head unit's spec (message 7/1) arrived. */
    public void setSpecReceived(boolean received) {
        specReceived = received;
    }

    public boolean isSpecReceived() {
        return specReceived;
    }

    public boolean isElapsedTimeRequest() {
        return elapsedTimeRequest;
    }

    /**
     * Puts calibrationTouch back to its starting value, true.
     */
    public void setCalibrationTouchDefault() {
        calibrationTouch = true;
    }

}
