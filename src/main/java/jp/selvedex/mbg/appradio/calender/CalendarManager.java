/*
 * Reads calendar events from the Android calendar provider and holds the date-selection state that
 * the month and day screens share through one eagerly created instance. loadEvents queries event
 * instances for a time window, keeps those inside a range of Julian days, sorts them by start and
 * gives timed events a grouping index, filling a list the caller passes in; queryInstances builds
 * the provider query for it. loadCalendars fills calendarEvents with the events of the first
 * selected calendar, and getDayEvents then filters that list to the selected day, so loadCalendars
 * must run first. The navigation methods move selectedDate, while today is a snapshot taken at
 * construction or reset.
 */
package jp.selvedex.mbg.appradio.calender;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.CalendarContract.Instances;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.format.Time;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * Calendar event manager
 */
public class CalendarManager {

    /**
     * Current year, month, day.
     */
    private Calendar selectedDate;

    /**
     * Current date and time.
     */
    private Calendar today;

    /**
     * Selected time
     */
    long selectedTime;

    /**
     * Event list
     */
    List calendarEvents;

    /**
     * Clears items, then adds one EventItem for each provider row whose Julian start and end days
     * overlap startDay..startDay+queryDays, and returns the final count. It returns 0 with items
     * left empty when the query yields no cursor or no rows, and the finally block still closes
     * the cursor. The method is static, so it writes only static queryTime and the passed list,
     * never instance fields.
     */
    public static int loadEvents(Context context, ArrayList items, long startTime, int queryDays) {
        Cursor cursor = null;

        // Records the start of the most recent query in static state shared by all callers.
        queryTime = startTime;

        // Cleared before querying, so a failed or empty query leaves no stale events in the
        // caller's list.
        items.clear();

        try {
            Time time = new Time();
            time.set(startTime);
            // Day numbers use startTime's local offset, so they can be compared with each row's
            // START_DAY and END_DAY.
            int startDay = Time.getJulianDay(startTime, time.gmtoff);
            int endDay = startDay + queryDays;

            // Adds days to the day-of-month field and lets normalize roll it over: Jan 30 plus 3
            // becomes Feb 2. normalize(true) ignores the DST flag.
            time.monthDay += queryDays;

            long endTime = time.normalize(true);

            ContentResolver contentResolver = context.getContentResolver();

            String order = SORT_EVENTS_BY;

            long begin = 0;
            long end = 0;
            if(sdkVersion >= 14) {

                begin = startTime;

                // On this path the provider window is one day from startTime, whatever queryDays
                // is. Rows from it still pass through the Julian-day check below.
                end = begin + DateUtils.DAY_IN_MILLIS;

                cursor = queryInstances(contentResolver, null, begin, end, null, order);

            } else {

                begin = startTime;

                // One day before the start and one day after the end
                begin -= DateUtils.DAY_IN_MILLIS;
                endTime += DateUtils.DAY_IN_MILLIS;

                // The widened window can return rows outside the requested days; the Julian-day
                // check below drops them.
                cursor = EventQuery.queryInstances(contentResolver, eventProjection, begin, endTime, null, order);

            }

            // A null cursor, as a content resolver returns when no provider answers, or an empty
            // one returns 0 before any row is read.
            if (cursor == null) {
                return 0;
            }

            if(cursor.getCount() == 0) {
                return 0;
            }

            context.getResources();

            while (cursor.moveToNext()) {

                EventItem item = new EventItem();

                // Columns are read by fixed position, so each EVENT_INDEX_* constant must match
                // its slot in the projection used for the query.
                item.id = cursor.getLong(EVENT_INDEX_EVENT_ID);
                item.title = cursor.getString(EVENT_INDEX_TITLE);
                item.location = cursor.getString(EVENT_INDEX_LOCATION);
                item.allDay = cursor.getInt(EVENT_INDEX_ALL_DAY) != 0;
                item.organizer = cursor.getString(EVENT_INDEX_ORGANIZER);
                item.guestsCanModify = cursor.getInt(EVENT_INDEX_GUESTS_CAN_MODIFY) != 0;

                if (item.title != null) {
                    item.title.length();
                }

                // Falls back to the calendar's color when the event has no color of its own.
                if(!cursor.isNull(EVENT_INDEX_EVENT_COLOR)) {
                    item.color = cursor.getInt(EVENT_INDEX_EVENT_COLOR);
                } else {
                    item.color = cursor
                            .getInt(EVENT_INDEX_CALENDAR_COLOR);
                }

                begin = cursor.getLong(EVENT_INDEX_BEGIN);
                end = cursor.getLong(EVENT_INDEX_END);

                item.begin = begin;
                item.startMinute = cursor.getInt(EVENT_INDEX_START_MINUTE);
                item.startDay = cursor.getInt(EVENT_INDEX_START_DAY);

                item.end = end;
                item.endMinute = cursor.getInt(EVENT_INDEX_END_MINUTE);
                item.endDay = cursor.getInt(EVENT_INDEX_END_DAY);

                // Both bounds are inclusive. With queryDays 0, an event that starts the day before
                // and ends on startDay is kept, while one that ends the day before is skipped.
                if (item.startDay > endDay || item.endDay < startDay) {
                    continue;
                }

                item.hasAlarm = cursor.getInt(EVENT_INDEX_HAS_ALARM) != 0;

                item.rrule = cursor.getString(EVENT_INDEX_RRULE);
                String rDate = cursor.getString(EVENT_INDEX_RDATE);

                // An event counts as recurring if it has either a recurrence rule or recurrence
                // dates.
                if (TextUtils.isEmpty(item.rrule) && TextUtils.isEmpty(rDate)) {
                    item.hasRecurrence = false;
                } else {
                    item.hasRecurrence = true;
                }

                item.selfAttendeeStatus = cursor.getInt(EVENT_INDEX_SELF_ATTENDEE_STATUS);

                items.add(item);
            }

            // Sorts by begin only. Collections.sort is stable, so events with equal begin keep the
            // provider's order.
            Collections.sort(items, new EventComparator());


            // Assign indexes to events
            int index = 0;
            // Because minStart begins at 0, the first timed event gets index 1 unless its begin is
            // under 30 minutes after the epoch. All-day items are skipped and keep index 0.
            long minStart = 0;
            int size = items.size();
            for (int i = 0; i < size; i++) {
                ((EventItem) items.get(i)).getTitle();

                if (!((EventItem) items.get(i)).isAllDay()) {
                    // Opens a new index when this begin is at least 30 minutes after the previous
                    // timed event's begin, not after the group's first. For example, begins of
                    // 9:00, 9:20, 9:40 and 10:15 give indexes 1, 1, 1 and 2.
                    if (((EventItem) items.get(i)).getBegin() - minStart >= 30 * DateUtils.MINUTE_IN_MILLIS) {
                        index++;
                    }

                    ((EventItem) items.get(i)).setIndex(index);
                    minStart = ((EventItem) items.get(i)).getBegin();
                }
            }


        } finally {
            // Runs on every exit, including the early returns of 0.
            if (cursor != null) {
                cursor.close();
            }
        }
        return items.size();
    }

    /**
     * Builds the instances URI as CONTENT_URI/begin/end, with both values in milliseconds, and
     * queries it. The projection, selection and sortOrder arguments are not passed on: the query
     * always uses instanceProjection with no filter and no sort order. Callers therefore get
     * CALENDAR_COLOR at position 19 and must sort the rows themselves.
     */
    public static Cursor queryInstances(ContentResolver cr, String[] projection,
                                        long begin, long end, String selection, String sortOrder) {
        Uri.Builder builder = Instances.CONTENT_URI.buildUpon();
        ContentUris.appendId(builder, begin);
        ContentUris.appendId(builder, end);

        return cr.query(builder.build(), instanceProjection, null, null, null);
    }


    /**
     * Singleton
     */
    private static CalendarManager instance = new CalendarManager();

    /**
     * getItem casts every entry to EventItem, so only EventItem objects may be stored here.
     */
    public ArrayList items;

    /**
     * Position in items of the event the user picked; it stays 0 until setSelectedIndex is called.
     */
    private int selectedIndex;

    /**
     * _id of the first selected calendar found by loadCalendars. It stays null until then and
     * keeps its old value when no calendar is selected.
     */
    String calendarId = null;

    /**
     * Constructor; initializes selected date to today
     */
    private CalendarManager() {
        // Both calendars start at the current moment; today is refreshed only by reset.
        selectedDate = Calendar.getInstance();
        today = Calendar.getInstance();

        events = new ArrayList();
        calendarEvents = new ArrayList();
        dayEvents = new ArrayList();
        items = new ArrayList();

        selectedIndex = 0;
    }

    /**
     * Accessor for single instance of this class
     *
     * @return The shared instance
     */
    public static CalendarManager getInstance() {
        return instance;
    }

    /**
     * Matches instanceProjection at positions 0 to 18, except that position 3 uses the literal
     * "color" column. It has no calendar color column.
     */
    private static final String[] eventProjection = new String[]{Instances.TITLE,
            Instances.EVENT_LOCATION,
            Instances.ALL_DAY,
            "color",
            Instances.EVENT_TIMEZONE,
            Instances.EVENT_ID,
            Instances.BEGIN,
            Instances.END,
            Instances._ID,
            Instances.START_DAY,
            Instances.END_DAY,
            Instances.START_MINUTE,
            Instances.END_MINUTE,
            Instances.HAS_ALARM,
            Instances.RRULE,
            Instances.RDATE,
            Instances.SELF_ATTENDEE_STATUS,
            Instances.ORGANIZER,
            Instances.GUESTS_CAN_MODIFY,
    };


    /**
     * Sorts by start, then puts longer events first when starts are equal, then orders by title.
     */
    public static final String SORT_EVENTS_BY = "begin ASC, end DESC, title ASC";


    /**
     * Positions into instanceProjection. Slots 4 (event timezone) and 8 (instance _ID) have no
     * constant here.
     */
    private static final int EVENT_INDEX_TITLE = 0;
    private static final int EVENT_INDEX_LOCATION = 1;
    private static final int EVENT_INDEX_ALL_DAY = 2;
    private static final int EVENT_INDEX_EVENT_ID = 5;
    private static final int EVENT_INDEX_BEGIN = 6;
    private static final int EVENT_INDEX_END = 7;
    private static final int EVENT_INDEX_START_DAY = 9;
    private static final int EVENT_INDEX_END_DAY = 10;
    private static final int EVENT_INDEX_START_MINUTE = 11;
    private static final int EVENT_INDEX_END_MINUTE = 12;
    private static final int EVENT_INDEX_HAS_ALARM = 13;
    private static final int EVENT_INDEX_RRULE = 14;
    private static final int EVENT_INDEX_RDATE = 15;
    private static final int EVENT_INDEX_SELF_ATTENDEE_STATUS = 16;
    private static final int EVENT_INDEX_ORGANIZER = 17;
    private static final int EVENT_INDEX_GUESTS_CAN_MODIFY = 18;
    /**
     * Slot 3 holds the event's own color and slot 19 the calendar's color, which only
     * instanceProjection contains.
     */
    private static final int EVENT_INDEX_EVENT_COLOR = 3;
    private static final int EVENT_INDEX_CALENDAR_COLOR = 19;

    List events;
    List dayEvents;

    /**
     * Bounds of the selected day in epoch milliseconds, set by getDayEvents.
     */
    long dayStart;
    long dayEnd;

    /**
     * Platform API level, read once at class load; loadEvents picks its query path from it.
     */
    static int sdkVersion = android.os.Build.VERSION.SDK_INT;

    static long queryTime = 0;

    /**
     * Has 20 columns, and position 19 adds the calendar's own color for the fallback in
     * loadEvents.
     */
    public static final String[] instanceProjection = new String[]{
            Instances.TITLE,
            Instances.EVENT_LOCATION,
            Instances.ALL_DAY,
            Instances.EVENT_COLOR,
            Instances.EVENT_TIMEZONE,
            Instances.EVENT_ID,
            Instances.BEGIN,
            Instances.END,
            Instances._ID,
            Instances.START_DAY,
            Instances.END_DAY,
            Instances.START_MINUTE,
            Instances.END_MINUTE,
            Instances.HAS_ALARM,
            Instances.RRULE,
            Instances.RDATE,
            Instances.SELF_ATTENDEE_STATUS,
            Instances.ORGANIZER,
            Instances.GUESTS_CAN_MODIFY,
            Instances.CALENDAR_COLOR,
    };

    /**
     * Set the selected day of month
     *
     * @param day
     */
    public void setDayOfMonth(int day) {
        // Only the day field changes. Calendar is lenient by default, so a day past the month's
        // end rolls into the next month when read: 31 in April becomes May 1.
        selectedDate.set(Calendar.DAY_OF_MONTH, day);
    }

    /**
     * Epoch milliseconds of the selected day, stored as given with no check against selectedDate.
     */
    public void setSelectedTime(long time) {
        selectedTime = time;
    }

    /**
     * Replaces calendarEvents with the events of the first calendar whose selected flag is 1. If
     * the calendars query yields no cursor, the list is left empty. Events are fetched from the
     * whole events table and matched by calendar_id in memory.
     */
    public void loadCalendars(Context context) {

        String calendarsUriString = "";
        String eventUriString = "";

        // Provider authority depends on API level: 8 and up uses com.android.calendar, and older
        // levels use calendar.
        if (Integer.parseInt(Build.VERSION.SDK) >= 8) {
            calendarsUriString = "content://com.android.calendar/calendars";
            eventUriString = "content://com.android.calendar/events";
        } else {
            calendarsUriString = "content://calendar/calendars";
            eventUriString = "content://calendar/events";
        }

        calendarEvents.clear();

        Uri uri = Uri.parse(calendarsUriString);
        // Only the first row is used, so when several calendars are selected just one contributes
        // events.
        Cursor cursor = context.getContentResolver().query(uri, null, "selected=1", null, null);

        if (cursor != null) {
            if (cursor.getCount() > 0) {

                cursor.moveToFirst();

                calendarId = cursor.getString(cursor
                        .getColumnIndex("_id"));

            }
            // Closed before cursor is reassigned to the events query.
            cursor.close();
            uri = Uri.parse(eventUriString);
            cursor = context.getContentResolver().query(uri, null, null, null, null);

            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    CalendarEvent event;
                    calendarEvents.clear();
                    cursor.moveToFirst();
                    // Visits every row by index with moveToFirst and moveToNext, but adds only
                    // rows whose calendar_id equals calendarId.
                    for (int index = 0; index < cursor.getCount(); index++) {
                        event = new CalendarEvent();
                        if (cursor.getString(cursor
                                .getColumnIndex("calendar_id")).equals(calendarId)) {

                            event.setTitle(cursor.getString(cursor
                                    .getColumnIndex("title")));
                            event.setStart(cursor.getString(cursor
                                    .getColumnIndex("dtstart")));
                            event.setEnd(cursor.getString(cursor
                                    .getColumnIndex("dtend")));
                            event.setColor(cursor.getString(cursor
                                    .getColumnIndex("color")));
                            // Overwrites the color set just above, so color ends as the column
                            // read as a long and written as decimal text.
                            event.setColor("" + cursor.getLong(cursor
                                    .getColumnIndex("color")));

                            calendarEvents.add(event);
                        }

                        cursor.moveToNext();
                    }
                }
                cursor.close();
            }
        }
    }

    /**
     * Get the current minute
     *
     * @return
     */
    public int getMinute() {
        // Reads today, the snapshot taken at construction or reset, not the live clock. getHour,
        // getDayOfMonth, getMonth and getYear read it the same way.
        return today.get(Calendar.MINUTE);
    }

    /**
     * Set the current year
     *
     * @param year
     */
    public void setYear(int year) {
        selectedDate.set(Calendar.YEAR, year);
    }

    /**
     * Get the current hour
     *
     * @return
     */
    public int getHour() {
        return today.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * Set the current month
     *
     * @param month
     */
    public void setMonth(int month) {
        // Takes a 1-based month and stores Calendar's 0-based value: 3 (March) is stored as 2.
        selectedDate.set(Calendar.MONTH, month - 1);
    }

    /**
     * Get the current day of month
     *
     * @return
     */
    public int getDayOfMonth() {
        return today.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Get the item at the specified position
     *
     * @param position The position of the item to return
     * @return The item at the position
     */
    public EventItem getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside items.
        return (EventItem) items.get(position);
    }


    /**
     * Get the current month
     *
     * @return
     */
    public int getMonth() {
        // Calendar months are 0-based, so 1 is added: January returns 1.
        return today.get(Calendar.MONTH) + 1;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    /**
     * Get the current year
     *
     * @return
     */
    public int getYear() {
        return today.get(Calendar.YEAR);
    }

    /**
     * Get the current selected day of month
     *
     * @return
     */
    public int getSelectedDay() {
        return selectedDate.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Get the number of days in the selected month
     *
     * @return
     */
    public int getMaxDayOfMonth() {
        // Number of days in selectedDate's month, for example 29 for February in a leap year.
        return selectedDate.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Get the current selected month
     *
     * @return
     */
    public int getSelectedMonth() {
        return selectedDate.get(Calendar.MONTH) + 1;
    }

    /**
     * Get the current selected year
     *
     * @return
     */
    public int getSelectedYear() {
        return selectedDate.get(Calendar.YEAR);
    }

    /**
     * Switch the current selected month to the previous month
     */
    public void previousMonth() {
        // add rolls the year over, so January becomes December of the year before. The day is
        // clamped when the target month is shorter: March 31 becomes the last day of February.
        selectedDate.add(Calendar.MONTH, -1);
    }

    /**
     * Switch the current selected month to next month
     */
    public void nextMonth() {
        selectedDate.add(Calendar.MONTH, 1);
    }

    public long getSelectedTime() {
        return selectedTime;
    }

    /**
     * Switch the current selected day to the previous day
     */
    public void previousDay() {
        // Crosses month and year boundaries: March 1 becomes the last day of February.
        selectedDate.add(Calendar.DAY_OF_MONTH, -1);
    }

    /**
     * Switch the current selected day to the next day
     */
    public void nextDay() {
        selectedDate.add(Calendar.DAY_OF_MONTH, 1);
    }

    /**
     * Identifies if the selected month is the same as the actual month
     *
     * @return True if the selected month is the same as the actual month
     */
    public boolean isCurrentMonth() {

        // Compares the selected month and year with the today snapshot, not with the live clock.
        if (
                getSelectedMonth() == getMonth()
                        &&
                getSelectedYear() == getYear()) {
            return true;
        }
        return false;
    }

    /**
     * Reset the class to start over again
     */
    public void reset() {
        // Refreshes both calendars to now. The lists, selectedIndex and calendarId keep their
        // values.
        selectedDate = Calendar.getInstance();
        today = Calendar.getInstance();
    }


    /**
     * Retrieve all the events belonging to the current day
     *
     * @return List of the events of the day
     */

    public List getDayEvents() {
        // Works on calendarEvents as loadCalendars filled it, and refills the shared dayEvents
        // list.
        dayEvents.clear();

        // Moves selectedDate itself to midnight. After this method returns, it is left at
        // 23:59:59.000 of the same day.
        selectedDate.set(Calendar.HOUR_OF_DAY, 00);
        selectedDate.set(Calendar.MINUTE, 00);
        selectedDate.set(Calendar.SECOND, 00);
        selectedDate.set(Calendar.MILLISECOND, 00);

        dayStart = selectedDate.getTime().getTime();

        int m = selectedDate.get(Calendar.MONTH) + 1;
        int y = selectedDate.get(Calendar.YEAR);
        int d = selectedDate.get(Calendar.DAY_OF_MONTH);
        int h = selectedDate.get(Calendar.HOUR_OF_DAY);


        selectedDate.set(Calendar.HOUR_OF_DAY, 23);
        selectedDate.set(Calendar.MINUTE, 59);
        selectedDate.set(Calendar.SECOND, 59);
        selectedDate.set(Calendar.MILLISECOND, 00);

        // dayEnd is 23:59:59.000, one second before the next midnight.
        dayEnd = selectedDate.getTime().getTime();

        long eventStart = 0;
        long eventEnd;

        for (int i = 0; i < calendarEvents.size(); i++) {
            // Start and end are millisecond strings. Text that is not a number throws
            // NumberFormatException out of this method.
            eventStart = Long.parseLong(((CalendarEvent) calendarEvents.get(i)).getStart());

            // Events without an end value are skipped.
            if (((CalendarEvent) calendarEvents.get(i)).getEnd() == null) {
                continue;
            }

            eventEnd = Long.parseLong(((CalendarEvent) calendarEvents.get(i)).getEnd());

            Date date = new Date(eventEnd);
            Calendar eventStartTime = Calendar.getInstance();
            eventStartTime.setTime(date);

            // Both ends must lie strictly inside the day, so events that start exactly at midnight
            // or run into another day are left out. An event from 09:00 to 10:00 is kept; one from
            // 23:00 to 01:00 the next day is not.
            if (eventStart > dayStart && eventStart < dayEnd && eventEnd > dayStart && eventEnd < dayEnd) {
                dayEvents.add((CalendarEvent) calendarEvents.get(i));
            }
        }

        // The same list object is returned each time, and the next call clears it.
        return dayEvents;
    }

    /**
     * Get the number of items in the calendar
     *
     * @return The number of items in the calendar
     */

    public int getItemCount() {
        // Reports the size of items as it was last filled.
        return items.size();
    }

    /**
     * @return The index of the selected event
     */
    public int getSelectedIndexValue() {
        return selectedIndex;
    }
}
