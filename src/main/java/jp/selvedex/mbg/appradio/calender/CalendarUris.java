package jp.selvedex.mbg.appradio.calender;

import android.net.Uri;
import android.provider.BaseColumns;

/** 
 * Contains the URI that references the calendar reminders.
 */ 
public final class CalendarUris implements BaseColumns
{
    /**
     * Reminders table of the calendar provider.
     */
    public static final Uri remindersUri = Uri.parse("content://com.android.calendar/reminders");
}
