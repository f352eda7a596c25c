/*
 * Chooses and converts the version-specific PP event classes. createPPMotionEvent and
 * createPPKeyEvent choose between the Eclair/Froyo and Gingerbread layouts from an SDK level.
 * sdkCompatible decides whether the remote level shares the local layout, and transformMotionEvent
 * converts between the two layouts when it does not. EventMaker uses the local level when sending,
 * and EventReceiver uses the sender's level when receiving.
 */
package jp.selvedex.mbg.appradio.AppRadioService.event;

import android.os.Build;

import jp.selvedex.mbg.appradio.AppRadioService.event.sdkspecial.PPKeyEvent_ECLAIR_FROYO;
import jp.selvedex.mbg.appradio.AppRadioService.event.sdkspecial.PPKeyEvent_GINGERBREAD;
import jp.selvedex.mbg.appradio.AppRadioService.event.sdkspecial.PPMotionEvent_ECLAIR_FROYO;
import jp.selvedex.mbg.appradio.AppRadioService.event.sdkspecial.PPMotionEvent_GINGERBREAD;

/**************************************************************************************
 * 概要	: プロトコル化したEvent Factory。LocalのSDKバージョンが5〜10（EclairからGingerbreadまで）対応
 * 説明	: EventFactoryクラスを使用して、相手のGingerbreadとeclair_froyoのEvent情報に対応
 **************************************************************************************/
public class PPEventFactory {

	/**
	 * Read once at class load; every comparison below is against this local level.
	 */
	private static int s_sdkver = Build.VERSION.SDK_INT;

	/**
	 * 各SDKバージョンの相互変換パザーンについて
	 * OSバージョン5(eclair) == 6(eclair0-1) == 7(eclair1-1) == 8(froyo)
	 * OSバージョン9(gingerbread0-9) == 10(gingerbread)
	 */
	public static boolean sdkCompatible(int sdkVer){
		// Levels 5 to 8 form one group and 9 to 10 another; true only when the remote and local
		// levels fall in the same group, so remote 8 with local 10 gives false, and any level
		// above 10 also gives false.
		if(sdkVer < Build.VERSION_CODES.GINGERBREAD && sdkVer >= Build.VERSION_CODES.ECLAIR){
			if(s_sdkver < Build.VERSION_CODES.GINGERBREAD && s_sdkver >= Build.VERSION_CODES.ECLAIR){
				return true;
			}else{
				return false;
			}
		}else if((sdkVer >= Build.VERSION_CODES.GINGERBREAD) && (sdkVer <= 10)){
			if((s_sdkver >= Build.VERSION_CODES.GINGERBREAD) && (s_sdkver <= 10))
				return true;
			else
				return false;
		}
		return false;
	}

	/**
	 * 各Eventクラスを作る
	 * @param SDKバージョン
	 */
	public static PPMotionEvent createPPMotionEvent(int sdkVer){
		switch(sdkVer){
		case 8 : return new PPMotionEvent_ECLAIR_FROYO();
		case 9 :
		case 10 : return new PPMotionEvent_GINGERBREAD();
		default :
			// Levels above 9 fall back to the Gingerbread layout and levels below 8 to
			// Eclair/Froyo, so 17 gives Gingerbread and 5 gives Eclair/Froyo.
			if(sdkVer > Build.VERSION_CODES.GINGERBREAD){
				return new PPMotionEvent_GINGERBREAD();
			}else{
				return new PPMotionEvent_ECLAIR_FROYO();
			}
		}
	}

	public static PPKeyEvent createPPKeyEvent(int sdkVer){
		switch(sdkVer){
		case 8 : return new PPKeyEvent_ECLAIR_FROYO();
		case 9 :
		case 10 : return new PPKeyEvent_GINGERBREAD();
		// Unlike the motion factory, only 9 and 10 give the Gingerbread key layout; every other
		// level, including those above 10, gives Eclair/Froyo.
		default : return new PPKeyEvent_ECLAIR_FROYO();
		}
	}

	/**
	 * 変換
	 * @param motionEvent 変換したいMotionEvent
	 * @param sdkVer 目標のバージョン
	 * @return 変換後のMotionEvent
	 */
	public static PPMotionEvent transformMotionEvent(PPMotionEvent motionEvent, int sdkVer){
		if(motionEvent == null){
			return motionEvent;
		}else{
			// Example: remote 10 and local 8 give a Gingerbread object from the factory, which is
			// converted to Eclair/Froyo here; equal levels leave the event unchanged.
			if(sdkVer > s_sdkver){	// ローカルがEclair_Froyo、相手がGingerbread
				if(motionEvent instanceof PPMotionEvent_GINGERBREAD)
					motionEvent = ((PPMotionEvent_GINGERBREAD) motionEvent).createEclair_Froyo_Event();
			}else if(sdkVer < s_sdkver){	// ローカルがGingerbread、相手がEclair_Froyo
				if(motionEvent instanceof PPMotionEvent_ECLAIR_FROYO)
					motionEvent = ((PPMotionEvent_ECLAIR_FROYO)motionEvent).createGingerbread_Event();
			}
			return motionEvent;
		}
	}

	public static PPKeyEvent transformKeyEvent(PPKeyEvent keyEvent, int sdkVer){
		// Key events are returned unchanged whatever the two levels are.
		return keyEvent;
	}

}
