/*
 * Receives decoded requests from the phone-side protocol machine and turns them into local
 * actions. Key, action-key and motion callbacks are dropped unless LocalDefine.channelEstablished
 * is set. When it is set, they are turned into Android KeyEvents, or passed on as they are, to
 * EventDeliver.deliverEvent. The auth response is stored in SmartPhonePFEventSender and reported
 * to it before the listener hears of it. The remaining callbacks forward their arguments unchanged
 * to the inherited mListener and do nothing while that listener is null. Key-up filtering state
 * lives in a static field shared by all instances.
 */
package jp.selvedex.mbg.appradio.AAM2Service.event;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import jp.selvedex.ce.aam2.AAM2Kit.common.ExtScreenHelper;
import jp.selvedex.ce.aam2.AAM2Kit.common.aidl.AAM2DeviceSpecInfoIner;
import jp.selvedex.ce.aam2.AAM2Kit.common.aidl.AAM2LocationIner;
import jp.selvedex.ce.aam2.AAM2Kit.common.event.EventDeliver;
import jp.selvedex.mbg.appradio.AAM2Service.protocol.SmartPhoneProtocolMachine;

public class SmartPhoneProtocolProcessor extends SmartPhoneProtocolMachine.SmartPhoneProtocolCallBack {

	@Override
	public void onRemoteAuthResponse(int accessorytype) {
		boolean bSuc = false;
		ExtScreenHelper.ExtLog_Debug("AUTH: onRemoteAuthResponse accessorytype:" + accessorytype);
		SmartPhonePFEventSender.setAccessorytype(accessorytype);
		// Only accessory type 8 counts as success; every other value, including 0 or a negative
		// number, reports a failed auth. The type is stored through setAccessorytype first,
		// whatever the outcome.
		bSuc = accessorytype == 8? true: false;
		ExtScreenHelper.ExtLog_Debug("AUTH: onRemoteAuthResponse bSuccess:" + bSuc);
		// The sender is told the result even when mListener is null, and always before the
		// listener.
		SmartPhonePFEventSender.instance().sendAuthEnd(bSuc);
		if (mListener != null)
			mListener.onRemoteAuthEnd(bSuc);
	}

	@Override
	public void onRemoteTerminate() {
		if (mListener != null)
			mListener.onRemoteTerminate();
	}

	/**
	 * Static, so the key-up filter is shared by every processor instance; no lock guards it.
	 */
	static boolean blastiskeyup = false;
	
	@Override
	public void onRemoteInputKeyEvent(int keycode, int keyaction) {
		if (!checkChannel())
			return;
		
		// Keycodes other than 1 (menu) and 2 (back) stay KEYCODE_UNKNOWN. Such a code still passes
		// through the key-up filter below and changes its flag, but it is never delivered.
		int code = KeyEvent.KEYCODE_UNKNOWN;
		int action = KeyEvent.ACTION_DOWN;
		
		switch (keycode) {
		case 1:
			code = KeyEvent.KEYCODE_MENU;
			break;
		case 2:
			code = KeyEvent.KEYCODE_BACK;
			break;
		}
		
		// Action -1 becomes key-up, and action 2 drops the event before the filter is touched.
		// Every other value, such as 0 or 1, is treated as key-down.
		switch (keyaction) {
		case -1:
			action = KeyEvent.ACTION_UP;
			break;
		case 2:
			return;
		default:
			action = KeyEvent.ACTION_DOWN;
			break;
		}

        // a key-up is delivered only once until the next key-down
        if (action != KeyEvent.ACTION_UP)
        {
            blastiskeyup = false;

        }
        else
        {
            // Trace: down, up, up delivers the down and the first up only. The second up returns
            // here because the flag stayed true after the first one.
            if (blastiskeyup)
            {
                return;
            }
            blastiskeyup = true;

        }

		if (code != KeyEvent.KEYCODE_UNKNOWN) {
			long now = SystemClock.uptimeMillis();
			// Down time and event time are both set to the current uptime, with a repeat count of
			// 0, so each delivered event looks like a fresh press or release.
			KeyEvent event = new KeyEvent(now, now, action, code, 0);
			EventDeliver.deliverEvent(event);
		}
	}

	@Override
	public void onRemoteActionKeyEvent(int action) {
		if (!checkChannel())
			return;
		
		int code = KeyEvent.KEYCODE_UNKNOWN;
		
		// Only action 1 maps to a key (home); all other values produce nothing.
		switch (action) {
		case 1:
			code = KeyEvent.KEYCODE_HOME;
			break;
		default:
			break;
		}
		
		if (code != KeyEvent.KEYCODE_UNKNOWN) {
			long now = SystemClock.uptimeMillis();
			// This callback carries no separate down or up edge, so a home press is built as a
			// down followed at once by an up with the same timestamp.
			KeyEvent event = new KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0);
			EventDeliver.deliverEvent(event);
			
			event = new KeyEvent(now, now, KeyEvent.ACTION_UP, code, 0);
			EventDeliver.deliverEvent(event);
		}
	}

	@Override
	public void onRemoteMotionEvent(MotionEvent event) {
		if (!checkChannel())
			return;
		
		// Motion events go through unchanged; no coordinate mapping is done here.
		EventDeliver.deliverEvent(event);
	}
	
	/**
	 * Returns the channel flag. When the flag is false, it logs the stack trace of an exception
	 * that is created but never thrown, so callers simply return.
	 */
	private boolean checkChannel() {
	    if (!LocalDefine.channelEstablished) {
            new IllegalStateException("Accessory-Phone Channel is not ready").printStackTrace();
        }
	    
		return LocalDefine.channelEstablished;
	}

	@Override
	public void onRemoteParkingInfo(boolean bParking) {
		// From here on, each callback passes its arguments straight to mListener and is dropped
		// while that listener is null.
		if (mListener != null)
			mListener.onRemoteBooleanParkingInfo(bParking);
	}

	@Override
	public void onRemoteLocationState(AAM2LocationIner loc) {
		if (mListener != null)
			mListener.onRemoteLocationInfo(loc);
	}

	@Override
	public void onRemoteHDMIState(boolean bHDMI) {
		if (mListener != null)
			mListener.onRemoteBooleanHDMIInfo(bHDMI);
	}

	@Override
	public void onRemoteApps() {
		if (mListener != null)
			mListener.onRemoteApps();
	}

	@Override
	public void onReveiceInfo(byte[] data) {
		// Only the array reference is passed, so the listener works on the same buffer the
		// protocol machine handed in.
		if(mListener != null)
			mListener.onReveiceInfo(data);
	}

	@Override
	public void onRemoteCtrlInfo(int CtrlInfo) {
		if(mListener != null)
			mListener.onRemoteCtrlInfo(CtrlInfo);

	}

	@Override
	public void onRemoteProductSpecInfo(AAM2DeviceSpecInfoIner deviceSpecInfo) {
		if(mListener != null)
			mListener.onRemoteProductSpecInfo(deviceSpecInfo);

	}

	@Override
	public void onRemoteHDMISerialId(String deviceSNum) {
		if(mListener != null)
			mListener.onRemoteHDMISerialId(deviceSNum);

	}

	@Override
	public void onRemoteDisplayInfo() {
		if(mListener != null)
			mListener.onRemoteDisplayInfo();

	}

	@Override
	public void onRemoteAppNameInfo(int function) {
		if(mListener != null)
			mListener.onRemoteAppNameInfo(function);

	}

	@Override
	public void onRemotePackageNameInfo(int type) {
		if(mListener != null)
			mListener.onRemotePackageNameInfo(type);

	}

	@Override
	public void onRemoteTrackInfoSettingRequest(byte[] Data) {
		if(mListener != null)
			mListener.onRemoteTrackInfoSettingRequest(Data);
	}

	@Override
	public void onRemoteTrackInfoRequest(byte apptype, byte[] data) {
		if(mListener != null)
			mListener.onRemoteTrackInfoRequest(apptype, data);

	}

	@Override
	public void onRemoteInitialStartApplicationinfo(int apptype) {
		
		if (mListener != null)
			mListener.onRemoteInitialStartApplicationinfo(apptype);
	}

	@Override
	public void onRemoteInitialEndApplicationinfo(int stoptype) {
		if(mListener != null)
			mListener.onRemoteInitialEndApplicationinfo(stoptype);

	}

	@Override
	public void onRemoteVRRecognition(boolean bOnOff) {
		if(mListener != null)
			mListener.onRemoteVRRecognition(bOnOff);

	}

	@Override
	public void onRemoteRequestSmartPhoneStatus() {
		if(mListener != null)
			mListener.onRemoteRequestSmartPhoneStatus();

	}

	@Override
	public void onRemoteVRReply(int StatusCode, int result) {
		if(mListener != null)
			mListener.onRemoteVRReply(StatusCode, result);

	}

	@Override
	public void onReceiveVRTerminate() {
		if(mListener != null)
			mListener.onReceiveVRTerminate();

	}
	
	@Override
    public void onRemoteParkingBrakeInfo(boolean parkingBrakeInfo) {
		if(mListener != null)
			mListener.onRemoteParkingBrakeInfo( parkingBrakeInfo);

	}

	@Override
	public void onReceiveCanBusData(byte[] data) {
		if(mListener != null)
			mListener.onReceiveCanBusData(  data);

	}
	
	@Override
    public void onRemoteAppsPackageName(String packagename) {
		if(mListener != null)
			mListener.onRemoteAppsPackageName(  packagename);

	}

    @Override
    public void onRemoteAppsAppToken(int apptoken) {
		if(mListener != null)
			mListener.onRemoteAppsAppToken(apptoken);

	}

	@Override
	public void onRemoteDataAcquision(int dataHeaderLength, int scanPid, int additionalInfoLength, int numberResponseBytes, int dataReturnType) {
		if(mListener != null)
			mListener.onRemoteDataAcquision( dataHeaderLength, scanPid, additionalInfoLength, numberResponseBytes ,dataReturnType);
	}

	@Override
	public void onRemoteDataTransferStart(int transferNumber) {
		if(mListener != null)
			mListener.onRemoteDataTransferStart(transferNumber);
	}

	@Override
	public void onRemoteDataTransferReply(int statusCode, int errorCode) {
		if(mListener != null)
			mListener.onRemoteDataTransferReply(statusCode, errorCode);
	}

	@Override
	public void onRemoteDataTransferEndReply(int transferNumber) {
		if(mListener != null)
			mListener.onRemoteDataTransferEndReply(transferNumber);
	}

	@Override
	public void onRemoteDataTransferCancel(int transferNumber) {
		if(mListener != null)
			mListener.onRemoteDataTransferCancel(transferNumber);

	}

	@Override
	public void onRemoteAudioFocus(int source) {
		if(mListener != null)
			mListener.onRemoteAudioFocus(source);
	}

	@Override
	public void onRemoteVedioOutPut() {
		if(mListener != null)
			mListener.onRemoteVedioOutPut();
	}
}
