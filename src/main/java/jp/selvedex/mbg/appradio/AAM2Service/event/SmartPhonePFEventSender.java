/*
 * Builds outgoing accessory messages and passes them to a data sender. Each send method constructs
 * a request object, lets the shared protocol machine encode it into bytes, then hands those bytes
 * with a one-byte service number to AOAPFDataSender. Most sends first require the channel flag in
 * LocalDefine to be set. The two status sends also require finished authorization and an explicit
 * need flag. The single instance also holds state that other code reads back: the HDMI certified
 * package with its location request counters, app tokens, play status and accessory capability
 * flags.
 */
package jp.selvedex.mbg.appradio.AAM2Service.event;

import jp.selvedex.ce.aam2.AAM2Kit.common.ExtScreenHelper;
import jp.selvedex.mbg.appradio.AAM2Service.app.AccessoryAuthor;
import jp.selvedex.mbg.appradio.AAM2Service.protocol.SACProtocolMachine;
import jp.selvedex.mbg.appradio.AAM2Service.protocol.SmartPhoneProtocolMachine;

/**
 * A singleton that builds protocol requests and sends them to the accessory through the data sender.
 */
public class SmartPhonePFEventSender {

	/**
	 * Shared by the static instance() and destroyInstance().
	 */
	private static SmartPhonePFEventSender s_Instance = null;

	/**
	 * Public and static, so it survives destroyInstance; sendAuthEnd reads it to cap the protocol
	 * value it reports.
	 */
	public  static int   mMachineMajorVer = 0;
    public  static int   mMachineMinorVer = 0;
    private        boolean mbHDMICertified = true;
    private        boolean mbDisplayInfoHas = false;
    private        boolean mbSpecInfoHas = false;
	private        boolean mIsElapsedTimeRequest = false;
	private boolean mHasCmkInfo = true;
    /**
     * One package object lives as long as the instance. The setters below write into it, and
     * getHDMICertifiedPakage hands out this same object, so a caller's changes to it are seen here
     * too.
     */
    private        SACProtocolMachine.HDMICertifiedPackage hdmiPackage = new SACProtocolMachine.HDMICertifiedPackage();

	/**
	 * Static like the version fields, so an instance rebuilt after destroyInstance keeps the last
	 * type that was set.
	 */
	private static int accessorytype = 0;
	/**
	 * Gate for sendSmartPhoneStatus: while it is false, status reports are skipped even when the
	 * channel is up and authorization has ended.
	 */
	private boolean isNeedSend = false;
	/**
	 * Gate for sendMeidaSmartPhoneStatus, separate from isNeedSend so the two status reports can
	 * be switched independently.
	 */
	private boolean isNeedSendNowPlaying = false;
	private int   mMediaPlayStatus = 0;
	private int   mAppToken = 0;

	private boolean mIsCalibtationTouch = true;

	/**
	 * Starts at 255, the same value that setTrackInfoDefaultLen restores.
	 */
	private short mTrackInfoMaxAcceptLen = 255;

	public void setSoundInterrupt(boolean flag){
		// Maps the flag onto the byte field: true becomes 1, false becomes 0.
		hdmiPackage.soundInterruptionRequst = flag ? (byte) 0x1 : (byte) 0x0 ;
	}
	
	public boolean isNeedSend() {
		return isNeedSend;
	}
	public void setNeedSend(boolean bool) {
		isNeedSend = bool;
	}

	public boolean isNeedSendNowPlaying() {
		return isNeedSendNowPlaying;
	}
	public void setNeedSendNowPlaying(boolean bool) {
		isNeedSendNowPlaying = bool;
	}
	
	public void setForegroundInfo(byte val){
		hdmiPackage.foregroundinfo = val;
		ExtScreenHelper.ExtLog_Debug("setForegroundInfo:" +val);
	}
	
	public void setCertifyValue(boolean bisCertify){
		hdmiPackage.bisCertifyPage = bisCertify;
	}
	
	public boolean getCertifyValue(){
		return hdmiPackage.bisCertifyPage;
	}
	
	public byte getForegroundInfo(){
		return hdmiPackage.foregroundinfo;
	}

    // Counts requesters; the request flag only changes on the first request and after the last release
    public void setLocMailNeed(boolean isNeed) {
        // Worked example with two callers: the count goes 0 to 1 (beforeCount is 0, so
        // locationRequest becomes 1), then 1 to 2 with no change. Two releases take it 2 to 1,
        // then 1 to 0, and only the last one sets locationRequest back to 0.
        int beforeCount = hdmiPackage.countNeedLocMail;
        if ( isNeed ) {
            hdmiPackage.countNeedLocMail++;
        } else {
            hdmiPackage.countNeedLocMail--;
        }
        // An unmatched release would drive the count to -1. Clamping holds it at 0, and since
        // beforeCount was also 0, neither branch below fires.
        if ( hdmiPackage.countNeedLocMail < 0 ) {
            hdmiPackage.countNeedLocMail = 0;
        }

        if ( beforeCount == 0 && hdmiPackage.countNeedLocMail > 0 ) {
            // SetLocation start!
            hdmiPackage.locationRequest = 1;
        } else if ( beforeCount > 0 && hdmiPackage.countNeedLocMail == 0 ) {
            // SetLocation Stop
            hdmiPackage.locationRequest = 0;
        }
        // The status send runs after every call, whether or not the request flag changed. When its
        // gates fail, the new counter value simply stays in the package.
        ExtScreenHelper.ExtLog_Debug("setLocationNeed:" + hdmiPackage.locationRequest) ;
        // Report the new request state
        sendSmartPhoneStatus();
    }
    public void setLocationNeed(boolean isNeed){
		// Uses the same counting scheme as setLocMailNeed, but over countNeedLocation and
		// geoLocationRequest. The two counters are independent, so each request type starts and
		// stops on its own.
		int beforeCount = hdmiPackage.countNeedLocation;
		if ( isNeed ) {
			hdmiPackage.countNeedLocation++;
		} else {
			hdmiPackage.countNeedLocation--;
		}
		if ( hdmiPackage.countNeedLocation < 0 ) {
			hdmiPackage.countNeedLocation = 0;
		}

		if ( beforeCount == 0 && hdmiPackage.countNeedLocation > 0 ) {
			// SetLocation start!
			hdmiPackage.geoLocationRequest = 1;
		} else if ( beforeCount > 0 && hdmiPackage.countNeedLocation == 0 ) {
			// SetLocation Stop
			hdmiPackage.geoLocationRequest = 0;
		}
		ExtScreenHelper.ExtLog_Debug("setLocationNeed:" + hdmiPackage.geoLocationRequest) ;
		// Report the new request state
		sendSmartPhoneStatus();
	}


	public SACProtocolMachine.HDMICertifiedPackage getHDMICertifiedPakage() {
		return hdmiPackage;
	}

	public void setApplicationToken(int val ) {
		hdmiPackage.mApplicationToken = val;
	}
	
	public int getApplicationToken(){
		return hdmiPackage.mApplicationToken;
	}
	
	public static int getAccessorytype() {
		return accessorytype;
	}

	public static void setAccessorytype(int type) {
		accessorytype = type;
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

	public void setmAppToken(final int mAppToken) {
		this.mAppToken = mAppToken;
		// A zero token also resets the play status to 0, so a cleared token never carries a
		// leftover status.
		if ( this.mAppToken == 0 ) {
			this.mMediaPlayStatus = 0;
		}
	}
	/**
	 * Both collaborators are set when the private constructor runs, and the send methods check
	 * them for null before use.
	 */
	private AOAPFDataSender   mDataSender	    = new AOAPFDataSender();
	private SACProtocolMachine   mProtocolMachine   = SmartPhoneProtocolMachine.instance();
	
	
	/**
	 * Lazily creates the single instance. Synchronization on the class, shared with
	 * destroyInstance, keeps two threads from building two instances.
	 */
	public synchronized static SmartPhonePFEventSender instance(){
		if(s_Instance == null){
			s_Instance = new SmartPhonePFEventSender();
		}
		return s_Instance;
	}
	
	public synchronized static void destroyInstance(final int code){
		// Dropping the reference makes the next instance() call build a fresh object with default
		// field values and a new data sender, fetching the protocol machine again. The static
		// version and accessory type fields are not reset.
		s_Instance = null;
	}
	
	
	private SmartPhonePFEventSender() {
	}



	public void sendAuthBegin() {
		if (mProtocolMachine == null || mDataSender == null) {
			return;
		}
		
		// Service 0 carries the authorization messages; this sends sub-code 0, and sendAuthEnd
		// sends sub-code 1 with the result and protocol.
		byte[] data = mProtocolMachine.onSendRemoteRequest(new SACProtocolMachine.RemoteRequestAuthData(0, 0, 0));
		mDataSender.sendData((byte) 0, data);
	}

	public void sendAuthEnd(boolean suc) {
		if (mProtocolMachine == null || mDataSender == null) {
			return;
		}
		// Caps the reported protocol at 3: a major version of 5 gives 3, while 2 gives 2 and 0
		// gives 0.
		int protocol = 3 < mMachineMajorVer ? 3 : mMachineMajorVer;
		byte[] data = mProtocolMachine.onSendRemoteRequest(new SACProtocolMachine.RemoteRequestAuthData(
				0, 1, suc ? 1 : 0, protocol, 1));
		mDataSender.sendData((byte) 0, data);
	}

	public void sendTerminate() {
		if (mProtocolMachine == null || mDataSender == null) {
			return;
		}
		// Sent without a channel check, like the authorization messages.
		byte[] data = mProtocolMachine.onSendRemoteRequest(new SACProtocolMachine.RemoteRequestData(2, 0));
		mDataSender.sendData((byte) 2, data);
	}

	public void sendSourceEvent(final int cmd) {
		// Unlike the authorization sends, this refuses to send without an established channel;
		// checkChannel prints a stack trace in that case.
		if ( ! checkChannel() ) {
			return;
		}
		if (mProtocolMachine == null || mDataSender == null) {
			return;
		}
		byte[] data = mProtocolMachine.onSendRemoteRequest(new SACProtocolMachine.RemoteRequestKeyData(
				66, 0, cmd, null));
		mDataSender.sendData((byte) 66, data);
	}

	public void sendKeyboardEvent(final int keyCode) {
		if ( ! checkChannel() ) {
			return;
		}
		if (mProtocolMachine == null || mDataSender == null) {
			return;
		}
		byte[] data = mProtocolMachine.onSendRemoteRequest(new SACProtocolMachine.RemoteRequestKeyData(
				66, 1, keyCode, null));
		mDataSender.sendData((byte) 66, data);
	}
    //	Add for GUIDE SOUND
	public void sendGuideSound(final int cmd){
		if ( ! checkChannel() ) {
			return;
		}
		// Set Bit.3 (0x0000.8)
		if (1 == cmd) {
			// Example: a status of 0x01 becomes 0x09 here, and the else branch turns 0x09 back
			// into 0x01.
			SACProtocolMachine.SMARTPHONE_STATUS |=  0x08;
		}
		// Reset Bit.3 (0xffff.f7)
		else {
			SACProtocolMachine.SMARTPHONE_STATUS &=  (0xf7);
		}
		
		// The status bit was already updated above, so it changes even when nothing is sent. It is
		// left untouched only when the channel is down.
		if (mProtocolMachine == null || mDataSender == null) {
			return;
		}
		byte[] data = mProtocolMachine.onSendRemoteRequest(new SACProtocolMachine.RemoteRequestGuideSound(
				99, 16, SACProtocolMachine.SMARTPHONE_STATUS, null));
		mDataSender.sendData((byte) 99, data);
	}
	
	public void backHomeOnExtDevice() {
		if ( ! checkChannel() ) {
			return;
		}
		if (mProtocolMachine == null || mDataSender == null) {
			return;
		}

		byte[] data = mProtocolMachine.onSendRemoteRequest(new SACProtocolMachine.RemoteRequestBackHomeData(
				82, 0, 0));
		mDataSender.sendData((byte) 82, data);
	}

	public void sendErrorReply(final int category, final int detail) {
		if ( ! checkChannel() ) {
			return;
		}
		if (mProtocolMachine == null || mDataSender == null) {
			return;
		}
		byte[] data = mProtocolMachine.onSendRemoteRequest(new SACProtocolMachine.RemoteRequestErrorReplyData(
				82, 255, category, detail));
		mDataSender.sendData((byte) 82, data);
	}

	public void sendCMKRespondResult(boolean result) {
		if ( ! checkChannel() ) {
			return;
		}
		if (mProtocolMachine == null || mDataSender == null) {
			return;
		}
		// The boolean result is sent as the key value 1 or 0 under service 66, sub-code 3.
		byte[] data = mProtocolMachine.onSendRemoteRequest(new SACProtocolMachine.RemoteRequestKeyData(
				66, 3, result ? 1 : 0, null));
		mDataSender.sendData((byte) 66, data);
	}

	public void sendRequestInfo() {
		if ( checkChannel() ) {
			throw new UnsupportedOperationException();
		}
	}
	
	public void sendRequestDisplayInfo() {
		if ( ! checkChannel() ) {
			return;
		}
		if (mProtocolMachine == null || mDataSender == null) {
			return;
		}
	
		// Display info and spec info requests share service 6 and differ only in sub-code: 0 here,
		// 1 in sendRequestSpecInfo.
		byte[] data = mProtocolMachine.onSendRemoteRequest(new SACProtocolMachine.RemoteRequestData(6, 0));
		mDataSender.sendData((byte) 6, data);
	}
	
	public void sendRequestSpecInfo() {
		if ( ! checkChannel() ) {
			return;
		}
		if (mProtocolMachine == null || mDataSender == null) {
			return;
		}
	
		byte[] data = mProtocolMachine.onSendRemoteRequest(new SACProtocolMachine.RemoteRequestData(6, 1));
		mDataSender.sendData((byte) 6, data);
	}
	
	public void sendRequestAccessoryStatus() {
		if ( ! checkChannel() ) {
			return;
		}
		if (mProtocolMachine == null || mDataSender == null) {
			return;
		}
		byte[] data = mProtocolMachine.onSendRemoteRequest(new SACProtocolMachine.RemoteRequestData(96, 32));
		mDataSender.sendData((byte) 96, data);
	}

	public void sendSmartPhoneStatus() {
		// The plain flag check runs first, so a closed channel returns quietly. checkChannel reads
		// the same flag and is reached only when the flag was already set.
		if (!getChannelStatus()) {
			return;
		}

		if (!checkChannel()) {
			return;
		}

		// Status reports wait until AccessoryAuthor reports that authorization has ended; until
		// then they are dropped, not queued.
		if (!AccessoryAuthor.isAuthEnd()) {
			return;
		}

		if (!isNeedSend()) {
			return;
		}

		if (mProtocolMachine == null || mDataSender == null) {
			return;
		}
		// Sub-code 32 asks the protocol machine to encode the smartphone status; the media variant
		// below uses 33.
		byte[] data = mProtocolMachine.onSendRemoteRequest(new SACProtocolMachine.RemoteRequestData(99, 32));
		mDataSender.sendData((byte) 99, data);
	}

	public void sendMeidaSmartPhoneStatus() {
		// Uses the same gate chain as sendSmartPhoneStatus, except the final switch is
		// isNeedSendNowPlaying.
		if (!getChannelStatus()) {
			return;
		}

		if (!checkChannel()) {
			return;
		}

		if (!AccessoryAuthor.isAuthEnd()) {
			return;
		}

		if (!isNeedSendNowPlaying()) {
			return;
		}

		if (mProtocolMachine == null || mDataSender == null) {
			return;
		}
		byte[] data = mProtocolMachine.onSendRemoteRequest(new SACProtocolMachine.RemoteRequestData(99, 33));
		mDataSender.sendData((byte) 99, data);
	}
	
	public void sendCustomData(byte[] data) {
		if (mProtocolMachine == null || mDataSender == null) {
			return;
		}
		// Callers must supply at least one byte, since data[0] is read without a length check.
		if (data == null) {
			return;
		}
		// The first byte is the service id; service 2 is never sent as custom data
		final byte serviceId = data[0];
		if (serviceId == 2) {
			return;
		}
		// The whole array, service byte included, goes to the protocol machine, and the encoded
		// result is sent on that same service.
		byte[] tmpData = mProtocolMachine.onSendRemoteRequest(new SACProtocolMachine.RemoteRequestData(99, data));
		mDataSender.sendData(serviceId, tmpData);
	}
	
	public void sendAppName(String appName, int byteStartPos) {
		if (mProtocolMachine == null || mDataSender == null) {
			return;
		}
		// Sent without a channel check; sendPackageName does the same under sub-code 2. The start
		// position travels with the name in the request object.
		byte[] data = mProtocolMachine.onSendRemoteRequest(new SACProtocolMachine.RemoteRequestAppNameData(
				112, 1, appName, byteStartPos));
		mDataSender.sendData((byte) 112, data);
	}
	
	public void sendPackageName(String packageName, int byteStartPos) {
		if (mProtocolMachine == null || mDataSender == null) {
			return;
		}
		byte[] data = mProtocolMachine.onSendRemoteRequest(new SACProtocolMachine.RemoteRequestPackageNameData(
				112, 2, packageName, byteStartPos));
		mDataSender.sendData((byte) 112, data);
	}
	
	public void sendTrackInfo(byte infoType, byte[] infoData) {
		if (mProtocolMachine == null || mDataSender == null || infoData == null) {
			return;
		}
		// A null info buffer is dropped before the protocol machine sees it. infoType becomes the
		// sub-code under service 114.
		byte[] data = mProtocolMachine.onSendRemoteRequest(new SACProtocolMachine.RemoteRequestTrackInfo(
				114, infoType, infoData));
		mDataSender.sendData((byte) 114, data);
	}
	
	public void sendGetTrackErrorNotification(int category, int param) {
		if (mProtocolMachine == null || mDataSender == null) {
			return;
		}
		byte[] data = mProtocolMachine.onSendRemoteRequest(new SACProtocolMachine.RemoteRequestTrackErrorNotification(
				114, 255, category, param));
		mDataSender.sendData((byte) 114, data);
	}

	public void sendInitialStartAppAcc() {
		if (mProtocolMachine == null || mDataSender == null) {
			return;
		}
		// The initial-sequence sends skip checkChannel and go out whenever the collaborators
		// exist. They use service 0 with sub-codes 16 to 21, and the two reply variants pass the
		// caller's mention value through.
		byte[] data = mProtocolMachine.onSendRemoteRequest(new SACProtocolMachine.RemoteRequestAuthData(0, 16, 0));
		mDataSender.sendData((byte) 0, data);
	}

	public void sendInitialEndAppAcc() {
		if (mProtocolMachine == null || mDataSender == null) {
			return;
		}
		byte[] data = mProtocolMachine.onSendRemoteRequest(new SACProtocolMachine.RemoteRequestAuthData(0, 17, 0));
		mDataSender.sendData((byte) 0, data);
	}

	public void sendInitialStartApplicationinfoReply(int mention) {
		if (mProtocolMachine == null || mDataSender == null) {
			return;
		}
		byte[] data = mProtocolMachine.onSendRemoteRequest(new SACProtocolMachine.RemoteRequestAuthData(0, 18, mention));
		mDataSender.sendData((byte) 0, data);
	}

	public void sendInitialEndApplicationinfoReply(int mention) {
		if (mProtocolMachine == null || mDataSender == null) {
			return;
		}
		byte[] data = mProtocolMachine.onSendRemoteRequest(new SACProtocolMachine.RemoteRequestAuthData(0, 19, mention));
		mDataSender.sendData((byte) 0, data);
	}

	public void sendInitialStartAccessoryinfo() {
		if (mProtocolMachine == null || mDataSender == null) {
			return;
		}
		byte[] data = mProtocolMachine.onSendRemoteRequest(new SACProtocolMachine.RemoteRequestAuthData(0, 20, 0));
		mDataSender.sendData((byte) 0, data);
	}

	public void sendInitialEndAccessoryinfo() {
		if (mProtocolMachine == null || mDataSender == null) {
			return;
		}
		byte[] data = mProtocolMachine.onSendRemoteRequest(new SACProtocolMachine.RemoteRequestAuthData(0, 21, 0));
		mDataSender.sendData((byte) 0, data);
	}
	
	public void sendVoiceRecognitionRequest(int info) {
		if (mProtocolMachine == null || mDataSender == null) {
			return;
		}
		// Both voice recognition messages use service 84, with sub-codes 1 and 2, and skip the
		// channel check.
		byte[] data = mProtocolMachine.onSendRemoteRequest(new SACProtocolMachine.RemoteRequestVRRequest(84, 1, info));
		mDataSender.sendData((byte) 84, data);
	}
	
	public void sendTerminateVRReply(int info) {
		if (mProtocolMachine == null || mDataSender == null) {
			return;
		}
		byte[] data = mProtocolMachine.onSendRemoteRequest(new SACProtocolMachine.RemoteRequestVRRequest(84, 2, info));
		mDataSender.sendData((byte) 84, data);
	}

    public void requestCanBusAccessory(boolean isCanBusAcc) {
        if (mProtocolMachine == null || mDataSender == null) {
            return;
        }
        // Unlike the other sends, the request number (-80) differs from the service byte (1) given
        // to sendData.
        byte[] data = mProtocolMachine.onSendRemoteRequest(new SACProtocolMachine.BXRequestData(
                -80, 2, 1, 0, isCanBusAcc));
        mDataSender.sendData((byte) 1, data);
    }



	public boolean getChannelStatus() {
    	// Unlike checkChannel, this prints nothing, so callers can test the channel quietly.
    	return LocalDefine.channelEstablished;
    }

    private boolean checkChannel() {
    	// When the channel is down, this prints the stack trace of a new exception that is never
    	// thrown. It then returns the flag, and callers just return on false.
    	if (!LocalDefine.channelEstablished) {
    		(new IllegalStateException("Accessory-Phone Channel is not ready")).printStackTrace();
    	}
		return LocalDefine.channelEstablished;
	}


	public void sendAppImageDataAcquisitionStartReply(int mAppToken, int mResult, int mPayloadDataSize) {

		if (!checkChannel()) {
			return;
		}

		if (mProtocolMachine == null || mDataSender == null) {
			return;
		}
		// Start reply, transfer, end and cancel reply share service 120, with sub-codes 0, 2, 3
		// and 4. Each one fills only the fields its sub-code needs on the request object before
		// encoding.
		SACProtocolMachine.RemoteRequestImageData tmpData = new SACProtocolMachine.RemoteRequestImageData(120, 0);
		tmpData.mAppToken = mAppToken;
		tmpData.mResult = mResult;
		tmpData.mPayloadDataSize = mPayloadDataSize;

		byte[] data = mProtocolMachine.onSendRemoteRequest(tmpData);
		mDataSender.sendData((byte) 120, data);
	}


	public void sendAppImageDataTransfer(int mAppToken, int mDataIndex, byte[] mImageData) {

		if (!checkChannel()) {
			return;
		}

		// A null image buffer is dropped here, before its length would be logged.
		if (mImageData == null) {
			return;
		}

		if (mProtocolMachine == null || mDataSender == null) {
			return;
		}

		SACProtocolMachine.RemoteRequestImageData tmpData = new SACProtocolMachine.RemoteRequestImageData(120, 2);
		tmpData.mAppToken = mAppToken;
		tmpData.mDataIndex = mDataIndex;
		tmpData.mImageData = mImageData;
		ExtScreenHelper.ExtLog_Debug("AppRadio sendAppImageDataTransfer mImageData len:" + mImageData.length);
		byte[] data = mProtocolMachine.onSendRemoteRequest(tmpData);
		mDataSender.sendData((byte) 120, data);
	}

	public void sendAppImageDataTransferEnd(int mAppToken, int mEndType) {

		if (!checkChannel()) {
			return;
		}

		if (mProtocolMachine == null || mDataSender == null) {
			return;
		}

		SACProtocolMachine.RemoteRequestImageData tmpData = new SACProtocolMachine.RemoteRequestImageData(120, 3);
		tmpData.mAppToken = mAppToken;
		tmpData.mEndType = mEndType;

		byte[] data = mProtocolMachine.onSendRemoteRequest(tmpData);
		mDataSender.sendData((byte) 120, data);
	}

	public void sendAppImageDataTransferCancelReply(int mAppToken) {

		if (!checkChannel()) {
			return;
		}

		if (mProtocolMachine == null || mDataSender == null) {
			return;
		}

		SACProtocolMachine.RemoteRequestImageData tmpData = new SACProtocolMachine.RemoteRequestImageData(120, 4);
		tmpData.mAppToken = mAppToken;

		byte[] data = mProtocolMachine.onSendRemoteRequest(tmpData);
		mDataSender.sendData((byte) 120, data);
	}

	public void setDisplayInfoHas(boolean mbDisplayInfoHas) {
		this.mbDisplayInfoHas = mbDisplayInfoHas;
	}

    public void setSpecInfoHas(boolean mbSpecInfoHas) {
        this.mbSpecInfoHas = mbSpecInfoHas;
    }

    public boolean hasSpecInfo(){
		return mbSpecInfoHas;
	}

	public boolean hasDisplayAndSpecinfo() {
		// True only once both the display info and the spec info flags have been set.
		return mbDisplayInfoHas && mbSpecInfoHas;
	}

	public void setmHasCmkInfo(boolean hasCmkInfo) {
		// Ignored: the CMK info flag keeps its initial value
	}

	public boolean ismHasCmkInfo() {
		return mHasCmkInfo;
	}

	public boolean ismIsElapsedTimeRequest() {
		return mIsElapsedTimeRequest;
	}

	public void setmIsElapsedTimeRequest(boolean isElapsedTimeRequest) {
		this.mIsElapsedTimeRequest = isElapsedTimeRequest;
	}

	public boolean isCarlibtationTouch() {
		return mIsCalibtationTouch;
	}

	public void setIsCarlibtationTouch(boolean mIsCalibtationTouch) {
		this.mIsCalibtationTouch = mIsCalibtationTouch;
	}
	public void setIsCarlibtationTouchDefault() {
		// Restores the starting value of the field.
		this.mIsCalibtationTouch = true;
	}

	public short getmTrackInfoMaxAcceptLen() {
		return mTrackInfoMaxAcceptLen;
	}

	public void setmTrackInfoMaxAcceptLen(short mTrackInfoMaxAcceptLen) {
		this.mTrackInfoMaxAcceptLen = mTrackInfoMaxAcceptLen;
	}

	public void setTrackInfoDefaultLen(){
		this.mTrackInfoMaxAcceptLen = 0xff;
	}

	public void sendAudioFocusReplay(int mObjID) {

		if (!checkChannel()) {
			return;
		}

		if (mProtocolMachine == null || mDataSender == null) {
			return;
		}

		// The object id is echoed back under service 80, sub-code 1.
		byte[] data = mProtocolMachine.onSendRemoteRequest(new SACProtocolMachine.AudioFocusReplay(
				80, 1, mObjID));
		mDataSender.sendData((byte) 80, data);
	}

	public void sendVedioOutPutReply() {

		if (!checkChannel()) {
			return;
		}

		if (mProtocolMachine == null || mDataSender == null) {
			return;
		}

		// A bare request with service 16 and sub-code 6; no extra fields are set.
		byte[] data = mProtocolMachine.onSendRemoteRequest(new SACProtocolMachine.RemoteRequestData(16, 6));
		mDataSender.sendData((byte) 16, data);
	}
}
