package jp.selvedex.mbg.appradio.calender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.text.format.Time;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CalendarManagerTest {
    private static final long HOUR = 3600000L;
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        Robolectric.buildContentProvider(FakeCalendarProvider.class).create("com.android.calendar");
    }

    private static long midnight(int year, int month, int day) {
        Time t = new Time();
        t.set(0, 0, 0, day, month - 1, year);
        return t.normalize(true);
    }

    @Test
    public void monthPagingCrossesYearEnds() {
        CalendarManager model = CalendarManager.getInstance();
        model.reset();
        model.setYear(2026);
        model.setMonth(12);
        model.nextMonth();
        assertEquals(1, model.getSelectedMonth());
        assertEquals(2027, model.getSelectedYear());
        model.previousMonth();
        model.previousMonth();
        assertEquals(11, model.getSelectedMonth());
        assertEquals(2026, model.getSelectedYear());
        model.setYear(2028);
        model.setMonth(2);
        assertEquals(29, model.getMaxDayOfMonth());
        assertFalse(model.isCurrentMonth());
    }

    @Test
    public void eventsAreSpreadOverTheDaysTheyTouch() {
        long day = midnight(2026, 3, 10);
        FakeCalendarProvider.addEvent(context, "Late", null, day + 15 * HOUR, day + 16 * HOUR, false, null, -1);
        FakeCalendarProvider.addEvent(context, "Early", null, day + 9 * HOUR, day + 10 * HOUR, false, null, -1);
        FakeCalendarProvider.addEvent(context, "Holiday", null, day, day + 24 * HOUR, true, null, -1);
        FakeCalendarProvider.addEvent(context, "Night", null, day + 23 * HOUR, day + 25 * HOUR, false, null, -1);
        FakeCalendarProvider.addEvent(context, "Tomorrow", null, day + 34 * HOUR, day + 35 * HOUR, false, null, -1);

        ArrayList<EventItem> items = new ArrayList<>();
        assertEquals(4, CalendarManager.loadEvents(context, items, day, 0));
        // sorted by begin: the all-day event first, then the timed ones in time order
        assertEquals("Holiday", items.get(0).getTitle());
        assertTrue(items.get(0).isAllDay());
        assertEquals("Early", items.get(1).getTitle());
        assertEquals("Late", items.get(2).getTitle());
        assertEquals("Night", items.get(3).getTitle());

        assertEquals(2, CalendarManager.loadEvents(context, items, day + 24 * HOUR, 0));
        assertEquals("Night", items.get(0).getTitle());
        assertEquals("Tomorrow", items.get(1).getTitle());
        assertEquals(0, CalendarManager.loadEvents(context, items, day + 48 * HOUR, 0));
    }
}
