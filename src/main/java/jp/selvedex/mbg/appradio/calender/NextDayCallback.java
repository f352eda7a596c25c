package jp.selvedex.mbg.appradio.calender;

import android.view.View;

import jp.selvedex.mbg.appradio.AppRadioLauncher.common.DisplayUtils;
import jp.selvedex.mbg.appradio.common.ItemActionCallback;

/**
 * Detects when the user clicks on the Next Day arrow
 */
public class NextDayCallback
        implements ItemActionCallback
{
    /**
     * {@link Day} instance
     */
    final Day day;

    /**
     * Constructor
     * @param d Day instance
     */
    public NextDayCallback(Day d)
    {
        super();

        day = d;
    }

    @Override
    public void onItemAction(View view, long itemDBID, int groupPosition) {
        day.model.nextDay();
        // Same scale choice as the Next Day arrow click: medium is checked first, then large,
        // otherwise 0.75 dp converted to pixels.
        if (day.isCompact) {
            day.renderDay(1.5);
        } else if (day.isTablet) {
            day.renderDay(2.7);
        }else{
            day.renderDay(DisplayUtils.dpToPx(day, 0.75f));
        }
    }
}
