// Stand-in for the vendor's MCS transport library (not available): a receiver of McsLog lines.
package com.solrelio.mcs.logging;

public interface LogSink {
    void log(String message);

    void log(String tag, String message);

    void log(String tag, String message, Throwable cause);
}
