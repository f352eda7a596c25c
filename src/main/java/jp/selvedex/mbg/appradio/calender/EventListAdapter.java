/*
 * Each getView call rebuilds one row of an event's detail list. It re-queries the selected
 * calendarState item's event row into activity.eventCursor and inflates a fresh layout sized for
 * DeviceInfoLoader.screenType. It then shows only one section: title, place, dates and time at
 * position 0, reminder text at 1, notes at 2. The adapter keeps no state of its own; it writes
 * eventsUri, eventCursor, layoutInflater, itemLayout, reminderMinutes and reminderLabel back onto
 * the EventActivity it was given. convertView is not reused, so every row costs a query and an
 * inflation.
 */
package jp.selvedex.mbg.appradio.calender;

import android.content.ContentUris;
import android.database.Cursor;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.DeviceInfoLoader;

/**
 * Backs the event detail list with three fixed rows for the event selected in activity.calendarState:
 * title and date, alert, and notes.
 */
class EventListAdapter extends BaseAdapter {
	/**
	 * Holds all shared state; getView reads calendarState and its selection from it and stores its
	 * cursors, inflater and layout back on it.
	 */
	final EventActivity activity;
	EventListAdapter(EventActivity activity)
	{this.activity=activity;}
		
	@Override
	public int getCount() {
	
		// The row count is fixed at three, one per section, whatever the selected event contains.
		return 3;
	}

	@Override
	public Object getItem(int position) {
	
		// Item and id are both the row position itself; there is no per-row data object.
		return position;
	}

	@Override
	public long getItemId(int position) {
	
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The URI is built from the id of the selected calendarState item, so all three rows read
		// the same event.
		activity.eventsUri = ContentUris.withAppendedId(CalendarEventsContract.eventsUri, activity.calendarState
				.getItem(activity.calendarState.getSelectedIndexValue()).getId());
		// managedQuery hands the cursor's lifecycle to the activity, and the result replaces
		// activity.eventCursor on every getView call.
		activity.eventCursor = activity.managedQuery(activity.eventsUri, EventActivity.eventProjection, null, null,
				null);

		// moveToFirstEvent runs before the reads of columns 9, 10, 4 and 8 below.
		activity.moveToFirstEvent();


		activity.layoutInflater=LayoutInflater.from(activity.activityContext);
	
		// layout variant depends on the detected screen type
		switch (DeviceInfoLoader.screenType){
		case 0:
			activity.itemLayout = (LinearLayout) activity.layoutInflater.inflate(
					R.layout.calendar_event_item, null);
			break;
		case 1:
			activity.itemLayout = (LinearLayout) activity.layoutInflater.inflate(
					R.layout.calendar_event_item, null);
			break;
		case 2:
			activity.itemLayout = (LinearLayout) activity.layoutInflater.inflate(
					R.layout.calendar_event_item960, null);					
			break;
		case 3:
			activity.itemLayout = (LinearLayout) activity.layoutInflater.inflate(
					R.layout.calendar_event_item1280, null);
			break;
		// Types 5 and 6 share the 1920 layout and types 0 and 1 share the base layout; type 4 or
		// any unlisted value falls through to the 2560 layout.
		case 5:
		case 6:
			activity.itemLayout = (LinearLayout) activity.layoutInflater.inflate(
					R.layout.calendar_event_item1920, null);
			break;
			default:
				activity.itemLayout = (LinearLayout) activity.layoutInflater.inflate(
						R.layout.calendar_event_item2560, null);
			
		}
		// Each branch below makes one of these three containers visible and hides the other two,
		// so a row shows a single section.
		LinearLayout eventNameLayout = (LinearLayout) activity.itemLayout
				.findViewById(R.id.linearLayoutEventName);
		LinearLayout alertLayout = (LinearLayout) activity.itemLayout
				.findViewById(R.id.linearLayoutAlert);
		LinearLayout notesLayout = (LinearLayout) activity.itemLayout
				.findViewById(R.id.linearLayoutNotes);

		if (position == 0) {
			eventNameLayout.setVisibility(View.VISIBLE);
			alertLayout.setVisibility(View.GONE);
			notesLayout.setVisibility(View.GONE);
			TextView eventName = (TextView) activity.itemLayout
					.findViewById(R.id.text_event_name);
			TextView place = (TextView) activity.itemLayout.findViewById(R.id.text_place);
			TextView eventStartDate = (TextView) activity.itemLayout
					.findViewById(R.id.text_date);
			TextView eventTime = (TextView) activity.itemLayout.findViewById(R.id.text_time);

			// Title, all-day flag and begin and end times come from the calendarState item; only
			// the place comes from the event cursor.
			String name = activity.calendarState.getItem(activity.calendarState.getSelectedIndexValue()).getTitle();
			// Column indexes here and below must match the order of
			// EventActivity.eventProjection.
			String location = activity.eventCursor
					.getString(9);
			eventName.setText(name);
			place.setText(location);
			boolean allDay = activity.calendarState.getItem(activity.calendarState.getSelectedIndexValue()).isAllDay();
			long start = activity.calendarState.getItem(activity.calendarState.getSelectedIndexValue()).getBegin();
			long end = activity.calendarState.getItem(activity.calendarState.getSelectedIndexValue()).getEnd();
			int formatFlags;
			// The time style follows the device's 24-hour setting, and FORMAT_NO_NOON keeps 12:00
			// from being written as noon.
			if (DateFormat.is24HourFormat(activity.activityContext)) {
				formatFlags = DateUtils.FORMAT_NO_NOON | DateUtils.FORMAT_24HOUR;
			} else {
				formatFlags = DateUtils.FORMAT_NO_NOON | DateUtils.FORMAT_12HOUR;
			}
			// The same range is formatted twice, once with the weekday and once with the year, and
			// the two strings are joined with a comma.
			String startDate = DateFormatter.formatDateRange(activity.activityContext, start,
					end, formatFlags | DateUtils.FORMAT_SHOW_WEEKDAY);
			String EndDate = DateFormatter.formatDateRange(activity.activityContext, start,
					end, formatFlags | DateUtils.FORMAT_SHOW_YEAR);
			String eventDates = startDate + "," + EndDate;
			eventStartDate.setText(eventDates);
			final String allDayTime = activity
					.getString(R.string.STR_01_04_03_ID_02);
			// All-day events show the fixed string resource instead of a formatted time range.
			if (allDay == true) {
				eventTime.setText(allDayTime);
			} else {
				eventTime
						.setText(DateFormatter.formatDateRange(activity.activityContext, start,
								end, formatFlags | DateUtils.FORMAT_SHOW_TIME));
			}
		} else if (position == 1) {
			alertLayout.setVisibility(View.VISIBLE);
			eventNameLayout.setVisibility(View.GONE);
			notesLayout.setVisibility(View.GONE);
			TextView timeToRemind = (TextView) activity.itemLayout
					.findViewById(R.id.text_time_min);
			// A nonzero value here means the event has reminders; zero hides the alert row
			// entirely.
			boolean hasAlarm = activity.eventCursor
					.getInt(10) != 0;
			if (hasAlarm) {
				String[] projection = EventActivity.reminderProjection;

				Cursor cursorAlarm;
				// Only reminders whose method is 1 or 0 are selected, and the query orders them by
				// minutes ascending.
				String selection = "event_id=? AND (method=1 OR method=0)";
				String[] selectionArgs = new String[] {
						String.valueOf(activity.eventCursor
								.getLong(4)), };
				// The query is filtered by activity.selectedEventId, which replaces the column 4 value set
				// just above.
				selectionArgs[0] = String.valueOf(activity.selectedEventId);
				cursorAlarm = activity.contentResolver.query(CalendarUris.remindersUri, projection, selection,
						selectionArgs, "minutes");
				String alermTimeWithTitle = null;

				// After both loops reminderMinutes holds the last row's value, which under the
				// minutes ordering is the largest; with no rows it keeps its earlier value. The
				// finally block closes the cursor even if a read throws.
				try {
					while (cursorAlarm.moveToNext()) {
						activity.reminderMinutes = cursorAlarm
								.getInt(1);
					}
					final int reminderIdx = 1;
					cursorAlarm.moveToPosition(-1);
					while (cursorAlarm.moveToNext()) {
						activity.reminderMinutes = cursorAlarm.getInt(reminderIdx);
					}
				} finally {
					cursorAlarm.close();
				}
				String[] entries;
				String[] entryValues;

				// entries holds the minute values and entryValues the matching labels; the first
				// entry whose parsed number equals reminderMinutes supplies its label. For
				// example, if entries[2] is "15" and reminderMinutes is 15, entryValues[2] becomes
				// the label.
				entries = activity.resources
						.getStringArray(R.array.reminder_minutes_values);
				entryValues = activity.resources
						.getStringArray(R.array.reminder_minutes_labels);
				for (int j = 0; j < entries.length; j++) {
					if (Integer.parseInt(entries[j]) == activity.reminderMinutes) {
						activity.reminderLabel = entryValues[j];
						break;
					}
				}
				// With no label the raw minute count is shown, so 15 gives "15 minutes before";
				// with a label, the text is the label followed by "before".
				if (activity.reminderLabel == null) {
					alermTimeWithTitle = activity.reminderMinutes + " " + "minutes before";
				} else {
					alermTimeWithTitle = activity.reminderLabel + " " + "before";
				}
				timeToRemind.setText(alermTimeWithTitle);
			} else {
				alertLayout.setVisibility(View.GONE);
			}
		} else if (position == 2) {
			// Notes are read from column 8 of the same event cursor the other rows use.
			notesLayout.setVisibility(View.VISIBLE);
			eventNameLayout.setVisibility(View.GONE);
			alertLayout.setVisibility(View.GONE);
			TextView notes = (TextView) activity.itemLayout
					.findViewById(R.id.text_notes);
			notes.setText(activity.eventCursor
					.getString(8));

		}
		return activity.itemLayout;
	}}
