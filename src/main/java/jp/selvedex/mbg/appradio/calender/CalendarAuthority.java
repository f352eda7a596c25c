package jp.selvedex.mbg.appradio.calender;

import android.net.Uri;

/** 
 * Contains a URI that references the Calendar authority.
 */ 
public final class CalendarAuthority
{
	/**
	 * Root content URI of the calendar provider.
	 */
	public static final Uri authorityUri = Uri.parse("content://com.android.calendar");
}
