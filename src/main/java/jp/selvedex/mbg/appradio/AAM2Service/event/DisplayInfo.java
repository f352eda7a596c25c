package jp.selvedex.mbg.appradio.AAM2Service.event;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import jp.selvedex.ce.aam2.AAM2Kit.common.AppLog;

/**
 * Process-wide display and touch-range state. The event converters read it unsynchronised.
 */
public class DisplayInfo {
	/**
	 * Stays 0 until updateWindowSize runs, and coordinate conversion divides by these sizes.
	 */
	public static int localWidth = 0;
	public static int localHeight = 0;
	public static int offsetX = 0;
	public static int offsetY = 0;
    /**
     * Gates PhoneChannelEvents. Events arriving while false are dropped.
     */
    public static boolean ready = false;
    
    /**
     * Matches PointerInfo's 0..0x7FFF range. Changing it rescales every converted coordinate.
     */
    public static int touchMaxX = 32767;
    public static int touchMaxY = 32767;
    
    public static int rawMaxX = 32767;
    public static int rawMaxY = 32767;
    
    public static void updateWindowSize(Context context) {
        if (context != null) {
        	//获取本机屏幕的宽高值
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);            
            
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            
            localWidth = dm.widthPixels;
            localHeight = dm.heightPixels;
            
            offsetX = 0;
            offsetY = 0;
            
            AppLog.debug("localWindowSize " + localWidth + " : " + localHeight);
        }
    }
    
    //设置连接是否就绪
    public static void setReady(boolean ready) {
		DisplayInfo.ready = ready;
	}
}
