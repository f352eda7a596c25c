/*
 * Resolves, on first call, the directory used for debug output: external storage if it is mounted
 * then, otherwise fallbackDir.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.debug;

import android.os.Environment;

import java.io.File;

public class DebugStorage {
    
    private static File storageDir = null;
    
    private static File fallbackDir = null;

    static public File getStorageDir() {
        // The first answer is cached, so a later mount or unmount is not seen.
        if(storageDir != null) {
            return storageDir;
        }
        
        String status = Environment.getExternalStorageState();
        if(Environment.MEDIA_MOUNTED.equals(status)) {
            storageDir = Environment.getExternalStorageDirectory();
        } else {
            // fallbackDir is never assigned here, so this stores null.
            storageDir = fallbackDir;
        }
        
        return storageDir;
    }
    
    static public File getStorageRoot() {
        return DebugStorage.getStorageDir();
    }
    
}
