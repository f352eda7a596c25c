/*
 * Decodes the smart-phone messages received from a connected head unit and encodes the replies,
 * through one shared instance of a SACProtocolMachine subclass. Incoming payloads enter
 * onReceiveRemoteRequest, which picks a handler by class ID; each handler reads the big-endian
 * payload with a DataInputStream and passes the decoded values to a SmartPhoneProtocolCallBack,
 * and some handlers also update SmartPhonePFEventSender or LocalDefine, or stop a RunableRetry
 * task. Outgoing requests enter onSendRemoteRequest, which picks a builder by message id and type
 * and returns the payload bytes or null. The machine major version that onRemoteAuth stores
 * decides which location handler does the work and how onSendSmartPhoneStatus lays out its reply,
 * so the authentication reply should be handled first. The location handlers share the static
 * invoker, aExtLocationInfo and locMailData fields across calls.
 */
package jp.selvedex.mbg.appradio.AppRadioService.protocol;

import android.view.MotionEvent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import jp.selvedex.mbg.appradio.AppRadioService.app.RunableRetry;
import jp.selvedex.mbg.appradio.AppRadioService.event.LocalDefine;
import jp.selvedex.mbg.appradio.AppRadioService.event.PPEventFactory;
import jp.selvedex.mbg.appradio.AppRadioService.event.PPMotionEvent;
import jp.selvedex.mbg.appradio.AppRadioService.event.SmartPhonePFEventSender;
import jp.selvedex.mbg.pioneerkit.common.ExtScreenHelper;
import jp.selvedex.mbg.pioneerkit.common.aidl.ExtDeviceSpecInfoIner;
import jp.selvedex.mbg.pioneerkit.common.aidl.ExtLocationInfo;

/**
 * THe state machine class for smartPhone features.
 * For all features Messages above the common definition should be implemented here.
 */
public class SmartPhoneProtocolMachine extends SACProtocolMachine {
	/**
	 * Lazily created holder for the single machine. instance() fills it and destroyInstance()
	 * clears it, so the next instance() call builds a fresh object.
	 */
	private static SmartPhoneProtocolMachine st_Instance = null;
	/**
	 * Static, and overwritten by both location handlers with the callback of the latest location
	 * message. Every instance therefore shares it, including one built after destroyInstance.
	 */
	static SmartPhoneProtocolCallBack invoker;
	/**
	 * One location object that every location message reuses. Each handler overwrites its fields
	 * and passes this same object to onRemoteLocationState. A field written before a handler
	 * returns early stays in the object and goes out with the next delivered location.
	 */
	static ExtLocationInfo aExtLocationInfo = new ExtLocationInfo();
	/**
	 * Holds 85 bytes: index 0 is set to class ID 0x31 and indexes 1 to 84 receive the first 84
	 * payload bytes in onRemoteLocation. The same array is handed to onReveiceInfo on every call,
	 * so its contents change with each new location message.
	 */
	static byte[] locMailData = new byte[85];
	
	/**
	 * Synchronized so two threads that call this at the same time cannot each build a separate
	 * machine.
	 */
	public synchronized static SmartPhoneProtocolMachine instance(){
		if(st_Instance == null){
			st_Instance = new SmartPhoneProtocolMachine();
		}
		
		return st_Instance;
	}
	
	/**
	 * Only drops the reference. The static invoker, aExtLocationInfo and locMailData keep their
	 * values for the next instance.
	 */
	public synchronized static void destroyInstance(){
		st_Instance = null;
	}
	
	/**
	 * Private, so instance() is the only way to get a machine.
	 */
	private SmartPhoneProtocolMachine() {
		
	}
	
	/**
	 * The call back interface for all smartPhone request message process.
	 */
	public static abstract class SmartPhoneProtocolCallBack extends SACProtocolMachine.SACProtocolCallBack {
		/**
		 * Each handler below casts its SACProtocolCallBack to this type and throws
		 * IllegalArgumentException when the cast does not apply, so only implementations of this
		 * class receive smart-phone messages.
		 */
		public abstract void onReceiveVRTerminate();
		public abstract void onReceiveCanBusData(byte[] data);
		/**
		 * Receives the raw payload of class 0x33, and the 85-byte locMailData copy built for every
		 * class 0x31 message.
		 */
		public abstract void onReveiceInfo(byte[] data);
		/**
		 * The result is a signed byte widened to int, so a received 0xFF arrives as -1.
		 */
		public abstract void onRemoteAuthResponse(int result);
		public abstract void onRemoteMotionEvent(MotionEvent event);
		public abstract void onRemoteTerminate();
		public abstract void onRemoteActionKeyEvent(int event);
		public abstract void onRemoteInputKeyEvent(int event, int code);
		public abstract void onRemoteDisplayInfo();
		/**
		 * Called only for product spec sub type 1. The object is built fresh for each message.
		 */
		public abstract void onRemoteProductSpecInfo(ExtDeviceSpecInfoIner specIndo);
		public abstract void onRemoteParkingInfo(boolean isStopped);
		public abstract void onRemoteHDMIState(boolean connect);
		public abstract void onRemoteVRRecognition(boolean canRecognition);
		public abstract void onRemoteVRReply(int vrCmd, int vrResult);
		public abstract void onRemoteParkingBrakeInfo(boolean isParkingBeakON);
		public abstract void onRemoteApps();	
		public abstract void onRemoteAppsPackageName(String name);
		public abstract void onRemoteAppsAppToken(int token);
		public abstract void onRemoteCtrlInfo(int type);
		public abstract void onRemoteHDMISerialId(String sdStr);
		/**
		 * Receives the shared static aExtLocationInfo, the same object on every call.
		 */
		public abstract void onRemoteLocationState(ExtLocationInfo aExtLocationInfo);
		
		/**
		 * This machine always passes 1 as the tag.
		 */
		public abstract void onRemoteInitialStartApplicationinfo(int tag);
        public abstract void onRemoteInitialEndApplicationinfo(int tag);
		
		public abstract void onRemoteRequestSmartPhoneStatus();
		public abstract void onRemoteAppNameInfo(int apptoken);		
		public abstract void onRemotePackageNameInfo(int apptoken);
		/**
		 * All five values come from a sub type 0x00 image request. The token, width and height are
		 * signed shorts and the type and index are signed bytes, all widened to int.
		 */
		public abstract void onRemoteDataAcquision(int apptoken, int datatype, int status_idx, int width, int height);
		public abstract void onRemoteDataTransferStart(int apptoken);
		public abstract void onRemoteDataTransferReply(int apptoken, int data_index);
		/**
		 * Gets the 7 bytes that follow sub type 0x01. The maximum accepted length and the
		 * elapsed-time flag are stored in SmartPhonePFEventSender before this call.
		 */
		public abstract void onRemoteTrackInfoSettingRequest(byte[] relyData);
		public abstract void onRemoteDataTransferEndReply(int apptoken);
		public abstract void onRemoteDataTransferCancel(int apptoken);
		/**
		 * subType is any value other than 0x01. relyData holds 3 bytes for sub type 0x07 and 8
		 * bytes for any other sub type.
		 */
		public abstract void onRemoteTrackInfoRequest(byte subType, byte[] relyData);

	}
	
	/**
	 * Override the parent's method for smartPhone
	 * Global message process: onReceiveRemoteRequest
	 */
	@Override
	public void onReceiveRemoteRequest(int classID, byte[] data, SACProtocolCallBack invoker){
		// Picks the handler by class ID. An ID that matches no case is ignored, and nothing is
		// returned or thrown.
		switch(classID){
		case 0x01:
			onRemoteAuth(data, invoker);
			break;
		case 0x03:
			onRemoteTerminate(data, invoker);
			break;
		case 0x41:
			onRemoteKey(data, invoker);
			break;
		case 0x43:
			onRemoteTouch(data, invoker);
			break;
		case 0x07:
			onRemoteProductSpecInfo(data, invoker);
			break;
		// The cast makes this constant -80, so the CAN bus handler is reached only when classID
		// arrives as that sign-extended value and not as 176.
		case (byte)0xB0:
			onRemoteBXCanBus(data, invoker);
			break;
			
		case 0x31:
			onRemoteLocation(data, invoker);
			break;
		case 0x35:
			onRemoteGeoLocation(data, invoker);
			break;
			
		case 0x61:
			onRemotePackageInfo(data, invoker);
			break;
		case 0x53:
			onRemoteApps(data, invoker);
			break;
		case 0x51:
			onRemoteCtrlInfo(data, invoker);
			break;
		case 0x62:
			onRemoteRequestPhoneStatus(data, invoker);
			break;
		case 0x55:
			onRemoteVoiceRecognitionReply(data, invoker);
			break;			
			
		case 0x71:
			onRemoteRequestAppInfo(data, invoker);
			break;
		case 0x79:
			onRemoteRequestAppImageRequest(data, invoker);
			break;
		case 0x73:
			onRemoteRequestTrackInfo(data, invoker);
			break;
		case 0x33:
			onReceiveInfo(data, invoker);
			break;
		}
	}
	
	/**
	 * Authoritze MSG process.
	 * 
	 * @param data message data
	 * @param callBack MessageCallBack
	 */
	protected void onRemoteAuth(byte[] data, SACProtocolCallBack callBack) {
		// All receive handlers share this guard: a null callback or a null or empty payload
		// returns silently, while a callback of the wrong type throws IllegalArgumentException
		// further down.
		if(callBack == null || data == null || data.length == 0){
			return;
		}
		
		if(callBack instanceof SmartPhoneProtocolCallBack){
			SmartPhoneProtocolCallBack headCallBack = (SmartPhoneProtocolCallBack)callBack;
			ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(data);
			DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
			try {
				// Sub type 0x00 carries the authentication result. The other sub types listed
				// below only end retry tasks or report initial application info.
				byte subType = dataInputStream.readByte();
				if(subType == 0x00){
					int result = dataInputStream.readByte();
					// Both version fields are optional and each is read only while bytes remain.
					// They are stored statically in SmartPhonePFEventSender, where the location
					// handlers and onSendSmartPhoneStatus read the major version. If exactly one
					// byte remains, readShort throws EOFException, the catch below takes it, and
					// the callback is skipped.
					if (dataInputStream.available() > 0){
						SmartPhonePFEventSender.mMachineMajorVer = dataInputStream.readShort();
						ExtScreenHelper.ExtLog_Debug("onRemoteAuth mMachineMajorVer:"+SmartPhonePFEventSender.mMachineMajorVer);
					}
					if(dataInputStream.available() > 0) {
						SmartPhonePFEventSender.mMachineMinorVer = dataInputStream.readShort();
						ExtScreenHelper.ExtLog_Debug("onRemoteAuth mMachineMinorVer:"+SmartPhonePFEventSender.mMachineMinorVer);
					}
					// Runs after both versions are stored, so the receiver already sees the new
					// values.
					headCallBack.onRemoteAuthResponse(result);
				} else if (subType == 0x10) {
					// Sub types 0x10, 0x11, 0x14 and 0x15 each stop a different RunableRetry task
					// and pass it the byte that follows. A missing byte ends in EOFException and
					// no task is stopped.
					RunableRetry.stopRunable(4, dataInputStream.readByte());
				} else if (subType == 0x11) {
					RunableRetry.stopRunable(7, dataInputStream.readByte());
				} else if (subType == 0x12) {
					// Sub types 0x12 and 0x13 read nothing further and always report tag 1.
					headCallBack.onRemoteInitialStartApplicationinfo(1);
				} else if (subType == 0x13) {
					headCallBack.onRemoteInitialEndApplicationinfo(1);
				} else if (subType == 0x14) {
					RunableRetry.stopRunable(5, dataInputStream.readByte());
				} else if (subType == 0x15) {
					RunableRetry.stopRunable(6, dataInputStream.readByte());
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			throw new IllegalArgumentException("callback unmatched!");
		}
	}
	
	/**
	 * Info MSG process.
	 * 
	 * @param data message data
	 * @param callBack MessageCallBack
	 */
	protected void onReceiveInfo(byte[] data,SACProtocolCallBack callBack) {
		if(callBack == null || data == null || data.length == 0){
			return;
		}
		
		if(callBack instanceof SmartPhoneProtocolCallBack){
			SmartPhoneProtocolCallBack headCallBack = (SmartPhoneProtocolCallBack)callBack;
			// The whole payload is passed on unchanged, sub type byte included.
			headCallBack.onReveiceInfo(data);
		} else {
			throw new IllegalArgumentException("callback unmatched!");
		}	
	}
	
	/**
	 * Terminate MSG process.
	 * 
	 * @param data message data
	 * @param callBack MessageCallBack
	 */
	protected void onRemoteTerminate(byte[] data,
			SACProtocolCallBack callBack) {
		if(callBack == null || data == null || data.length == 0){
			return;
		}
		
		if(callBack instanceof SmartPhoneProtocolCallBack){
			SmartPhoneProtocolCallBack headCallBack = (SmartPhoneProtocolCallBack)callBack;
			// The payload content is never read. It only has to be non-empty for the terminate
			// callback to run.
			headCallBack.onRemoteTerminate();
		} else {
			throw new IllegalArgumentException("callback unmatched!");
		}
	}
	
	/**
	 * Key MSG process.
	 * 
	 * @param data message data
	 * @param callBack MessageCallBack
	 */
	protected void onRemoteKey(byte[] data, SACProtocolCallBack callBack) {
		if(callBack == null || data == null || data.length == 0){
			return;
		}
		
		if(callBack instanceof SmartPhoneProtocolCallBack){
			SmartPhoneProtocolCallBack headCallBack = (SmartPhoneProtocolCallBack)callBack;
			ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(data);
			DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
			try {
				// Sub type 0x00 is an action key, 0x02 an input key with a value, and 0x03 an HDMI
				// serial ID. Any other sub type is ignored.
				byte subType = dataInputStream.readByte();
				if(subType == 0x00){
					byte keyCode = dataInputStream.readByte();
					// The key mode byte is read only when the accessory version is newer and a
					// byte remains. Older peers send the bare key code.
					if (SmartPhonePFEventSender.isAccesoryVerNewer() 
							&& dataInputStream.available() > 0) {
						byte keyMode = dataInputStream.readByte();
						// a non-zero key code is remapped by its key mode
						if (keyCode != 0) {
							// Example: key code 5 with mode 0 becomes 1, with mode 1 becomes 2,
							// and with mode 7 stays 5.
							switch (keyMode)
							{
							case 0:
								keyCode = 1;
								break;
							case 1:
								keyCode = 2;
								break;
							default:
								break;
							}
						}
					}
					headCallBack.onRemoteActionKeyEvent(keyCode);
				} else if (subType == 0x02) {
					// Both bytes are signed, so values from 0x80 up reach the callback as negative
					// ints.
					byte keyCode = dataInputStream.readByte();
					byte keyValue = dataInputStream.readByte();
					headCallBack.onRemoteInputKeyEvent(keyCode, keyValue);
				} else if (subType == 0x03) {
					String sHDMISerialId = null;
					// With no bytes left the callback receives null rather than an empty string.
					if (dataInputStream.available() > 0) {
						int sizeread = 20;
						byte buffer_s0[] = new byte[sizeread];
						// read returns how many bytes it copied, at most 20, and only that many
						// are formatted, so a shorter serial gives a shorter string.
						sizeread = dataInputStream.read(buffer_s0);
						StringBuilder sb_sererial = new StringBuilder();
						for(int i=0;i<sizeread;i++)
						{
							// "%x" prints each byte as unsigned hex with no zero padding. Example:
							// bytes 0x0A, 0x05, 0xFF give "a5ff", so different byte runs can give
							// the same text.
							sb_sererial.append(String.format("%x", buffer_s0[i]));
						}
						sHDMISerialId = sb_sererial.toString();
					}
					headCallBack.onRemoteHDMISerialId(sHDMISerialId);
				}
				
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			throw new IllegalArgumentException("callback unmatched!");
		}
	}
	
	/**
	 * Touch MSG process.
	 * 
	 * @param data message data
	 * @param callBack MessageCallBack
	 */
	protected void onRemoteTouch(byte[] data, SACProtocolCallBack callBack) {
		if(callBack == null || data == null || data.length == 0){
			return;
		}
		
		if(callBack instanceof SmartPhoneProtocolCallBack){
			SmartPhoneProtocolCallBack headCallBack = (SmartPhoneProtocolCallBack)callBack;
			ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(data);
			DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
			try {
				// The first three bytes are the time stamp. A short read throws
				// IllegalAccessError, an Error that the IOException catch below does not take, so
				// it reaches the caller of onReceiveRemoteRequest.
				byte[] TimeStamp = new byte[3];
				if(dataInputStream.read(TimeStamp, 0, 3) != 3){
					throw new IllegalAccessError("TouchEvent data error");					
				}
				
				int timeStamp = byteArray2Int(TimeStamp,3);
				// The count is a signed byte. Values from 128 to 255 read as negative and the
				// message is dropped with no event.
				byte PointerCount = dataInputStream.readByte();
				if(PointerCount < 0){
					return;
				}
				// A count of zero gives an empty array. calculateAction then returns 0, and the
				// factory still gets the chance to build an event.
				PPMotionEvent.PPointerInfo pointerProperties[] = new PPMotionEvent.PPointerInfo[PointerCount];
				// Each pointer takes five bytes: an action byte, then x and y as signed big-endian
				// shorts. A payload too short for the stated count ends in EOFException and no
				// event is sent.
				for(int i=0;i<PointerCount;i++){
					PPMotionEvent.PPointerInfo pointerProperty = new PPMotionEvent.PPointerInfo();
					pointerProperty.action = dataInputStream.readByte();
					pointerProperty.x = dataInputStream.readShort();
					pointerProperty.y = dataInputStream.readShort();
					pointerProperties[i] = pointerProperty;
				}
				
				int action = calculateAction(pointerProperties);
			
				// The factory is chosen by the inherited s_sdkver. A null event is dropped without
				// a callback.
				MotionEvent motionEvent =  PPEventFactory.createPPMotionEvent(s_sdkver).createFromPointerInfo(action, timeStamp, pointerProperties);
				if(null != motionEvent){
					headCallBack.onRemoteMotionEvent(motionEvent);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			throw new IllegalArgumentException("callback unmatched!");
		}
		
	}
	
	/**
	 * ProductSpecInfo MSG process.
	 * Sub type 0 carries the display size, sub type 1 the accessory specification and flags.
	 * 
	 * @param indo message data
	 * @param callBack MessageCallBack
	 */
	protected void onRemoteProductSpecInfo(byte[] indo, SACProtocolCallBack callBack) {
		if(callBack == null || indo == null || indo.length == 0){
			return;
		}
		
		if(callBack instanceof SmartPhoneProtocolCallBack){
			SmartPhoneProtocolCallBack headCallBack = (SmartPhoneProtocolCallBack)callBack;
			ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(indo);
			DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
			try {
				// Tag 0 carries display information and tag 1 the accessory specification. Any
				// other tag is ignored and stops no retry task.
				byte atag = dataInputStream.readByte();
				if(atag == 0)
				{
					// two leading fields are not used
					dataInputStream.readShort();
					dataInputStream.readShort();
					// Width and height are the third and fourth shorts, read after the two
					// discarded ones.
					short width = dataInputStream.readShort();
					short height = dataInputStream.readShort();
					// Consumes a trailing int whose value is unused. If it is missing,
					// EOFException skips the store, the callback and the retry stop.
					dataInputStream.readInt();
					// Adding 0 widens the signed short to int. Both sizes are stored in
					// LocalDefine before onRemoteDisplayInfo runs, so the callback can read them.
					LocalDefine.remotePhysicalWidth = 0+width;
					LocalDefine.remotePhysicalHeight = 0+height;
					headCallBack.onRemoteDisplayInfo();
					// Stops retry task 1 only after the display info has been stored and reported.
					RunableRetry.stopRunable(1, 1);
				}
				else if(atag == 1)
				{
					// The tag 1 layout is a short ID, then pointer count, location device, remote
					// controller and CAN bus controller bytes, then one flag byte. All of these
					// are signed.
					short mac_pin_id = dataInputStream.readShort();
					byte pointerNum = dataInputStream.readByte();
					byte locationDevice = dataInputStream.readByte();
					byte remoteController = dataInputStream.readByte();
					byte canBusController = dataInputStream.readByte();
					byte FlagInfo = dataInputStream.readByte();
					byte bcal  =(byte) ((FlagInfo >> 1) & 0x01);// 0y0=need cal 0y1=No adjustment
					byte TouchEventType = (byte)((FlagInfo >> 7) & 0x01);
					
					// Bit 7 set always enables calibrated touch; bit 7 clear enables it only when
					// bit 1 is clear. Examples: 0x00 gives true, 0x02 gives false, 0x82 gives
					// true.
					if(TouchEventType == 0)
					{
						if(bcal == 0)
						{
							SmartPhonePFEventSender.instance().setIsCarlibtationTouch(true);
						}
						else
						{
							SmartPhonePFEventSender.instance().setIsCarlibtationTouch(false);
						}
					}
					else
					{
						SmartPhonePFEventSender.instance().setIsCarlibtationTouch(true);
					}
					ExtDeviceSpecInfoIner info = new ExtDeviceSpecInfoIner();
					info.setExtDeviceID(mac_pin_id);
					info.setLocationDevice(locationDevice);
					info.setPointerNum(pointerNum);
					info.setRemoteController(remoteController);
					info.setCanBusController(canBusController);

					headCallBack.onRemoteProductSpecInfo(info);
					// Task 2 is stopped after the callback, and only for tag 1 messages that were
					// read in full.
					RunableRetry.stopRunable(2, 1);
				}
				
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			throw new IllegalArgumentException("callback unmatched!");
		}
	}
	
	/**
	 * Request Phone Status MSG process.
	 * 
	 * @param data message data
	 * @param callBack MessageCallBack
	 */
	protected void onRemoteRequestPhoneStatus(byte[] data, SACProtocolCallBack callBack) {
		if(callBack == null || data == null || data.length == 0){
			return;
		}
		
		if(callBack instanceof SmartPhoneProtocolCallBack){
			SmartPhoneProtocolCallBack headCallBack = (SmartPhoneProtocolCallBack)callBack;
			ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(data);
			DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
			try {
				byte subType = dataInputStream.readByte();
				// 0x20 marks the phone status as needed, sends it at once through
				// SmartPhonePFEventSender, and then notifies the callback. 0x21 does the same for
				// the media status but has no callback. Other sub types do nothing.
				if(subType == 0x20){
					SmartPhonePFEventSender.instance().setNeedSend(true);
					SmartPhonePFEventSender.instance().sendSmartPhoneStatus();
					headCallBack.onRemoteRequestSmartPhoneStatus();
				} else if (subType == 0x21) {
					SmartPhonePFEventSender.instance().setNeedSendNowPlaying(true);
					SmartPhonePFEventSender.instance().sendMeidaSmartPhoneStatus();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			throw new IllegalArgumentException("callback unmatched!");
		}
	}

	/**
	 * Request App Info (App name or Package name) MSG process.
	 * 
	 * @param data message data
	 * @param callBack MessageCallBack
	 */	
	protected void onRemoteRequestAppInfo(byte[] data, SACProtocolCallBack callBack) {
		if(callBack == null || data == null || data.length == 0){
			return;
		}
		
		if(callBack instanceof SmartPhoneProtocolCallBack){
			SmartPhoneProtocolCallBack headCallBack = (SmartPhoneProtocolCallBack)callBack;
			ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(data);
			DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
			try {
				byte subType = dataInputStream.readByte();
				// The two checks are independent ifs, yet a sub type matches at most one of them.
				// The token is a signed short, so 0x8000 and above arrive negative.
				if(subType == 0x01){
					int apptoken = dataInputStream.readShort();
					headCallBack.onRemoteAppNameInfo(apptoken);
				}
				if(subType == 0x02){
					int apptoken = dataInputStream.readShort();
					headCallBack.onRemotePackageNameInfo(apptoken);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			throw new IllegalArgumentException("callback unmatched!");
		}
	}

	/**
	 * Image Data MSG process.
	 * 
	 * @param data message data
	 * @param callBack MessageCallBack
	 */	
	protected void onRemoteRequestAppImageRequest(byte[] data, SACProtocolCallBack callBack) {
		if(callBack == null || data == null || data.length == 0){
			return;
		}
		
		if(callBack instanceof SmartPhoneProtocolCallBack){
			SmartPhoneProtocolCallBack headCallBack = (SmartPhoneProtocolCallBack)callBack;
			ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(data);
			DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
			try {
				byte subType = dataInputStream.readByte();
				// Sub type 0x00 is followed by eight bytes: token short, data type byte, status
				// index byte, then width and height shorts. All are signed.
				if(subType == 0x00){
					int apptoken = 0;
					int data_type = 0;
					int status_idx = 0;
					int width = 0;
					int height = 0;
					apptoken = dataInputStream.readShort();
					data_type = dataInputStream.readByte();
					status_idx = dataInputStream.readByte();
					width = dataInputStream.readShort();
					height = dataInputStream.readShort();
					
					headCallBack.onRemoteDataAcquision(apptoken, data_type, status_idx, width, height);
				}
				else
				{
					// Sub types 0x01 to 0x04 each start with the app token. Only 0x02 adds a data
					// index. Any other sub type is ignored.
					if(subType == 0x01){
						int apptoken = dataInputStream.readShort();
						headCallBack.onRemoteDataTransferStart(apptoken);
					}
					if(subType == 0x02){
						int apptoken = dataInputStream.readShort();
						int dataindex = dataInputStream.readShort();						
						headCallBack.onRemoteDataTransferReply(apptoken, dataindex);
					}
					if(subType == 0x03){
						int apptoken = dataInputStream.readShort();
						headCallBack.onRemoteDataTransferEndReply(apptoken);
					}
					if(subType == 0x04){
						int apptoken = dataInputStream.readShort();
						headCallBack.onRemoteDataTransferCancel(apptoken);
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			throw new IllegalArgumentException("callback unmatched!");
		}
	}
	
	/**
	 * Request Track Info MSG process.
	 * 
	 * @param data message data
	 * @param callBack MessageCallBack
	 */	
	protected void onRemoteRequestTrackInfo(byte[] data, SACProtocolCallBack callBack) {
		if(callBack == null || data == null || data.length == 0){
			return;
		}
		
		if(callBack instanceof SmartPhoneProtocolCallBack){
			SmartPhoneProtocolCallBack headCallBack = (SmartPhoneProtocolCallBack)callBack;
			
			ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(data);
			DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
			byte subType;
			try {
				subType = dataInputStream.readByte();
				// Sub type 0x01 is a setting request whose 7 bytes follow the sub type. Bytes 1
				// and 2 give the maximum accepted text length, and a non-zero byte 3 asks for
				// elapsed time.
				if(subType == 0x01)
				{
					byte relyData2[] = new byte[7];
					// The return value is not checked, so bytes missing from a short payload stay
					// 0 in the buffer.
					dataInputStream.read(relyData2);
					// Big-endian: bytes 0x01 and 0x00 give 256. onSendRequestTrackInfo later
					// truncates text to this limit.
					short nLen = bytesToShort(relyData2[1],relyData2[2]);
					SmartPhonePFEventSender.instance().setmTrackInfoMaxAcceptLen(nLen);
					boolean bisElapsedTimeRequest = false;
					if(relyData2[3] != 0){
						bisElapsedTimeRequest = true;
					}
					SmartPhonePFEventSender.instance().setmIsElapsedTimeRequest(bisElapsedTimeRequest);
					headCallBack.onRemoteTrackInfoSettingRequest(relyData2);
				}
				else if (subType == 0x07)
				{
					// Sub type 0x07 passes 3 bytes and every other sub type passes 8, each read
					// without a length check, so missing bytes stay 0.
					byte relyData2[] = new byte[3];
					dataInputStream.read(relyData2);
					headCallBack.onRemoteTrackInfoRequest(subType, relyData2);
				}
				else
				{
					byte relyData2[] = new byte[8];
					dataInputStream.read(relyData2);
					headCallBack.onRemoteTrackInfoRequest(subType, relyData2);
				}
			}catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			throw new IllegalArgumentException("callback unmatched!");
		}
	}
	
	/**
	 * Voice Recognition Reply MSG process.
	 * 
	 * @param data message data
	 * @param callBack MessageCallBack
	 */	
	protected void onRemoteVoiceRecognitionReply(byte[] data, SACProtocolCallBack callBack) {
		if(callBack == null || data == null || data.length == 0){
			return;
		}
		
		if(callBack instanceof SmartPhoneProtocolCallBack){
			SmartPhoneProtocolCallBack headCallBack = (SmartPhoneProtocolCallBack)callBack;
			ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(data);
			DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
			try {
				byte subType = dataInputStream.readByte();
				// 0x01 reports a command and result, both signed bytes widened to int. 0x02
				// reports termination. Other sub types are ignored.
				if(subType == 0x01){
					int vrcmd = dataInputStream.readByte();
					int vrresult = dataInputStream.readByte();
					headCallBack.onRemoteVRReply(vrcmd, vrresult);
				}
				if(subType == 0x02){
					headCallBack.onReceiveVRTerminate();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			throw new IllegalArgumentException("callback unmatched!");
		}
	}
	
	/**
	 * Can Bus MSG process.
	 * 
	 * @param data message data
	 * @param callBack MessageCallBack
	 */	
	protected void onRemoteBXCanBus(byte[] data,
			SACProtocolCallBack callBack)
	{
		if(callBack == null || data == null || data.length == 0){
			return;
		}
		
		if(callBack instanceof SmartPhoneProtocolCallBack){
			SmartPhoneProtocolCallBack headCallBack = (SmartPhoneProtocolCallBack)callBack;
			// The raw payload is passed on whole.
			headCallBack.onReceiveCanBusData(data);
		} else {
			throw new IllegalArgumentException("callback unmatched!");
		}
	}
	
	/**
	 * Spec Infomation MSG process.
	 * 
	 * @param data message data
	 * @param callBack MessageCallBack
	 */	
	protected void onRemoteSpecInfo(byte[] data,
			SACProtocolCallBack callBack)
	{
		if(callBack == null || data == null || data.length == 0){
			return;
		}
		
		if(callBack instanceof SmartPhoneProtocolCallBack){
			SmartPhoneProtocolCallBack headCallBack = (SmartPhoneProtocolCallBack)callBack;
			// Forwards the raw payload to onReveiceInfo, the same way onReceiveInfo does.
			headCallBack.onReveiceInfo(data);
		} else {
			throw new IllegalArgumentException("callback unmatched!");
		}
	}
	
	/**
	 * Geo location MSG process.
	 * 
	 * @param data message data
	 * @param callBack MessageCallBack
	 */	
	protected void onRemoteGeoLocation(byte[] data, SACProtocolCallBack callBack){
		if(callBack == null || data == null || data.length == 0){
			return;
		}
		
		if(callBack instanceof SmartPhoneProtocolCallBack){
			
			// Only machines with major version 2 or higher use this message. For older ones the
			// location comes from onRemoteLocation instead. The version comes from the auth reply.
			if (SmartPhonePFEventSender.getMachineMajorVer() < 2) {
				return;
			}
			
			// Stored in the shared static field, so it replaces the callback any earlier location
			// message left there.
			invoker = (SmartPhoneProtocolCallBack)callBack;
			ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(data);
			DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
			try {
				// Only sub type 0x01 is parsed. Its layout is seven 8-byte big-endian doubles,
				// then an 8-byte time, 64 bytes after the sub type.
				int subType = dataInputStream.readByte();
				if (subType == 0x01) {
					byte[] Latitude = new byte[8];
					byte[] Longitude= new byte[8];
					byte[] Altitude = new byte[8];
					byte[] Accuracy = new byte[8];
					byte[] AltitudeAccuracy = new byte[8];
					byte[] Heading = new byte[8];
					byte[] Speed = new byte[8];
					
					// A short read throws IllegalAccessError, which the IOException catch does not
					// take, and nothing is delivered.
					if(dataInputStream.read(Latitude, 0, 8) != 8){
						throw new IllegalAccessError("source data error");					
					}
					// A latitude whose eight bytes are all 0xFF drops the whole message. Nothing
					// in the shared object has changed yet at this point.
					if (Latitude[0] == -1 && Latitude[1] == -1 && Latitude[2] == -1 && Latitude[3] == -1 && 
							Latitude[4] == -1 && Latitude[5] == -1 && Latitude[6] == -1 && Latitude[7] == -1) {
						ExtScreenHelper.ExtLog_Debug("onRemoteGeoLocation latitudeBuffer NULL");
						return;
					}
					// AdjustByteOrder reverses the bytes and byteToDouble reads them
					// little-endian, so together they read a big-endian double. Example: 40 00 00
					// 00 00 00 00 00 gives 2.0.
					double nLatitude = byteToDouble(AdjustByteOrder(Latitude,8),0);
					aExtLocationInfo.setLatitude(nLatitude);
					
					if(dataInputStream.read(Longitude, 0, 8) != 8){
						throw new IllegalAccessError("source data error");					
					}
					// When longitude is all 0xFF the message is dropped, but the latitude written
					// just above stays in the shared object.
					if (Longitude[0] == -1 && Longitude[1] == -1 && Longitude[2] == -1 && Longitude[3] == -1 && 
							Longitude[4] == -1 && Longitude[5] == -1 && Longitude[6] == -1 && Longitude[7] == -1) {
						ExtScreenHelper.ExtLog_Debug("onRemoteGeoLocation longitudeBuffer NULL");
						return;
					}
					double nLongitude = byteToDouble(AdjustByteOrder(Longitude,8),0);
					aExtLocationInfo.setLongitude(nLongitude);
					
					if(dataInputStream.read(Altitude, 0, 8) != 8){
						throw new IllegalAccessError("source data error");					
					}
					double nAltitude;
					// A missing altitude does not drop the message. It is stored as 0 and parsing
					// goes on.
					if (Altitude[0] == -1 && Altitude[1] == -1 && Altitude[2] == -1 && Altitude[3] == -1 && 
							Altitude[4] == -1 && Altitude[5] == -1 && Altitude[6] == -1 && Altitude[7] == -1) {
						nAltitude = 0;
					} else {
						nAltitude = byteToDouble(AdjustByteOrder(Altitude,8),0);
					}
					aExtLocationInfo.setAltitude(nAltitude);
					
					if(dataInputStream.read(Accuracy, 0, 8) != 8){
						throw new IllegalAccessError("source data error");					
					}
					// A missing accuracy drops the message, leaving latitude, longitude and
					// altitude already written.
					if (Accuracy[0] == -1 && Accuracy[1] == -1 && Accuracy[2] == -1 && Accuracy[3] == -1 && 
							Accuracy[4] == -1 && Accuracy[5] == -1 && Accuracy[6] == -1 && Accuracy[7] == -1) {
						ExtScreenHelper.ExtLog_Debug("onRemoteGeoLocation accuracyBuffer NULL");
						return;
					}
					double nAccuracy = byteToDouble(AdjustByteOrder(Accuracy,8),0);
					// Accuracy is reduced to three levels. Example: 12.5 gives 10, 40.0 gives 100,
					// and -3.0 matches neither range and gives -1.
					if((nAccuracy >= 0) && (nAccuracy < 40)){
						aExtLocationInfo.setAccuracy((byte) 10);
					} else if(nAccuracy >= 40) {
						aExtLocationInfo.setAccuracy((byte) 100);
					} else {
						aExtLocationInfo.setAccuracy((byte) -1);
					}
					
					// The altitude accuracy is read only to move past it. Its value is not used.
					if(dataInputStream.read(AltitudeAccuracy, 0, 8) != 8){
						throw new IllegalAccessError("source data error");					
					}
					
					if(dataInputStream.read(Heading, 0, 8) != 8){
						throw new IllegalAccessError("source data error");					
					}
					double nHeading;
					// Exactly this eight-byte pattern is taken as heading 0. Any other value is
					// decoded as a big-endian double.
					if (Heading[0] == 127 && Heading[1] == -8 && Heading[2] == 0 && Heading[3] == 0 && 
							Heading[4] == 0 && Heading[5] == 0 && Heading[6] == 0 && Heading[7] == 0) {
						nHeading = 0;
					} else {
						nHeading = byteToDouble(AdjustByteOrder(Heading,8),0);
					}
					
					// The two loops bring the heading into [0, 360). Example: -90 becomes 270 and
					// 725 becomes 5.
					while(nHeading < 0) {
						nHeading += 360;
					}
					while(nHeading >= 360) {
						nHeading -= 360;
					}
					
					aExtLocationInfo.setBearing((float) nHeading);
					
					if(dataInputStream.read(Speed, 0, 8) != 8){
						throw new IllegalAccessError("source data error");					
					}
					double nSpeed;
					// Speed uses the same fixed-pattern test as heading, but it is not wrapped and
					// is cast to float.
					if (Speed[0] == 127 && Speed[1] == -8 && Speed[2] == 0 && Speed[3] == 0 && 
							Speed[4] == 0 && Speed[5] == 0 && Speed[6] == 0 && Speed[7] == 0) {
						nSpeed = 0;
					} else {
						nSpeed = byteToDouble(AdjustByteOrder(Speed,8),0);
					}
					
					aExtLocationInfo.setSpeed((float) nSpeed);
					
					// The final eight bytes are read as a big-endian long. If they are missing,
					// EOFException is caught and the callback is skipped, although every field
					// above has already been written.
					long nUTCTime = dataInputStream.readLong();
					aExtLocationInfo.setmGpsTime(nUTCTime);
					// The value 1 marks the time as supplied by the device. onRemoteLocation sets
					// 0 and stamps the local clock instead.
					aExtLocationInfo.setisRealGpsTime((byte) 1);
					invoker.onRemoteLocationState(aExtLocationInfo);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			throw new IllegalArgumentException("callback unmatched!");
		}
	}

	/**
	 * Handles class 0x31. Every message is copied to onReveiceInfo. Machines below major version 2
	 * also have their location parsed from fixed offsets: flag at 0, update flag at 4, two doubles
	 * at 8 and 16, shorts at 48, 58 and 60, and one byte at 68.
	 */
	protected void onRemoteLocation(byte[] data, SACProtocolCallBack callBack){
		if(callBack == null || data == null || data.length == 0){
			return;
		}
		
		if(callBack instanceof SmartPhoneProtocolCallBack){
			invoker = (SmartPhoneProtocolCallBack)callBack;
			ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(data);
			// Two streams over the same array let the 84-byte copy and the field parsing each
			// start from offset 0.
			ByteArrayInputStream byteArrayInputStream2 = new ByteArrayInputStream(data);
			DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
			DataInputStream dataInputStream2 = new DataInputStream(byteArrayInputStream2);
			try {
				byte[] flagInfo = new byte[1];
				byte[] updateInfo = new byte[1];
				byte[] Kido = new byte[8];
				byte[] Keido = new byte[8]; 
				byte[] Syajo = new byte[2];
				byte[] KatoD = new byte[2];
				byte[] Speed = new byte[2];
				byte[] Kosetu = new byte[1];
				byte[] skipByte = new byte[84];
				locMailData[0] = 0x31;
				// Every message must hold at least 84 bytes, whatever the version. A shorter one
				// throws IllegalAccessError before any callback runs.
				if(dataInputStream2.read(locMailData, 1, 84) != 84){
					throw new IllegalAccessError("source data error");					
				}
				invoker.onReveiceInfo(locMailData);
				// From major version 2 the location itself comes from onRemoteGeoLocation, so only
				// the raw copy above is delivered.
				if (SmartPhonePFEventSender.getMachineMajorVer() >= 2) {
					return;
				}
				
				if(dataInputStream.read(flagInfo, 0, 1) != 1){
					throw new IllegalAccessError("source data error");					
				}
				
				// Bit 7 of byte 0 says whether data is present. When it is clear, gpsDataOK
				// becomes false and no location is delivered.
				byte isData = (byte)((flagInfo[0] >>7) & 0x01); 
				if(isData == 0)
				{
					gpsDataOK = false;
					return;
				}
				else
				{
					gpsDataOK = true;
				}
				
				//skip byte 1~3
				if(dataInputStream.read(skipByte, 0, 3) !=3){
					throw new IllegalAccessError("source data error");					
				}
				
				if(dataInputStream.read(updateInfo, 0, 1) != 1){
					throw new IllegalAccessError("source data error");					
				}
				// Bit 7 of byte 4 says whether the data was updated. It is recorded before the
				// sender's need flag is checked, so gpsDataUpdate tracks every message.
				byte isUpdate = (byte)((updateInfo[0] >>7) & 0x01); 
				if (isUpdate == 0) {
					gpsDataUpdate = false;
					return;
				} else {
					gpsDataUpdate = true;
				}
				// Without a pending location need in SmartPhonePFEventSender, parsing stops after
				// the flags.
				if (!SmartPhonePFEventSender.instance().getLocationNeedStatus()) {
					return;
				}
				//skip byte 5~7
				if(dataInputStream.read(skipByte, 0, 3) !=3){
					throw new IllegalAccessError("source data error");					
				}
				
				if(dataInputStream.read(Kido, 0, 8) != 8){
					throw new IllegalAccessError("source data error");					
				}
				
				// Decoded as a big-endian double, as in onRemoteGeoLocation, then divided by 3600.
				// Example: a raw 126000.0 becomes 35.0.
				double nKido = byteToDouble(AdjustByteOrder(Kido,8),0);
				nKido = nKido/3600.0;
				
				if(dataInputStream.read(Keido, 0, 8) != 8){
					throw new IllegalAccessError("source data error");					
				}
				
				double nKeido = byteToDouble(AdjustByteOrder(Keido,8),0);
				nKeido = nKeido/3600.0;
				
				// skip byte 24~47
				if(dataInputStream.read(skipByte, 0, 24) !=24){
					throw new IllegalAccessError("source data error");					
				}
				
				if(dataInputStream.read(Syajo, 0, 2) != 2){
					throw new IllegalAccessError("source data error");					
				}
				
				// The two bytes at offsets 48 and 49 go through the inherited byteArray2Short and
				// become the altitude.
				double nSyajo = (double)byteArray2Short(Syajo);
				
				if(dataInputStream.read(skipByte, 0, 8) !=8){
					throw new IllegalAccessError("source data error");					
				}
				
				if(dataInputStream.read(KatoD, 0, 2) != 2){
					throw new IllegalAccessError("source data error");					
				}
				
				// Computes 90 - value * 360 / 65536. Example: a converted value of 16384 gives 0,
				// and 0 gives 90.
				float nKatoD = (float) -(byteArray2Short(KatoD) * 360.0 / 65536.0 - 90.0);
				
				if(dataInputStream.read(Speed, 0, 2) != 2){
					throw new IllegalAccessError("source data error");					
				}
				
				// Computes value * 100 / 3600. Example: a converted value of 360 gives 10.0.
				float nSpeed = (float) (byteArray2Short(Speed) * 100.0 / 3600.0);
				
				if(dataInputStream.read(skipByte, 0, 6) !=6){
					throw new IllegalAccessError("source data error");					
				}
				
				if(dataInputStream.read(Kosetu, 0, 1) != 1){
					throw new IllegalAccessError("source data error");					
				}
				
				// Masking makes the byte unsigned, from 0 to 255.
				int kosetu = 0x0ff & (int)Kosetu[0];
				
				// nKeido is stored as the latitude and nKido as the longitude.
				aExtLocationInfo.setLatitude(nKeido);
				aExtLocationInfo.setLongitude(nKido);
				aExtLocationInfo.setAltitude(nSyajo);
				aExtLocationInfo.setBearing(nKatoD);
				aExtLocationInfo.setSpeed(nSpeed);
				
				// 0 to 69 gives 10 and 70 to 254 gives 100. Since kosetu is never negative, only
				// 255 reaches the -1 branch.
				if((kosetu >= 0) && (kosetu < 70)){
					aExtLocationInfo.setAccuracy((byte) 10);
				} else if(kosetu >= 70 && kosetu <= 254) {
					aExtLocationInfo.setAccuracy((byte) 100);
				} else {
					aExtLocationInfo.setAccuracy((byte) -1);
				}
				// The time is the local clock when the message is parsed, and flag 0 marks it as
				// not coming from the device.
				aExtLocationInfo.setmGpsTime(System.currentTimeMillis());
				aExtLocationInfo.setisRealGpsTime((byte) 0);
				

				invoker.onRemoteLocationState(aExtLocationInfo);
				
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			throw new IllegalArgumentException("callback unmatched!");
		}
	}
	
	/**
	 * Set by onRemoteLocation from bit 7 of the flag byte. Unlike the location buffers it belongs
	 * to each instance.
	 */
	private boolean gpsDataOK = false;
	/**
	 * Set by onRemoteLocation from bit 7 of byte 4, and only once the data-present bit was set.
	 */
	private boolean gpsDataUpdate = false;
	/**
	 * Appended to app and package names before encoding, so every non-null name ends in a zero
	 * byte.
	 */
	private static final char NULL_CHAR = 0;
	
	/**
	 * Package Info MSG process.
	 * 
	 * @param data message data
	 * @param callBack MessageCallBack
	 */
	protected void onRemotePackageInfo(byte[] data, SACProtocolCallBack callBack) {
		if(callBack == null || data == null || data.length == 0){
			return;
		}
		
		if(callBack instanceof SmartPhoneProtocolCallBack){
			SmartPhoneProtocolCallBack headCallBack = (SmartPhoneProtocolCallBack)callBack;
			ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(data);
			DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
			try {
				byte subType = dataInputStream.readByte();
				// Sub type 0x20 packs four flags into bits 0 to 3, and each goes to its own
				// callback. Example: 0x05 gives parking true, HDMI false, voice recognition true
				// and parking brake false.
				if(subType == 0x20){
					int packageinfo = dataInputStream.readByte();
					headCallBack.onRemoteParkingInfo((packageinfo & 0x01) == 0x01);
					headCallBack.onRemoteHDMIState((packageinfo & 0x02) == 0x02);
					headCallBack.onRemoteVRRecognition((packageinfo & 0x04) == 0x04);
					headCallBack.onRemoteParkingBrakeInfo((packageinfo & 0x08) == 0x08);
				}
				// Retry task 3 is stopped for any sub type, but not when sub type 0x20 lacks its
				// flag byte, since EOFException jumps past this line.
				RunableRetry.stopRunable(3, 1);
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			throw new IllegalArgumentException("callback unmatched!");
		}
	}
	
	/**
	 * Apps MSG process.
	 * 
	 * @param data message data
	 * @param callBack MessageCallBack
	 */
	protected void onRemoteApps(byte[] data, SACProtocolCallBack callBack) {
		if(callBack == null || data == null || data.length == 0){
			return;
		}
		
		if(callBack instanceof SmartPhoneProtocolCallBack){
			SmartPhoneProtocolCallBack headCallBack = (SmartPhoneProtocolCallBack)callBack;
			ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(data);
			DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
			try {
				byte subType = dataInputStream.readByte();
				// Sub type 0x00 triggers onRemoteApps only when the status byte is 0. Any other
				// status is ignored.
				if(subType == 0x00){
					byte status = dataInputStream.readByte();
					if(status == 0x00){
						headCallBack.onRemoteApps();
					}
				} else if(subType == 0x01) {
					// Sub type 0x01 uses every remaining byte as a UTF-8 package name.
					int size = dataInputStream.available();
					if(size > 0) {
						byte[] nameBuffer = new byte[size];
						dataInputStream.read(nameBuffer, 0, nameBuffer.length);
						String pkgName = new String(nameBuffer, "UTF8");
						// Removes one trailing NUL only. Example: "abc\0" becomes "abc", while
						// "abc\0\0" becomes "abc\0".
						if(0 != pkgName.length() && pkgName.endsWith("\0"))
						{
							pkgName = pkgName.substring(0, pkgName.length() - 1);
						}
						headCallBack.onRemoteAppsPackageName(pkgName);
						ExtScreenHelper.ExtLog_Debug("onRemoteApps:" + pkgName);
					}
				} else if(subType == 0x02) {
					// The token is a signed short widened to int.
					int appToken = dataInputStream.readShort();
					headCallBack.onRemoteAppsAppToken(appToken);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			throw new IllegalArgumentException("callback unmatched!");
		}
	}
	

	/**
	 * Control Info MSG process.
	 * 
	 * @param data message data
	 * @param callBack MessageCallBack
	 */
	protected void onRemoteCtrlInfo(byte[] data, SACProtocolCallBack callBack) {
		if(callBack == null || data == null || data.length == 0){
			return;
		}
		
		if(callBack instanceof SmartPhoneProtocolCallBack){
			SmartPhoneProtocolCallBack headCallBack = (SmartPhoneProtocolCallBack)callBack;
			ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(data);
			DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
			try {
				// the sub type is skipped
				dataInputStream.readByte();
				// A signed byte, so values from 0x80 up arrive negative. A one-byte payload throws
				// EOFException and no callback runs.
				int ctrlType = dataInputStream.readByte();
				
				headCallBack.onRemoteCtrlInfo(ctrlType);
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			throw new IllegalArgumentException("callback unmatched!");
		}
	}
	
	//***********************************************************************//
	/**
	 * Calculate MotionEvent action from the pointer actions sent by the device.
	 * 
	 * @param pointerProperties MotionEvent pointerInfo.
	 */
	private int calculateAction(PPMotionEvent.PPointerInfo[] pointerProperties)
	{
		// With a single pointer its action maps directly: -1 to UP, 0 to CANCEL, 2 to MOVE, and
		// any other value to DOWN. With several pointers, each recognized action overwrites the
		// result, so the last one decides.
		int len = pointerProperties.length;
		if(len == 1)
		{
			if(pointerProperties[0].action == -1)
			{
				return MotionEvent.ACTION_UP;
			}
			else if(pointerProperties[0].action == 0)
			{
				return MotionEvent.ACTION_CANCEL;
			}
			else if(pointerProperties[0].action == 2)
			{
				return MotionEvent.ACTION_MOVE;
			}
			return MotionEvent.ACTION_DOWN;
		}
		else
		{
			// Starts at 0, so a pointer list with no recognized action, or with no pointers at
			// all, returns 0.
			int action = 0 ;
			for(int i=0;i<len;i++)
			{
				if(pointerProperties[i].action == 2)
				{
					action = MotionEvent.ACTION_MOVE;
				}
				else if(pointerProperties[i].action == -1 || pointerProperties[i].action == 0)
				{
					// Up and down map by index to pointer 1, 2 or 3 constants. From the fourth
					// pointer on, an up or down leaves the earlier result unchanged.
					if(i==0)
						action = MotionEvent.ACTION_POINTER_1_UP;
					else if(i==1)
						action = MotionEvent.ACTION_POINTER_2_UP;
					else if(i==2)
						action = MotionEvent.ACTION_POINTER_3_UP;
				}
				else if(pointerProperties[i].action == 1)
				{
					if(i==0)
						action = MotionEvent.ACTION_POINTER_1_DOWN;
					else if(i==1)
						action = MotionEvent.ACTION_POINTER_2_DOWN;
					else if(i==2)
						action = MotionEvent.ACTION_POINTER_3_DOWN;
				}
			}
			// Example: actions [2, 1] give ACTION_POINTER_2_DOWN, while [1, 2] give ACTION_MOVE.
			return action;
		}
	}
	
	/**
	 * Override from parent class.
	 * 
	 * Global message process: onSendRemoteRequest .
	 * @param  data message data
	 */
	@Override
	public byte[] onSendRemoteRequest(RemoteRequestData data) {
		// A null request yields null, as does any id or type that matches no builder below.
		if(data == null){
			return null;
		}
		
		switch(data.id){
		case 0x00:
			return onSendRequestAuth(data);
		case 0x01:
			return onSendBXCanBusAccessoryRequest(data);
		case 0x02:
			return onSendRequestTerminate(data);
		case 0x06:
			// Id 0x06 uses type 0 for display info and type 1 for accessory spec info.
			if(data.type == 0x00){
				return onSendRequestDisplayInfo(data);
			} else if(data.type == 0x01) {
				return onSendAccessorySpecInfo(data);
			}
			return null;
		case 0x10:
			return onSendIniStartApp(data);
		case 0x11:
			return onSendIniEndApp(data);
		case 0x12:
			return onSendIniStartAppInfo(data);
		case 0x13:
			return onSendIniEndAppInfo(data);
		case 0x14:
			return onSendIniStartAccessoryInfo(data);
		case 0x15:
			return onSendIniEndAccessoryInfo(data);
		case 0x42:
			return onSendRequestKey(data);
		case 0x52:
			if(data.type == 0x00){
				return onSendRequestBackHome(data);
			} else if(data.type == 0xFF) {
				return onSendErrorReply(data);
			}
			return null;
		case 0x54:
			return onSendVRRequest(data);
		case 0x55:
			return onSendVRTerminateReply(data);
		case 0x60:
			return onSendRequestAccessoryStatus(data);
		case 0x63:
			// Non-null customData is written as given, whatever the type. Only without it does the
			// type choose between the phone and media status.
			if (data.customData != null) {
				return onSendRequestCustomData(data);
			} else if (data.type == 0x20){
				return onSendSmartPhoneStatus(data);
			} else if (data.type == 0x21){
				return onSendMediaSmartPhoneStatus(data);
			}
			return null;
		case 0x70:
			// Type 0x02 asks for the package name. Every other type falls to the app name builder.
			if(data.type == 0x02) {
				return onSendRequestPackageName(data);
			} else {
				return onSendRequestAppName(data);
			}
		case 0x72:
			// Type 0xFF sends the track error notification. Every other type sends track info.
			if(data.type == 0xFF) {
				return onSendRequestTrackErrorNotification(data);
			} else {
				return onSendRequestTrackInfo(data);
			}
		case 0x78:
			return onSendRequestImageData(data);
		default:
			return null;
		}
	}
	
	/**
	 * Image data MSG request.
	 * 
	 * @param msgData message data
	 */
	protected byte[] onSendRequestImageData(RemoteRequestData msgData) {
		// Builders that check the class throw IllegalArgumentException for a mismatch, and the
		// exception reaches onSendRemoteRequest's caller.
		if(!(msgData instanceof RemoteRequestImageData)){
			throw new IllegalArgumentException("param class type unmatched");
		}
		
		RemoteRequestImageData data = (RemoteRequestImageData)msgData;
		ByteArrayOutputStream outstream = new ByteArrayOutputStream();
		DataOutputStream dataOutputStream = new DataOutputStream(outstream);
		try {
			// The type byte comes first. Type 0 adds token, result and a 4-byte size; type 3 adds
			// token and end type; type 4 adds only the token. Any other type produces the type
			// byte alone.
			dataOutputStream.writeByte(data.type);
			if(data.type==0)
			{
				dataOutputStream.writeShort(data.mAppToken);
				dataOutputStream.writeByte(data.mResult);
				dataOutputStream.writeInt(data.mPayloadDataSize);
			}
			else if(data.type==2)
			{
				dataOutputStream.writeShort(data.mAppToken);
				dataOutputStream.writeShort(data.mDataIndex);
				if(null == data.mImageData)
				{
					return null;
				}
				int nLen = data.mImageData.length;
				// At most 512 bytes follow, and the length field gives their count. A null image
				// makes the whole message null.
				int writeLen = nLen>512?512:nLen;
				// Example: a 1300-byte image writes length 512 followed by its first 512 bytes.
				dataOutputStream.writeShort(writeLen);
				dataOutputStream.write(data.mImageData,0,writeLen);
			}
			else if(data.type == 3)
			{
				dataOutputStream.writeShort(data.mAppToken);
				dataOutputStream.writeByte(data.mEndType);
			}
			else if(data.type == 4)
			{
				dataOutputStream.writeShort(data.mAppToken);
			}
			return outstream.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Custom data message, written as given.
	 * 
	 * @param data message data
	 */
	protected byte[] onSendRequestCustomData(RemoteRequestData data) {
		
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		DataOutputStream dataOutputStream = new DataOutputStream(outStream);
		try {
			// Reached from the dispatcher only when customData is non-null, and the bytes are
			// copied with no header.
			dataOutputStream.write(data.customData);
			return outStream.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Authoritze MSG request. 
	 * 
	 * @param msgData message data
	 */
	protected byte[] onSendRequestAuth(RemoteRequestData msgData) {
		if(!(msgData instanceof RemoteRequestAuthData)){
			throw new IllegalArgumentException("param class type unmatched");
		}
		
		RemoteRequestAuthData data = (RemoteRequestAuthData)msgData;
		ByteArrayOutputStream outstream = new ByteArrayOutputStream();
		DataOutputStream dataOutputStream = new DataOutputStream(outstream);
		try {
			dataOutputStream.writeByte(data.type);
			// Type 0x01 adds the info byte and, for newer accessories, the two version shorts,
			// mirroring the optional fields onRemoteAuth reads. Types 0x12 and 0x13 add only the
			// info byte, and other types send just the type.
			if(data.type == 0x01){
				dataOutputStream.writeByte(data.info);
				if (SmartPhonePFEventSender.isAccesoryVerNewer()) {
					dataOutputStream.writeShort(data.majorVersion);
					dataOutputStream.writeShort(data.minorVersion);
				}
			} else if(data.type == 0x12){
				dataOutputStream.writeByte(data.info);
			} else if(data.type == 0x13){
				dataOutputStream.writeByte(data.info);
			}
			return outstream.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Terminate MSG request.
	 * 
	 * @param data message data
	 */
	protected byte[] onSendRequestTerminate(RemoteRequestData data) {
		// The message is the type byte alone.
		ByteArrayOutputStream outstream = new ByteArrayOutputStream();
		DataOutputStream dataOutputStream = new DataOutputStream(outstream);
		try {
			dataOutputStream.writeByte(data.type);
			return outstream.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Key MSG request.
	 * 
	 * @param msgData message data
	 */
	protected byte[] onSendRequestKey(RemoteRequestData msgData) {
		if(!(msgData instanceof RemoteRequestKeyData)){
			throw new IllegalArgumentException("param class type unmatched");
		}
		
		RemoteRequestKeyData data = (RemoteRequestKeyData)msgData;
		ByteArrayOutputStream outstream = new ByteArrayOutputStream();
		DataOutputStream dataOutputStream = new DataOutputStream(outstream);
		try {
			// Only type 3 writes bytes. Any other type returns an empty array rather than null.
			if(data.type == 3)
			{
				dataOutputStream.writeByte(data.type);//type
				dataOutputStream.writeByte(data.keycode);
			}
			
			return outstream.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Back home MSG request.
	 * 
	 * @param msgData message data
	 */
	protected byte[] onSendRequestBackHome(RemoteRequestData msgData) {
		if(!(msgData instanceof RemoteRequestBackHomeData)){
			throw new IllegalArgumentException("param class type unmatched");
		}
		
		RemoteRequestBackHomeData data = (RemoteRequestBackHomeData)msgData;
		ByteArrayOutputStream outstream = new ByteArrayOutputStream();
		DataOutputStream dataOutputStream = new DataOutputStream(outstream);
		try {
			
			// Two bytes: type, then the key code cast to int and written as one byte.
			dataOutputStream.writeByte(data.type);//type
			dataOutputStream.writeByte((int)data.keycode);
			
			return outstream.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Error Reply MSG request.
	 * 
	 * @param msgData message data
	 */
	protected byte[] onSendErrorReply(RemoteRequestData msgData) {
		if(msgData == null) {
			return null;
		}
		
		if(!(msgData instanceof RemoteRequestErrorReplyData)) {
			throw new IllegalArgumentException("param class type unmatched");
		}
		
		RemoteRequestErrorReplyData data = (RemoteRequestErrorReplyData)msgData;
		ByteArrayOutputStream outstream = new ByteArrayOutputStream();
		DataOutputStream dataOutputStream = new DataOutputStream(outstream);
		try {	
			// Three bytes: type, command and parameter, each written as one byte.
			dataOutputStream.writeByte(data.type);//type
			dataOutputStream.writeByte((int)data.command);
			dataOutputStream.writeByte((int)data.Parameter);
			
			return outstream.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Guide Sound MSG Request send.
	 * 
	 * @param msgData message data
	 */
	protected byte[] onSendRequestGuideSound(RemoteRequestData msgData) {
		if(!(msgData instanceof RemoteRequestGuideSound)){
			throw new IllegalArgumentException("param class type unmatched");
		}
		
		RemoteRequestGuideSound data = (RemoteRequestGuideSound)msgData;
		ByteArrayOutputStream outstream = new ByteArrayOutputStream();
		DataOutputStream dataOutputStream = new DataOutputStream(outstream);
		try {
			// The press duration is the event time minus the down time, or 0 when there is no
			// event. Example: down at 1000 and event at 1250 gives 250, sent in three bytes.
			int eventLong = 0;
			if(null!=data.event)
				eventLong = (int)(data.event.getEventTime() - data.event.getDownTime());
			byte[] eventTimeByte = int2byteArray(eventLong,3);
				
			dataOutputStream.writeByte(data.type);//type
			dataOutputStream.writeByte((int)data.keycode);
			dataOutputStream.write(eventTimeByte, 0, 3);
			return outstream.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Display info Request send. 
	 * 
	 * @param data message data
	 */
	protected byte[] onSendRequestDisplayInfo(RemoteRequestData data) {
		ByteArrayOutputStream outstream = new ByteArrayOutputStream();
		DataOutputStream dataOutputStream = new DataOutputStream(outstream);
		try {	
			// The message is the type byte alone.
			dataOutputStream.writeByte(data.type);//type
			
			return outstream.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Application Name Request send.   
	 * 
	 * @param data message data
	 */
	protected byte[] onSendRequestAppName(RemoteRequestData data) {
		ByteArrayOutputStream outstream = new ByteArrayOutputStream();
		DataOutputStream dataOutputStream = new DataOutputStream(outstream);
		RemoteRequestAppNameData requestAppNameData = (RemoteRequestAppNameData)data;
		try {	
			// Layout: type, token short, name length short, then the name bytes. A null name
			// writes length 0 and a single 0 byte.
			dataOutputStream.writeByte(requestAppNameData.type);//type
			dataOutputStream.writeShort(requestAppNameData.mAppToken);
			byte[] charBytes = null;
			try {
				if(null != requestAppNameData.mAppName)
				{
					// The terminator is appended to the request's own field, so encoding the same
					// object twice gives two terminators. Example: "Map" gives length 4, and ""
					// gives length 1 with a single 0 byte.
					requestAppNameData.mAppName +=NULL_CHAR;
					charBytes = requestAppNameData.mAppName.getBytes("utf8");
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
 
			int dataLen = charBytes==null?0:charBytes.length;
			if(dataLen != 0) {
				dataOutputStream.writeShort(dataLen);
				if(null != charBytes)
					dataOutputStream.write(charBytes);
			} else {
				dataOutputStream.writeShort(0);
				dataOutputStream.writeByte(0);
			}
			return outstream.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Package Name Request send.   
	 * 
	 * @param data message data
	 */
	protected byte[] onSendRequestPackageName(RemoteRequestData data) {
		ByteArrayOutputStream outstream = new ByteArrayOutputStream();
		DataOutputStream dataOutputStream = new DataOutputStream(outstream);
		RemoteRequestPackageNameData requestPackageNameData = (RemoteRequestPackageNameData)data;
		try {	
			// Same layout and terminator handling as onSendRequestAppName, using the package name.
			dataOutputStream.writeByte(requestPackageNameData.type);
			dataOutputStream.writeShort(requestPackageNameData.mAppToken);
			
			byte[] charBytes = null;
			try {
				if(null != requestPackageNameData.mPackageName)
				{
					requestPackageNameData.mPackageName +=NULL_CHAR;
					charBytes = requestPackageNameData.mPackageName.getBytes("utf8");
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			
			int dataLen = charBytes==null?0:charBytes.length;
			if(dataLen != 0) {
				dataOutputStream.writeShort(dataLen);
				if (null != charBytes)
					dataOutputStream.write(charBytes);
			} else {
				dataOutputStream.writeShort(0);
				dataOutputStream.writeByte(0);
			}

			return outstream.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Track Info Request send.  
	 * 
	 * @param data message data
	 */
	protected byte[] onSendRequestTrackInfo(RemoteRequestData data) {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		DataOutputStream dataOutputStream = new DataOutputStream(outStream);
		RemoteRequestTrackInfo info = (RemoteRequestTrackInfo)data;
		try {	
			// A null or empty relyData returns an empty array, not null.
			if((info.relyData == null) || (info.relyData.length<= 0)){
				return outStream.toByteArray();
			}
			byte subType = info.relyData[0];
			// Only sub types 3, 4 and 5 carry text that may need truncating. Every other sub type
			// is copied unchanged.
			if(subType == 3 || subType == 4 || subType == 5)
			{
				// the length field sits at bytes 9 and 10
				if(info.relyData.length < 11) return null;
				byte relyData2[] = new byte[2];
				relyData2[0] = info.relyData[9];
				relyData2[1] = info.relyData[10];
				short nLen = bytesToShort(relyData2[0],relyData2[1]);
				short nLenTemp = SmartPhonePFEventSender.instance().getmTrackInfoMaxAcceptLen();
				// Example: length 300 with a maximum of 100 writes the 9 header bytes, length 100,
				// text bytes 11 to 109 and a 0, which is 111 bytes in all.
				if(nLen > nLenTemp)
				{
					// truncate the text to the accepted length
					dataOutputStream.write(info.relyData, 0, 9);
					dataOutputStream.writeShort(nLenTemp);
					// A maximum of 1 or less leaves room only for the terminating 0.
					if(nLenTemp <= 1)
					{
						dataOutputStream.writeByte(0);
					}
					else
					{
						// If relyData is shorter than the maximum plus 10, the text bytes are left
						// out and only the terminating 0 follows the length.
						if(info.relyData.length >= (int)(nLenTemp + 11-1))
							dataOutputStream.write(info.relyData, 11, nLenTemp-1);
						dataOutputStream.writeByte(0);
					}
				}
				else
				{
					dataOutputStream.write(info.relyData);
				}
			}
			else
			{
				dataOutputStream.write(info.relyData);
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return outStream.toByteArray();
	}
	
	/**
	 * Track Info Error Notification send.   
	 * 
	 * @param msgData message data
	 */
	protected byte[] onSendRequestTrackErrorNotification(RemoteRequestData msgData) {
		ByteArrayOutputStream outstream = new ByteArrayOutputStream();
		DataOutputStream dataOutputStream = new DataOutputStream(outstream);
		RemoteRequestTrackErrorNotification errorTrackInfo = (RemoteRequestTrackErrorNotification)msgData;
		try {	
			// Sub type 0x01 is followed by three zero bytes, four bytes in all. Any other sub type
			// is followed by md1 as an 8-byte long, nine bytes in all.
			if(errorTrackInfo.msubtype == 0x01)
			{
				dataOutputStream.writeByte(errorTrackInfo.msubtype);//type
				dataOutputStream.writeByte(0);
				dataOutputStream.writeByte(0);
				dataOutputStream.writeByte(0);
			}
			else
			{
				dataOutputStream.writeByte(errorTrackInfo.msubtype);//type
				dataOutputStream.writeLong(errorTrackInfo.md1);
			}
			return outstream.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Accessory Status Request send. 
	 * 
	 * @param msgData message data
	 */
	protected byte[] onSendRequestAccessoryStatus(RemoteRequestData msgData) {
		ByteArrayOutputStream outstream = new ByteArrayOutputStream();
		DataOutputStream dataOutputStream = new DataOutputStream(outstream);
		try {
			dataOutputStream.writeByte(msgData.type);
			// Two bytes: the type, then a fixed 0xFF.
			dataOutputStream.writeByte(0xFF);
			return outstream.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	protected byte[] onSendSmartPhoneStatus(RemoteRequestData msgData) {
		ByteArrayOutputStream outstream = new ByteArrayOutputStream();
		DataOutputStream dataOutputStream = new DataOutputStream(outstream);
		try {
			// The certified byte comes from the sender's HDMI package. Both newer-accessory
			// layouts give 7 bytes, while older accessories give 3.
			HDMICertifiedPackage pakage = SmartPhonePFEventSender.instance().getHDMICertifiedPakage();
			byte bCertified = pakage.getHDMIPackage();
			dataOutputStream.writeByte(msgData.type);
			dataOutputStream.writeByte(bCertified);
			if (SmartPhonePFEventSender.isAccesoryVerNewer()) {
				// From major version 2 a short 0 and the package's application token are sent.
				// Earlier versions fill the same space with a 0 byte and a reserved int.
				if (SmartPhonePFEventSender.getMachineMajorVer() >= 2){
					dataOutputStream.writeShort(0);
					dataOutputStream.writeShort(pakage.mApplicationToken);
					dataOutputStream.writeByte(0);
				}
				else
				{

					dataOutputStream.writeByte(0);
					dataOutputStream.writeInt(0);//reserved
				}
			} else {
				dataOutputStream.writeByte(0);
			}

			return outstream.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	protected byte[] onSendMediaSmartPhoneStatus(RemoteRequestData msgData) {
		ByteArrayOutputStream outstream = new ByteArrayOutputStream();
		DataOutputStream dataOutputStream = new DataOutputStream(outstream);
		try {
			// Five bytes: type, app token short, 1 only when the play status equals 1 and 0
			// otherwise, then a trailing 0.
			dataOutputStream.writeByte(msgData.type);
			dataOutputStream.writeShort(
					SmartPhonePFEventSender.instance().getmAppToken());
			dataOutputStream.writeByte(
					(byte) (SmartPhonePFEventSender.instance().getmMediaPlayStatus() == 1 ? 1
							: 0));
			dataOutputStream.writeByte(0);
			return outstream.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Accessory spec info Request send.
	 * 
	 * @param data message data
	 */
	protected byte[] onSendAccessorySpecInfo(RemoteRequestData data){ 
		ByteArrayOutputStream outstream = new ByteArrayOutputStream();
		DataOutputStream dataOutputStream = new DataOutputStream(outstream);
		try {
			// The message is the type byte alone.
			dataOutputStream.writeByte(data.type);
			return outstream.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * standby Request send.
	 * 
	 * @param data message data
	 */
	protected byte[] onSendIniStartApp(RemoteRequestData data){
		ByteArrayOutputStream outstream = new ByteArrayOutputStream();
		DataOutputStream dataOutputStream = new DataOutputStream(outstream);
		try {
			// The message is the type byte alone, like the other initial start and end requests
			// without info.
			dataOutputStream.writeByte(data.type);
			return outstream.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;	
	}
	
	/**
	 * standby Request send.
	 * 
	 * @param data message data
	 */
	protected byte[] onSendIniEndApp(RemoteRequestData data){ 
		ByteArrayOutputStream outstream = new ByteArrayOutputStream();
		DataOutputStream dataOutputStream = new DataOutputStream(outstream);
		try {
			dataOutputStream.writeByte(data.type);
			return outstream.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;	
	}
	
	/**
	 * standby Request send.
	 * 
	 * @param msgData message data
	 */
	protected byte[] onSendIniStartAppInfo(RemoteRequestData msgData){
		ByteArrayOutputStream outstream = new ByteArrayOutputStream();
		DataOutputStream dataOutputStream = new DataOutputStream(outstream);
		// The cast is unchecked, so a request of another class throws ClassCastException. Two
		// bytes: type and info.
		RemoteRequestAuthData data = (RemoteRequestAuthData)msgData;
		try {
			dataOutputStream.writeByte(data.type);
			dataOutputStream.writeByte(data.info);
			return outstream.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;	
	}
	
	/**
	 * standby Request send.
	 * 
	 * @param msgData message data
	 */
	protected byte[] onSendIniEndAppInfo(RemoteRequestData msgData){
		ByteArrayOutputStream outstream = new ByteArrayOutputStream();
		DataOutputStream dataOutputStream = new DataOutputStream(outstream);
		// Same unchecked cast and two-byte layout as onSendIniStartAppInfo.
		RemoteRequestAuthData data = (RemoteRequestAuthData)msgData;
		try {
			dataOutputStream.writeByte(data.type);
			dataOutputStream.writeByte(data.info);
			return outstream.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;	
	}

	/**
	 * standby Request send.
	 * 
	 * @param data message data
	 */
	protected byte[] onSendIniStartAccessoryInfo(RemoteRequestData data){
		ByteArrayOutputStream outstream = new ByteArrayOutputStream();
		DataOutputStream dataOutputStream = new DataOutputStream(outstream);
		try {
			// The message is the type byte alone.
			dataOutputStream.writeByte(data.type);
			return outstream.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;	
	}
	
	/**
	 * standby Request send.
	 * 
	 * @param data message data
	 */
	protected byte[] onSendIniEndAccessoryInfo(RemoteRequestData data){ 
		ByteArrayOutputStream outstream = new ByteArrayOutputStream();
		DataOutputStream dataOutputStream = new DataOutputStream(outstream);
		try {
			// The message is the type byte alone.
			dataOutputStream.writeByte(data.type);
			return outstream.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;	
	}
	
	/**
	 * Voice Recognition Request send. 
	 * 
	 * @param data message data
	 */
	protected byte[] onSendVRRequest(RemoteRequestData data) {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		DataOutputStream dataOutputStream = new DataOutputStream(outStream);
		RemoteRequestVRRequest info = (RemoteRequestVRRequest)data;
		try {
			// Two bytes: type and the voice recognition command.
			dataOutputStream.writeByte(info.type);
			dataOutputStream.writeByte((int)info.VRCmd);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return outStream.toByteArray();
	}
	
	/**
	 * Voice Termination Reply send. 
	 * 
	 * @param data message data
	 */
	protected byte[] onSendVRTerminateReply(RemoteRequestData data) {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		DataOutputStream dataOutputStream = new DataOutputStream(outStream);
		RemoteRequestVRRequest info = (RemoteRequestVRRequest)data;
		try {
			// Same two-byte layout as onSendVRRequest.
			dataOutputStream.writeByte(info.type);
			dataOutputStream.writeByte((int)info.VRCmd);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return outStream.toByteArray();
	}
	
	/**
	 * Can Bus accessory Request send. 
	 * 
	 * @param data message data
	 */
	protected byte[] onSendBXCanBusAccessoryRequest(RemoteRequestData data) {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		DataOutputStream dataOutputStream = new DataOutputStream(outStream);
		BXRequestData info = (BXRequestData)data;
		try {
			// Four bytes: class ID, type, sub type, then 1 when isNeed is true and 0 otherwise.
			dataOutputStream.writeByte(info.classID);
			dataOutputStream.writeByte((int)info.type);
			dataOutputStream.writeByte((int)info.subType);
			dataOutputStream.writeByte(!info.isNeed ? 0 : 1);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return outStream.toByteArray();
	}
	
	//***********************************************************************//
	/**
	 * Reverses the order of the first {@code endian} bytes.
	 * @param bArr source bytes
	 * @param endian number of bytes
	 * @return the reversed bytes
	 */
	byte[] AdjustByteOrder(byte[] bArr, int endian) {
	     // Only the first endian bytes are used, and bArr must hold at least that many. Example:
	     // [1, 2, 3] with 3 gives [3, 2, 1].
	     byte[] retArr;  
	     int i = 0;
	      
	     retArr = new byte[endian];  
	      
	      for (i=endian-1; i>=0; i--) { 
	           retArr[i] = bArr[(endian-1)-i];            
	      };
	      
	      return retArr;
	};  
	
	public double byteToDouble(byte[] arr, int offset){
		// Builds a little-endian long, arr[offset] as the lowest byte, then reinterprets its bits
		// as a double. Eight bytes from offset are needed.
		long value = (long) ((long) (0xff & arr[0 + offset]) + ((long) (0xff & arr[1 + offset]) << 8) + ((long) (0xff & arr[2 + offset]) << 16)
				+ ((long) (0xff & arr[3 + offset]) << 24) + ((long) (0xff & arr[4 + offset]) << 32) + ((long) (0xff & arr[5 + offset]) << 40)
				+ ((long) (0xff & arr[6 + offset]) << 48) + ((long) (0xff & arr[7 + offset]) << 56));
		 return Double.longBitsToDouble(value);
	};
	
	public short bytesToShort(byte high, byte low) {  
        // Example: 0x01 and 0x2C give 300, and 0xFF and 0xFF give -1 after the cast to short.
        return (short) (((high & 0xff) << 8) | (low & 0xff));  
    } 
}
