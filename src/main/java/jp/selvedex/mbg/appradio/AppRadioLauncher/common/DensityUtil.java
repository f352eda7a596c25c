/*
 * Provides display helpers and a per-model feature table. getDefaultDisplay maps the screen's
 * pixel size to a LANDSCAPE_ code, and getDefaultDensity and dip2px read the display density.
 * isFunctionSuppurt decides whether an APP_SUPPORT_FUN_ feature is on for the model ID that
 * FunctionSupport.pGetDeviceModelID reports.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.common;

import android.content.Context;
import android.util.DisplayMetrics;

public class DensityUtil {
	
	/**
	 * APP_SUPPORT_FUN_ values are the nFunction codes isFunctionSuppurt accepts; any other code
	 * returns false.
	 */
	public final static int APP_SUPPORT_FUN_OPENING_MOVIE = 1;
	
	public final static int APP_SUPPORT_FUN_MAPICON_SHOW = 2;
	
	public final static int APP_SUPPORT_FUN_CONTACTS_TO_MAP = 3;
	
	public final static int APP_SUPPORT_FUN_CONTACTS_TO_DDN = 4;
	
	public final static int APP_SUPPORT_FUN_JAPAN_DRIVING = 7;
	
	public final static int APP_SUPPORT_FUN_SNSMAP_SHOW = 8;
		
	/**
	 * LANDSCAPE_ values are the results of getDefaultDisplay, with LANDSCAPE_DEFAULT for sizes
	 * that match no listed width or height.
	 */
	public static final int	LANDSCAPE_800 = 0;
	public static final int	LANDSCAPE_854 = 1;
	public static final int	LANDSCAPE_960 = 2;
	public static final int	LANDSCAPE_1280 = 3;
	public static final int	LANDSCAPE_1184 = 4;
	public static final int LANDSCAPE_1920 = 5;
	public static final int LANDSCAPE_1794 = 6;
	public static final int LANDSCAPE_DEFAULT = 7;

	/**
	 * Unlike the other helpers this is an instance method. Either dimension may match, and the
	 * tests run in order with the first match winning. For example, 1280x800 returns
	 * LANDSCAPE_800, not LANDSCAPE_1280, because 800 is tested first. 1196 falls into the 1184
	 * group, 1872 into the 1920 group and 1776 into the 1794 group.
	 */
	public int getDefaultDisplay(Context context){
		
		DisplayMetrics dm = new DisplayMetrics();
        dm = context.getResources().getDisplayMetrics();
        
        int width = dm.widthPixels;
        int height = dm.heightPixels;

		if((800 == width) || (800 == height)){
			return LANDSCAPE_800;
		}
		else if((854 == width) || (854 == height)){
			return LANDSCAPE_854;
		}
		else if((960 == width) || (960 == height)){
			return LANDSCAPE_960;
		}
		else if((1280 == width) || (1280 == height)){
			return LANDSCAPE_1280;
		}
		else if((1184 == width) || 
				(1184 == height) ||
				(1196 == width) ||
				(1196 == height)){
			return LANDSCAPE_1184;
		}
		else if((1920 == width) ||
				(1920 == height) || 			
				(1872 == width) ||
				(1872 == height)){
			return LANDSCAPE_1920;
		}
		else if((1794 == width) ||
				(1794 == height) || 			
				(1776 == width) ||
				(1776 == height)){
			return LANDSCAPE_1794;
		}
		else{
			return LANDSCAPE_DEFAULT;
		}
	}

	public static float getDefaultDensity(Context context){
		DisplayMetrics dm = new DisplayMetrics();
		dm = context.getResources().getDisplayMetrics();
		
		return dm.density;
	}
	
	/**
	 * Models are grouped into three case lists, each with its own inner feature switch. An unknown
	 * model, or a feature missing from its group's switch, breaks out to the final false. For
	 * example, model 2 with APP_SUPPORT_FUN_SNSMAP_SHOW matches no inner case and returns false,
	 * while model 0x2002 with APP_SUPPORT_FUN_JAPAN_DRIVING returns true.
	 */
	public static boolean isFunctionSuppurt(int nFunction){
		int nPlatForm = FunctionSupport.pGetDeviceModelID();
		switch (nPlatForm) {
		case 2:
		case 3:
		case 7:
		case 8:
		case 769:
		case 770:
		case 0x100B:/*4107*/
		case 0x100F:/*4111*/
			// This group enables only the contacts-to-DDN and Japan-driving features.
			switch (nFunction) {
				case APP_SUPPORT_FUN_CONTACTS_TO_DDN:
				case APP_SUPPORT_FUN_JAPAN_DRIVING:
					return true;
				case APP_SUPPORT_FUN_MAPICON_SHOW:
				case APP_SUPPORT_FUN_OPENING_MOVIE:
				case APP_SUPPORT_FUN_CONTACTS_TO_MAP:
					return false;
			}
			break;
		case 1:
		case 4:
		case 5:
		case 6:
		case 9:
		case 0x1001:/*4097*/
		case 0x1002:/*4098*/
		case 0x1003:/*4099*/
		case 0x1004:/*4100*/
		case 0x1005:/*4101*/
		case 0x1006:/*4102*/
		case 0x1007:/*4103*/
		case 0x2001:/*8193*/
		case 0x2004:/*8196*/
		case 10:
		case 0x1008:/*4104*/
		case 0x1009:/*4105*/
		case 0x2007:/*8199*/
		case 0x2008:/*8200*/
		case 0x2009:/*8201*/
		case 0x200A:/*8202*/
		case 11:
		case 12:
		case 0x100A:/*4106*/
		case 0x100C:/*4108*/
		case 0x100D:/*4109*/
		case 0x100E:/*4110*/
		case 0x1010:/*4112*/
		case 0x1011:/*4113*/
		case 0x200B:/*8203*/
		case 0x200C:/*8204*/
		case 0x1012:/*4114*/
			// This group enables the map icon, opening movie and SNS map features and disables the
			// rest.
			switch (nFunction) {
				case APP_SUPPORT_FUN_MAPICON_SHOW:
				case APP_SUPPORT_FUN_OPENING_MOVIE:
				case APP_SUPPORT_FUN_SNSMAP_SHOW:
					return true;
				case APP_SUPPORT_FUN_CONTACTS_TO_MAP:
				case APP_SUPPORT_FUN_CONTACTS_TO_DDN:
				case APP_SUPPORT_FUN_JAPAN_DRIVING:
					return false;
			}
			break;
		case 0x2002:/*8194*/
		case 0x2003:/*8195*/
		case 0x2301:/*8961*/
		case 0x2302:/*8962*/
		case 0x2303:/*8963*/
		case 0x2304:/*8964*/
		case 0x2305:/*8965*/
		case 0x2306:/*8966*/
			// This group enables only the Japan-driving feature.
			switch (nFunction) {
				case APP_SUPPORT_FUN_MAPICON_SHOW:
				case APP_SUPPORT_FUN_OPENING_MOVIE:
				case APP_SUPPORT_FUN_CONTACTS_TO_MAP:
				case APP_SUPPORT_FUN_CONTACTS_TO_DDN:
					return false;
				case APP_SUPPORT_FUN_JAPAN_DRIVING:
					return true;
			}
			break;		
		}
		return false;
	}
	
	/**
	 * Adding 0.5 before the int cast rounds non-negative results to the nearest pixel. For
	 * example, 7dp at density 1.5 gives 10.5 + 0.5 = 11.0, which becomes 11. Negative inputs are
	 * truncated toward zero instead.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

}
