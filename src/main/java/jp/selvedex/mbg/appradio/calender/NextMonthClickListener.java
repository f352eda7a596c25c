package jp.selvedex.mbg.appradio.calender;

import android.view.View;

/**
 * Detects when the user clicks on the Next Month arrow
 */
class NextMonthClickListener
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
    NextMonthClickListener(Days d)
    {
        super();

        days = d;
    }

    public void onClick(View v)
    {
        // The month changes first, and the pager resets to its first screen before the grid is redrawn for
        // the new month.
        days.calendarModel.nextMonth();
        days.scrollLayout.setCurrentScreen(0);
        days.showAndLoadCalendar();
    }
}
