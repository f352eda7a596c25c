/*
 * Defines the shared vocabulary of a binary message protocol between the phone and an accessory:
 * integer message IDs, sub-types and result codes, big-endian converters between integers and byte
 * arrays, plain request holders, a bit-packed flag builder and a listener interface. Concrete
 * subclasses supply the two abstract methods. onReceiveRemoteRequest takes raw bytes and a
 * SACProtocolCallBack carrying a listener. onSendRemoteRequest turns a RemoteRequestData, or any
 * subclass of it, into bytes. The converters are protected, so only subclasses and this package
 * reach them, and s_count and SMARTPHONE_STATUS are mutable statics shared across every instance.
 */
package jp.selvedex.mbg.appradio.AAM2Service.protocol;

import android.os.Build;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import jp.selvedex.ce.aam2.AAM2Kit.common.aidl.AAM2DeviceSpecInfoIner;
import jp.selvedex.ce.aam2.AAM2Kit.common.aidl.AAM2LocationIner;

/**
 * Abstract, so it cannot be instantiated; decoding and encoding exist only in subclasses.
 */
public abstract class SACProtocolMachine {

	
	public static int s_count = 0 ;

	//IDs of the AppRadio Accessory device mode 
	public static final int ACCESSORY_APPS_TARGET =  0; //Apps mode
	public static final int ACCESSORY_SPECINFO = 1; // Spec Info
	/**
	 * Values are unique only within a group: ACCESSORY_APPS_TARGET, ACCESSORY_DISPLAY and
	 * ACCESSORY_TOUCH are all 0, and the TYPE constants below reuse 0 and 1, so compare a value
	 * only against constants of the field it was read from.
	 */
	public static final int ACCESSORY_DISPLAY  = 0; // Display Info
	public static final int ACCESSORY_NOTIFICATION  = 16; // Notification
	public static final int ACCESSORY_PARK  = 0x20; // Parking Brake
	public static final int ACCESSORY_TOUCH =0;// touch event
	public static final int ACCESSORY_TYPE_UNKNOWN = 0xFF;
	public static final int ACCESSORY_TYPE_CRADLE = 0x0;
	public static final int ACCESSORY_TYPE_SIMDRIVE =0x1; // 接点
	public static final int ACCESSORY_TYPE_Open_UsingName =0x1; // accessroy
	public static final int ACCESSORY_TYPE_Open_UsingAppToken =0x2; // accessroy
	public static final int ACCESSORY_TYPE_APPS = 0x0; // Apps
	public static final int ACCESSORY_TYPE_LINKWITH_AAM2 = 0x8; // 与AAM2链接标志的
	public static final byte ACCESSORY_TOUCH_INVALID = 0;// touch event
	public static final byte ACCESSORY_TOUCH_DOWN = 1;// touch event
	public static final byte ACCESSORY_TOUCH_MOVE = 2;// touch event
	/**
	 * As a single byte this is 0xFF; read back unsigned it becomes 255 rather than -1, so it must
	 * be compared as a signed byte.
	 */
	public static final byte ACCESSORY_TOUCH_RELEASE = -1;// touch event  
	
	public static final int ACCESSORY_KEY_ACTIONKEY = 0;// hard key
	public static final int ACCESSORY_KEY_INPUTKEY = 2;// keyboard key
	public static final int ACCESSORY_KEY_CMKKEY = 3;// cmk key
	public static final int ACCESSORY_KEYCODE_INVALID = 0; // error keycode
	public static final int ACCESSORY_KEYCODE_MENU = 1; // menu button
	/**
	 * ACCESSORY_KEYCODE_HOME equals ACCESSORY_KEYCODE_MENU (1) and ACCESSORY_KEYCODE_BACK equals
	 * ACCESSORY_KEYCODE_HOMELONG (2), so a switch cannot use both constants of a pair as separate
	 * case labels.
	 */
	public static final int ACCESSORY_KEYCODE_HOME = 1; // Home button
	public static final int ACCESSORY_KEYCODE_HOMELONG = 2; // Home button long press
	public static final int ACCESSORY_KEYCODE_BACK = 2; // Back button	
	public static final int ACCESSORY_KEYACTION_INVALID = 0; // error keycode
	public static final int ACCESSORY_KEYACTION_KEYDOWN = 1; // keyDown
	public static final int ACCESSORY_KEYACTION_KEYHOLDING = 2; // keyholding
	/**
	 * Like ACCESSORY_TOUCH_RELEASE this is -1, which fits a signed byte as 0xFF.
	 */
	public static final int ACCESSORY_KEYACTION_KEYRELEASE = -1; // keyup
	public static final int ACCESSORY_KEYOPTION_ACTION = 0; // key adn action
	public static final int ACCESSORY_KEYOPTION_LONGACTION = 1; // long key
	
	
	/*** Info ID *****/
	public static final int ID_INVALID =  0xff;
	/**
	 * In this block each S2A ID is even and its matching A2S ID is one higher, e.g. ID_S2A_AUTH 0
	 * and ID_A2S_AUTH 1.
	 */
	public static final int ID_S2A_AUTH  = 0;
	public static final int ID_S2A_TERMINATION = 2;
	
	public static final int ID_A2S_AUTH  = 1;
	public static final int ID_A2S_TERMINATION = 3;
	
	/* Authentication */
	public static final int AUTH_BEGIN = 0;
	public static final int AUTH_END = 1;
	/**
	 * AUTH_RESPONSE and AUTH_FAIL share the value 0 with AUTH_BEGIN, so they are only meaningful
	 * against their own field.
	 */
	public static final int AUTH_RESPONSE = 0;
	public static final int AUTH_FAIL = 0;
	public static final int AUTH_SUCCESS = 1;
	public static final int APPRADIO_MAJOR_VERSION = 3;
	public static final int APPRADIO_MINOR_VERSION = 1;
	
	/* Smartphone for Source 監視要求ID */
	public static final int ID_A2S_REMOTECTRL = 81;
	/* Smartphone for Source 監視要求データ種別 */
	public static final int ID_A2S_REMOTECTRL_COMMAND	= 0;
	/*************** AppRadio MODE Send Point to Phone ********************/
	public static final int ID_S2A_SMARTPHONE_AUDIOFOCUS_REPLAY = 80;/* Audio用　Result  */
	public static final int ID_S2A_AUDIOFOCUS_REPLY = 1; /* Audio用　Reply  */
	public static final int ID_S2A_AUDIOFOCUS_RESULTS_OK = 1; /* Audio用　OK  */
	public static final int ID_S2A_AUDIOFOCUS_RESULTS_NG = 0; /* Audio用　NG  */
	public static final int ID_A2S_AUDIOFOCUS_REQUEST = 1; /* Audio用　ID  */
	public static final int ID_A2S_AUDIOFOCUS_REQUEST_COMMAND_GAIN = 1; /* Audio用　ID  */
	/*************** AppRadio MODE Request Point to Phone ********************/
	public static final int ID_A2S_SENSOR	=	51;		/* システムから監視要求	 */
	public static final int ID_A2S_LOCATIONMAILDATA	=	49;		/* システムから監視要求	 */
	public static final int ID_A2S_GEOLOCATIONDATA	=	53;		/* システムから監視要求	 */
	/*************** AppRadio MODE Send Point ********************/
	public static final int ID_S2A_ACCESSORY_STATUS	=	0x60;		
	/********** APPs mode *******************/
	public static final int ID_A2S_APPS = 83;
	public static final int ID_A2S_PACKAGEINFO = 97;
	public static final int ID_A2S_NOTIFYREQUEST = 98;
	public static final int ID_S2A_PACKAGE_MEDIA = 0x21;	//Media
	public static final int ID_S2A_APPIMAGE_TRANSFER_NOTIFICATION = 0x78;	// AppImage Noti
	public static final int ID_S2A_APPNINFO_RELY = 0x70;
	public static final int ID_S2A_TRACKNFO_RELY = 0x72;
	/**
	 * The transfer phase types run 0 to 4 in the order acquisition, start, transfer, end, cancel.
	 */
	public static final int ID_S2A_APPIMAGE_TYPE_DATA_ACQUISITION = 0x00;	// AppImage Acquision
	public static final int ID_S2A_APPIMAGE_TYPE_DATA_TRANSFER_START = 1;	// AppImage Noti
	public static final int ID_S2A_APPIMAGE_TYPE_DATA_TRANSFER = 2;	// AppImage Noti
	public static final int ID_S2A_APPIMAGE_TYPE_DATA_TRANSFER_END = 3;	// AppImage Noti
	public static final int ID_S2A_APPIMAGE_TYPE_DATA_TRANSFER_CANCEL = 4;	// AppImage Noti
	public static final int ID_A2S_APPINFO_REQUEST = 0x71;	//AppInfo Req
	public static final int ID_A2S_TRACKNFO_REQUEST = 0x73;	//TrackInfo Req
	public static final int ID_A2S_APPIMAGE_TRANSFER_REQUEST = 0x79;//AppImage Req
	public static final int ID_S2A_End_App_Acc	= 0x11;
	public static final int ID_S2A_Start_App_Acc = 0x10;
	/**
	 * Reply IDs reuse the value of the message they answer: ID_S2A_Start_App_Acc and
	 * ID_A2S_Start_App_Acc_Reply are both 0x10, as are the 0x14/0x15 and 0x12/0x13 pairs below, so
	 * only the direction separates request from reply.
	 */
	public static final int ID_A2S_Start_App_Acc_Reply = 0x10;
	public static final int ID_A2S_End_App_Acc_Reply =0x11;
	public static final int ID_A2S_VOICE_CMD_REPLY =0x55;
	
	public static final int ID_A2S_Start_Accessory_Info_Reply = 0x14;
	public static final int ID_A2S_End_Accessory_Info_Reply = 0x15;
	public static final int ID_S2A_Start_Accessory_Info = 0x14;
	public static final int ID_S2A_End_Accessory_Info = 0x15;
	/* SmartPhone METADATA Request(Start) */
	public static final int ID_S2A_Start_App_Info_Reply = 0x12;
	public static final int ID_S2A_End_App_Info_Reply = 0x13;
	public static final int ID_A2S_Start_App_Info = 0x12;
	public static final int ID_A2S_End_App_Info = 0x13;
	/**
	 * 0x10 and 0x11 also appear here, overlapping the app start and end IDs above, so one switch
	 * cannot list constants from both groups as case labels.
	 */
	public static final int ID_S2A_VEDIO_OUTPUT_REPLY = 0x10;
	public static final int ID_A2S_VEDIO_OUTPUT = 0x11;
	
	/**send control command id ************/
	public static final int ID_S2A_PROC_SPEC = 0x6;
	/**
	 * ID_S2A_GUIDESOUND and ID_S2A_NOTIFICATION are both 0x63.
	 */
	public static final int ID_S2A_GUIDESOUND = 0x63;
	public static final int ID_S2A_NOTIFICATION = 0x63;
	public static final int ID_S2A_SCREEN	=	0x52;	
	public static final int ID_S2A_VOICE_CMD = 0x54;
	public static final int ID_S2A_VOICE_CMD_REPLY = 0x55;
	public static final int ID_S2A_KEY = 0x42;	
	
	public static final int ID_A2S_TOUCH = 0x43;
	public static final int ID_A2S_KEY = 0x41;
	public static final int ID_A2S_PROC_SPEC = 0x7;
	
	public static final int D0_VEDIO_OUTPUT = 0x6;
	
	/******** 
	 * ■AppImage Req(Accessory to Smartphone) Refers to [REQ_APPSIMAGE]   
	 *  <Start>  
	 *  Request is OK → Reply [REPLY_APPIMAGE_RESULT_OK]
	 *  Mismatch token error → Reply [REPLY_APPIMAGE_RESULT_NG[Unmatched_Token_Error]]
	 *  Kind not defined error → Reply [REPLY_APPIMAGE_RESULT_NG[Undefined_Kind_Error]]
	 *  Format not defined error → Reply [REPLY_APPIMAGE_RESULT_NG[Undefined_Format_Error]]
	 *  Request the width size is error → Reply [REPLY_APPIMAGE_RESULT_NG[Request_Width_Size_Error]]
	 *  Request the height size is error → Reply [REPLY_APPIMAGE_RESULT_NG[Request_Height_Size_Error]]
	 *  Other error → Reply [REPLY_APPIMAGE_RESULT_NG[Other]]
	 *  Duplicate Request is NG → Reply [REPLY_APPIMAGE_RESULT_NG[Multiple_Request_Error]]
	 * <End>
	 * Completion → Reply [REPLY_APPIMAGE_TRANS_END[Completion]]
	 * Failed → Reply [REPLY_APPIMAGE_TRANS_END[Failed]]
	 ***/
	
	public static final int APP_IMAGE_KIND_APPICON = 0x10;	
	public static final int APP_IMAGE_TYPE_BMP = 2;	
	public static final int APP_IMAGE_TYPE_JPG = 3;	
	public static final int APP_IMAGE_TYPE_PNG = 0x12;	
	
	/**********************************************
	 * [REPLY_APPIMAGE_RESULT[Type]]
	 */
	public static final int TYPE_RESULT_OK = 0x00;	
	public static final int TYPE_RESULT_NG_Multiple_Request_Error = 0x01;	
	public static final int TYPE_RESULT_NG_Unmatched_Token_Error = 0x02;	
	public static final int TYPE_RESULT_NG_Undefined_Kind_Error = 0x03;	
	public static final int TYPE_RESULT_NG_Undefined_Format_Error = 0x04;	
	public static final int TYPE_RESULT_NG_Request_Width_Size_Error = 0x05;	
	public static final int TYPE_RESULT_NG_Request_Height_Size_Error = 0x06;	
	/**
	 * 0xFF is 255 as an int; stored in one byte it reads back as -1 unless masked with 0xff.
	 */
	public static final int TYPE_RESULT_NG_Other = 0xFF;	
	/**********************************************
	 * [REPLY_APPIMAGE_TRANS_END[Type]]
	 */
	public static final int TYPE_END_COMPLETION = 0x00;	
	public static final int TYPE_END_FAILED = 0x01;	
	/**************************************************
	 * 
	 *      Period and Contact List CARBUS 
	 * 
	 * 
	 */
	public static final int ID_VOICE_D1_VR_START = 0x01;
	
	public static final int ID_VOICE_D1_VR_END = 0x0;
	
	//Refers to [A2S_VOICE_REQ], [S2A_VOICE_REPLY]
	public static final int ID_VOICE_TYPE_TERMITE_VR_REPLY = 2;
	public static final int ID_VOICE_TYPE_VR_REQUEST = 1;

	/********************************************
	 * AAM2 Carbus Messge ID 
	 * .In the case of Data Point
	 * Refers to [BXDATACATEGORY_CANBUS]
	 * 
	 */
	public static final int ID_BX_CANBUS = (byte) 0xb0;
	public static final int ID_BX_CANBUS_CLASS = 2;// >>  MSGCLASS_CANBUS  CANBUS(0x02)
	public static final int ID_BX_CANBUS_TYPE = 1;
	// The sub type in case of BXCANBUS_ACCESSORY_REQUEST(0x01) 

	public static final int ID_BX_CANBUS_SUBTYPE_REPLY = 1; 
	public static final int ID_BX_CANBUS_SUBTYPE_NOTIFY = 3; 
	public static final int ID_BX_CANBUS_SUBTYPE_ACCESSORY_REQEST = 0; 
	
	public static final int SMARTPHONE_INFOTYPE_DISPLAY = 0;
	public static final int SMARTPHONE_INFOTYPE_SPECINFO = 1;

	/************** key type *************************/
	public static final int SMARTPHONE_KEYTYPE_SOURCE = 0;
	public static final int SMARTPHONE_KEYTYPE_KEYBOARD = 1;	

	/************** smart source type *************************/
	public static final int SMARTPHONE_SOURCE_INVALID = 0;
	public static final int SMARTPHONE_SOURCE_TUNER = 1;
	public static final int SMARTPHONE_SOURCE_REARCAMERA = 2;
	public static final int SMARTPHONE_SOURCE_PHONE = 3;
	public static final int SMARTPHONE_SOURCE_SETTING = 4;
	public static final int SMARTPHONE_SOURCE_IPOD = 5;

	/************** smart screen type *************************/
	public static final int SMARTPHONE_SCREEN_TRANSITION = 0;
	public static final int SMARTPHONE_SCREEN_HOME = 0;
	public static final int SMARTPHONE_SCREEN_PANDORA = 1;	

	/************** smart keyboard type *************************/
	public static final int SMARTPHONE_KEYBOARD_INVALID = 0;
	public static final int SMARTPHONE_KEYBOARD_VK_OPEN = 1;
	public static final int SMARTPHONE_KEYBOARD_VK_CLOSE = 2;	

	
	/************** smart Error Message type *************************/
	public static final int SMARTPHONE_ERROR_REPLY = 0xff;

	public static final int SMARTPHONE_GUIDESOUND_TYPE = 16;	
	
	/**** SMARTPHONE MSGID ****/
	public static final int ID_S2A_PACKAGENAME_TYPE = 0x2;
	public static final int ID_A2S_PACKAGENAME_TYPE = 0x2;
	public static final int ID_A2S_TRACKINFO_SETTING_TYPE = 0x1;
	public static final int ID_A2S_ELAPSED_TIME_TYPE = 7;
	public static final int ID_A2S_APPNAME_TYPE = 0x1;
	/**** SMARTPHONE TYPE ****/
	public static final int SMARTPHONE_TYPE_TRACK_INFO_UPDATE = 2;
	public static final int SMARTPHONE_TYPE_TRACK_INFO_ElapseTime_Request = 6; // Request Elapsetimedata
	public static final int SMARTPHONE_TYPE_ACCESSORYSTATUS = 32; // Info driver status
	public static final int SMARTPHONE_TYPE_TRACK_ERRORNOTIFICATION = 0xFF; // Error Info ，to be 0xFF
	public static final int REMOTE_CMD_ERROR_TYPE = 1;
	public static final int REMOTE_CMD_ERROR_PARAMETER_FAILED= 1;
	public static final int REMOTE_CMD_ERROR_PARAMETER_NOAPP = 2;
	
	/************/
	protected static final int s_sdkver = Build.VERSION.SDK_INT;  
	/**
	 * Public, static and mutable, so one value is shared by all instances and any code that writes
	 * it; s_sdkver above is fixed once when the class loads.
	 */
	public static int SMARTPHONE_STATUS = 0x0; 

	/******** *****************************************
	 *   Data Point Converter Functions 
	 */
	protected  byte[] int2byteArray(int value) {
		// Produces the four-byte big-endian form through DataOutputStream.writeInt; e.g.
		// 0x01020304 gives {0x01, 0x02, 0x03, 0x04} and -1 gives four 0xFF bytes. On an
		// IOException it returns null, so callers receive either four bytes or null.
		ByteArrayOutputStream byteout = new ByteArrayOutputStream();
		DataOutputStream dataout = new DataOutputStream(byteout);
		try {
			dataout.writeInt(value);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return byteout.toByteArray();
	}
	
	/**
	 * Reads the first two bytes as a signed big-endian short and ignores any extra bytes. Null or
	 * empty input returns -1, and a one-byte buffer also yields -1 because readShort throws
	 * EOFException, which is caught. Since {0xFF, 0xFF} also decodes to -1, a -1 result does not
	 * by itself show failure.
	 */
	protected short byteArray2Short(byte[] buffer) {
		if (buffer == null || buffer.length == 0)
			return -1;
		short result = -1;
		ByteArrayInputStream bytein = new ByteArrayInputStream(buffer);
		DataInputStream datain = new DataInputStream(bytein);
		try {
			result = datain.readShort();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Same contract as byteArray2Short but needs four bytes: {0x00, 0x00, 0x01, 0x00} gives 256,
	 * and a buffer of one to three bytes yields -1.
	 */
	protected int byteArray2Int(byte[] buffer) {
		if (buffer == null || buffer.length == 0)
			return -1;
		int result = -1;
		ByteArrayInputStream bytein = new ByteArrayInputStream(buffer);
		DataInputStream datain = new DataInputStream(bytein);
		try {
			result = datain.readInt();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Same contract for an eight-byte signed big-endian long; fewer than eight bytes yields -1.
	 */
	protected long byteArray2Long(byte[] buffer) {
		if (buffer == null || buffer.length == 0)
			return -1;
		long result = -1;
		ByteArrayInputStream bytein = new ByteArrayInputStream(buffer);
		DataInputStream datain = new DataInputStream(bytein);
		try {
			result = datain.readLong();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Keeps the low n bytes of value, most significant first, with n capped at 4; e.g. value
	 * 0x12345678 with n = 2 gives {0x56, 0x78}, dropping the high half. n = 0 gives an empty
	 * array, and a negative n throws NegativeArraySizeException from the allocation.
	 */
	protected  byte[] int2byteArray(int value,int n) {
		byte[]data = new byte[n > 4 ? 4 : n] ;
		for(int i=0;i<data.length;i++) {
			// The element i places from the end takes bits 8*i to 8*i+7, so the last element holds
			// the lowest byte.
			data[data.length-1-i] = (byte)((value>>8*i)&(0xff)); 
		}
		return data;
	}

	/**
	 * Inverse of int2byteArray(int, int): reads the first n bytes, capped at 4, as an unsigned
	 * big-endian number. For {0x01, 0xFF} and n = 2, res is 0x0100 | 0xFF = 511. With n = 4 and a
	 * first byte of 0x80 or more the result is negative; n of 0 or less returns 0, and data
	 * shorter than n throws ArrayIndexOutOfBoundsException.
	 */
	protected  int byteArray2Int(byte[]data,int n) {
		int res = 0;
		n = n > 4 ? 4 : n;
		for(int i =0;i<n;i++) {
			 // The & 0xff stops sign extension; without it 0xFF would widen to -1 and set every
			 // higher bit of res.
			 res |= (((int)data[i]&0xff) << 8 * (n-1-i));
		}
		return res;
	}
	
	
	/*********************
	 * Data Point  RemoteRequestData
	 * 
	 */
	public static class RemoteRequestData {
		/**
		 * Base holder: id is the message ID, type its sub-type and customData an optional payload;
		 * subclasses add the fields of their own message.
		 */
		public int type;
		public int id;
		public byte[]customData;
		public RemoteRequestData(int id,int type ){
			this.type = type;
			this.id = id;
		}
		
		/**
		 * Builds a request from a received buffer: the first byte is skipped, every following byte
		 * is copied into customData, and type stays 0. A one-byte buffer leaves customData null;
		 * an empty buffer makes readByte throw EOFException, which is caught, so the object is
		 * still built with only id set.
		 */
		public RemoteRequestData(int id,byte[]buffer ){
			ByteArrayInputStream bytein = new ByteArrayInputStream(buffer);
			DataInputStream datain = new DataInputStream(bytein);
			
			try {
				datain.readByte(); //packageId(1)
				int count = buffer.length - 1;
				if(count > 0) {
					customData = new byte[count];
					// This fills customData completely, because the in-memory stream holds exactly
					// count bytes after the skipped one.
					datain.read(customData,0,count);// 將剩下的稿件包讀進customData中
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

			// Assigned after the try block, so the ID is kept even when parsing fails.
			this.id = id;
		}
	}
	
	/**
	 * The constructor sets only id and type; the token, result, size, index, end type and image
	 * bytes are assigned afterwards and default to 0 and null.
	 */
	public static class RemoteRequestImageData extends RemoteRequestData {
		public RemoteRequestImageData(int id, int type ){ 
			super(id,type ); 
		}   
		public int mAppToken = 0;
		public int mResult = 0;
		public int mPayloadDataSize = 0;
		public int mDataIndex = 0;
		public int mEndType = 0;
		public byte[] mImageData = null;
	}
	
	public static class RemoteRequestAppNameData extends RemoteRequestData {

		/**
		 * The string argument is stored in mAppName; reserve is not set here and stays 0.
		 */
		public RemoteRequestAppNameData(int id, int type ,String packageName,int appToken){
			super(id,type);
			this.mAppName =packageName;
			this.mAppToken =appToken;
		} 
		public int reserve = 0;
		public String mAppName = null;
		public int mAppToken = 0;
		
	}
	public static class RemoteRequestPackageNameData extends RemoteRequestData {

		
		/**
		 * Same shape as RemoteRequestAppNameData, with the string held in mPackageName.
		 */
		public RemoteRequestPackageNameData(int id, int type ,String packageName,int appToken){
			super(id,type);
			this.mPackageName =packageName;
			this.mAppToken =appToken;
		}
		public int reserve = 0;
		public String mPackageName = null;
		public int mAppToken = 0;
		
	}	
	public static class BXRequestData extends RemoteRequestData {

		/**
		 * type goes to the base class; classID, subType and the isNeed flag are extra fields of
		 * this message.
		 */
		public BXRequestData(int id, int classID,int type ,int subtype,boolean isNeed){
			super(id,type);
			this.classID =classID;
			this.subType =subtype;
			this.isNeed = isNeed;
		}
		public int classID ;
		public int subType;
		public boolean isNeed;
		
	}
	public static class RemoteRequestTrackInfo extends RemoteRequestData {
		/**
		 * The int argument lands in the inherited type field, not in customData; the byte array is
		 * kept by reference in relyData.
		 */
		public RemoteRequestTrackInfo(int id, int customData,byte[]data ){
			super(id,customData);
			relyData = data;
		} 
		public byte[] relyData;
	}	
	
	public static class RemoteRequestTrackErrorNotification extends RemoteRequestData {
		/**
		 * This constructor leaves msubtype and md1 at 0; the four-argument one sets them.
		 */
		public RemoteRequestTrackErrorNotification(int id, int customData ){
			super(id,customData);
		} 
		public int msubtype;
		public int md1;
		public RemoteRequestTrackErrorNotification(int id, int customData,int msubtype, int md1){
			super(id,customData);
			this.msubtype = msubtype;
			this.md1 = md1;
		} 
	}	
	public static class RemoteRequestAuthData extends RemoteRequestData {

		public int reserve;
		public  int majorVersion ;
		public  int minorVersion ;
		public int info ; // true / false
		/**
		 * Leaves majorVersion, minorVersion and reserve at 0; the five-argument constructor sets
		 * the versions as well.
		 */
		public RemoteRequestAuthData(int id, int type, int info){
			super(id,type);
			this.info = info;
		}
		public RemoteRequestAuthData(int id, int type, int info,int majorVersion , int minorVersion){
			super(id,type);
			this.info = info;
			 this.majorVersion = majorVersion;
			 this.minorVersion = minorVersion;
		}
	}

	public static class RemoteRequestVRRequest extends RemoteRequestData {
		// 用於　Request VR cmd
		public int VRCmd ;
		/**
		 * The middle argument becomes the type field and vrCmd is stored in VRCmd.
		 */
		public RemoteRequestVRRequest(int id, int customdata,int vrCmd){
			super(id,customdata);
			VRCmd =  vrCmd;
		}
	}
	
	public static class RemoteRequestKeyData extends RemoteRequestData {
		/**
		 * keycode and event are stored as given; nothing here derives one from the other.
		 */
		public RemoteRequestKeyData(int id, int customData,int keycode,KeyEvent event ){
			super(id,customData);
			this.keycode = keycode;
			this.event = event;
		}

		public int keycode ;
		public KeyEvent event;
	}
	public static class RemoteRequestTouchData extends RemoteRequestData {
		/**
		 * Keeps the MotionEvent by reference; no copy is taken here.
		 */
		public RemoteRequestTouchData(int id, int customData,MotionEvent event ){
			super(id,customData);
			this.event = event;
		}
		
		public MotionEvent event;
	}
	public static class RemoteRequestDisplayInfo extends RemoteRequestData {
		/**
		 * Pixel size and physical size are kept as four separate ints; nothing here converts
		 * between them.
		 */
		public RemoteRequestDisplayInfo(int id, int customData,int width,int height,int width_phy, int height_phy ){
			super(id,customData);
			this.width = width;
			this.height = height;
			this.width_phy = width_phy;
			this.height_phy = height_phy;
		}
		
		public int width;
		public int height;
		public int width_phy;
		public int height_phy;
	}

	public static class RemoteRequestBackHomeData extends RemoteRequestData {
		public RemoteRequestBackHomeData(int id, int customData,int keycode ){
			super(id,customData);
			this.keycode = keycode;
		}

		public int keycode ;
	}

	public static class RemoteRequestErrorReplyData extends RemoteRequestData {
		public RemoteRequestErrorReplyData(int id, int customData,int command,int parameter ){
			super(id,customData);
			this.command = command;
			this.Parameter =  parameter;
		}

		public int command ;
		public int Parameter;
	}
	public static class RemoteRequestGuideSound extends RemoteRequestData {
		/**
		 * Same fields as RemoteRequestKeyData but a separate class, so instanceof can tell the two
		 * apart.
		 */
		public RemoteRequestGuideSound(int id, int customData,int keycode,KeyEvent event ){
			super(id,customData);
			this.keycode = keycode;
			this.event = event;
		}

		public int keycode ;
		public KeyEvent event;
	}
	

	public static class AudioFocusReplay extends RemoteRequestData {
		public int result;
		public AudioFocusReplay(int id, int customData,int result ){
			super(id,customData);
			this.result = result; 
		}
	}
	/********************************************************************************
	 * HDMI data parsing class
	 * 
	 * */
	public static class HDMICertifiedPackage {
		/**
		 * The token and counters are not read by getHDMIPackage; only the certification flags and
		 * the four request bytes shape its result.
		 */
		public int countNeedLocMail = 0; // 臨時認証HDMI局数
		public int countNeedLocation = 0; // 臨時認証HDMI局数
		public boolean HDMICertified = true; // HDMI 認証フラグ
		public boolean bNeedHDMICertified = true; // HDMI 認証チェック要否
		public boolean bisCertifyPage = false; // HDMI認証画面
		public byte locationRequest = 0x0; // app location data request Flag
		public byte geoLocationRequest = 0x0; // app geoLocation  data request Flag
		public byte foregroundinfo = 0x0; // app info data request Flag
		public byte soundInterruptionRequst = 0x0; // sound interruption request Flag
		public int mApplicationToken = 0x0; // app token
		/**
		 * Packs the request flags into one byte: geoLocationRequest at bit 6,
		 * soundInterruptionRequst at bit 5, foregroundinfo at bit 1 and locationRequest at bit 0.
		 * When HDMICertified or bisCertifyPage is true all four are packed, so four flags of 1
		 * give 0x40 | 0x20 | 0x02 | 0x01 = 0x63; otherwise only the geo and location bits are
		 * kept, giving 0x41. Each flag should be 0 or 1, since a larger value shifts into
		 * neighbouring bits.
		 */
		public byte getHDMIPackage()
		{ 
			// HDMICertified is checked first, so bisCertifyPage matters only when it is false;
			// both branches build the same byte.
			if(HDMICertified)
				{
					byte data = 0;
					data |= (geoLocationRequest << 6);
					data |= (soundInterruptionRequst << 5); 
					data |= (foregroundinfo << 1);
					data |= locationRequest;
					return data;
				}
				else if (bisCertifyPage) { //認証画面、GPSを戻るように
					byte data = 0;
					data |= (geoLocationRequest << 6);// GEO
					data |= (soundInterruptionRequst << 5);
					data |= (foregroundinfo << 1);// appinfodetail
					data |= (locationRequest);
					return data;
				}
				else { //HDMI未認証、GPSを戻らないように
					byte data = 0;
					data |= (geoLocationRequest << 6);// GEO
					data |= (locationRequest);
					return data;
				}
				
		} 
	}
	
	/**************************************************/
	
	public abstract static class SACProtocolCallBack {
		
		//Callback of the all the messages of any device including Apps and SIM drive. 
		public abstract static interface OnRemoteListener  {
			/**
			 * Every method is abstract with no default, so an implementer must supply all of them,
			 * even for messages it ignores.
			 */
			public abstract void	onRemoteApps();
			public abstract void	onRemoteAvAppControlMode();
			
			public abstract void	onRemoteDisplayInfo(); 

			public abstract void	onRemoteCtrlInfo(int info);
			public abstract void	onRemoteBooleanHDMIInfo(boolean info);
			public abstract void	onRemoteBooleanParkingInfo(boolean info);
			public abstract void	onRemoteProductSpecInfo(AAM2DeviceSpecInfoIner info);
			public abstract void	onRemoteLocationInfo(AAM2LocationIner info);
			
			public abstract void	onRemoteHDMISerialId(String serialId);
			
			public abstract void	onRemoteInitialStartApplicationinfo(int info);
			public abstract void	onRemoteInitialEndApplicationinfo(int info);
			public abstract void	onRemotePackageNameInfo(int info); 
			public abstract void	onRemoteAppNameInfo(int info);
			public abstract void	onRemoteTrackInfoSettingRequest(byte[] buffer);
			public abstract void	onRemoteTrackInfoRequest(byte infoType,byte[] buffer);
			public abstract void	onRemoteAppsPackageName(String packageName);
			public abstract void	onRemoteAppsAppToken(int appToken);
			
			public abstract void	onRemoteVedioOutPut();
			
			public abstract void	onRemoteAuthBegin();
			public abstract void	onRemoteAuthEnd(boolean result);
			public abstract void	onRemoteRequestSmartPhoneStatus();

			public abstract void	onReveiceInfo(byte[] data);
			public abstract void	onRemoteParkingBrakeInfo(boolean status);
			
			public abstract void	onRemoteTerminate();
			public abstract void	onRemoteVRReply(int VRID,int result);
			public abstract void	onRemoteVRRecognition(boolean status);
			public abstract void	onReceiveCanBusData(byte[] pData);
			public abstract void	onRemoteAudioFocus(int result);
			public abstract void	onReceiveVRTerminate();
			 
			public abstract void	onRemoteDataAcquision(int appToken,int dataType,int dataLength,int width, int height);
			public abstract void	onRemoteDataTransferStart(int appToken);
			public abstract void	onRemoteDataTransferReply(int dataType,int appToken);
			public abstract void	onRemoteDataTransferEndReply(int appToken);
			public abstract void	onRemoteDataTransferCancel(int appToken);

		} 
		/**
		 * Starts null and holds at most one listener; setOnRemoteListener replaces any earlier
		 * one, and passing null clears it.
		 */
		protected OnRemoteListener mListener = null;
		public void setOnRemoteListener(OnRemoteListener l) {
			mListener = l;
		}
	}

	/**
	 * Subclasses decode data, which arrived from source, and are handed callback so they can reach
	 * its listener.
	 */
	public abstract  void onReceiveRemoteRequest(int source,byte[]data,SACProtocolCallBack callback);
	/**
	 * Subclasses return the encoded bytes; the base parameter type lets one method accept any of
	 * the request subclasses above.
	 */
	public abstract  byte[] onSendRemoteRequest(RemoteRequestData data);


}
