/*
 * Static logging front end. Every call first goes to writeLog, which does nothing, and then
 * reaches android.util.Log only when the matching bit of logFlags is set. setEnabled switches both
 * outputs on or off together.
 */
package jp.selvedex.ce.aam2.AAM2Kit.common;

import android.util.Log;

public class AppLog
{
    public static String TAG = "ExtScreenService";
    // Bit 0x100 enables debug output, bit 0x10000 enables error output.
    private static int logFlags = 0;
    public static String lastMessage = null;

    public static void logException(String message, Exception ex)
    {
        // The exception is appended through its toString, so the writeLog text carries its type
        // and message but no stack trace.
        writeLog("E", TAG, message + ex);

        if ((logFlags & 0x10000) != 0)
        {
            Log.e(TAG, message, ex);
        }
    }

    public static void setEnabled(boolean enabled)
    {
        if (enabled)
        {
            // -1 has every bit set, so both the debug bit and the error bit pass their checks.
            logFlags = -1;
        }
        else
        {
            logFlags = 0;
        }
    }

    public static void error(String message)
    {
        writeLog("E", TAG, message);

        if ((logFlags & 0x10000) != 0)
        {
            Log.e(TAG, message);
        }
    }

    public static void debug(String message)
    {
        writeLog("D", TAG, message);

        if ((logFlags & 0x100) != 0)
        {
            Log.d(TAG, message);
        }
    }
    
    // Additional log sink; does nothing.
    public static void writeLog(String priority, String tag, String message) {}
}
