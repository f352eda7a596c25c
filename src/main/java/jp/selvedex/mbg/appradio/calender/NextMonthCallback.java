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
        // The month changes first, and the pager resets to its first screen before the grid is redrawn for
        // the new month.
        days.calendarModel.nextMonth();
        days.scrollLayout.setCurrentScreen(0);
        days.showAndLoadCalendar();
    }
}
