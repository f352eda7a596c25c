/*
 * Acts as the protocol machine's callback on the phone side. Key requests become Android KeyEvents
 * and touch requests pass through as MotionEvents, both handed to EventDeliver, while the
 * remaining requests are forwarded one-to-one to the inherited mListener. Every input path first
 * checks LocalDefine.channelEstablished through checkChannel and drops the event while the channel
 * is down. The authentication reply stores the accessory type in SmartPhonePFEventSender and
 * reports the outcome through it before the listener is told. The static blastiskeyup flag filters
 * repeated key releases.
 */
package jp.selvedex.mbg.appradio.AppRadioService.event;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import jp.selvedex.mbg.appradio.AppRadioService.protocol.SmartPhoneProtocolMachine;
import jp.selvedex.mbg.pioneerkit.common.ExtScreenHelper;
import jp.selvedex.mbg.pioneerkit.common.aidl.ExtDeviceSpecInfoIner;
import jp.selvedex.mbg.pioneerkit.common.aidl.ExtLocationInfo;
import jp.selvedex.mbg.pioneerkit.common.event.EventDeliver;

public class SmartPhoneProtocolProcessor extends SmartPhoneProtocolMachine.SmartPhoneProtocolCallBack{

	/**
	 * True when the last key event that passed the filter was a release, so a second release in a
	 * row is dropped; being static, it is shared by every instance.
	 */
	static boolean blastiskeyup = false;

	@Override
	public void onRemoteAuthResponse(int accessorytype) {
		ExtScreenHelper.ExtLog_Debug("AUTH: onRemoteAuthResponse accessorytype:"+accessorytype);
		// The type is stored before the success check, so rejected types are recorded too.
		SmartPhonePFEventSender.setAccessorytype(accessorytype);
		// accessory types 2 and 3 are accepted; 3 additionally enables AV app control mode
		boolean bSuccess = accessorytype == 2 ||
				accessorytype == 3;
		ExtScreenHelper.ExtLog_Debug("AUTH: onRemoteAuthResponse bSuccess:"+bSuccess);
		// The sender is notified even when no listener is set; only the local notification depends
		// on mListener.
		SmartPhonePFEventSender.instance().sendAuthEnd(bSuccess);
		if(mListener != null) {
			mListener.onRemoteAuthEnd(bSuccess);
			if(accessorytype == 3) {
				mListener.onRemoteAvAppControlMode();
			}
		}

	}

	@Override
	public void onRemoteTerminate() {
		if(mListener != null) {
			mListener.onRemoteTerminate();
		}
	}
	
	@Override
	public void onRemoteInputKeyEvent(int kcode, int keystate) {
		// With no established channel the event is discarded, not queued.
		if(!checkChannel()) {
			return;
		}
		// Remote code 1 maps to MENU and 2 to BACK; any other code leaves keycode at 0, so nothing
		// is delivered, but the release filter below is still updated.
		int keycode = 0;
		int action = 0;
		switch(kcode) {
		case 1:
			keycode = KeyEvent.KEYCODE_MENU;
			break;
		case 2:
			keycode = KeyEvent.KEYCODE_BACK;
			break;
		default:
			break;
		}
		
		// -1 is a release, 2 is a repeat (ignored), anything else a press
		switch(keystate) {
		case -1:
			action = KeyEvent.ACTION_UP;
			break;
		case 2:
			return;
		default:
			action = KeyEvent.ACTION_DOWN;
			break;
		}

		// A press clears the flag and a release sets it, so the remote sequence press, release,
		// release delivers DOWN then UP and drops the second UP; a release arriving first after
		// startup is delivered because the flag starts false.
		if (action != KeyEvent.ACTION_UP) {
			blastiskeyup = false;
		} else {
			if(blastiskeyup == true) return;
			else blastiskeyup = true;
		}
		
		if(keycode != 0) {
			// Down time and event time are both the current uptime and the repeat count is 0, so
			// each event looks like a fresh, unrepeated key.
			long downtime = SystemClock.uptimeMillis();
			EventDeliver.deliverEvent(new KeyEvent(downtime, downtime, action, keycode, 0));
		}
		
	}

	@Override
	public void onRemoteActionKeyEvent(int kcode) {
		if(!checkChannel()) {
			return;
		}
		// Only action code 1 is mapped, to HOME; it carries no press state, so a DOWN and an UP
		// with the same timestamp are synthesized as one complete press, and blastiskeyup is
		// neither read nor changed.
		int keycode = 0;
		switch(kcode) {
		case 1:
			keycode = KeyEvent.KEYCODE_HOME;
			break;
		default:
			break;
		}
		if(keycode != 0) {
			long downtime = SystemClock.uptimeMillis();
			EventDeliver.deliverEvent(new KeyEvent(downtime, downtime, KeyEvent.ACTION_DOWN, keycode, 0));
			EventDeliver.deliverEvent(new KeyEvent(downtime, downtime, KeyEvent.ACTION_UP, keycode, 0));
		}
	}

	@Override
	public void onRemoteMotionEvent(MotionEvent event) {
		if(!checkChannel()) {
			return;
		}
		// The event is delivered as received, with no coordinate or action translation.
		EventDeliver.deliverEvent(event);
	}

    /**
     * Logs a stack trace when the channel is down but does not throw; callers act only on the
     * returned flag.
     */
    private boolean checkChannel() {
        if (!LocalDefine.channelEstablished) {
            new IllegalStateException("Accessory-Phone Channel is not ready").printStackTrace();
        }
        return LocalDefine.channelEstablished;
    }

    /**
     * This and the following callbacks pass their arguments unchanged to mListener and do nothing
     * while no listener is set.
     */
    @Override
    public void onRemoteParkingInfo(boolean bparking) {
        if(mListener != null) {
            mListener.onRemoteBooleanParkingInfo(bparking);
        }
    }
    @Override
    public void onRemoteLocationState(ExtLocationInfo extLocationInfo) {
        if(mListener != null) {
            mListener.onRemoteLocationInfo(extLocationInfo);
        }
    }
    @Override
    public void onRemoteHDMIState(boolean mHDMIEnable){
        if(mListener != null) {
            mListener.onRemoteBooleanHDMIInfo(mHDMIEnable);
        }
    }
    
    @Override
    public void onRemoteApps(){
        if(mListener != null) {
            mListener.onRemoteApps();
        }    	
    }
    @Override
    public void onReveiceInfo(byte[] content){
        if(mListener != null) {
            mListener.onReveiceInfo(content);
        }
    }
    @Override
    public void onRemoteCtrlInfo(int info){
        if(mListener != null) {
            mListener.onRemoteCtrlInfo(info);
        }
    }

    @Override
    public void onRemoteProductSpecInfo(ExtDeviceSpecInfoIner extDeviceInfo) {
        if(mListener != null) mListener.onRemoteProductSpecInfo(extDeviceInfo);
    }

    @Override
    public void onRemoteHDMISerialId(String serialId) {
        if(mListener != null) mListener.onRemoteHDMISerialId(serialId);
    }

    @Override
    public void onRemoteDisplayInfo() {
        if(mListener != null) mListener.onRemoteDisplayInfo();
    }

	@Override
	public void onRemoteAppNameInfo(int id) {
		if(mListener != null) mListener.onRemoteAppNameInfo(id);
	}
	
	@Override
	public void onRemotePackageNameInfo(int id) {
		if(mListener != null) mListener.onRemotePackageNameInfo(id);
	}
	
	@Override
	public void onRemoteTrackInfoSettingRequest(byte[] content) {
		if(mListener != null) mListener.onRemoteTrackInfoSettingRequest(content);
	}
	
	@Override
	public void onRemoteTrackInfoRequest(byte id, byte[] content) {
		if(mListener != null) mListener.onRemoteTrackInfoRequest(id, content);
	}

	@Override
	public void onRemoteInitialStartApplicationinfo(int nInput ){
		if(mListener != null) mListener.onRemoteInitialStartApplicationinfo(nInput);
	}

	@Override
	public void onRemoteInitialEndApplicationinfo(int nRes ){
		if(mListener != null) mListener.onRemoteInitialEndApplicationinfo(nRes);
	}
	
	@Override
	public void onRemoteVRRecognition(boolean bNoError) {
		if(mListener != null) mListener.onRemoteVRRecognition(bNoError);
	}
	
	@Override
	public void onRemoteRequestSmartPhoneStatus() {
		if(mListener != null) mListener.onRemoteRequestSmartPhoneStatus();
	}
	
	@Override
	public void onRemoteVRReply(int vrrecognitionrequestflag, int vrrecognitionstatus) {
		if(mListener != null) mListener.onRemoteVRReply(vrrecognitionrequestflag, vrrecognitionstatus);
	}
	
	@Override
	public void onReceiveVRTerminate() {
		if(mListener != null) mListener.onReceiveVRTerminate();
	}

	@Override
	public void onRemoteParkingBrakeInfo(boolean bParkingBrake) {
		if(mListener != null) mListener.onRemoteParkingBrakeInfo(bParkingBrake);
	}

	@Override
	public void onReceiveCanBusData(byte[] payload) {
		if(mListener != null) mListener.onReceiveCanBusData(payload);
	}
	
	@Override
	public void onRemoteAppsPackageName(String packagename) {
		if(mListener != null) mListener.onRemoteAppsPackageName(packagename);
	}
	@Override
	public void onRemoteAppsAppToken(int apptoken) {
		if(mListener != null) mListener.onRemoteAppsAppToken(apptoken);
	}

    /**
     * The data-transfer callbacks follow the same pattern, passing offsets and sizes through
     * without checking them.
     */
    @Override
    public void onRemoteDataAcquision(int version, int apptoken, int maxdatasize, int state, int appstatus){
	    if(mListener != null) mListener.onRemoteDataAcquision(version, apptoken, maxdatasize, state, appstatus);
    }
    @Override
    public void onRemoteDataTransferStart(int filesize){
	    if(mListener != null) mListener.onRemoteDataTransferStart(filesize);
    }
    @Override
    public void onRemoteDataTransferReply(int beginOff, int size){
	    if(mListener != null) mListener.onRemoteDataTransferReply(beginOff, size);
    }
    @Override
    public void onRemoteDataTransferEndReply(int filesize){
	    if(mListener != null) mListener.onRemoteDataTransferEndReply(filesize);
    }
    @Override
    public void onRemoteDataTransferCancel(int reserve){
	    if(mListener != null) mListener.onRemoteDataTransferCancel(reserve);
    }

}
