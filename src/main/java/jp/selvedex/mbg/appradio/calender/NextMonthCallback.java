package jp.selvedex.mbg.appradio.calender;

import android.view.View;

import jp.selvedex.mbg.appradio.common.ItemActionCallback;

/**
 * Detects when the user clicks on the Next Month arrow
 */
public class NextMonthCallback
        implements ItemActionCallback
{
    /**
     * {@link Days} instance
     */
    final Days days;

    /**
     * Constructor
     * @param d Days instance
     */
    public NextMonthCallback(Days d)
    {
        super();

        days = d;
    }

    @Override
    public void onItemAction(View view, long itemDBID, int groupPosition) {
        // The month changes first, and the swipe offset resets to 0 before the grid is redrawn for
        // the new month.
        days.calendarManager.nextMonth();
        days.swipeView.setOffset(0);
        days.refreshCalendar();
    }
}
