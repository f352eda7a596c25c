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

        // isOpeningDay blocks a second launch from repeated taps and is not cleared here.
        if(!days.isOpeningDay) {

            days.isOpeningDay = true;

            // The view's tag must hold the day of month as an Integer.
            int monthDay = (Integer)v.getTag();
            days.highlightToday = false;
            days.calendarManager.setDayOfMonth(monthDay);

            int currentMonth = days.calendarManager.getSelectedMonth();
            int currentYear = days.calendarManager.getSelectedYear();

            Time t = new Time();
            // Time.set takes second, minute, hour, day, month and year. Its month is 0-based,
            // hence the minus one. normalize(true) gives local midnight of the chosen day in
            // milliseconds.
            t.set(0, 0, 0, monthDay, currentMonth - 1, currentYear);
            long currentTimeMillis = t.normalize(true);

            days.calendarManager.setSelectedTime(currentTimeMillis);

            // The selected month and year are stored before the Day screen is started.
            days.selectedMonth = days.calendarManager.getSelectedMonth();
            days.selectedYear = days.calendarManager.getSelectedYear();

            Intent dayIntent = new Intent(days.getApplicationContext(), Day.class);
            days.startActivity(dayIntent);
        }
    }
}
