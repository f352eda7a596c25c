package jp.selvedex.mbg.appradio.calender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.text.format.Time;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;
import jp.selvedex.mbg.appradio.AppRadioLauncher.debug.App_Debug_MainMenu;
import jp.selvedex.mbg.appradio.AppRadioLauncher.screen.Home;
import jp.selvedex.mbg.appradio.common.RepeatingButton;
import jp.selvedex.mbg.appradio.common.ScrollLayout;
import jp.selvedex.mbg.pioneerkit.PioneerKitHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CalendarJobsTest {
    private static final long HOUR = 3600000L;
    private Context context;
    private long today;
    private final CalendarManager model = CalendarManager.getInstance();

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        App_Debug_MainMenu.setToLauncherHome(true);
        PioneerKitHelper.onReceiveDriveStopping(true);
        Robolectric.buildContentProvider(FakeCalendarProvider.class).create("com.android.calendar");
        Calendar now = Calendar.getInstance();
        Time t = new Time();
        t.set(0, 0, 0, now.get(Calendar.DAY_OF_MONTH), now.get(Calendar.MONTH), now.get(Calendar.YEAR));
        today = t.normalize(true);
        model.reset();
    }

    @After
    public void tearDown() {
        App_Debug_MainMenu.setToLauncherHome(false);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Days openDays() {
        Intent intent = Home.tapIcon("Calendar");
        assertEquals(Days.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(Days.class, intent).setup().get();
    }

    /** The button of today's page: today always sits in the middle slot (button2). */
    private static ViewGroup todaysPage(Days days, CalendarManager model) {
        ScrollLayout pages = days.findViewById(R.id.calender_scrolllayout);
        int day = model.getDayOfMonth();
        int blanks = day % 3 == 0 ? 2 : day % 3 == 1 ? 1 : 0;
        return (ViewGroup) pages.getChildAt((blanks + day - 1) / 3);
    }

    @Test
    public void monthShowsPagesOfThreeDaysWithCountsAndPagesByMonth() {
        FakeCalendarProvider.addEvent(context, "Dentist", "Clinic", today + 10 * HOUR, today + 11 * HOUR, false, null, -1);
        FakeCalendarProvider.addEvent(context, "Lunch", null, today + 12 * HOUR, today + 13 * HOUR, false, null, -1);
        Days days = openDays();
        ScrollLayout pages = days.findViewById(R.id.calender_scrolllayout);
        int day = model.getDayOfMonth();
        int blanks = day % 3 == 0 ? 2 : day % 3 == 1 ? 1 : 0;
        assertEquals((model.getMaxDayOfMonth() + blanks + 2) / 3, pages.getChildCount());

        ViewGroup page = todaysPage(days, model);
        Button todayButton = page.findViewById(R.id.button2);
        assertEquals(String.valueOf(day), todayButton.getText().toString());
        assertEquals(Color.WHITE, todayButton.getCurrentTextColor());
        assertEquals("2", ((Button) page.findViewById(R.id.button_top2)).getText().toString());

        TextView header = days.findViewById(R.id.calender_date_textview);
        String thisMonth = header.getText().toString();
        Calendar next = Calendar.getInstance();
        next.add(Calendar.MONTH, 1);
        days.findViewById(R.id.calender_forward_button).performClick();
        assertEquals(next.get(Calendar.MONTH) + 1, model.getSelectedMonth());
        assertTrue(!thisMonth.equals(header.getText().toString()));

        // held down, the arrow repeats every 500 ms
        RepeatingButton back = days.findViewById(R.id.calender_backward_button);
        back.setPressed(true);
        back.performLongClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        back.setPressed(false);
        Calendar twoBack = Calendar.getInstance();
        twoBack.add(Calendar.MONTH, -2);
        assertEquals(twoBack.get(Calendar.MONTH) + 1, model.getSelectedMonth());
        assertEquals(twoBack.get(Calendar.YEAR), model.getSelectedYear());

        shadowOf(days).clickMenuItem(1);
        assertTrue(model.isCurrentMonth());
        assertEquals(thisMonth, header.getText().toString());
    }

    private Day openToday(Days days) {
        todaysPage(days, model).findViewById(R.id.button2).performClick();
        Intent intent = shadowOf(days).getNextStartedActivity();
        assertEquals(Day.class.getName(), intent.getComponent().getClassName());
        Day dayScreen = Robolectric.buildActivity(Day.class, intent).setup().get();
        idle();
        return dayScreen;
    }

    private static List<Button> eventButtons(Day day) {
        RelativeLayout area = day.findViewById(R.id.relativeLayout_event);
        ViewGroup content = (ViewGroup) ((ScrollView) area.getChildAt(0)).getChildAt(0);
        List<Button> buttons = new ArrayList<>();
        for (int i = 0; i < content.getChildCount(); i++) {
            View button = content.getChildAt(i).findViewById(R.id.button);
            if (button != null) {
                buttons.add((Button) button);
            }
        }
        return buttons;
    }

    @Test
    public void dayShowsAllDayStripAndTimedEventsInColumns() {
        FakeCalendarProvider.addEvent(context, "Holiday", null, today, today + 24 * HOUR, true, null, -1);
        FakeCalendarProvider.addEvent(context, "Meeting", "Room 1", today + 10 * HOUR, today + 11 * HOUR, false, null, -1);
        FakeCalendarProvider.addEvent(context, "Call", null, today + 10 * HOUR + HOUR / 2, today + 12 * HOUR, false, null, -1);
        FakeCalendarProvider.addEvent(context, "Gym", null, today + 18 * HOUR, today + 19 * HOUR, false, null, -1);
        Day day = openToday(openDays());

        LinearLayout allDay = day.findViewById(R.id.linearLayout3);
        assertEquals(1, allDay.getChildCount());
        assertTrue(((TextView) allDay.getChildAt(0).findViewById(R.id.text)).getText().toString().contains("Holiday"));

        List<Button> timed = eventButtons(day);
        assertEquals(3, timed.size());
        RelativeLayout.LayoutParams meeting = (RelativeLayout.LayoutParams) ((View) timed.get(0).getParent()).getLayoutParams();
        RelativeLayout.LayoutParams call = (RelativeLayout.LayoutParams) ((View) timed.get(1).getParent()).getLayoutParams();
        RelativeLayout.LayoutParams gym = (RelativeLayout.LayoutParams) ((View) timed.get(2).getParent()).getLayoutParams();
        // the two overlapping events share the width side by side; the lone one takes it all
        assertEquals(meeting.width, call.width);
        assertTrue(call.leftMargin > meeting.leftMargin);
        assertEquals(gym.width + 2, 2 * (meeting.width + 2), 2);
        assertTrue(call.topMargin > meeting.topMargin && gym.topMargin > call.topMargin);

        TextView header = day.findViewById(R.id.calender_date_textview);
        String todayText = header.getText().toString();
        day.findViewById(R.id.calender_forward_button).performClick();
        assertTrue(!todayText.equals(header.getText().toString()));
        assertEquals(0, eventButtons(day).size());
        day.findViewById(R.id.calender_backward_button).performClick();
        assertEquals(todayText, header.getText().toString());
        assertEquals(3, eventButtons(day).size());
    }

    @Test
    public void eventDetailShowsTitlePlaceTimeReminderAndNotes() {
        FakeCalendarProvider.addEvent(context, "Dentist", "Clinic", today + 10 * HOUR, today + 11 * HOUR, false,
                "Bring the card", 15);
        Day day = openToday(openDays());
        eventButtons(day).get(0).performClick();
        Intent intent = shadowOf(day).getNextStartedActivity();
        assertEquals(EventActivity.class.getName(), intent.getComponent().getClassName());
        EventActivity detail = Robolectric.buildActivity(EventActivity.class, intent).setup().get();
        idle();

        ListView rows = detail.findViewById(R.id.event_listview);
        assertEquals(3, rows.getChildCount());
        assertEquals("Dentist", ((TextView) rows.getChildAt(0).findViewById(R.id.text_event_name)).getText().toString());
        assertEquals("Clinic", ((TextView) rows.getChildAt(0).findViewById(R.id.text_place)).getText().toString());
        assertTrue(((TextView) rows.getChildAt(0).findViewById(R.id.text_time)).getText().toString().contains("10"));
        assertEquals("15 minutes before", ((TextView) rows.getChildAt(1).findViewById(R.id.text_time_min)).getText().toString());
        assertEquals("Bring the card", ((TextView) rows.getChildAt(2).findViewById(R.id.text_notes)).getText().toString());
    }
}
