/*
 * A static logging helper. Each ExtLog_* call first passes the message to debugLogOutput, whose
 * body is empty, and then tests one bit of s_logEnable before writing to Android Log. That bit set
 * is only changed by ExtLog_SetEnable, which turns all levels on or all off. File logging goes
 * through WriteSDFileLog, which calls checkFilePath to create the external-storage folder and pick
 * the file name once, then appends a timestamped line. getTargetActivity resolves an intent to the
 * class name of the first matching activity.
 */
package jp.selvedex.mbg.pioneerkit.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ExtScreenHelper {
	public static String TAG = "ExtScreenService";
	/**
	 * Bit set tested by every ExtLog_* method and by ExtLog_WriteFileLog; it starts at 0, so
	 * nothing reaches Log or the file until ExtLog_SetEnable(true) is called.
	 */
	private static int s_logEnable;
	/**
	 * Each private mask occupies its own hex digit (1, 16, 256, 4096, 65536), and the level checks
	 * below test these masks.
	 */
	private static final int INFO_ENABLE_MASK    = 0x00000001;	//    1
	public  static final int INFO_ENABLE         = 1;
	private static final int VERBOSE_ENABLE_MASK = 0x00000010;	//   16
	public  static final int VERBOSE_ENABLE      = 2;
	public  static final int DEBUG_ENABLE        = 4;
	private static final int DEBUG_ENABLE_MASK   = 0x00000100;	//  256
	public  static final int WARN_ENBALE         = 8;
	private static final int WARN_ENBALE_MASK    = 0x00001000;	// 4096
	public  static final int ERROR_ENABLE        = 16;
	private static final int ERROR_ENABLE_MASK   = 0x00010000;	// 65536
	public  static final int ALL_ENABLE         = 0xFFFFFFFF;	// -1

	public static final String TYPE_ERROR = "E";
	public static final String TYPE_DEBUG = "D";
	public static final String TYPE_WARNING = "W";
	public static final String TYPE_INFO = "I";
	public static final String TYPE_VERBOSE = "V";

	public static final int SOLUTION_2 = 0;
	public static final int SOLUTION_3 = 1;

	/**************************
	 * Ext Log
	 **************************/
	/** AppRadioのログを有効にします.
	 * @param enable trueを指定したらAppRadioのログを有効にします。
	 */
	public static void ExtLog_SetEnable(boolean enable) {
		if (enable) {
			// ALL_ENABLE is -1, which has every bit set, so every mask test passes.
			s_logEnable = ALL_ENABLE;
		} else {
			s_logEnable = 0;
		}
	}

	public static void debugLogOutput(String status, String tag, String msg) {
	}

	/** デバッグログを出力します.
	 * @param msg 表示するログのメッセージ
	 */
	public static void ExtLog_Debug(String msg) {

		debugLogOutput(TYPE_DEBUG, TAG, msg);

		// debugLogOutput is called before this check, so it receives the message even when the
		// debug level is off.
		if((s_logEnable&DEBUG_ENABLE_MASK) == 0)
			return;
		Log.d(TAG, msg);
	}

	/** エラーログを出力します.
	 * @param msg 表示するログのメッセージ
	 */
	public static void ExtLog_Error(String msg) {

		debugLogOutput(TYPE_ERROR, TAG, msg);

		if((s_logEnable&ERROR_ENABLE_MASK) == 0)
			return;
		Log.e(TAG, msg);
	}

	/** エラーログを出力します.
	 * @param msg 表示するログのメッセージ
	 * @param throwable 例外
	 */
	public static void ExtLog_Error(String msg, Exception throwable) {

		// Concatenation appends the exception's toString() to the message, because this call takes
		// a single string.
		debugLogOutput(TYPE_ERROR, TAG, msg + throwable);

		if((s_logEnable&ERROR_ENABLE_MASK) == 0)
			return;
		Log.e(TAG,msg,throwable);
	}

	/** infoレベルのログを出力します.
	 * @param msg 表示するログのメッセージ
	 */
	public static void ExtLog_Info(String msg) {

		debugLogOutput(TYPE_INFO, TAG, msg);

		if((s_logEnable&INFO_ENABLE_MASK) == 0)
			return;

		Log.i(TAG, msg);
	}

	/** warningレベルのログを出力します.
	 * @param msg 表示するログのメッセージ
	 */
	public static void ExtLog_Warning(String msg) {
		debugLogOutput(TYPE_WARNING, TAG, msg);

		if((s_logEnable&WARN_ENBALE_MASK) == 0)
			return;

		Log.w(TAG, msg);
	}

	/** verboseレベルのログを出力します.
	 * @param msg 表示するログのメッセージ
	 */
	public static void ExtLog_Verbose(String msg) {
		debugLogOutput(TYPE_VERBOSE, TAG, msg);

		if((s_logEnable&VERBOSE_ENABLE_MASK) == 0)
			return;

		Log.v(TAG, msg);
	}

	public static String getTargetActivity(Context context, Intent intent) {
		if(context == null || intent == null) return null;

		// When several activities match, the first entry in the returned list is the one used; the
		// method returns null for a null argument or when nothing matches.
		List<ResolveInfo> lst = context.getPackageManager().queryIntentActivities(intent, PackageManager.GET_INTENT_FILTERS);
		if (lst != null && lst.size() > 0) {
			return lst.get(0).activityInfo.name;
		}else {
			return null;
		}
	}

	/**
	 * Set by checkFilePath the first time storage is available and kept afterwards, so every later
	 * write in the process appends to the same file.
	 */
	public static String logFileName;

	public static String checkFilePath() {
	    File dir;
		String bRet = null;
		
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			// bRet stays null when storage is not mounted, and WriteSDFileLog takes null to mean
			// skip the write.
			bRet = Environment.getExternalStorageDirectory().getPath() + "/AppRadioLog/";
			dir = new File(bRet);
            if(!dir.exists()){
            	// mkdir creates only the last path level; if it fails the method returns null and
            	// no file is written.
            	if(dir.mkdir() != true)
            		return null;
            }

            if(logFileName == null) {
				Calendar calOriginal = Calendar.getInstance();  
				Date date = calOriginal.getTime();  
				// The pattern gives 14 digits (year through second) followed by ".txt".
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");  
				logFileName = simpleDateFormat.format(date) + ".txt";
            }
		}
		return bRet;
	}

	/** ログをファイルに出力します.
	 * @param msg 出力するログのメッセージ
	 */
	public static void ExtLog_WriteFileLog(String msg) {
		// File logging is gated on the debug mask, so it follows the same switch as ExtLog_Debug.
		if((s_logEnable&DEBUG_ENABLE_MASK) == 0)
			return;
		
		WriteSDFileLog(msg);
	}

	public static void WriteSDFileLog(String msg){  
        FileWriter filerWriter = null;
        
        try{
            String filePath = checkFilePath();
            if(filePath == null) {
            	return;
            }
            // The folder path from checkFilePath ends in "/", and logFileName is already set
            // whenever that path is non-null.
            filePath += logFileName;
            Calendar calOriginal = Calendar.getInstance();
            Date date = calOriginal.getTime();

    	    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS  ");
            // Each line starts with month-day and time to the millisecond, followed by two spaces,
            // and ends with CRLF.
            String userLog = simpleDateFormat.format(date) + msg + "\r\n";
        
            // FileWriterを追記モードで開く
            filerWriter = new FileWriter(filePath, true);
            
            // 日付をつけつつテキストファイル書き出し
            filerWriter.append(userLog);
            filerWriter.flush();
            
        }catch(Exception e){
        	// Failures are only printed; the caller never sees an exception.
        	e.printStackTrace();
        }finally {
            // Closing in finally releases the file handle even when append or flush throws.
            if(filerWriter != null){
                
                try {
                	filerWriter.close();
                } catch (IOException e) {
                	e.printStackTrace();
                }
            }
        }
	}
}
