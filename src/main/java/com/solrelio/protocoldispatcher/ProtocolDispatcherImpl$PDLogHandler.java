/*
 * Forwards McsLog output to the Android log. Messages without a tag go under "ProtocolDispatcher",
 * and both untagged and tagged messages are logged at debug level.
 */
package com.solrelio.protocoldispatcher;

import android.util.Log;

import com.solrelio.mcs.logging.LogSink;

/*package*/ class ProtocolDispatcherImpl$PDLogHandler implements LogSink {
    final ProtocolDispatcherImpl dispatcher;

    ProtocolDispatcherImpl$PDLogHandler(ProtocolDispatcherImpl parent) {
        super();
        dispatcher = parent;
    }

    @Override
    public void log(String message) {
        Log.d("ProtocolDispatcher", message);
    }

    @Override
    public void log(String tag, String message) {
        Log.d(tag, message);
    }

    /**
     * A message that carries a Throwable is logged at error level, with the stack trace.
     */
    @Override
    public void log(String tag, String message, Throwable cause) {
        Log.e(tag, message, cause);
    }
}
