package jp.selvedex.mbg.appradio.calender;

import android.widget.ScrollView;

/**
 * Scrolls the Day view to a given Y position
 */
class ScrollRunnable
        implements Runnable
{
    /**
     * ScrollView instance
     */
    private final ScrollView	scrollView;

    /**
     * Y position to scroll to
     */
    private final int			scrollY;

    /**
     * {@link Day} instance
     */
    final Day day;

    /**
     * Constructor
     * @param d Day instance
     * @param sv ScrollView instance
     * @param y Y position to scroll to
     */
    ScrollRunnable(Day d, ScrollView sv, int y)
    {
        super();
        day = d;
        scrollView = sv;
        scrollY = y;
    }

    public void run()
    {
        // Always scrolls to the left edge. Only the vertical position comes from the constructor.
        scrollView.scrollTo(0, scrollY);
    }
}
