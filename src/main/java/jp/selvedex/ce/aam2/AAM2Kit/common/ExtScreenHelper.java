package jp.selvedex.ce.aam2.AAM2Kit.common;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Static logging helper. Each ExtLog_ method tests one bit of s_logEnable, which starts at 0, so
 * nothing reaches logcat until ExtLog_SetEnable(true) is called.
 */
public class ExtScreenHelper {

	public final static int INFO_ENABLE		=	0x0001;		//!< @~english enable Infomation log.		@~japanese インフォメーションログを出力する
    public final static int VERBOSE_ENABLE	=	0x0002;		//!< @~english enable Verbose log.			@~japanese バーボーズログを出力する
    public final static int DEBUG_ENABLE	=	0x0004;		//!< @~english enable Debug log.				@~japanese デバッグログを出力する
    public final static int WARN_ENBALE		=	0x0008;		//!< @~english enable Warning log.			@~japanese ワーニングログを出力する
    public final static int ERROR_ENABLE	=	0x0010;		//!< @~english enable Error log.				@~japanese エラーログを出力する
    public final static int ALL_ENABLE		=	-1;		//!< @~english enable all logs.				@~japanese すべてのログを出力する
    
    /**
     * The level checks test these private masks, not the public *_ENABLE values. ALL_ENABLE (-1,
     * every bit set) satisfies all of them.
     */
    private final static int INFO_ENABLE_MASK		=	0x0001;	//!< インフォメーションログ出力フラグ
    private final static int VERBOSE_ENABLE_MASK	=	0x0010;	//!< バーボーズログ出力フラグ
    private final static int DEBUG_ENABLE_MASK		=	0x0100;	//!< デバッグログ出力フラグ
    private final static int WARN_ENBALE_MASK		=	0x1000;	//!< ワーニングログ出力フラグ
    private final static int ERROR_ENABLE_MASK		=	0x10000;	//!< エラーログ出力フラグ

    /**
     * Log Output Type
     */
    public static final String TYPE_INFO    = "I";  		//!< インフォメーションログ出力文字列
    public static final String TYPE_DEBUG   = "D";			//!< デバッグログ出力文字列
    public static final String TYPE_ERROR   = "E";			//!< エラーログ出力文字列
    public static final String TYPE_WARNING = "W";			//!< ワーニングログ出力文字列
    public static final String TYPE_VERBOSE = "V";			//!< バーボーズログ出力文字列

    /**
     * Log Tag
     */
    public static String TAG = "ExtScreenService";			//!< ログのタグ

    /**
     * Log Enable Flag(or)
     */
    private static int s_logEnable;	//!< Log出力フラグ(AAMService用)

    /** Set Log out enable.
    *	@~english Set all logs enable/disable.
    *	When call this method with false , AAMKit outputs no Log.
    *	@param isEnable  true: enable, false: disable.
    *	@~japanese すべてのログの出力をセットします。
    *   false を指定して本メソッドを呼んだ場合、AAMKitはログを出力しません。
    *	@param isEnable  true: 有効, false：無効
    */
    public static void ExtLog_SetEnable(boolean isEnable) {
       // There is no per-level setting here: true sets every bit and false clears them all.
       if (isEnable)
            s_logEnable = ALL_ENABLE;
       else
           s_logEnable = 0;
    }
    /** Debug log
    *	 @param msg  message
    */
    public static void ExtLog_Debug(String msg) {
    	// debugLogOutput runs before the enable check, so it is reached even when logging is off.
    	debugLogOutput(TYPE_DEBUG, TAG, msg);
    	
        if ((s_logEnable & DEBUG_ENABLE_MASK) == 0) {
        return;
        }    
        Log.d(TAG, msg);
      
    }
    /** Error log
    *	 @param msg  message
    */
    public static void ExtLog_Error(String msg) {
    	debugLogOutput(TYPE_ERROR, TAG, msg);
    	
        if ((s_logEnable & ERROR_ENABLE_MASK) == 0) {
        return;
        }
        Log.e(TAG, msg);
       
    }
  
    /** Error log
    *	 @param msg  message
    * @param exc  Exception
    */
    public static void ExtLog_Error(String msg, Exception exc) {
    	// The exception is appended through its toString(); a null exc gives the text "null".
    	debugLogOutput(TYPE_ERROR, TAG, msg + exc);
    	
    	if ((s_logEnable & ERROR_ENABLE_MASK) == 0) {
    		return;
    	}
        Log.e(TAG, msg, exc);
    	  
    }

    /** Info log
    *	 @param msg  message
    */
    public static void ExtLog_Info(String msg) {
    	debugLogOutput(TYPE_INFO, TAG, msg);
    	
        if ((s_logEnable & INFO_ENABLE_MASK) == 0) {
        return;
        }
        Log.i(TAG, msg);
       
    }

    
    /**Warning log
    *	  @param msg  message
    */
    public static void ExtLog_Warning(String msg)
    {
    	debugLogOutput(TYPE_WARNING,TAG, msg);
    	
        if ((s_logEnable & WARN_ENBALE_MASK) == 0) {
        return;
        }
        Log.w(TAG, msg);
       
    }
    
    /**Verbose log
    *	  @param msg  message
    */
    public static void ExtLog_Verbose(String msg)
    {
    	debugLogOutput(TYPE_VERBOSE,TAG, msg);
    	
        if ((s_logEnable & VERBOSE_ENABLE_MASK) == 0) {
        return;
        }
        Log.v(TAG, msg);
       
    }
    
    // デバッグ用ログ出力
    public static void debugLogOutput(String logType, String tag, String msg){
    }

    /**
     * Set once by the first checkFilePath() call that finds storage mounted. Every later write in
     * the process goes to this same file.
     */
    static public String logFileName = null;
    
    /**
     * Returns the log directory with a trailing slash. Returns null when external storage is not
     * mounted or the directory cannot be created. mkdir() creates only the last path level.
     */
    static public String checkFilePath() {
    	String pathName = null;
    	
    	if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
            
        	pathName = Environment.getExternalStorageDirectory().getPath() + "/AAM2Log/";
        	
            File dir = new File(pathName);
            
            // ディレクトリが存在しなければ作成する
            if(!dir.exists()){
                if(!dir.mkdir()){
                	return null;
                }
            }
            
            // ログファイル名が未決定なら作成する
            if(logFileName==null) {
	            // ファイル名の作成
	            Calendar calendar = Calendar.getInstance();
	            Date date = calendar.getTime();
	            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
	            // The pattern yields 14 digits from year down to second, plus ".txt", so each
	            // process start gets one file at one-second resolution.
	            logFileName = formatter.format(date) + ".txt";
            }
        }
    	return pathName;
    }
    public static void ExtLog_WriteFileLog(String msg) {
        // File logging uses the same mask as ExtLog_Debug.
        if ((s_logEnable & DEBUG_ENABLE_MASK) == 0) {
        	return;
        }
    	
    	WriteSDFileLog(msg);
    }
    
    // SDカードにログファイルの書き込み
    static public void WriteSDFileLog(String msg){
    	
    	FileWriter fw = null;
    	try {
	        // ログ出力先のディレクトリを決定
	        String pathName = checkFilePath();
	        if(pathName==null) return;
	        
	        // The file is opened in append mode, so lines accumulate across calls.
	        String filePath = pathName + logFileName;
        
	        // 現在時刻の文字列を作成
	        Calendar calendar = Calendar.getInstance();
	        Date date = calendar.getTime();
	        // The two trailing spaces separate the time from the message. The year is not included
	        // in each line.
	        SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm:ss.SSS  ");
	        String strDate = formatter.format(date);
	        
	        // 出力する文字列をまとめる
	        String outStr = strDate + msg + "\r\n";
	        
	        // ファイルに書き込む
	        fw = new FileWriter(filePath, true);
	        fw.append(outStr);
	        fw.flush();
		} catch (Exception e) {
			// Failures are logged, not rethrown. A failed write loses only that line.
			ExtLog_Error("ExtScreenHelper WriteSDFileLog1",e);
		} finally {
			try {
				if(fw!=null) fw.close();
			} catch (IOException e) {
				ExtLog_Error("ExtScreenHelper WriteSDFileLog2",e);
			}
		}
    }
    
    // ソリューション種類指定
    public final static int SOLUTION_2		    =	0x0000;		//!< @~english Solution2
    /**
     * Selects the solution type: SOLUTION_2 is 0 and SOLUTION_3 is 1.
     */
    public final static int SOLUTION_3		    =	0x0001;		//!< @~english Solution3
    
}
