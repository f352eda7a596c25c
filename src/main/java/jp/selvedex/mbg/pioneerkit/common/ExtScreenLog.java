package jp.selvedex.mbg.pioneerkit.common;

import android.util.Log;

public class ExtScreenLog {

	// Log tag.
	public static String tag = "ExtScreenService";
	public static String fallbackTag = null;
	// Bit mask of enabled output: 0x100 enables debug, 0x10000 enables error output.
	private static int logLevel = 0;

	/** Enables or disables all log output. */
	public static void setLogEnabled(boolean enable)
	{
		// All bits set, so both the debug (0x100) and error (0x10000) checks pass.
		logLevel = enable ? 0xffffffff : 0;
	}

	/** Logs an error message together with an exception. */
	public static void errorWithException(String msg, Exception e)
	{
		// emit runs even when output is off, and msg + e appends the exception's toString to the
		// message.
		emit("E", tag, msg + e);
		if ((logLevel & 0x10000) != 0)
			Log.e(tag, msg, e);
	}

	/** Logs an error message. */
	public static void errorMessage(String msg)
	{
		emit("E", tag, msg);
		if ((logLevel & 0x10000) != 0)
			Log.e(tag, msg);
	}

	/** Logs a debug message. */
	public static void debug(String msg)
	{
		emit("D", tag, msg);
		if ((logLevel & 0x100) != 0)
			Log.d(tag, msg);
	}

	// Does nothing.
	public static void emit(String level, String tag, String msg)
	{
	}

}
