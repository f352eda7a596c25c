package jp.selvedex.mbg.appradio.calender;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.Context;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.text.format.Time;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TimeZone;

/**
 * Test stand-in for the calendar provider (authority com.android.calendar): events and reminders
 * are kept as inserted; instances/when/begin/end answers one instance per event overlapping the
 * range, with the day and minute columns the real provider computes.
 */
public class FakeCalendarProvider extends ContentProvider {
    private final List<ContentValues> events = new ArrayList<>();
    private final List<ContentValues> reminders = new ArrayList<>();

    /** Puts one event (and, when reminderMinutes >= 0, its reminder) into the provider. */
    static long addEvent(Context context, String title, String place, long start, long end, boolean allDay,
            String notes, int reminderMinutes) {
        ContentValues e = new ContentValues();
        e.put("title", title);
        e.put("eventLocation", place);
        e.put("dtstart", start);
        e.put("dtend", end);
        e.put("allDay", allDay ? 1 : 0);
        e.put("description", notes);
        e.put("hasAlarm", reminderMinutes >= 0 ? 1 : 0);
        e.put("eventColor", 0xFF33AA33);
        e.put("calendar_id", 1);
        long id = ContentUris.parseId(context.getContentResolver().insert(CalendarEventsContract.eventsUri, e));
        if (reminderMinutes >= 0) {
            ContentValues r = new ContentValues();
            r.put("event_id", id);
            r.put("minutes", reminderMinutes);
            r.put("method", 1);
            context.getContentResolver().insert(CalendarUris.remindersUri, r);
        }
        return id;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        List<ContentValues> table = "reminders".equals(uri.getPathSegments().get(0)) ? reminders : events;
        ContentValues row = new ContentValues(values);
        row.put("_id", (long) table.size() + 1);
        table.add(row);
        return ContentUris.withAppendedId(uri, table.size());
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        List<String> path = uri.getPathSegments();
        List<ContentValues> rows = new ArrayList<>();
        if ("instances".equals(path.get(0))) {
            long begin = Long.parseLong(path.get(2));
            long end = Long.parseLong(path.get(3));
            for (ContentValues e : events) {
                if (e.getAsLong("dtstart") < end && e.getAsLong("dtend") > begin) {
                    rows.add(instanceOf(e));
                }
            }
        } else if ("reminders".equals(path.get(0))) {
            for (ContentValues r : reminders) {
                if (r.getAsString("event_id").equals(args[0])) {
                    rows.add(r);
                }
            }
            rows.sort(Comparator.comparing(r -> r.getAsInteger("minutes")));
        } else if (path.size() > 1) {
            rows.add(events.get(Integer.parseInt(path.get(1)) - 1));
        } else {
            rows.addAll(events);
        }
        String[] columns = projection != null ? projection : rows.isEmpty() ? new String[] {"_id"}
                : rows.get(0).keySet().toArray(new String[0]);
        MatrixCursor cursor = new MatrixCursor(columns);
        for (ContentValues row : rows) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                values[i] = row.get(columns[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    private static ContentValues instanceOf(ContentValues e) {
        long start = e.getAsLong("dtstart");
        long end = e.getAsLong("dtend");
        ContentValues row = new ContentValues(e);
        row.put("event_id", e.getAsLong("_id"));
        row.put("begin", start);
        row.put("end", end);
        row.put("startDay", julianDay(start));
        row.put("endDay", julianDay(end));
        row.put("startMinute", minuteOfDay(start));
        row.put("endMinute", minuteOfDay(end));
        row.put("calendar_color", 0xFF3366CC);
        return row;
    }

    private static int julianDay(long millis) {
        return Time.getJulianDay(millis, TimeZone.getDefault().getOffset(millis) / 1000);
    }

    private static int minuteOfDay(long millis) {
        long local = millis + TimeZone.getDefault().getOffset(millis);
        return (int) ((local / 60000L) % (24 * 60));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
