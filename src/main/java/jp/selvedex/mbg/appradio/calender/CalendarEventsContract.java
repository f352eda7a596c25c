/*
 * Holds content URIs for calendar events and deleted events under the com.android.calendar
 * provider, together with private arrays of sync and attendee column names.
 */
package jp.selvedex.mbg.appradio.calender;

import android.net.Uri;
import android.provider.BaseColumns;

/** 
 * Contains the URIs that reference the calendar events.
 */ 
public final class CalendarEventsContract implements BaseColumns
{
  private static final String[] syncColumns = { "_sync_account", "_sync_id" };
  private static final String[] attendeeColumns = { "attendeeName", "attendeeEmail", "attendeeRelationship", "attendeeType", "attendeeStatus" };
  public static final Uri eventsUri = Uri.parse("content://com.android.calendar/events");
  public static final Uri deletedEventsUri = Uri.parse("content://com.android.calendar/deleted_events");
}
