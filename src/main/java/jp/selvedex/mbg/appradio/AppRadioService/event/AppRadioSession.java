/*
 * Holds the phone-side session state for the head-unit link, and builds and sends its outgoing
 * messages. A lazily created singleton keeps flags for spec, CMK, HDMI, calibration and media
 * status, plus a ControlState whose fields carry several further values. Each send builds a
 * message object, encodes it with the shared MessageCodec instance, and passes the bytes with a
 * command byte to a PFormatSender. Many sends first require WindowInfo.ready, and the two status
 * sends also require SppAuthManager authorization and a per-kind need flag. Accessory type and
 * head-unit version are static, so every caller sees the same values.
 */
package jp.selvedex.mbg.appradio.AppRadioService.event;

import jp.selvedex.mbg.appradio.AppRadioLauncher.common.NaviTypeUtils;
import jp.selvedex.mbg.appradio.AppRadioService.app.ExtBaseService;
import jp.selvedex.mbg.appradio.AppRadioService.app.SppAuthManager;
import jp.selvedex.mbg.appradio.AppRadioService.protocol.ControlState;
import jp.selvedex.mbg.appradio.AppRadioService.protocol.Codec;
import jp.selvedex.mbg.appradio.AppRadioService.protocol.SettingMessage;
import jp.selvedex.mbg.appradio.AppRadioService.protocol.TextMessage;
import jp.selvedex.mbg.appradio.AppRadioService.protocol.ModeMessage;
import jp.selvedex.mbg.appradio.AppRadioService.protocol.ValueMessage;
import jp.selvedex.mbg.appradio.AppRadioService.protocol.Message2;
import jp.selvedex.mbg.appradio.AppRadioService.protocol.PairMessage;
import jp.selvedex.mbg.appradio.AppRadioService.protocol.KeyMessage;
import jp.selvedex.mbg.appradio.AppRadioService.protocol.StatusMessage;
import jp.selvedex.mbg.appradio.AppRadioService.protocol.KeyEventMessage;
import jp.selvedex.mbg.appradio.AppRadioService.protocol.LabelMessage;
import jp.selvedex.mbg.appradio.AppRadioService.protocol.PointMessage;
import jp.selvedex.mbg.appradio.AppRadioService.protocol.DataMessage;
import jp.selvedex.mbg.appradio.AppRadioService.protocol.FlagMessage;
import jp.selvedex.mbg.appradio.AppRadioService.protocol.MessageCodec;
import jp.selvedex.mbg.pioneerkit.common.ExtScreenLog;

public class AppRadioSession {
    /**
     * Null until the first getInstance call creates it.
     */
    private static AppRadioSession instance = null;
    /**
     * updateLocationNeed writes this field, but hasLocationNeed reads the counter in
     * ControlState.state instead.
     */
    private boolean needLocationInfo;
    private boolean displayInfoReceived;
    private boolean elapsedTimeRequest;
    private boolean hasCmkInfo;
    private boolean hdmiCertified;
    private PFormatSender sender;
    private boolean specReceived;
    private boolean needSend;
    private boolean needSendNowPlaying;
    /**
     * Static, so it is shared by all callers. AppRadioEventForwarder.onRemoteAuthResponse writes it,
     * and sendMediaSmartPhoneStatus reads it.
     */
    private static int accessoryType = 0;
    private int mediaPlayStatus;
    private boolean calibrationTouch;
    private int mediaAppToken;
    /**
     * The head unit's protocol version from its auth response. Public and static. updateLocationNeed
     * and sendMediaSmartPhoneStatus read the major version to decide on the extended and display
     * messages.
     */
    public static int machineMajorVer = 0;
    public static int machineMinorVer = 0;
    /**
     * Several setters store their values here rather than in fields of their own: foreground info
     * in leftBits, the app token in index, HDMI certified in leftPressed, need-HDMI in
     * rightPressed, certify page in centerPressed, and the location request count in state.
     */
    private ControlState mAccessoryState;
    /**
     * The codec singleton, shared with anything else that calls MessageCodec.getInstance.
     */
    private Codec packetEncoder;
    private short trackInfoMaxLength;

    /**
     * Private, so getInstance is the only way to obtain a session.
     */
    private AppRadioSession() {

        this.needLocationInfo = false;
        this.displayInfoReceived = false;
        this.elapsedTimeRequest = false;
        this.hasCmkInfo = false;
        this.hdmiCertified = false;
        this.specReceived = false;
        this.mAccessoryState = new ControlState();
        this.needSend = false;
        this.needSendNowPlaying = false;
        this.mediaPlayStatus = 0;
        this.mediaAppToken = 0;
        // Starts true, and setCalibrationTouchDefault returns it to true.
        this.calibrationTouch = true;
        // 0xFF is 255, which fits in a short. resetTrackInfoMaxLength restores this same starting
        // value.
        this.trackInfoMaxLength = 0xFF;
        // Each session builds its own PFormatSender, while the encoder is fetched from the codec
        // singleton.
        this.sender = new PFormatSender();
        this.packetEncoder = MessageCodec.getInstance();
    }

    /**
     * Same check as the forwarder's: it logs a stack trace without throwing, then returns the
     * flag.
     */
    private boolean checkChannelReady() {
        if (WindowInfo.ready == false) {
            IllegalStateException ise = new IllegalStateException(
                    "Accessory-Phone Channel is not ready");
            ise.printStackTrace();
        }

        return WindowInfo.ready;
    }

    /**
     * Synchronized, so two threads cannot both create an instance on first use.
     */
    public static synchronized AppRadioSession getInstance() {
        if (instance == null)
            instance = new AppRadioSession();

        return instance;
    }

    public static void setAccessoryType(int type) {
        AppRadioSession.accessoryType = type;
    }


    public static int getAccessoryType() {
        return AppRadioSession.accessoryType;
    }




    /**
     * A negative major version is treated the same as 0.
     */
    public static boolean isAccessoryVerNewer() {
        return AppRadioSession.machineMajorVer > 0;
    }


    
    public static int getMachineMajorVer() {
        return AppRadioSession.machineMajorVer;
    }


    /**
     * Returns the same flag as checkChannelReady, but without logging a stack trace when it is
     * false.
     */
    public boolean isChannelReady() {
        return WindowInfo.ready;
    }


    public boolean isElapsedTimeRequest() {
        return elapsedTimeRequest;
    }

    public boolean isSpecReceived() {
        return this.specReceived;
    }


    public boolean hasCmkInfo() {
        return this.hasCmkInfo;
    }

    public boolean isCalibrationTouch() {
        return this.calibrationTouch;
    }
    public void setCalibrationTouchDefault()
    {
        calibrationTouch = true;
    }
    public short getTrackInfoMaxLength() {  return this.trackInfoMaxLength;}
    /**
     * Back to 255, the value set in the constructor.
     */
    public void resetTrackInfoMaxLength() {this.trackInfoMaxLength=0xFF;}


    /**
     * The byte is stored as it is. The log widens it to int, so a state of 0x80 logs as -128.
     */
    public void setForegroundInfo(byte state) {
        mAccessoryState.leftBits = state;
        ExtScreenLog.debug("setForegroundInfo:" + (int) state );

    }


    /**
     * No channel check here, unlike the image-transfer sends. A null data array sends nothing. The
     * message type and the command byte are both 114.
     */
    public void sendTrackInfo(byte mediaDataId, byte[] data) {
        if (packetEncoder != null && sender != null) {
            if (data != null) {
                byte[] encoderBytes;
                DataMessage rawData = new DataMessage(114, mediaDataId,
                        data);
                encoderBytes = packetEncoder.encode(rawData);
                sender.sendData((byte) 114, encoderBytes);
            }
        }
    }

    public void setApplicationToken(int appToken) {
        mAccessoryState.index = appToken;

    }


    public void sendErrorReply(int deviceType, int reason) {
        if (checkChannelReady()) {
            if (packetEncoder != null && sender != null) {
                // Built from 0xFF followed by deviceType and reason. The call sends nothing when
                // the channel is not ready.
                PairMessage pair = new PairMessage(82, 0xFF, deviceType, reason);
                byte[] tmpBuff = packetEncoder.encode(pair);
                // 82 is 0x52. The command byte matches the message type, as in backHomeOnExtDevice.
                sender.sendData((byte) 82, tmpBuff);
            }
        }
    }


    public void sendAppImageDataAcquisitionStartReply(int appToken, int result, int payloadDataSize) {
        if (checkChannelReady()) {
            if (packetEncoder != null && sender != null) {
                // Subtypes 0, 2, 3 and 4 of message 120 go out under command 0x78, which is 120,
                // in sendAppImageDataAcquisitionStartReply, sendAppImageDataTransfer,
                // sendAppImageDataTransferEnd and sendAppImageDataTransferCancelReply.
                StatusMessage data = new StatusMessage(120, 0);
                data.mode = appToken;
                data.level = result;
                data.state = payloadDataSize;
                byte[] tempBuff = packetEncoder.encode(data);
                sender.sendData((byte) 0x78, tempBuff);
            }
        }
    }


    /**
     * Returns early when the channel is not ready, and a null data array also sends nothing. The
     * data index travels in the message's flags field, not in level or state.
     */
    public void sendAppImageDataTransfer(int appToken, int dataIndex, byte[] data) {
        if (!checkChannelReady())
            return;
        if (data != null) {
            if (packetEncoder != null && sender != null) {
                StatusMessage commandTransfer = new StatusMessage(120, 2);
                commandTransfer.mode = appToken;
                commandTransfer.flags = dataIndex;
                commandTransfer.data = data;
                ExtScreenLog.debug("AppRadio sendAppImageDataTransfer mImageData len:" + data.length);
                byte[] encoderBuf = packetEncoder.encode(commandTransfer);
                sender.sendData((byte) 0x78, encoderBuf);
            }
        }
    }

    public void sendAppName(String appName, int value) {
        if (packetEncoder != null && sender != null) {
            // Subtype 1 of message 112, sent under command 0x70, which is 112. sendPackageName
            // uses subtype 2 of the same type, but through LabelMessage.
            TextMessage mTextMessage = new TextMessage(112, 1,
                    appName, value);
            byte[] buffer = packetEncoder.encode(mTextMessage);
            sender.sendData((byte) 0x70, buffer);
        }
    }

    public void setTrackInfoMaxLength(short maxLength) {
        trackInfoMaxLength = maxLength;
    }

    /**
     * Mirrors the flag into leftPressed, so the field and the ControlState stay in step.
     */
    public void setHdmiCertified(boolean flag) {
        this.hdmiCertified = flag;
        this.mAccessoryState.leftPressed = this.hdmiCertified;
    }


    /**
     * The whole array, command byte included, is wrapped in a type 99 message. The first byte is
     * also passed to the sender as the command.
     */
    public void sendPayload(byte[] data) {
        if (packetEncoder != null && sender != null) {
            if (data != null) {
                // the first byte is the command; command 2 is not sent
                byte command = data[0];
                // 02 is an octal literal, equal to 2.
                if(command != 02) {
                    Message2 cmd = new Message2(99, data);
                    byte[] buffer = packetEncoder.encode(cmd);
                    sender.sendData(command, buffer);
                }
            }
        }
    }

    public void sendGetTrackErrorNotification(int targetMsgId, int reason) {
        if (packetEncoder != null && sender != null) {
            // Uses the same type and command, 114, as sendTrackInfo, but with 0xFF, the target
            // message id and the reason instead of a data payload.
            PointMessage mBiStatusCmd = new PointMessage(114,
                    0xFF, targetMsgId, reason);
            byte[] buffer = packetEncoder.encode(mBiStatusCmd);
            sender.sendData((byte) 114, buffer);
        }
    }

    public void sendPackageName(String packageName, int value) {
        if (packetEncoder != null && sender != null) {
            LabelMessage mTextCmd = new LabelMessage(112, 2,
                    packageName, value);
            byte[] buffer = packetEncoder.encode(mTextCmd);
            sender.sendData((byte) 0x70, buffer);
        }
    }

    public void setNeedHdmiCertified(boolean flag) {
        // Stored only in ControlState.rightPressed, and no field of this class keeps a copy.
        mAccessoryState.rightPressed = flag;
    }


    /**
     * Returns true whenever ExtBaseService.vrRecognition is set, whatever the hdmiCertified field
     * holds.
     */
    public boolean isHdmiCertified() {
        // Checked first, so a set vrRecognition overrides a false hdmiCertified.
        if (ExtBaseService.vrRecognition) {
            return true;
        }
        return this.hdmiCertified;
    }


    public void setMediaPlayStatus(int playStatus) {
        mediaPlayStatus = playStatus;
    }


    public void sendAppImageDataTransferEnd(int appToken, int endType) {
        if (!checkChannelReady())
            return;
        if (packetEncoder != null && sender != null) {
            // Subtype 3, with endType carried in the extra field.
            StatusMessage imageTransfer = new StatusMessage(120, 3);
            imageTransfer.mode = appToken;
            imageTransfer.extra = endType;
            byte[] tempBuff = packetEncoder.encode(imageTransfer);
            sender.sendData((byte) 0x78, tempBuff);
        }
    }


    public void setNeedSend(boolean flag) {
        needSend = flag;
    }

    public boolean isNeedSend() {
        return needSend;
    }

    /**
     * Token 0 also resets mediaPlayStatus to 0. Other tokens keep the current play status.
     */
    public void setMediaAppToken(int appToken) {
        this.mediaAppToken = appToken;
        if (appToken == 0) {
            this.mediaPlayStatus = 0;
        }
    }



    public void setNeedSendNowPlaying(boolean flag) {
        needSendNowPlaying = flag;
    }

    public boolean isNeedSendNowPlaying() {
        return needSendNowPlaying;
    }

    public void sendSourceEvent(int sourceType) {
        if (!checkChannelReady())
            return;
        if (packetEncoder != null && sender != null) {
            KeyEventMessage keyData = new KeyEventMessage(66, 0, sourceType, null);
            byte[] buffer = packetEncoder.encode(keyData);
            // 0x42 is 66, the KeyEventMessage type. Subtype 0 carries the source type and subtype 1
            // carries the keyboard event in sendKeyboardEvent.
            sender.sendData((byte) 0x42, buffer);
        }
    }


    public void setCertifyPage(boolean flag) {
        // Certify page state lives only in centerPressed, and isCertifyPage reads it back from
        // there.
        this.mAccessoryState.centerPressed = flag;
    }


    public boolean isCertifyPage() {

        return this.mAccessoryState.centerPressed;
    }


    public byte getForegroundInfo() {
        return this.mAccessoryState.leftBits;
    }


    public void sendKeyboardEvent(int keyboardEvent) {
        if (!checkChannelReady())
            return;
        if (packetEncoder != null && sender != null) {
            // Same command as sendSourceEvent, with subtype 1 and the keyboard event as the value.
            KeyEventMessage keyData = new KeyEventMessage(66, 1, keyboardEvent, null);
            byte[] buffer = packetEncoder.encode(keyData);
            sender.sendData((byte) 0x42, buffer);
        }
    }


    /**
     * Counts location requests: each true adds one and each false takes one away, with a floor at
     * 0. rightBits changes only when the count crosses zero. Example: true, true, false leaves
     * state 1 and rightBits 1, and one more false brings state to 0 and clears rightBits.
     */
    public void updateLocationNeed(boolean flag) {
        this.needLocationInfo = flag;
        // The count before this call, used to detect a crossing of zero.
        int origIndex1 = this.mAccessoryState.state;

        if (flag) {
            this.mAccessoryState.state++;
        } else {
            this.mAccessoryState.state--;
        }

        // Keeps the count from going below 0. Example: state 0 with flag false drops to -1 and is
        // reset to 0, so an unmatched false is absorbed.
        if (this.mAccessoryState.state < 0) {
            this.mAccessoryState.state = 0;
        }

        // Only a rise from zero sets rightBits. A rise from 1 to 2 changes no bits.
        if (origIndex1 == 0) {
            if (this.mAccessoryState.state > 0) {
                this.mAccessoryState.rightBits = 1;
                // extLocationNeed follows locationNeed only while machineMajorVer is at least 2.
                // Otherwise it keeps its previous value.
                if (machineMajorVer >= 2) {
                    this.mAccessoryState.firstSideState = 0x01;
                }
            }
        } else if (origIndex1 > 0) {
            if (this.mAccessoryState.state == 0) {
                this.mAccessoryState.rightBits = 0;
                if (machineMajorVer >= 2) {
                    this.mAccessoryState.firstSideState = 0x00;
                }
            }
        }

        ExtScreenLog.debug("setLocationNeed:" + (int) this.mAccessoryState.rightBits);
        // Sent on every call, even when locationNeed did not change. sendSmartPhoneStatus applies
        // its own gates.
        instance.sendSmartPhoneStatus();
    }


    /**
     * Codec.sequence is static and shared with every other user of Codec, so the guide-sound bit
     * persists between messages. Example: a sequence of 0x03 with guideSound 1 becomes 0x0B, and
     * with 0 it goes back to 0x03.
     */
    public void sendGuideSound(int guideSound) {
        if (!checkChannelReady())
            return;
        // Only guideSound 1 sets the bit. Any other value clears it.
        if (guideSound == 1) {// on
            Codec.sequence |= (1 << 3);// set bit 3 as 1
        } else { // off
            Codec.sequence &= 0xf7;// keep the low byte with bit 3 cleared
        }
        if (packetEncoder != null && sender != null) {
            // The whole sequence value is passed as the third argument of a type 99, subtype 0x10
            // message, sent under command 0x63.
            KeyMessage header = new KeyMessage(99, 0x10,
                    Codec.sequence, null);
            byte[] buffer = packetEncoder.encode(header);
            sender.sendData((byte) 0x63, buffer);
        }
    }

    /**
     * No channel check. authOk puts 1 in the third argument, and otherwise 0. Subtype 1 of type 0
     * pairs with sendAuthBegin's subtype 0.
     */
    public void sendAuthEnd(boolean authOk) {
        if (packetEncoder != null && sender != null) {
            ModeMessage cmd = new ModeMessage(0, 1, (authOk ? 0x01 : 0),
                    2, 1);
            byte[] buffer = packetEncoder.encode(cmd);
            sender.sendData((byte) 0x00, buffer);
        }
    }


    /**
     * Reads the request counter, so it stays true while any request is still outstanding.
     */
    public boolean hasLocationNeed() {
        return this.mAccessoryState.state > 0;
    }


    /**
     * Returns the live ControlState reference, so changes made by callers act on this session's
     * state.
     */
    public ControlState getControlState() {
        return mAccessoryState;
    }


    public void sendInitialStartApplicationInfoReply(int ackStatus) {
        if (packetEncoder != null && sender != null) {
            // Type 0 messages under command 0x00 are told apart by subtype: 0 auth begin, 1 auth
            // end, 0x10 and 0x11 app start and end, 0x12 and 0x13 replies, 0x14 and 0x15 accessory
            // info.
            ModeMessage command = new ModeMessage(0, 0x12,
                    ackStatus);
            byte[] buffer = packetEncoder.encode(command);
            sender.sendData((byte) 0x00, buffer);
        }
    }

    public void sendCmkRespondResult(boolean cmkOk) {
        if (!checkChannelReady())
            return;

        if (packetEncoder != null && sender != null) {
            // Subtype 3 of message 66, with 1 for an accepted CMK and 0 otherwise.
            KeyEventMessage command = new KeyEventMessage(66, 3, (cmkOk ? 0x01 : 0x00), null);
            byte[] buffer = packetEncoder.encode(command);
            sender.sendData((byte) 0x42, buffer);
        }
    }

    public int getApplicationToken() {
        return mAccessoryState.index;
    }


    public void sendInitialEndApplicationInfoReply(int ackStatus) {
        if (packetEncoder != null && sender != null) {
            ModeMessage command = new ModeMessage(0, 0x13,
                    ackStatus);
            byte[] buffer = packetEncoder.encode(command);
            sender.sendData((byte) 0x00, buffer);
        }
    }


    public void requestCanBusAccessory(boolean canBusAccessory) {
        if (packetEncoder != null && sender != null) {
            // The only send that uses a SettingMessage and command 0x01. The (byte) 0xB0 cast
            // gives -80 as a signed byte. No channel check applies.
            SettingMessage command = new SettingMessage(
                    (byte) 0xB0, 2,
                    1, 0, canBusAccessory);
            byte[] buffer = packetEncoder.encode(command);
            sender.sendData((byte) 0x01, buffer);
        }
    }

    public void sendVoiceRecognitionRequest(int featureType) {
        if (packetEncoder != null && sender != null) {
            FlagMessage cmd = new FlagMessage(84, 1, featureType);
            byte[] buffer = packetEncoder.encode(cmd);
            // 0x54 is 84. sendVoiceRecognitionRequest uses subtype 1 and sendTerminateVrReply uses
            // subtype 2.
            sender.sendData((byte) 0x54, buffer);
        }
    }

    public void setDisplayInfoReceived(boolean flag) {
        displayInfoReceived = flag;
    }

    public void sendTerminateVrReply(int reply) {
        if (packetEncoder != null && sender != null) {
            FlagMessage cmd = new FlagMessage(84, 2, reply);
            byte[] buffer = packetEncoder.encode(cmd);
            sender.sendData((byte) 0x54, buffer);
        }
    }


    public void setElapsedTimeRequest(boolean requested) {
        elapsedTimeRequest = requested;
    }

    public void sendAppImageDataTransferCancelReply(int appToken) {
        if (!checkChannelReady())
            return;
        if (packetEncoder != null && sender != null) {
            // Subtype 4, which carries only the app token.
            StatusMessage imageTransfer = new StatusMessage(120, 4);
            imageTransfer.mode = appToken;
            byte[] tempBuff = packetEncoder.encode(imageTransfer);
            sender.sendData((byte)0x78, tempBuff);
        }
    }

    public void setSpecReceived(boolean received) {
        specReceived = received;
    }

    public int getMediaPlayStatus() {
        return this.mediaPlayStatus;
    }

    public void setHasCmkInfo(boolean hasInfo) {
        hasCmkInfo = hasInfo;
    }

    public int getMediaAppToken() {
        return this.mediaAppToken;
    }

    public void setCalibrationTouch(boolean flag) {
        this.calibrationTouch = flag;

    }


    public void sendAuthBegin() {
        if (packetEncoder != null && sender != null) {
            // Opens the auth exchange, which sendAuthEnd later closes. Neither checks the channel.
            ModeMessage command = new ModeMessage(0, 0, 0);
            byte[] buffer = packetEncoder.encode(command);
            sender.sendData((byte) 0x00, buffer);
        }
    }

    public void backHomeOnExtDevice() {
        if (!checkChannelReady())
            return;
        if (packetEncoder != null && sender != null) {
            // Type and command are both 82, which is 0x52, and both values after them are 0.
            ValueMessage cmd = new ValueMessage(82, 0, 0);
            byte[] buffer = packetEncoder.encode(cmd);
            sender.sendData((byte) 0x52, buffer);
        }
    }

    /**
     * Throws only when the channel is ready. When it is not ready, it logs a trace and returns
     * without a sound.
     */
    public void unsupportedOperation() {
        if (!checkChannelReady())
            return;
        else
            throw new UnsupportedOperationException();

    }

   public void sendRequestDisplayInfo() {
        if (!checkChannelReady())
            return;
        if (packetEncoder != null && sender != null) {
            // Differs from sendRequestSpecInfo only in the second argument, 0 here and 1 there,
            // under command 0x06.
            Message2 header = new Message2(0x06, 0);
            byte[] buffer = packetEncoder.encode(header);
            sender.sendData((byte) 0x06, buffer);
        }
    }


    public void sendRequestSpecInfo() {
        if (!checkChannelReady())
            return;
        if (packetEncoder != null && sender != null) {
            Message2 header = new Message2(0x06, 1);
            byte[] buffer = packetEncoder.encode(header);
            sender.sendData((byte) 0x06, buffer);
        }
    }


    public void sendRequestAccessoryStatus() {
        if (!checkChannelReady())
            return;
        if (packetEncoder != null && sender != null) {
            // Type and command are both 0x60, with 32 as the second argument.
            Message2 header = new Message2(0x60, 32);
            byte[] buffer = packetEncoder.encode(header);
            sender.sendData((byte) 0x60, buffer);
        }
    }


    /**
     * Sent only when the channel is ready, SppAuthManager reports authorized, needSend is set and
     * NaviTypeUtils allows device 2. Otherwise the call does nothing and reports nothing.
     */
    public void sendSmartPhoneStatus() {
        if (isChannelReady()) {
            // Reads the same flag that isChannelReady just read, and logs a trace only if the flag
            // changed in between.
            if (checkChannelReady()) {

                if (SppAuthManager.isAuthorized()) {

                    if(isNeedSend()) {
                        if (NaviTypeUtils
                                .isAllowedForDevice(2)) {
                            if (packetEncoder != null && sender != null) {
                                // Subtype 0x20. sendMediaSmartPhoneStatus uses 0x21 under the same
                                // 0x63 command.
                                Message2 header = new Message2(0x63, 0x20);
                                byte[] buffer = packetEncoder.encode(header);
                                sender.sendData((byte) 0x63, buffer);
                            }

                        }
                    }
                }
            }
        }
    }


    /**
     * Passes through the same gates as sendSmartPhoneStatus, except that needSendNowPlaying
     * replaces needSend and the NaviTypeUtils check gives way to the accessory-type rule.
     */
    public void sendMediaSmartPhoneStatus() {
        if (isChannelReady()) {
            if (checkChannelReady()) {

                if (SppAuthManager.isAuthorized()) {


                    if (isNeedSendNowPlaying()) {
                        // Accessory type 2 also needs major version 2 or above, and other types
                        // need none. Example: type 2 with major version 1 sends nothing, while type
                        // 3 with major version 0 sends.
                        if ((getAccessoryType() != 2) || (getMachineMajorVer() >= 2)) {
                            if (packetEncoder != null && sender != null) {
                                Message2 header = new Message2(0x63, 0x21);
                                byte[] buffer = packetEncoder.encode(header);
                                sender.sendData((byte) 0x63, buffer);
                            }

                        }
                    }
                }
            }
        }
    }


    public void sendInitialStartAppAcc() {
        if (packetEncoder != null && sender != null) {
            // Subtype 0x10 with value 0, with no channel check.
            ModeMessage command = new ModeMessage(0, 0x10,
                    0);
            byte[] buffer = packetEncoder.encode(command);
            sender.sendData((byte) 0x00, buffer);
        }
    }


    public void sendInitialEndAppAcc() {
        if (packetEncoder != null && sender != null) {
            // Subtype 0x11 with value 0, matching sendInitialStartAppAcc.
            ModeMessage command = new ModeMessage(0, 0x11,
                    0);
            byte[] buffer = packetEncoder.encode(command);
            sender.sendData((byte) 0x00, buffer);
        }
    }


    public void sendInitialStartAccessoryInfo() {
        if (packetEncoder != null && sender != null) {
            // Subtype 0x14 with value 0, with no channel check.
            ModeMessage command = new ModeMessage(0, 0x14,
                    0);
            byte[] buffer = packetEncoder.encode(command);
            sender.sendData((byte) 0x00, buffer);
        }
    }


    public void sendInitialEndAccessoryInfo() {
        if (packetEncoder != null && sender != null) {
            // Subtype 0x15 with value 0, matching sendInitialStartAccessoryInfo.
            ModeMessage command = new ModeMessage(0, 0x15,
                    0);
            byte[] buffer = packetEncoder.encode(command);
            sender.sendData((byte) 0x00, buffer);
        }
    }
}
