package jp.selvedex.mbg.appradio.AppRadioService.protocol;

import android.os.Build;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import jp.selvedex.mbg.appradio.AppRadioService.event.SmartPhonePFEventSender;
import jp.selvedex.mbg.pioneerkit.common.aidl.ExtDeviceSpecInfoIner;
import jp.selvedex.mbg.pioneerkit.common.aidl.ExtLocationInfo;

public abstract class SACProtocolMachine
{
    //ID List
    public static final int ID_INVALID = 0xFF;
    public static final int ID_A2S_AUTH = 0x01;
    public static final int ID_S2A_AUTH =0x00;
    public static final int ID_S2A_TERMINATION = 0x02;
    public static final int ID_A2S_TERMINATION = 0x03;
    public static final int ID_S2A_PROC_SPEC = 0x06;
    public static final int ID_A2S_PROC_SPEC = 0x07;
    public static final int ID_A2S_LOCATIONMAILDATA = 0x31;
    public static final int ID_A2S_SENSOR = 0x33;
    public static final int ID_A2S_GEOLOCATIONDATA = 0x35;
    public static final int ID_A2S_REMOTECTRL = 0x51;
    public static final int ID_S2A_SCREEN = 0x52;
    public static final int ID_A2S_APPS = 0x53;
    /**
     * Same value as ID_S2A_TERMINATION, so both cannot be case labels in one switch.
     */
    public static final int ID_S2A_PACKAGENAME_TYPE = 0x02;
    public static final int ID_S2A_APPNINFO_RELY = 0x70;
    public static final int ID_S2A_TRACKNFO_RELY = 0x72;
    public static final int ID_A2S_APPNAME_TYPE = 0x01;
    public static final int ID_A2S_PACKAGENAME_TYPE = 0x02;
    public static final int ID_A2S_ELAPSED_TIME_TYPE = 0x07;
    public static final int ID_A2S_TRACKINFO_SETTING_TYPE = 0x01;
    public static final int ID_A2S_APPINFO_REQUEST = 0x71;
    public static final int ID_A2S_TRACKNFO_REQUEST = 0x73;
    public static final int ID_S2A_GUIDESOUND = 0x63;
    public static final int ID_A2S_KEY = 0x41;
    public static final int ID_A2S_TOUCH = 0x43;
    public static final int ID_S2A_KEY = 0x42;
    public static final int ID_S2A_VOICE_CMD = 0x54;
    public static final int ID_S2A_VOICE_CMD_REPLY = 0x55;
    public static final int ID_A2S_VOICE_CMD_REPLY = 0x55;
    public static final int ID_S2A_ACCESSORY_STATUS = 0x60;
    public static final int ID_A2S_APPIMAGE_TRANSFER_REQUEST = 0x79;
    public static final int ID_S2A_APPIMAGE_TRANSFER_NOTIFICATION = 0x78;
    public static final int ID_S2A_Start_Accessory_Info = 0x14;
    public static final int ID_S2A_End_App_Acc = 0x11;
    public static final int ID_S2A_Start_App_Acc = 0x10;
    public static final int ID_S2A_End_Accessory_Info = 0x15;
    public static final int ID_S2A_Start_App_Info_Reply = 0x12;
    public static final int ID_S2A_End_App_Info_Reply = 0x13;
    public static final int ID_S2A_PACKAGE_MEDIA = 0x21;
    public static final int ID_A2S_Start_App_Acc_Reply = 0x10;
    public static final int ID_A2S_End_App_Acc_Reply = 0x11;
    public static final int ID_A2S_Start_Accessory_Info_Reply = 0x14;
    public static final int ID_A2S_End_Accessory_Info_Reply = 0x15;
    public static final int ID_A2S_Start_App_Info = 0x12;
    public static final int ID_A2S_End_App_Info = 0x13;
    public static final int ID_S2A_APPIMAGE_TYPE_DATA_ACQUISITION = 0x00;
    public static final int ID_S2A_APPIMAGE_TYPE_DATA_TRANSFER_START = 0x01;
    public static final int ID_S2A_APPIMAGE_TYPE_DATA_TRANSFER = 0x02;
    public static final int ID_S2A_APPIMAGE_TYPE_DATA_TRANSFER_END = 0x03;
    public static final int ID_S2A_APPIMAGE_TYPE_DATA_TRANSFER_CANCEL = 0x04;
    /**
     * Same value as ID_S2A_GUIDESOUND. Java rejects both as labels in one switch, so they need
     * separate handling.
     */
    public static final int ID_S2A_NOTIFICATION = 0x63;
    public static final int ID_A2S_NOTIFYREQUEST = 0x62;
    public static final int ID_A2S_PACKAGEINFO = 0x61;

    //Voice Recognition
    public static final int ID_VOICE_TYPE_VR_REQUEST = 1;
    public static final int ID_VOICE_TYPE_TERMITE_VR_REPLY = 2;
    public static final int ID_VOICE_D1_VR_END = 0;
    public static final int ID_VOICE_D1_VR_START = 1;

    //CAN bus
    public static final int ID_BX_CANBUS = -80;
    public static final int ID_BX_CANBUS_TYPE = 1;
    public static final int ID_BX_CANBUS_CLASS = 2;
    public static final int ID_BX_CANBUS_SUBTYPE_ACCESSORY_REQEST = 0;
    public static final int ID_BX_CANBUS_SUBTYPE_REPLY = 1;
    public static final int ID_BX_CANBUS_SUBTYPE_NOTIFY = 3;

    //Remote Command Error
    public static final int REMOTE_CMD_ERROR_TYPE = 1;
    public static final int REMOTE_CMD_ERROR_PARAMETER_FAILED = 1;
    public static final int REMOTE_CMD_ERROR_PARAMETER_NOAPP = 2;

    //Accessory Type
    public static final int ACCESSORY_TYPE_CRADLE = 0;
    public static final int ACCESSORY_TYPE_SIMDRIVE = 1;
    public static final int ACCESSORY_TYPE_APPRADIO = 2;
    public static final int ACCESSORY_TYPE_MediaDEH = 3;
    public static final int ACCESSORY_TYPE_UNKNOWN = 255;
    public static final int ACCESSORY_TYPE_APPS = 0;
    public static final int ACCESSORY_TYPE_Open_UsingName = 1;
    public static final int ACCESSORY_TYPE_Open_UsingAppToken = 2;
    public static final int ACCESSORY_APPS_TARGET = 0;

    //Accessory Info
    public static final int ACCESSORY_DISPLAY = 0;
    public static final int ACCESSORY_SPECINFO = 1;
    public static final int ACCESSORY_NOTIFICATION = 0x10;
    public static final int ACCESSORY_PARK = 0x20;

    //Accessory Key
    public static final int ACCESSORY_KEY_ACTIONKEY = 0;
    public static final int ACCESSORY_KEY_INPUTKEY = 2;
    public static final int ACCESSORY_KEY_CMKKEY = 3;
    public static final int ACCESSORY_KEYACTION_INVALID = 0;
    public static final int ACCESSORY_KEYACTION_KEYDOWN = 1;
    public static final int ACCESSORY_KEYACTION_KEYHOLDING = 2;
    /**
     * -1 is 0xFF when written as a byte.
     */
    public static final int ACCESSORY_KEYACTION_KEYRELEASE = -1;
    public static final int ACCESSORY_KEYCODE_INVALID = 0;
    public static final int ACCESSORY_KEYCODE_HOME = 1;
    /**
     * Shares value 1 with ACCESSORY_KEYCODE_HOME, and BACK shares 2 with HOMELONG. The code alone
     * cannot tell them apart.
     */
    public static final int ACCESSORY_KEYCODE_MENU = 1;
    public static final int ACCESSORY_KEYCODE_BACK = 2;
    public static final int ACCESSORY_KEYCODE_HOMELONG = 2;
    public static final int ACCESSORY_KEYOPTION_ACTION = 0;
    public static final int ACCESSORY_KEYOPTION_LONGACTION = 1;

    //Accessory Touch
    public static final int ACCESSORY_TOUCH = 0;
    public static final byte ACCESSORY_TOUCH_INVALID = 0;
    public static final byte ACCESSORY_TOUCH_DOWN = 1;
    public static final byte ACCESSORY_TOUCH_MOVE = 2;
    /**
     * As a byte this is 0xFF.
     */
    public static final byte ACCESSORY_TOUCH_RELEASE = -1;

    //AppRadio Version
    public static final int APPRADIO_MAJOR_VERSION = 2;
    public static final int APPRADIO_MINOR_VERSION = 1;

    //App Image
    public static final int APP_IMAGE_KIND_APPICON = 0x10;
    public static final int APP_IMAGE_TYPE_BMP = 0x02;
    public static final int APP_IMAGE_TYPE_JPG = 0x03;
    public static final int APP_IMAGE_TYPE_PNG = 0x12;

    //Authentication
    public static final int AUTH_BEGIN = 0;
    public static final int AUTH_END = 1;
    public static final int AUTH_RESPONSE = 0;
    public static final int AUTH_FAIL = 0;
    public static final int AUTH_SUCCESS = 1;

    //Smartphone
    public static final int SMARTPHONE_ERROR_REPLY = 255;
    public static final int SMARTPHONE_GUIDESOUND_TYPE = 0x10;
    public static final int SMARTPHONE_INFOTYPE_DISPLAY = 0;
    public static final int SMARTPHONE_INFOTYPE_SPECINFO = 1;
    public static final int SMARTPHONE_KEYBOARD_INVALID = 0;
    public static final int SMARTPHONE_KEYBOARD_VK_OPEN = 1;
    public static final int SMARTPHONE_KEYBOARD_VK_CLOSE = 2;
    public static final int SMARTPHONE_KEYTYPE_SOURCE = 0;
    public static final int SMARTPHONE_KEYTYPE_KEYBOARD = 1;
    public static final int SMARTPHONE_SCREEN_HOME = 0;
    public static final int SMARTPHONE_SCREEN_TRANSITION = 0;
    public static final int SMARTPHONE_SCREEN_PANDORA = 1;
    public static final int SMARTPHONE_SOURCE_INVALID = 0;
    public static final int SMARTPHONE_SOURCE_TUNER = 1;
    public static final int SMARTPHONE_SOURCE_REARCAMERA = 2;
    public static final int SMARTPHONE_SOURCE_PHONE = 3;
    public static final int SMARTPHONE_SOURCE_SETTING = 4;
    public static final int SMARTPHONE_SOURCE_IPOD = 5;

    //Image Transfer Result
    public static final int TYPE_RESULT_OK = 0;
    public static final int TYPE_RESULT_NG_Multiple_Request_Error = 1;
    public static final int TYPE_RESULT_NG_Unmatched_Token_Error = 2;
    public static final int TYPE_RESULT_NG_Undefined_Kind_Error = 3;
    public static final int TYPE_RESULT_NG_Undefined_Format_Error = 4;
    public static final int TYPE_RESULT_NG_Request_Width_Size_Error = 5;
    public static final int TYPE_RESULT_NG_Request_Height_Size_Error = 6;
    public static final int TYPE_RESULT_NG_Other = 255;
    public static final int TYPE_END_COMPLETION = 0;
    public static final int TYPE_END_FAILED = 1;

    /**
     * Read once when the class loads.
     */
    protected static final int s_sdkver = Build.VERSION.SDK_INT;

    /**
     * Static and public, so one counter is shared by every instance.
     */
    public static int s_count;

    //Notication Status List
    public static final int SMARTPHONE_TYPE_ACCESSORYSTATUS = 0x20;
    public static final int SMARTPHONE_TYPE_TRACK_INFO_UPDATE = 0x02;
    public static final int SMARTPHONE_TYPE_TRACK_INFO_ElapseTime_Request = 0x06;
    public static final int SMARTPHONE_TYPE_TRACK_ERRORNOTIFICATION = 0xFF;

    /**
     * Static and public, so a single status is shared by every instance.
     */
    public static int SMARTPHONE_STATUS;

    /**
     * Holds the request flags that getHDMIPackage packs into one byte. The byte flags should be 0
     * or 1: they are shifted and ORed into one byte, so a larger or negative value spills into the
     * neighbouring bits.
     */
    public static class HDMICertifiedPackage{

        //Count of location requests
        public int countNeedLocation = 0;

        //HDMI Certified Request
        public boolean HDMICertified = false;
        //Need HDMI Certified Request
        public boolean bNeedHDMICertified = false;
        //Certify Page
        public boolean bisCertifyPage = false;
        //Foreground Info
        public byte foregroundinfo = 0;
        //location info
        public byte locationRequest =0;
        //VR Interrupt Request
        public byte VRInterruptionRequst =0 ;
        //GEO Location Request
        public byte geoLocationRequest =0 ;
        //application Token
        public int mApplicationToken =0;

        /**
         * Packs the request flags into one byte; the bits sent depend on the
         * accessory version.
         */
        public byte getHDMIPackage()
        {

            byte rtn =0;
            // The older accessory path never sends the VR-interruption or geolocation bits. Only
            // foregroundinfo and locationRequest can go out.
            if(SmartPhonePFEventSender.isAccesoryVerNewer())
            {
                // Major version 2 and above adds geoLocationRequest at bit 6. Below 2, bit 6 is
                // always clear even if geoLocationRequest is set.
                if((SmartPhonePFEventSender.getMachineMajorVer())>=2) {

                    if (HDMICertified ) {
                        // Layout: geo at bit 6, VR at bit 5, foreground at bit 1, location at bit
                        // 0. With all four set to 1: 0x40|0x20|0x02|0x01 = 0x63.
                        rtn = (byte)((geoLocationRequest<<6)|(VRInterruptionRequst<<5)|(foregroundinfo<<1)|locationRequest);
                    } else {
                        if (bisCertifyPage) {
                            rtn = (byte) ((geoLocationRequest << 6) | (VRInterruptionRequst << 5) | (foregroundinfo << 1) | locationRequest);
                        } else {
                            // When not certified and not on the certify page, foreground and VR
                            // are masked out. Only the geo and location bits go out, so all four
                            // set to 1 gives 0x41.
                            rtn = (byte) ((geoLocationRequest << 6) | locationRequest);
                        }
                    }
                }else
                {
                    if (HDMICertified ) {
                        // Same layout without the geo bit. All set gives 0x23.
                        rtn = (byte)((VRInterruptionRequst<<5)|(foregroundinfo<<1)|locationRequest);
                    } else {
                        if (bisCertifyPage) {
                            rtn = (byte) ((VRInterruptionRequst << 5) | (foregroundinfo << 1) | locationRequest);
                        } else {
                            // Only bit 0 can be set here.
                            rtn = (byte) (locationRequest);
                        }
                    }
                }
            }else
            {
                if (HDMICertified ) {
                    // Foreground at bit 1, location at bit 0. Both set gives 0x03.
                    rtn = (byte)((foregroundinfo<<1)|locationRequest);
                } else {
                    if (bisCertifyPage) {
                        rtn = (byte) ((foregroundinfo << 1) | locationRequest);
                    } else {
                        // Not certified and not on the certify page: only the location bit is
                        // sent.
                        rtn = (byte) (locationRequest);
                    }
                }


            }

            return(rtn);
        }

    }


    /**
     * mListener is null until setOnRemoteListener is called.
     */
    public static abstract class SACProtocolCallBack
    {
        /**
         * Interface definition for a callback to be invoked to receive remote
         * request data from the hardware side.
         */
        public interface OnRemoteListener
        {
            /**
             * Need to check communication status.
             * Needs to check the status of communication with the Hardware.
             */
            public void onRemoteRequestSmartPhoneStatus();

            /**
             * For Accessory Status
             * Accessory Status Change.
             */
            public void onRemoteCtrlInfo(int ctrl);


            /**
             * For Accessory Status
             * Accessory Status Change.
             */
            public void onRemoteBooleanParkingInfo(boolean info);

            /**
             * For Accessory Status
             * Accessory Status Change.
             */
            public void onRemoteBooleanHDMIInfo(boolean info);

            public void onRemoteHDMISerialId(String serialId);

            /**
             * For Accessory Status
             * Accessory Status Change.
             */
            public void onRemoteParkingBrakeInfo(boolean info);

            /**
             * Callback Function - Authentication begin information reception.
             * Response of Authentication begin request notification from HardWare.
             */
            public void onRemoteAuthBegin();

            /**
             * Callback Function - Authentication end information reception.
             *
             * @param isSuccess	whether authentication succeeded.
             */
            public void onRemoteAuthEnd(boolean isSuccess);

            /**
             * Callback Function - Reception of the specifications of the AppRadio you are
             * using the car side.
             * Notify the specification of the AppRadio that the car side that is currently used,
             * you receive and processed.
             *
             * @param info	specification information of the device.
             */
            public void onRemoteProductSpecInfo(ExtDeviceSpecInfoIner info);

            /**
             * Callback Function - Reception of the location of the vehicle information.
             * Receiving vehicle location information to be notified for the purpose of street guide.
             *
             * @param info	               Location information during travel
             */
            public void onRemoteLocationInfo(ExtLocationInfo info);

            /**
             * Callback Function - Application information.
             *
             * @param applicationToken    token of the application.
             */
            public void onRemoteInitialStartApplicationinfo(int applicationToken);
            public void onRemoteInitialEndApplicationinfo(int applicationToken);
            public void onRemotePackageNameInfo(int applicationToken);
            public void onRemoteAppNameInfo(int applicationToken);


            public void onRemoteDataAcquision(int applicationToken,int mResult , int mPayloadDataSize , int mDataIndex , int mEndType);


            /**
             * Callback Function - Status information from smartphone side.
             * Well as smart phone Current source information, continues to be obtained from the
             * vehicle side to update the audio status.
             *
             * @param info	             CAN information that has been received from the vehicle side
             */
            public void onRemoteTrackInfoSettingRequest(byte[] info);

            /**
             * Callback Function - Status information from smartphone side.
             * Well as smart phone Current source information, continues to be obtained from the
             * vehicle side to update the audio status.
             *
             * @param type	             CAN information type.
             * @param info	             CAN information that has been received from the vehicle side.
             */
            public void onRemoteTrackInfoRequest(byte type, byte[] info);

            /**
             * Callback Function – Transfer of information from Hardware.
             * Receive data notified from hardware.
             *
             * @param info	             Data notified from the vehicle side.
             */
            public void onReveiceInfo(byte[] info);

            /**
             * Callback Function - Acquisition response of app icon image (transfer start response).
             * This function receives the response that starts to be transferred.
             *
             * @param applicationToken	             token of the application.
             */
            public void onRemoteDataTransferStart(int applicationToken);

            /**
             * Callback Function - Acquisition response of app icon image (Transfer completed response).
             * This function receives the response that was all transferred.
             *
             * @param applicationToken	             token of the application.
             */
            public void onRemoteDataTransferEndReply(int applicationToken);

            /**
             * Callback Function - Acquisition response of app icon image (Transfer reply).
             * This function receives the response that starts to be transferred. (car-->smartPhone)
             *
             * @param applicationToken	             token of the application.
             * @param result	             result reply.
             */
            public void onRemoteDataTransferReply(int applicationToken, int result) ;

            /**
             * Callback Function - Abort of acquisition of app icon image.
             * Receive abort of the acquisition of app icon image.
             *
             * @param applicationToken	             token of the application.
             */
            public void onRemoteDataTransferCancel(int applicationToken) ;

            public void onRemoteTerminate();

            public void onRemoteDisplayInfo();

            public void onRemoteVRReply(int VRReplyType, int VRErrorCode);

            public void onReceiveVRTerminate();

            public void onRemoteVRRecognition(boolean VRStatus);

            public void onRemoteAvAppControlMode();

            public void onRemoteApps();

            public void onRemoteAppsAppToken(int applicationToken);

            public void onRemoteAppsPackageName(String packageName);

            public void onReceiveCanBusData(byte[] Data);

        }

        /**
         * Callback to be invoked to receive remote request data from
         * the hardware side.
         */
        protected OnRemoteListener mListener = null;

        /**
         * Register a callback to be invoked when that remote request data from
         * the hardware side.
         *
         * @param l   The callback that receives remote request data from
         *            the hardware side
         */
        public void setOnRemoteListener(OnRemoteListener l)
        {
            // Replaces any earlier listener, and passing null clears it. Only one listener is held
            // at a time.
            mListener = l;
        }
    }

    public static class RemoteRequestData
    {
        public int id;
        public int type;
        public byte[] customData;



        /**
         * Overwrites nothing on id beyond the assignment at the end. type keeps its default.
         */
        public RemoteRequestData(int id, byte[] data)
        {
            // data must not be null. The first byte is the protocol custom type and is dropped.
            // The rest, if any, becomes customData. For example, 5 bytes in gives customData
            // holding data[1..4].
            ByteArrayInputStream bin = new ByteArrayInputStream(data);
            DataInputStream din = new DataInputStream(bin);
            try {

                //skip the protocol custom type byte
                din.readByte();


                int bufsize = data.length-1;
                // A one-byte payload leaves customData null, not an empty array. Readers must
                // check for null.
                if(bufsize>0)
                {
                    customData = new byte[bufsize];
                    // ByteArrayInputStream hands over everything still buffered, so this copies
                    // all bufsize remaining bytes.
                    din.read(customData, 0, bufsize);
                }

            } catch (IOException e) {
                e.printStackTrace();
            }

            // Assigned after the try so id is set even when reading fails. type is never set by
            // this constructor and stays 0.
            this.id = id;
        }

        /**
         * customData stays null for requests built this way.
         */
        public RemoteRequestData(int id, int type)
        {
            this.id = id;
            this.type = type;
        }
    }

    public static class RemoteRequestAuthData extends RemoteRequestData
    {
        public int info;
        public int majorVersion;
        public int minorVersion;
        public int reserve;


        /**
         * majorVersion, minorVersion and reserve stay 0 with this constructor.
         */
        public RemoteRequestAuthData(int id, int type, int Info)
        {
            super(id, type);
            info = Info;
        }

        public RemoteRequestAuthData(int id, int type, int Info,int majorversion,int minorversion)
        {
            super(id, type);
            info = Info;
            majorVersion = majorversion;
            minorVersion = minorversion;
        }

    }

    public static class BXRequestData extends RemoteRequestData
    {
        public int classID;
        public int subType;
        public boolean isNeed;

        /**
         * The argument order differs from the field order: classID comes before type.
         */
        public BXRequestData(int id , int  _classID, int _type,int _subType,boolean _isNeed)
        {
            super(id, _type);
            classID=_classID;
            subType=_subType;
            isNeed=_isNeed;
        }

    }

    public static class RemoteRequestErrorReplyData extends RemoteRequestData
    {
        public int command;
        public int Parameter;

        /**
         * Parm is stored in the capitalised field Parameter.
         */
        public RemoteRequestErrorReplyData(int id, int type, int Command,int Parm)
        {
            super(id, type);
            command = Command;
            Parameter = Parm;
        }

    }

    public static class RemoteRequestVRRequest extends RemoteRequestData
    {
        public int VRCmd;

        public RemoteRequestVRRequest(int id, int type, int VRCmd)
        {
            super(id, type);
            this.VRCmd = VRCmd;
        }

    }



    public static class RemoteRequestGuideSound extends RemoteRequestData
    {
        public int keycode;
        public KeyEvent event;

        public RemoteRequestGuideSound(int id, int type, int keycode, KeyEvent event)
        {
            super(id, type);
            this.keycode = keycode;
            this.event = event;
        }

    }

    public static class RemoteRequestBackHomeData extends RemoteRequestData
    {
        public int keycode;

        public RemoteRequestBackHomeData(int id, int type, int Keycode)
        {
            super(id, type);
            keycode = Keycode;
        }

    }

    public static class RemoteRequestDisplayInfo extends RemoteRequestData
    {
        public int width;
        public int height;
        public int width_phy;
        public int height_phy;

        public RemoteRequestDisplayInfo(int id, int type, int Width, int Height, int Width_phy, int Height_phy)
        {
            super(id, type);
            width = Width;
            height = Height;
            width_phy = Width_phy;
            height_phy = Height_phy;
        }

    }


    public static class RemoteRequestTouchData extends RemoteRequestData
    {
        public MotionEvent event;

        public RemoteRequestTouchData(int id, int type, MotionEvent event)
        {
            super(id, type);
            this.event = event;
        }

    }

    public static class RemoteRequestKeyData extends RemoteRequestData
    {
        public int keycode;
        public KeyEvent event;

        public RemoteRequestKeyData(int id, int type, int keycode, KeyEvent event)
        {
            super(id, type);
            this.keycode = keycode;
            this.event = event;
        }

    }

    public static class RemoteRequestImageData extends RemoteRequestData
    {

        /**
         * All fields start at zero or null. They are filled in after construction.
         */
        public int mAppToken = 0 ;
        public int mResult = 0 ;
        public int mPayloadDataSize = 0 ;
        public int mDataIndex = 0 ;
        public int mEndType= 0 ;
        public byte[] mImageData = null;

        public RemoteRequestImageData(int id, int type)
        {
            super(id, type);

        }

    }

    public static class RemoteRequestTrackInfo extends RemoteRequestData
    {
        public byte[] relyData;

        /**
         * Keeps the caller's array, not a copy, so later changes to it show through relyData.
         */
        public RemoteRequestTrackInfo(int id, int type, byte[] data)
        {
            super(id, type);
            this.relyData = data;
        }

    }

    public static class RemoteRequestTrackErrorNotification extends RemoteRequestData
    {
        public int msubtype;
        public int md1;

        public RemoteRequestTrackErrorNotification(int id, int type)
        {
            super(id, type);
        }

        /**
         * The two-argument constructor leaves msubtype and md1 at 0.
         */
        public RemoteRequestTrackErrorNotification(int id, int type,int subtype,int d1)
        {
            super(id, type);
            msubtype = subtype;
            md1 = d1;
        }

    }

    public static class RemoteRequestPackageNameData extends RemoteRequestData
    {
        public String mPackageName;
        public int mAppToken ;
        public int reserve;


        /**
         * The package name and token are stored as given; reserve stays 0.
         */
        public RemoteRequestPackageNameData(int id, int type, String data,int AppToken)
        {
            super(id, type);
            this.mPackageName = data;
            this.mAppToken = AppToken;
        }

    }

    public static class RemoteRequestAppNameData extends RemoteRequestData
    {
        public String mAppName;
        public int mAppToken ;
        public int reserve;

        /**
         * reserve stays 0.
         */
        public RemoteRequestAppNameData(int id, int type, String data,int AppToken)
        {
            super(id, type);
            mAppName = data;
            mAppToken = AppToken;
        }

    }




    /**
     * Method :int2byteArray
     *
     * @param value value to convert
     * @return 4-byte big-endian array, or null on error
     */
    protected byte[] int2byteArray(int value)
    {
        int value2 = value;
        // Always yields exactly 4 bytes, most significant first. For example, 0x01020304 gives
        // {0x01, 0x02, 0x03, 0x04}.
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        DataOutputStream dout = new DataOutputStream( bout );
        try{
            dout.writeInt(value2);
        }catch (IOException e){
            e.printStackTrace();
            return null;
        }
        return bout.toByteArray();
    }

    /**
     * Method :byteArray2Short
     *
     * @param buf big-endian bytes
     * @return short value, or -1 on empty input or error
     */
    protected short byteArray2Short(byte[] buf)
    {
        short outData = 0;
        // -1 is also what the bytes {0xFF, 0xFF} decode to. A -1 result alone cannot tell an error
        // from real data.
        if((buf == null)||(buf.length == 0))
        {
            return -1;
        }

        ByteArrayInputStream bin = new ByteArrayInputStream(buf);
        DataInputStream din = new DataInputStream(bin);
        try
        {
            // Reads only the first 2 bytes and ignores any extra. A one-byte buffer throws
            // EOFException and returns -1.
            outData = din.readShort();
        }
        catch(IOException e)
        {
            e.printStackTrace();
            outData = -1;
        }
        return outData;
    }
    /**
     * Method :byteArray2Int
     *
     * @param buf big-endian bytes
     * @return int value, or -1 on empty input or error
     */
    protected int byteArray2Int(byte[] buf)
    {
        int outData = 0;
        // -1 is also the value of {0xFF, 0xFF, 0xFF, 0xFF}, so it does not prove an error.
        if((buf == null)||(buf.length == 0))
        {
            return -1;
        }

        ByteArrayInputStream bin = new ByteArrayInputStream(buf);
        DataInputStream din = new DataInputStream(bin);
        try
        {
            // Needs at least 4 bytes, otherwise EOFException turns into -1. Bytes beyond the
            // fourth are ignored.
            outData = din.readInt();
        }
        catch(IOException e)
        {
            e.printStackTrace();
            outData = -1;
        }
        return outData;
    }

    /**
     * Method :byteArray2Long
     *
     * @param buf big-endian bytes
     * @return long value, or -1 on empty input or error
     */
    protected long byteArray2Long(byte[] buf)
    {
        long outData = 0;
        // -1 is also the value of eight 0xFF bytes.
        if((buf == null)||(buf.length == 0))
        {
            return -1;
        }

        ByteArrayInputStream bin = new ByteArrayInputStream(buf);
        DataInputStream din = new DataInputStream(bin);
        try
        {
            // Needs at least 8 bytes, otherwise the result is -1. Extra bytes are ignored.
            outData = din.readLong();
        }
        catch(IOException e)
        {
            e.printStackTrace();
            outData = -1;
        }
        return outData;
    }

    /**
     * Method :int2byteArray
     *
     * @param value    value to convert
     * @param size 	 number of bytes (at most 4)
     * @return big-endian byte array of the given size
     */
    protected byte[] int2byteArray(int value, int size)
    {
        final int LENGTH_INT = 4;
        // size is capped at 4 and only the low-order bytes are kept. For example, 0x12345678 with
        // size 2 gives {0x56, 0x78}. Size 0 gives an empty array, and a negative size throws
        // NegativeArraySizeException.
        int byteSize = size> LENGTH_INT ? LENGTH_INT : size;
        byte[] buf = new byte[byteSize];

        for(int i=0; i<buf.length; i++)
        {
            // Fills from the end so the least significant byte lands last, giving big-endian
            // order.
            buf[buf.length-1-i] = (byte)((value>>i*8) & 0x0FF);
        }
        return buf;
    }

    /**
     * Method :byteArray2Int
     *
     * @param buf big-endian bytes
     * @param size number of bytes to read (at most 4)
     * @return int value
     */
    protected int byteArray2Int(byte[] buf, int size)
    {
        int outData = 0;
        final int LENGTH_INT = 4;
        // size is capped at 4, and size 0 or below returns 0. buf must hold at least byteSize
        // bytes, or ArrayIndexOutOfBoundsException is thrown.
        int byteSize = size> LENGTH_INT ? LENGTH_INT : size;

        for(int i=0; i<byteSize; i++)
        {
            // Masking stops sign extension, so {0xFF, 0xFE} with size 2 gives 65534, not -2. Only
            // a full 4-byte read can come out negative.
            int work = buf[i] & 0x000000FF;
            // Byte i goes (byteSize-i-1)*8 bits up. With size 3, buf[0] is shifted by 16, buf[1]
            // by 8 and buf[2] by 0.
            int workOutData = work<<(byteSize-i-1)*8;
            outData = outData | workOutData;
        }
        return outData;
    }

    //================================================================
    //
    //                        receiver
    //
    //================================================================
    /**
     * Notification of Remote Request data.
     *
     * @param id data id
     * @param data data of request notification.
     * @param callback callback data about received data.
     */
    public abstract void onReceiveRemoteRequest(int id, byte[] data, SACProtocolCallBack callback);

    //================================================================
    //
    //                        sender
    //
    //================================================================
    /**
     * Execute to request.
     *
     * @param data of Remote Request.
     */
    public abstract byte[] onSendRemoteRequest( RemoteRequestData data);

}
