/*
 * Static helpers for the recommendation data. They read and write keys in the "recommended" shared
 * preferences file and locate, cache and open the apps-info XML. Cached files live in the app's
 * files directory path with "_launcher" appended. openAppsInfo picks the file name from
 * AppRecommendManager's list mode and opens it through openCachedOrAsset. That method prefers a
 * cached copy; otherwise it opens the bundled asset, copies it into the cache with cacheStream,
 * and returns the same stream.
 */
package jp.selvedex.mbg.appradio.recommend;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import jp.selvedex.mbg.appradio.AppRadioLauncher.app.AppRadiaoLauncherApp;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.DeviceInfoLoader;
import jp.selvedex.mbg.pioneerkit.common.ExtScreenLog;

public class RecommendFileUtil {



    /**
     * Copies in to the cache only when no file of that name exists, then calls reset so the caller
     * reads the stream from its start. This needs a stream that supports mark and reset. A failed
     * reset is only logged, leaving the stream where the copy stopped. A null in makes
     * writeStreamToFile return false, and null comes back.
     */
    public static InputStream cacheStream(Context context, InputStream in, String fileName) {

        String targetPath = getLauncherDir(context) + "/" + fileName;
        File f = new File(targetPath);
        if (!f.exists()) {
            writeStreamToFile(in, targetPath);

            if (in != null) {
                try {
                    in.reset();
                } catch (IOException e) {
                    ExtScreenLog.debug("saveToLocal stream reset exception:" + e);
                }
            }
        }
        return in;
    }

    public static String getHasNetXmlFileName() {
       
        return "has_net_xml";
    }

    /**
     * Returns the literal string "null", not a null reference, when no commit date has been saved.
     */
    public static String getCommitDate(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("recommended", 0);
        String preference = preferences.getString("commitdate", "null");
        return preference;
    }

    
    
    /**
     * apply writes to disk in the background, but the in-memory preferences update at once, so
     * getNewApp sees the value immediately.
     */
    public static  void  saveNewApp(String newapp){
    	
    	SharedPreferences sp = AppRadiaoLauncherApp.getAppContext().getSharedPreferences("recommended", 0);
        SharedPreferences.Editor e = sp.edit();
        e.putString("newApp", newapp);
        e.apply();
    }
    
    public static boolean  getPrefBoolean(Context context,String string){
        SharedPreferences sp = context.getSharedPreferences("recommended", 0);
        boolean b = sp.getBoolean(string, false);
        return b;
    }

    public static boolean putPrefString(Context context, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences("recommended", 0);
        SharedPreferences.Editor e = sp.edit();
        e.putString(key, value);
        e.apply();
        return true;
    }

    public static boolean  putPrefBoolean(Context context, String key, boolean b) {
        SharedPreferences sp = context.getSharedPreferences("recommended", 0);
        SharedPreferences.Editor e = sp.edit();
        e.putBoolean(key, b);
        e.apply();
        return true;
    }

    /**
     * Copies in 1 MiB chunks. Only the output is closed here; the caller owns the input. Any
     * exception returns false and removes the partial file.
     */
    public static boolean writeStreamToFile(InputStream in, String targetPath) {


        File outFile = new File(targetPath);
        try (OutputStream out = new FileOutputStream(outFile)) {

            byte buf[] = new byte[1024 * 1024];
            // read returns -1 at end of input; each chunk writes only len bytes because a read may
            // fill part of the buffer.
            for (int len = in.read(buf); len != -1; len = in.read(buf)) {
                out.write(buf, 0, len);
            }

            return true;
        } catch (Exception e) {
            ExtScreenLog.debug("writeStreamToFile exception:" + e);
            outFile.delete();
        }
        return false;
    }

    public static String getAppsInfoFileName() {
        String fileName = "";
        AppRecommendManager instance = AppRecommendManager.getInstance();

        // List mode 1 selects Apps_info.xml; mode 2 and every other value select Apps_info2.xml.
        if (instance.getAppListMode() == 1) {
            fileName = "Apps_info.xml";
        } else if (instance.getAppListMode() == 2) {
            fileName = "Apps_info2.xml";
        } else {
            fileName = "Apps_info2.xml";
        }

        return fileName;
    }

    public static String getAppsInfoPath(Context context) {
       
        return getLauncherDir(context) + "/" + getAppsInfoFileName();
    }

    /**
     * Missing keys read as an empty string, whereas getPrefBoolean defaults to false and getNewApp
     * to null.
     */
    public static String getPrefString(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences("recommended", 0);
        String string = sp.getString(key, "");
        return string;
    }

    /**
     * Returns the text after the last slash, e.g. "a/b/c.xml" gives "c.xml". split drops a
     * trailing empty token, so "a/b/" gives "b", and "/" alone yields an empty array and throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String getFileName(String path) {
        String[] pathTokens = path.split("/");
        String fileName = pathTokens[pathTokens.length - 1];
        return fileName;
    }

    public static String getBackupFileName() {
        String fileName = "Apps_info_backup.xml";
        return fileName;
    }

    /**
     * The result sits beside the files directory, e.g. /data/data/pkg/files becomes
     * /data/data/pkg/files_launcher. If getFilesDir gives null, the path is built from the package
     * name instead. mkdir creates only the last path level.
     */
    public static String getLauncherDir(Context context) {

        File baseDir = context.getFilesDir();
        String basePath = null;
        if (baseDir != null) {
            basePath = baseDir.getAbsolutePath();
        }
        if (basePath == null) {
            basePath = "/data/data/" + context.getPackageName() + "/files";
        }
        basePath += "_launcher";
        File dir = new File(basePath);
        if (!dir.exists()) {
            dir.mkdir();
        }
        return basePath;
    }

    /**
     * Stores commitdate with a synchronous commit, so getCommitDate sees it at once, and also
     * copies the value into DeviceInfoLoader.modelName.
     */
    public static void saveCommitDate(Context context, String commitDate) {
        SharedPreferences sp = context.getSharedPreferences("recommended", 0);
        SharedPreferences.Editor e = sp.edit();
        e.putString("commitdate", commitDate).commit();
        e.apply();
        e.commit();
        DeviceInfoLoader.modelName = commitDate;
    }

    public static InputStream openAppsInfo(Context context) {

        String infoFile = getAppsInfoFileName();
        InputStream stream = openCachedOrAsset(context, infoFile);
        return stream;
    }

    /**
     * A cached file always wins over the asset. Returns null when the cached file cannot be opened
     * or the asset is missing.
     */
    public static InputStream openCachedOrAsset(Context context, String category2) {
        String fileName = getLauncherDir(context) + "/" + category2;
        File infoFileFromNet = new File(fileName);
        InputStream stream = null;
        if (infoFileFromNet.exists()) {
            try {
                stream = new FileInputStream(infoFileFromNet);
            } catch (FileNotFoundException e) {

            }
        } else {
            InputStream in = openAsset(context, category2);
            stream = cacheStream(context, in, category2);
        }
        return stream;
    }

    public static String getNewApp() {
    	SharedPreferences sp = AppRadiaoLauncherApp.getAppContext().getSharedPreferences("recommended", 0);
        String preference = sp.getString("newApp", null);
        return preference;
    }
    
    /**
     * An IOException from AssetManager.open, such as for a missing asset, is swallowed and null is
     * returned.
     */
    public static InputStream openAsset(Context context, String assetName) {
        InputStream stream = null;
        AssetManager assetManager = context.getAssets();
        try {

            stream = assetManager.open(assetName);
        } catch (IOException e) {

        }
        return stream;
    }

}
