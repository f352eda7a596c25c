// Stand-in for the vendor's MCS transport library (not available): hands each log line to every
// sink added; with no sink a line goes nowhere.
package com.solrelio.mcs.logging;

import java.util.concurrent.CopyOnWriteArrayList;

public final class McsLog {
    private static final CopyOnWriteArrayList<LogSink> sinks = new CopyOnWriteArrayList<LogSink>();

    public static void addSink(LogSink sink) {
        if (sink != null) {
            sinks.addIfAbsent(sink);
        }
    }

    public static void removeSink(LogSink sink) {
        sinks.remove(sink);
    }

    public static void log(String message) {
        for (LogSink s : sinks) {
            s.log(message);
        }
    }

    public static void log(String tag, String message) {
        for (LogSink s : sinks) {
            s.log(tag, message);
        }
    }

    public static void log(String tag, String message, Throwable cause) {
        for (LogSink s : sinks) {
            s.log(tag, message, cause);
        }
    }
}
