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
        // The month changes first, and the swipe offset resets to 0 before the grid is redrawn for
        // the new month.
        days.calendarManager.previousMonth();
        days.swipeView.setOffset(0);
        days.refreshCalendar();
    }
}
