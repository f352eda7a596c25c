/*
 * Process-wide static state shared by the accessory event classes. It holds custom key codes
 * injected for source and keyboard requests, the channel-established flag checked before sending
 * or injecting, and the remote and local screen sizes. Remote sizes start at 0x7fff. Local sizes
 * stay 0 until localWindowSize reads the pixel size of the default display.
 */
package jp.selvedex.mbg.appradio.AAM2Service.event;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import jp.selvedex.ce.aam2.AAM2Kit.common.ExtScreenHelper;

public class LocalDefine {
	
	/**
	 * 0x7fff is 32767, the largest signed 16-bit value, and is the starting value of every remote
	 * dimension.
	 */
	protected static final int SCALE_SCREEN = 0x7fff;

	public static final int KEYCODE_SOURCE_TUNER =   238;
	public static final int KEYCODE_SOURCE_REARCAMERA = 239;
	public static final int KEYCODE_SOURCE_PHONE =   240;
	public static final int KEYCODE_SOURCE_SETTING = 241;
	public static final int KEYCODE_SOURCE_IPOD =   242;
	public static final int KEYCODE_KEYBOARD_OPEN = 243;
	public static final int KEYCODE_KEYBOARD_CLOSE = 244;
	public static final int KEYCODE_PARKING_ON = 111;
	public static final int KEYCODE_PARKING_OFF = 112;
	public static final int KEYCODE_START_DEMO = 113;
	public static final int KEYCODE_START_DDN = 114;
	public static final int KEYCODE_APPMODE = 115;
	public static boolean channelEstablished = false;
	
	public static int remoteWidth = SCALE_SCREEN;
	public static int remoteHeight = SCALE_SCREEN;
	public static int remotePhysicalWidth = SCALE_SCREEN;
	public static int remotePhysicalHeight = SCALE_SCREEN;
	
	public static int localWidth = 0;
	public static int localHeight = 0;
	public static int localPhysicalWidth = 0;			// unknown
	public static int localPhysicalHeight = 0;			// unknown

	public static void localWindowSize(Context context){
		// A null context leaves the previous local values in place.
		if(context == null)
			return;
		
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(metrics);
		localWidth = metrics.widthPixels;
		localHeight = metrics.heightPixels;
		// Physical sizes are not measured and are set back to 0 on every call.
		localPhysicalWidth = 0;
		localPhysicalHeight = 0;
		
		ExtScreenHelper.ExtLog_Debug("localWindowSize " + localWidth+" : "+localHeight);
	}
	
	/**
	 * Sets the flag read by checkChannel in AccessoryPFEventSender and AccessoryProtocolProcessor.
	 */
	public static void localAccessoryChanelEstablished(boolean established){
		channelEstablished = established;
	}
}
