package jp.selvedex.mbg.appradio.calender;

import android.content.Intent;
import android.text.format.Time;
import android.view.View;

/**
 * Detects when the user clicks on a day in the Days view
 */
public class DayClickListener
        implements View.OnClickListener
{
    /**
     * {@link Days} instance
     */
    final Days days;

    /**
     * Constructor
     * @param d Days instance
     */
    public DayClickListener(Days d)
    {
        super();

        days = d;
    }

    public void onClick(View v)
    {

        // resumed blocks a second launch from repeated taps and is not cleared here.
        if(!days.resumed) {

            days.resumed = true;

            // The view's tag must hold the day of month as an Integer.
            int monthDay = (Integer)v.getTag();
            days.scrollToToday = false;
            days.calendarModel.setDayOfMonth(monthDay);

            int currentMonth = days.calendarModel.getSelectedMonth();
            int currentYear = days.calendarModel.getSelectedYear();

            Time t = new Time();
            // Time.set takes second, minute, hour, day, month and year. Its month is 0-based,
            // hence the minus one. normalize(true) gives local midnight of the chosen day in
            // milliseconds.
            t.set(0, 0, 0, monthDay, currentMonth - 1, currentYear);
            long currentTimeMillis = t.normalize(true);

            days.calendarModel.setSelectedTime(currentTimeMillis);

            // The selected month and year are stored before the Day screen is started.
            days.savedMonth = days.calendarModel.getSelectedMonth();
            days.savedYear = days.calendarModel.getSelectedYear();

            Intent dayIntent = new Intent(days.getApplicationContext(), Day.class);
            days.startActivity(dayIntent);
        }
    }
}
