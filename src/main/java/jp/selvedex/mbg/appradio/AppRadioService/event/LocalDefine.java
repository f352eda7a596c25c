/*
 * Holds shared constants and mutable static state for the event layer: custom key codes, local and
 * remote screen sizes, and whether the accessory channel is up. channelEstablished, set through
 * localAccessoryChanelEstablished, controls the checkChannel guards in AccessoryPFEventSender and
 * AccessoryProtocolProcessor. The remote sizes start at SCALE_SCREEN and are what
 * onRequestDislpayInfo reports.
 */
package jp.selvedex.mbg.appradio.AppRadioService.event;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import jp.selvedex.mbg.appradio.AppRadioLauncher.common.ScreenInfo;
import jp.selvedex.mbg.pioneerkit.common.ExtScreenHelper;

/*****************************************************************************
 * 概要	: 各種ユーティリティ機能
 *****************************************************************************/
public class LocalDefine {

	// ソース
	public static final int KEYCODE_SOURCE_TUNER = 238;
	/**
	 * The five source codes 238 to 242 are what AccessoryProtocolProcessor maps remote source ids
	 * 1 to 5 onto.
	 */
	public static final int KEYCODE_SOURCE_REARCAMERA = 239;
	public static final int KEYCODE_SOURCE_PHONE = 240;
	public static final int KEYCODE_SOURCE_SETTING = 241;
	public static final int KEYCODE_SOURCE_IPOD = 242;
    // ゲームモード
    public static final int KEYCODE_APPMODE = 115;
    // ソフトキーボード
	public static final int KEYCODE_KEYBOARD_OPEN = 243;
	public static final int KEYCODE_KEYBOARD_CLOSE = 244;
	// パーキング・デモ・DDN
	public static final int KEYCODE_PARKING_ON = 111;
	public static final int KEYCODE_PARKING_OFF = 112;
	public static final int KEYCODE_START_DEMO = 113;
	public static final int KEYCODE_START_DDN = 114;

	public static int localWidth = 0;

	public static int localHeight = 0;

	public static int localPhysicalWidth = 0;

	public static int localPhysicalHeight = 0;

	public static int remoteWidth = 0;		// 相手側の横サイズ

	public static int remoteHeight = 0;		// 相手側の縦サイズ

	public static int remotePhysicalWidth = 0;		// 相手側の横サイズ（基準フレームにおける）

	public static int remotePhysicalHeight = 0;		// 相手側の縦サイズ（基準フレームにおける）

    /**
     * 0x7FFF is 32767, the largest positive 16-bit signed value.
     */
    protected static final int SCALE_SCREEN = 0x7FFF;	// スケール比（int）

    public static boolean channelEstablished = false;	// 現在のアクセサリフレームワークチャンネルの状態

    static {
		remoteWidth = SCALE_SCREEN;
		remoteHeight = SCALE_SCREEN;
		remotePhysicalWidth = SCALE_SCREEN;
		remotePhysicalHeight = SCALE_SCREEN;
    }

    /**
     * Fills localWidth and localHeight from the default display; a null context leaves every value
     * unchanged, and the physical sizes are reset to 0 before the display is read.
     */
    public static void localWindowSize(Context context){
    	if(context == null)	return;
		localPhysicalWidth = 0;
		localPhysicalHeight = 0;

		Boolean bRealSizeFlag = false;
		if(ScreenInfo.nLeft == 0&&ScreenInfo.nRight == 0&&ScreenInfo.nTop == 0&&ScreenInfo.nBottom == 0){
			bRealSizeFlag = true;
		}else{
			bRealSizeFlag = false;
		}

		if(Build.VERSION.SDK_INT >= 17)
		{
			//If API17 or later
			android.view.Display disp = ((WindowManager)(context.getSystemService(Context.WINDOW_SERVICE))).getDefaultDisplay();
			Point sizeReal = new Point(0, 0);
			// getRealSize gives the full display in pixels, including areas the system bars cover,
			// which the API 16 path through getMetrics does not.
			disp.getRealSize(sizeReal);
			localWidth = sizeReal.x;
			localHeight = sizeReal.y;
		}
		else
		{
			//if API16 or earlier
			WindowManager wm = (WindowManager)(context.getSystemService(Context.WINDOW_SERVICE));
		    DisplayMetrics metrics = new DisplayMetrics();
		    wm.getDefaultDisplay().getMetrics( metrics );
		    localWidth = metrics.widthPixels;
		    localHeight = metrics.heightPixels;
		}
		ExtScreenHelper.ExtLog_Debug("localWindowSize " + localWidth + " : " + localHeight);
    }

	/**
	 * Must be set true before key, touch, terminate or display-info requests, or the source-key
	 * and keyboard callbacks, will do anything.
	 */
	public static void localAccessoryChanelEstablished(boolean status)
	{
		channelEstablished = status;
	}

}
