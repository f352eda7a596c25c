/*
 * Static helpers keep flags and strings in the "recommended" SharedPreferences file and manage the
 * app-list XML in a private "_launcher" directory. getXmlName picks the XML file name from the
 * app-list mode. getFile and getXmlFileFromLocal open that file from the directory; on first
 * access they copy it out of the APK assets through getFromAssets, saveToLocal and
 * inputstreamtofile, so later reads come from the local copy. Each file path here is built from
 * getLauncherDirectory, which creates the directory when it is missing. The boolean getters differ
 * only in their default: getAssetsXmlFlag, getFileFlag and getLauncherKeyFlag give true for a
 * missing key, while getKeyFlag gives false.
 */
package jp.selvedex.mbg.appradio.recommend;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import jp.selvedex.mbg.appradio.AppRadioLauncher.app.AppRadiaoLauncherApp;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.ScreenInfo;

public class Recommend {
	/**
	 * Every preference accessor in this class reads and writes this one private preferences file,
	 * so all keys share a single namespace.
	 */
	private static final String PREFERENCES_NAME = "recommended";
	public static final String REGION_FLAG = "region_flag";
	public static final String REGION_VALUE = "region_value";
	public static final String FIRST_FLAG = "first_flag";
	
	private static final String NewApp = "newApp";
	private static final String HAS_NET_XML = "has_net_xml";
	
	private static final String RECOMMEND_XML_AAM1 = "Apps_info.xml";
	private static final String RECOMMEND_XML_AAM2 = "Apps_info2.xml";
	
	private static final String RECOMMEND_XML_AAM1_DOP = "Apps_info_dop.xml";
	private static final String RECOMMEND_XML_BACKUP = "Apps_info_backup.xml";
	/**
	 * Mode 1 gives Apps_info.xml; mode 2 and any other value, for example 0, give Apps_info2.xml.
	 */
	public static String getXmlName(){
		ApplicationInfomation appInfo = ApplicationInfomation.access();
		// 1: AAM1, 2: AAM2
		if(appInfo.getmAppListMode() == 1) {
			return RECOMMEND_XML_AAM1;
		} else if(appInfo.getmAppListMode() == 2) {
			return RECOMMEND_XML_AAM2;
		}		
		return RECOMMEND_XML_AAM2;
	}
	
	public static void setAssetsXmlFlag(Context context, boolean value){
		SharedPreferences settings = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// getAssetsXmlFlag reads this key with a default of true, so the flag counts as set until
		// false is written here.
		editor.putBoolean("assets_flag", value);
		editor.apply();
	}
    
	public static boolean getAssetsXmlFlag(Context context){
		SharedPreferences settings = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		boolean result = settings.getBoolean("assets_flag", true);
		return result;
	}
	
	/**
	 * Same store as getKeyFlag, but a missing key gives true here and false there, so one key can
	 * read differently depending on which getter is used.
	 */
	public static boolean getFileFlag(Context context,String KEY) {
		SharedPreferences settings = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		boolean result = settings.getBoolean(KEY, true); //默认为第一次.
		return result;
    }
	
	public static void setFileFlag(Context context,String KEY, boolean value) {
		SharedPreferences settings = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(KEY, value);
		editor.apply();
    }
	
	/**
	 * Same lookup as getFileFlag, with a default of true.
	 */
	public static boolean getLauncherKeyFlag(Context context,String key){
		SharedPreferences settings = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		boolean result = settings.getBoolean(key, true);
		return result;		
	}

	/**
	 * A key that was never written reads as false.
	 */
	public static boolean getKeyFlag(Context context,String key) {
		SharedPreferences settings = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		boolean result = settings.getBoolean(key, false);
		return result;
	}
	
	/**
	 * apply() writes in the background, so the returned true only means the edit was queued, not
	 * that it reached disk.
	 */
	public static boolean setKeyFlag(Context context,String key,boolean value) {
		SharedPreferences settings = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(key, value);
		editor.apply();
		return true;
	}
	
	/**
	 * A missing key gives an empty string, never null.
	 */
	public static String getKeyValue(Context context,String key) {
		SharedPreferences settings = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		String result = settings.getString(key, "");
		return result;
	}
	
	public static boolean setKeyValue(Context context,String key,String value) {
		SharedPreferences settings = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(key, value);
		editor.apply();
		return true;
	}
	
	/**
	 * Uses the application context from AppRadiaoLauncherApp instead of a parameter; a missing
	 * value gives null, unlike getKeyValue.
	 */
	public static String getNewAppValue(){
		Context context =AppRadiaoLauncherApp.getAppContext();
		SharedPreferences settings = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		String result = settings.getString(NewApp, null);
		return result;
	}
	
	public static void setNewAppValue(String value) {
		Context context =AppRadiaoLauncherApp.getAppContext();
		SharedPreferences settings = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(NewApp, value);
		editor.apply();
	}
	
	public static String getCommitdate(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        // A missing date returns the four-letter text "null", not a null reference, so callers
        // must compare against that string.
        return settings.getString("commitdate", "null");
    }
	
	public static void setCommitdate(Context context, String commitdate) {
        SharedPreferences settings = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("commitdate", commitdate).commit();
        editor.apply();
        editor.commit();
        // Also mirrors the date into ScreenInfo.AppInfo_updateDate, so it can be read there
        // without opening preferences.
        ScreenInfo.AppInfo_updateDate = commitdate;
    }
	
	public static String getAppListPath(Context context){
		// In mode 1 this gives "<filesDir>_launcher/Apps_info.xml".
		return getLauncherDirectory(context) + "/" + getXmlName();
	}
	
	public static InputStream saveToLocal(Context context ,InputStream inputStream , String filename){
		String fileFullPathString = getLauncherDirectory(context) + "/" + filename;
		File lockLocalFile = new File(fileFullPathString);
		// An existing local file is never overwritten; the caller's stream comes back untouched.
		if(lockLocalFile.exists()){
			return inputStream;
		}
		// the source stream is consumed and closed by the copy, so hand back the saved file
		if (inputstreamtofile(inputStream, fileFullPathString)) {
			try {
				return new FileInputStream(lockLocalFile);
			} catch (FileNotFoundException e) {
			}
		}
		// Reached when the copy failed or the saved file could not be reopened.
		return inputStream;
	}
	
	/**
	 * Falls back to a path built from the package name when getFilesDir() gives null.
	 */
	public static String getLauncherDirectory(Context context){
		String dir = null;
		File dirFile = context.getFilesDir();
		if (dirFile != null){
			dir = dirFile.getAbsolutePath();
		}
		
		if (dir == null){
			dir = "/data/data/" + context.getPackageName() + "/files";
		}
		// Appending to the path makes a sibling of the files directory, not a subdirectory, for
		// example "/data/data/pkg/files" becomes "/data/data/pkg/files_launcher".
		dir += "_launcher";
		// 创建目录
		File dirLocal = new File(dir);
		if (!dirLocal.exists()){
			dirLocal.mkdir();
		}
		return dir;
	}
	
	/**
	 * Copies through a 1 MiB buffer and closes both streams. Any exception, including a null input
	 * stream, gives false and deletes the file.
	 */
	public static boolean inputstreamtofile(InputStream ins,String path) {
        File file = new File(path);
        OutputStream os = null;
        try {
            os = new FileOutputStream(file);
            int bytesRead = 0;
            byte[] buffer = new byte[1024*1024];
            // read returns -1 at end of stream; each chunk is written with its real byte count, so
            // a short final read writes no old buffer bytes.
            while ((bytesRead = ins.read(buffer)) != -1) {
                os.write(buffer, 0, bytesRead);
            }
            return true;
        } catch (Exception e) {
            // Removes the partial file, so getFile, which only checks exists(), does not later
            // treat a truncated copy as the cached one.
            file.delete();
            return false;
        } finally {
            try{
                if (ins != null) {                	
                    ins.close();
                    ins = null;
                }
            }catch (IOException e) {
            
            }
            try{
                if(os != null) {
                    os.close();
                    os = null;
                }
            }catch (IOException e) {

            }
        }
    }
	
	public static InputStream getXmlFileFromLocal(Context context) {
		return getFile(context, getXmlName());
	}
	
	/**
	 * A local copy always wins over the asset. A missing asset gives a null stream, the copy then
	 * fails and deletes its file, and null is returned; an existing file that cannot be opened
	 * also gives null.
	 */
	public static InputStream getFile(Context context,String appUrl){
		InputStream inputStream =null;
		String fileFullPathString = getLauncherDirectory(context) + "/" + appUrl;
		File lockLocalFile = new File(fileFullPathString);
		if (lockLocalFile.exists()) {
			try {
				inputStream = new FileInputStream(lockLocalFile);
	        	} catch (FileNotFoundException e) {
	
	        	}
			} else {
				InputStream inputStreamFromAssets = getFromAssets(context,appUrl);
				inputStream = saveToLocal(context, inputStreamFromAssets, appUrl);
			}
		return inputStream;
	}
		
	public static Drawable bitmapToDrawable(Bitmap mBitmap) {
		Drawable mDrawable = new BitmapDrawable(mBitmap);
		return mDrawable;
	}
	
	/**
	 * A missing asset is swallowed and gives null rather than an exception.
	 */
	public static InputStream getFromAssets(Context context,String appUrl){
		AssetManager assetManager = context.getAssets();
		InputStream inputStream = null;
		try {
		inputStream = assetManager.open(appUrl);
		} catch (IOException e) {
		}
		return inputStream;
	}
	
	
	/**
	 * Keeps the text after the last slash, for example "img/icons/a.png" gives "a.png"; trailing
	 * empty pieces are dropped by split, so "img/icons/" gives "icons".
	 */
	public static String convertUrlToFileName(String urlPath) {
		String[] splitStr = urlPath.split("/");
		return splitStr[splitStr.length - 1];
	}
	
	/**
	 * Returns the key text "has_net_xml", not a file path.
	 */
	public static String getHasNetXmlFile(){
		return HAS_NET_XML;
	}
	
	
	public static String getXmlBackupName() {
		return RECOMMEND_XML_BACKUP;
	}
	
}
