/*
 * Builds outgoing messages for the accessory link and sends them: each send method has
 * SmartPhoneProtocolMachine.onSendRemoteRequest encode a request object, then passes the bytes to
 * BtPFDataSender.sendData with a message-type byte. One process-wide instance also keeps link
 * state in the shared HDMICertifiedPackage, such as foreground info, the location-request count
 * and the application token, plus flags that gate the status messages. Most send methods first
 * check LocalDefine.channelEstablished. Every send method returns quietly when the sender or
 * protocol machine is null. The version and accessory-type fields are static, so they outlive
 * destroyInstance.
 */
package jp.selvedex.mbg.appradio.AppRadioService.event;

import jp.selvedex.mbg.appradio.AppRadioLauncher.common.FunctionSupport;
import jp.selvedex.mbg.appradio.AppRadioService.app.AccessoryAuthor;
import jp.selvedex.mbg.appradio.AppRadioService.app.ExtBaseService;
import jp.selvedex.mbg.appradio.AppRadioService.protocol.SACProtocolMachine;
import jp.selvedex.mbg.appradio.AppRadioService.protocol.SmartPhoneProtocolMachine;
import jp.selvedex.mbg.pioneerkit.common.ExtScreenHelper;

public class SmartPhonePFEventSender {
    private static SmartPhonePFEventSender s_Instance = null;
    private boolean mbHDMICertified = false ;
    private boolean mbNeedLocationInfo =  false;
    private boolean mbDisplayInfoHas = false;
    private boolean mbSpecInfoHas = false;
    /**
     * Static, so a value set through setAccessorytype stays in place after the instance is
     * destroyed; sendMeidaSmartPhoneStatus reads it.
     */
    private static int accessorytype = 0;
    /**
     * Public static and set from outside; the location flags and the media-status gate compare it
     * against 2, and isAccesoryVerNewer against 0.
     */
    public static int mMachineMajorVer;
    public static int mMachineMinorVer;
    private boolean mIsElapsedTimeRequest = false; //经过时间请求
    private boolean mHasCmkInfo = false; //设置批量信息后，是否还有CMK信息
    /**
     * Returned as-is by getHDMICertifiedPakage, so callers share this one object with the setters
     * below.
     */
    private SACProtocolMachine.HDMICertifiedPackage hdmiPackage = new SACProtocolMachine.HDMICertifiedPackage();
    private boolean isNeedSend = false;
    private boolean isNeedSendNowPlaying = false;
    private int mMediaPlayStatus = 0;
    private int mAppToken = 0;

    //是否开启触摸校准功能
    private boolean mIsCalibtationTouch = true;
    //记录最大的可接受的长度
    private short mTrackInfoMaxAcceptLen = 255;

    private BtPFDataSender mDataSender = new BtPFDataSender();

    /**
     * Fetched once when the instance is built, so a new protocol machine instance only takes
     * effect after destroyInstance and instance().
     */
    private SACProtocolMachine mProtocolMachine = SmartPhoneProtocolMachine.instance();

    /**
     * Synchronized so that concurrent first calls cannot build two instances.
     */
    public synchronized static SmartPhonePFEventSender instance() {
        if (null == s_Instance) {
            s_Instance = new SmartPhonePFEventSender();
        }
        return s_Instance;
    }

    /**
     * Only the instance reference is cleared; static fields such as accessorytype and
     * mMachineMajorVer keep their values, and the next instance() call builds an object with
     * default flags and a new packet.
     */
    public synchronized static void destroyInstance(int hdmiCertifiedValue) {
        s_Instance = null;
    }


    private SmartPhonePFEventSender() {

    }

    /**
     * Keeps the local flag and the packet field in step, while getHDMICertified may report true on
     * its own.
     */
    public void setHDMICertified(boolean bHDMICertified) {
        mbHDMICertified = bHDMICertified;
        hdmiPackage.HDMICertified = mbHDMICertified;
    }

    public void setNeedHDMICertified(boolean bNeedHDMICertified) {
        hdmiPackage.bNeedHDMICertified = bNeedHDMICertified;
    }

    public boolean getHDMICertified() {
        // In the isFor3rd mode this always reports certified, whatever setHDMICertified stored.
        if(ExtBaseService.isFor3rd){
            return true;
        }
        return mbHDMICertified;
    }

    public boolean isNeedSend() {
        return isNeedSend;
    }

    public void setNeedSend(boolean isNeedSend) {
        this.isNeedSend = isNeedSend;
    }
    public boolean isNeedSendNowPlaying() {
        return isNeedSendNowPlaying;
    }

    public void setNeedSendNowPlaying(boolean isNeedSendNow) {
        this.isNeedSendNowPlaying = isNeedSendNow;
    }
    public void setForegroundInfo(byte foregroundinfo) {
        hdmiPackage.foregroundinfo = foregroundinfo;
        ExtScreenHelper.ExtLog_Debug("setForegroundInfo:" + (int) foregroundinfo);
    }

    public  void setCertifyValue(boolean bisCertifyPage){
        hdmiPackage.bisCertifyPage = bisCertifyPage;
    }
    public  boolean getCertifyValue(){
        return hdmiPackage.bisCertifyPage;
    }

    public byte getForegroundInfo() {
        return hdmiPackage.foregroundinfo;
    }

    /**
     * The packet keeps a reference count of requesters, and locationRequest only changes when that
     * count moves between zero and non-zero. Example: true, true, false, false gives counts 1, 2,
     * 1, 0, and the flag goes to 1 on the first call and back to 0 on the last. A false at count 0
     * is clamped back to 0 and changes nothing. A status send is attempted after every call.
     */
    public void setLocationNeed(boolean flag) {
        mbNeedLocationInfo = flag;
        int countSnapshot = hdmiPackage.countNeedLocation ;
        if (flag){
            hdmiPackage.countNeedLocation++;
        }else {
            hdmiPackage.countNeedLocation--;
        }

        if(hdmiPackage.countNeedLocation < 0)
            hdmiPackage.countNeedLocation = 0;

        if (countSnapshot == 0){
            if(hdmiPackage.countNeedLocation > 0) {

                hdmiPackage.locationRequest = 1;
                // geoLocationRequest is only updated when the accessory major version is 2 or
                // higher; otherwise it keeps its previous value.
                if(mMachineMajorVer >= 2) {
                    hdmiPackage.geoLocationRequest = 1;
                }
            }
        }else if (countSnapshot > 0){
            if(hdmiPackage.countNeedLocation == 0) {

                hdmiPackage.locationRequest = 0;
                if(mMachineMajorVer >= 2){
                    hdmiPackage.geoLocationRequest = 0;
                }
            }
        }
        ExtScreenHelper.ExtLog_Debug("setLocationNeed:" + (int) hdmiPackage.locationRequest) ;
        sendSmartPhoneStatus();
    }

    public boolean getLocationNeedStatus() {
        return hdmiPackage.countNeedLocation > 0 ;
    }

    public SACProtocolMachine.HDMICertifiedPackage getHDMICertifiedPakage(){
        return hdmiPackage;
    }

    public void setApplicationToken(int appToken){
        hdmiPackage.mApplicationToken = appToken;
    }
    public int getApplicationToken(){
        return hdmiPackage.mApplicationToken;
    }
    public static int getAccessorytype() {
        return accessorytype;
    }
    public static void setAccessorytype(int accessorytype) {
        SmartPhonePFEventSender.accessorytype = accessorytype;
    }
    /**
     * Any major version above 0 counts as newer, so a machine whose major version was never set
     * (still 0) does not.
     */
    public static boolean isAccesoryVerNewer() {
        if (mMachineMajorVer > 0)
            return  true;
        else
            return  false;
    }

    public static int getMachineMajorVer() {
        return mMachineMajorVer;
    }

    public int getmMediaPlayStatus() {
        return mMediaPlayStatus;
    }

    public void setmMediaPlayStatus(int mMediaPlayStatus) {
        this.mMediaPlayStatus = mMediaPlayStatus;
    }
    public int getmAppToken() {
        return mAppToken;
    }

    /**
     * A token of 0 also resets the media play status to 0.
     */
    public void setmAppToken(int nAppToken) {
        this.mAppToken = nAppToken;
        if (mAppToken == 0) {
            mMediaPlayStatus = 0;
        }
    }

    public void sendAuthBegin() {
        if(mProtocolMachine == null || mDataSender == null) {
            return;
        }

        byte[] data = mProtocolMachine.onSendRemoteRequest(new SACProtocolMachine.RemoteRequestAuthData(0,0,0));
        // The type byte passed to sendData matches the first argument of the request in nearly
        // every method here.
        mDataSender.sendData((byte) 0, data);
    }
    public void sendAuthEnd(boolean bAuthOK) {
        if(mProtocolMachine == null || mDataSender == null) {
            return;
        }

        // The auth result is encoded as 1 for success and 0 for failure; the other arguments are
        // fixed.
        byte[] data = mProtocolMachine.onSendRemoteRequest(new SACProtocolMachine.RemoteRequestAuthData(0, 1,
                bAuthOK == true ? 1 : 0,
                2,
                1));
        mDataSender.sendData((byte) 0, data);
    }
    public void sendTerminate() {
        if(mProtocolMachine == null || mDataSender == null) {
            return;
        }

        byte[] data = mProtocolMachine.onSendRemoteRequest(new SACProtocolMachine.RemoteRequestData(2, 0));
        mDataSender.sendData((byte) 2, data);
    }
    public void sendSourceEvent(int nSourceType) {
        if(!checkChannel()) {
            return ;
        }

        if(mProtocolMachine == null || mDataSender == null) {
            return;
        }

        byte[] data = mProtocolMachine.onSendRemoteRequest(new SACProtocolMachine.RemoteRequestKeyData(66, 0, nSourceType, null));
        mDataSender.sendData((byte) 66, data);
    }
    public void sendKeyboardEvent(int nKeyboardEvent) {
        if(!checkChannel()) {
            return ;
        }

        if(mProtocolMachine == null || mDataSender == null) {
            return;
        }

        byte[] data = mProtocolMachine.onSendRemoteRequest(new SACProtocolMachine.RemoteRequestKeyData(66, 1, nKeyboardEvent, null));
        mDataSender.sendData((byte) 66, data);
    }
    public void sendGuideSound(int nGuideSound) {
        if(!checkChannel()) {
            return ;
        }
        // The bit is set only for a value of exactly 1; any other value clears it. The static
        // SMARTPHONE_STATUS changes once the channel check passes, even if the null check below
        // then stops the send.
        if(1 == nGuideSound) {
            SACProtocolMachine.SMARTPHONE_STATUS |= 0x08;
        } else {
            SACProtocolMachine.SMARTPHONE_STATUS &= 0xf7;
        }

        if(mProtocolMachine == null || mDataSender == null) {
            return;
        }

        byte[] data = mProtocolMachine.onSendRemoteRequest(new SACProtocolMachine.RemoteRequestGuideSound(99, 16, SACProtocolMachine.SMARTPHONE_STATUS, null));
        mDataSender.sendData((byte) 99, data);
    }

    public void backHomeOnExtDevice() {
        if(!checkChannel()) {
            return ;
        }

        if(mProtocolMachine == null || mDataSender == null) {
            return;
        }

        byte[] data = mProtocolMachine.onSendRemoteRequest(new SACProtocolMachine.RemoteRequestBackHomeData(82, 0, 0));
        mDataSender.sendData((byte) 82, data);
    }
    public void sendErrorReply(int nDeviceType, int nReason) {
        if(!checkChannel()) {
            return ;
        }

        if(mProtocolMachine == null || mDataSender == null) {
            return;
        }

        // The fixed 255 sub-type is also used by sendGetTrackErrorNotification for its error
        // notice.
        byte[] data = mProtocolMachine.onSendRemoteRequest(new SACProtocolMachine.RemoteRequestErrorReplyData(82, 255, nDeviceType, nReason));
        mDataSender.sendData((byte) 82, data);
    }
    public void sendCMKRespondResult(boolean bCMKOK) {
        if(!checkChannel()) {
            return ;
        }

        if(mProtocolMachine == null || mDataSender == null) {
            return;
        }

        byte[] data = mProtocolMachine.onSendRemoteRequest(new SACProtocolMachine.RemoteRequestKeyData(66, 3, bCMKOK == false ? 0 : 1, null));
        mDataSender.sendData((byte) 66, data);
    }
    /**
     * When the channel is up this throws UnsupportedOperationException; when it is down it returns
     * after checkChannel logs its stack trace.
     */
    public void sendRequestInfo() {
        if(checkChannel()) {
            throw new UnsupportedOperationException();
        }

    }

    public void sendRequestDisplayInfo() {
        if(!checkChannel()) {
            return ;
        }

        if(mProtocolMachine == null || mDataSender == null) {
            return;
        }

        byte[] data = mProtocolMachine.onSendRemoteRequest(new SACProtocolMachine.RemoteRequestData(6, 0));
        mDataSender.sendData((byte) 6, data);
    }

    public void sendRequestSpecInfo() {
        if(!checkChannel()) {
            return;
        }

        if(mProtocolMachine == null || mDataSender == null) {
            return;
        }

        byte[] data = mProtocolMachine.onSendRemoteRequest(new SACProtocolMachine.RemoteRequestData(6, 1));
        mDataSender.sendData((byte) 6, data);
    }

    public void sendRequestAccessoryStatus() {
        if(!checkChannel()) {
            return ;
        }

        if(mProtocolMachine == null || mDataSender == null) {
            return;
        }

        byte[] data = mProtocolMachine.onSendRemoteRequest(new SACProtocolMachine.RemoteRequestData(96, 32));
        mDataSender.sendData((byte) 96, data);
    }

    public void sendSmartPhoneStatus() {
        // The quiet getChannelStatus test runs first, so when the channel is down checkChannel
        // does not print its stack trace. The send then also requires authentication to have
        // ended, the isNeedSend flag, and support for function 2.
        if(!getChannelStatus()){
            return ;
        }

        if(!checkChannel()) {
            return ;
        }
        if(AccessoryAuthor.isAuthEnd() == false){
            return ;
        }
        if(isNeedSend() == false){
            return;
        }
        if(!FunctionSupport.isFunctionSupport(2)){
            return;
        }

        if(mProtocolMachine == null || mDataSender == null) {
            return;
        }
        byte[] data = mProtocolMachine.onSendRemoteRequest(new SACProtocolMachine.RemoteRequestData(99, 32));
        mDataSender.sendData((byte) 99, data);
    }

    public void sendMeidaSmartPhoneStatus(){
        if(!getChannelStatus()){
            return ;
        }
        if(!checkChannel()) {
            return ;
        }
        if(AccessoryAuthor.isAuthEnd() == false){
            return ;
        }
        if(isNeedSendNowPlaying() == false){
            return;
        }
        // For accessory type 2 the now-playing status is only sent when the major version is 2 or
        // higher.
        if((getAccessorytype() == 2) && (getMachineMajorVer() < 2)){
            return;
        }
        if(mProtocolMachine == null || mDataSender == null) {
            return;
        }
        byte[] data = mProtocolMachine.onSendRemoteRequest(new SACProtocolMachine.RemoteRequestData(99, 33));
        mDataSender.sendData((byte) 99, data);
    }

    public void sendCustomData(byte[] buffer) {
        if(mProtocolMachine == null || mDataSender == null) {
            return;
        }
        // The buffer must hold at least one byte, because its first byte is read as the message
        // type. The whole buffer, type byte included, is passed as the payload.
        if(null == buffer) return;
        byte msgType = buffer[0];
        // Type 2 is the type sendTerminate uses, so this method never sends it.
        if (2 == msgType) {
            return;
        }

        byte[] data = mProtocolMachine.onSendRemoteRequest(new SACProtocolMachine.RemoteRequestData(99, buffer));
        mDataSender.sendData(msgType, data);
    }
    public void sendAppName(String appName, int appSt) {
        if(mProtocolMachine == null || mDataSender == null) {
            return;
        }

        byte[] data = mProtocolMachine.onSendRemoteRequest(new SACProtocolMachine.RemoteRequestAppNameData(
                112,
                1,
                appName, appSt));
        mDataSender.sendData((byte) 112, data);
    }

    public void sendPackageName(String packageName, int appSt) {
        if(mProtocolMachine == null || mDataSender == null) {
            return;
        }

        byte[] data = mProtocolMachine.onSendRemoteRequest(new SACProtocolMachine.RemoteRequestPackageNameData(
                112,
                2,
                packageName, appSt));
        mDataSender.sendData((byte) 112, data);
    }

    //0x72
    public void sendTrackInfo(byte mediaDataID ,byte[] info) {
        // A null info array is dropped here; unlike the other media methods this send does not
        // check the channel.
        if(mProtocolMachine == null || mDataSender == null || null == info) {
            return;
        }
        byte[] data = mProtocolMachine.onSendRemoteRequest(new SACProtocolMachine.RemoteRequestTrackInfo(
                114, mediaDataID, info));
        mDataSender.sendData((byte) 114, data);
    }
    //0x72
    public void sendGetTrackErrorNotification(int TargetMsgID,int nReason) {
        if(mProtocolMachine == null || mDataSender == null ) {
            return;
        }
        byte[] data = mProtocolMachine.onSendRemoteRequest(new SACProtocolMachine.RemoteRequestTrackErrorNotification(
                114, 255, TargetMsgID, nReason));
        mDataSender.sendData((byte) 114, data);
    }
    /**
     * Like the other initial-handshake and auth senders, this skips the channel check and can send
     * before channelEstablished is set.
     */
    public void sendInitialStartAppAcc() {

        if(mProtocolMachine == null || mDataSender == null ) {
            return;
        }

        byte[] data = mProtocolMachine.onSendRemoteRequest(new SACProtocolMachine.RemoteRequestAuthData(0,16,0x00));
        mDataSender.sendData((byte) 0, data);
    }
    public void sendInitialEndAppAcc() {

        if(mProtocolMachine == null || mDataSender == null ) {
            return;
        }
        byte[] data = mProtocolMachine.onSendRemoteRequest(new SACProtocolMachine.RemoteRequestAuthData(0,17,0x00));
        mDataSender.sendData((byte) 0, data);
    }
    public void sendInitialStartApplicationinfoReply(int ackstatus) {

        if(mProtocolMachine == null || mDataSender == null ) {
            return;
        }
        byte[] data = mProtocolMachine.onSendRemoteRequest(new SACProtocolMachine.RemoteRequestAuthData(0,18,ackstatus));
        mDataSender.sendData((byte) 0, data);
    }
    public void sendInitialEndApplicationinfoReply(int ackstatus) {

        if(mProtocolMachine == null || mDataSender == null ) {
            return;
        }
        byte[] data = mProtocolMachine.onSendRemoteRequest(new SACProtocolMachine.RemoteRequestAuthData(0,19,ackstatus));
        mDataSender.sendData((byte) 0, data);
    }
    public  void sendInitialStartAccessoryinfo() {
        if(mProtocolMachine == null || mDataSender == null ) {
            return;
        }
        byte[] data = mProtocolMachine.onSendRemoteRequest(new SACProtocolMachine.RemoteRequestAuthData(0,20,0x00));
        mDataSender.sendData((byte) 0, data);

    }
    public  void sendInitialEndAccessoryinfo() {
        if(mProtocolMachine == null || mDataSender == null ) {
            return;
        }
        byte[] data = mProtocolMachine.onSendRemoteRequest(new SACProtocolMachine.RemoteRequestAuthData(0,21,0x00));
        mDataSender.sendData((byte) 0, data);

    }

    public void sendVoiceRecognitionRequest(int feature_type){
        if(mProtocolMachine == null || mDataSender == null ) {
            return;
        }
        byte[] data = mProtocolMachine.onSendRemoteRequest(new SACProtocolMachine.RemoteRequestVRRequest(84,1,feature_type));
        mDataSender.sendData((byte) 84, data);

    }

     public void sendTerminateVRReply(int reply_tevr_vuei){
         if(mProtocolMachine == null || mDataSender == null ) {
             return;
         }
         byte[] data = mProtocolMachine.onSendRemoteRequest(new SACProtocolMachine.RemoteRequestVRRequest(84,2,reply_tevr_vuei));
         mDataSender.sendData((byte) 84, data);

    }

    public void requestCanBusAccessory(boolean acc){
        if(mProtocolMachine == null || mDataSender == null ) {
            return;
        }
        // Unlike the other senders, the first request argument (-80) differs from the message type
        // given to sendData, which is 1.
        byte[] data = mProtocolMachine.onSendRemoteRequest(new SACProtocolMachine.BXRequestData(-80,
                0x02, 0x01, 0x00, acc));
        mDataSender.sendData((byte) 1, data);

    }

    /**
     * 0x78 0x00 image_data_transfer_start_reply
     */
    public void sendAppImageDataAcquisitionStartReply(int nAppToken, int nResult, int nPayloadDataSize) {
        if(!checkChannel()) {
            return ;
        }

        if (mProtocolMachine == null || mDataSender == null) {
            return;
        }

        // The request's second argument picks the image sub-command (0, 2, 3 or 4 in these
        // methods), and each method sets only the fields that sub-command uses.
        SACProtocolMachine.RemoteRequestImageData requestImageType = new SACProtocolMachine.RemoteRequestImageData(120, 0);
        requestImageType.mAppToken = nAppToken;
        requestImageType.mResult = nResult;
        requestImageType.mPayloadDataSize = nPayloadDataSize;

        byte[] data = mProtocolMachine.onSendRemoteRequest(requestImageType);
        mDataSender.sendData((byte) 120, data);
    }

    /**
     * 0x78 0x02 image_data_transfer
     */
    public void sendAppImageDataTransfer(int nAppToken, int nIndex, byte[] imageData) {
        if(!checkChannel()) {
            return ;
        }

        // A null image array is dropped before logging, because the log line reads its length.
        if(imageData == null) {
            return ;
        }

        if (mProtocolMachine == null || mDataSender == null) {
            return;
        }

        SACProtocolMachine.RemoteRequestImageData requestImageType = new SACProtocolMachine.RemoteRequestImageData(120, 2);
        requestImageType.mAppToken = nAppToken;
        requestImageType.mDataIndex = nIndex;
        requestImageType.mImageData = imageData;

        ExtScreenHelper.ExtLog_Debug("AppRadio sendAppImageDataTransfer mImageData len:" + imageData.length);
        byte[] data = mProtocolMachine.onSendRemoteRequest(requestImageType);
        mDataSender.sendData((byte) 120, data);
    }

    /**
     * 0x78 0x03 image_data_transfer_end
     */
    public void sendAppImageDataTransferEnd(int nAppToken, int nEndType) {
        if(!checkChannel()) {
            return ;
        }

        if (mProtocolMachine == null || mDataSender == null) {
            return;
        }

        SACProtocolMachine.RemoteRequestImageData requestImageType = new SACProtocolMachine.RemoteRequestImageData(120, 3);
        requestImageType.mAppToken = nAppToken;
        requestImageType.mEndType = nEndType;

        byte[] data = mProtocolMachine.onSendRemoteRequest(requestImageType);
        mDataSender.sendData((byte) 120, data);
    }

    /**
     * 0x78 0x04 image_data_transfer_cancel_reply
     */
    public void sendAppImageDataTransferCancelReply(int nAppToken) {
        if(!checkChannel()) {
            return ;
        }

        if (mProtocolMachine == null || mDataSender == null) {
            return;
        }

        SACProtocolMachine.RemoteRequestImageData requestImageType = new SACProtocolMachine.RemoteRequestImageData(120, 4);
        requestImageType.mAppToken = nAppToken;

        byte[] data = mProtocolMachine.onSendRemoteRequest(requestImageType);
        mDataSender.sendData((byte) 120, data);
    }

    /**
     * A closed channel is logged by printing the stack trace of a new exception that is never
     * thrown; the caller just gets false.
     */
    private boolean checkChannel() {
        if(LocalDefine.channelEstablished == false) {
            new IllegalStateException("Accessory-Phone Channel is not ready").printStackTrace();
        }

        return LocalDefine.channelEstablished;
    }

    public boolean getChannelStatus() {
        return LocalDefine.channelEstablished;
    }

    public void setDisplayInfoHas(boolean mbInfoHas) { this.mbDisplayInfoHas = mbInfoHas; }
    public void setSpecInfoHas(boolean mbInfoHas) { this.mbSpecInfoHas = mbInfoHas; }
    public boolean hasSpecInfo(){
        return this.mbSpecInfoHas;
    }

    /**
     * True only after both setDisplayInfoHas and setSpecInfoHas have stored true.
     */
    public boolean hasDisplayAndSpecinfo(){
        return this.mbDisplayInfoHas && this.mbSpecInfoHas;
    }

  public boolean ismHasCmkInfo() {
    return mHasCmkInfo;
  }

  public void setmHasCmkInfo(boolean mHasCmkInfo) {
    this.mHasCmkInfo = mHasCmkInfo;
  }

  public boolean ismIsElapsedTimeRequest() {
    return mIsElapsedTimeRequest;
  }

  public void setmIsElapsedTimeRequest(boolean mIsElapsedTimeRequest) {
    this.mIsElapsedTimeRequest = mIsElapsedTimeRequest;
  }

  //是否有校准点击
  public boolean isCarlibtationTouch(){
    return mIsCalibtationTouch;
  }

  /**
   * Defaults to true, and setIsCarlibtationTouchDefault puts it back to that default.
   */
  public void setIsCarlibtationTouch(boolean isTouch){
      mIsCalibtationTouch = isTouch;
  }

  public void setIsCarlibtationTouchDefault(){
    mIsCalibtationTouch = true;
  }

    public short getmTrackInfoMaxAcceptLen() {
        return mTrackInfoMaxAcceptLen;
    }

    /**
     * Defaults to 255, and setTrackInfoDefaultLen puts it back to that value.
     */
    public void setmTrackInfoMaxAcceptLen(short mTrackInfoMaxAcceptLen) {
        this.mTrackInfoMaxAcceptLen = mTrackInfoMaxAcceptLen;
    }

    public void setTrackInfoDefaultLen(){
        mTrackInfoMaxAcceptLen = 255;
    }
}
