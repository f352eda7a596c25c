// Stand-in for the vendor's MCS transport library (not available): log calls of the transport
// layers, passed to McsLog's sinks.
package com.solrelio.mcs.logger;

import com.solrelio.mcs.logging.McsLog;

public final class LogUtils {
    public static void log(String tag, String message) {
        McsLog.log(tag, message);
    }

    public static void log(String tag, String message, Throwable cause) {
        McsLog.log(tag, message, cause);
    }
}
