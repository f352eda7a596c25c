package jp.selvedex.mbg.appradio.calender;

import android.view.View;

/**
 * Detects when the user clicks on the Previous Month arrow
 */
class PreviousMonthClickListener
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
    PreviousMonthClickListener(Days d)
    {
        super();

        days = d;
    }

    public void onClick(View v)
    {
        // The month changes first, and the pager resets to its first screen before the grid is redrawn for
        // the new month.
        days.calendarModel.previousMonth();
        days.scrollLayout.setCurrentScreen(0);
        days.showAndLoadCalendar();
    }
}
