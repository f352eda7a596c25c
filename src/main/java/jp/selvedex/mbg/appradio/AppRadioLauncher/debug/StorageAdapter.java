/*
 * Static helpers that resolve storage directories. The main one is a cached choice between mounted
 * external storage and the cache directory registered through setInternalStorage. The other
 * getters forward to Environment or read a path from an environment variable.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.debug;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Storage utility class
 */
public class StorageAdapter {



    private static File mCurrentStorage;
    private static File mInternalStorage;
    public static void init(String env_name)
    {

    }

    /**
     * The first non-null result is cached for the process. If external storage isn't mounted and
     * setInternalStorage hasn't run, null is returned and not cached, so the check repeats on the
     * next call.
     */
    public static File getCurrentStorageDirectory() {
        if (mCurrentStorage!=null) {
            return mCurrentStorage;
        }

        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            mCurrentStorage = Environment.getExternalStorageDirectory();
        } else {
            mCurrentStorage = mInternalStorage;
        }
        return mCurrentStorage;
    }

    /**
     * Must run before getCurrentStorageDirectory for the fallback to be non-null.
     */
    public static void setInternalStorage(Context context) {
        mInternalStorage = context.getCacheDir();
    }

    /**
     * the root directory of system
     *
     * @return root directory
     */
    public static File getRootDirectory() {
        return Environment.getRootDirectory();
    }

    /**
     * Same result as getCurrentStorageDirectory, including its caching.
     */
    public static File getAppDrive() {
        return getCurrentStorageDirectory();
    }
    /**
     * data directory
     *
     * @return the data directory
     */
    public static File getDataDirectory() {
        return Environment.getDataDirectory();
    }

    /**
     * external storage directory
     *
     * @return the external storage directory
     */
    public static File getExternalStorageDirectory() {
        return Environment.getExternalStorageDirectory();
    }

    /**
     * down load cache directory
     *
     * @return download cache directory
     */
    public static File getDownloadCacheDirectory() {
        return Environment.getDownloadCacheDirectory();
    }

    /**
     * Returns the directory named by the environment variable, or null when the variable is unset.
     */
    public static File getDirectory(String env_name) {
        String path = System.getenv(env_name);
        if (path == null)
            return null;
        else
            return new File(path);
    }
}
