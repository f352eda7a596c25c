/*
 * Formats a start and end time into one date-range string through a single shared StringBuilder
 * and Formatter. Each call takes the current device time zone, locks the builder, empties it and
 * passes both objects to DateUtils.formatDateRange.
 */
package jp.selvedex.mbg.appradio.calender;

import android.content.Context;
import android.text.format.DateUtils;
import android.text.format.Time;

import java.util.Formatter;
import java.util.Locale;

public class DateFormatter {

	private static StringBuilder sharedBuilder = new StringBuilder(50);
	private static Formatter sharedFormatter = new Formatter(sharedBuilder,
			Locale.getDefault());

	
	public static String formatDateRange(Context context, long startMillis,
			long endMillis, int flags) {
		if ((flags & DateUtils.FORMAT_UTC) == 0) {
			Time.getCurrentTimezone();
		}
		String timezone = Time.getCurrentTimezone();
		// Locking the shared builder and resetting its length to zero keeps one caller's text from
		// running into another's result.
		synchronized (sharedBuilder) {
			sharedBuilder.setLength(0);
			return DateUtils.formatDateRange(context, sharedFormatter,
					startMillis, endMillis, flags, timezone).toString();
		}
	}

	
	public static String getCurrentTimezone(Context context, Runnable r) {
		return Time.getCurrentTimezone();
	}
}
