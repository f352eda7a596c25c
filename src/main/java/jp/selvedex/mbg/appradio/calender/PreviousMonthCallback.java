package jp.selvedex.mbg.appradio.calender;

import android.view.View;

import jp.selvedex.mbg.appradio.common.ItemActionCallback;

/**
 * Detects when the user clicks on the Previous Month arrow
 */
public class PreviousMonthCallback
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
    public PreviousMonthCallback(Days d)
    {
        super();

        days = d;
    }

    @Override
    public void onItemAction(View view, long itemDBID, int groupPosition) {
        // The month changes first, and the swipe offset resets to 0 before the grid is redrawn for
        // the new month.
        days.calendarManager.previousMonth();
        days.swipeView.setOffset(0);
        days.refreshCalendar();
    }
}
