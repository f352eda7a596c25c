package jp.selvedex.mbg.appradio.calender;

import android.view.View;

import jp.selvedex.mbg.appradio.AppRadioLauncher.common.DisplayUtils;

/**
 * Detects when the user clicks on the Next Day arrow
 */
class NextDayClickListener
        implements View.OnClickListener
{
    /**
     * {@link Day} instance
     */
    final Day day;

    /**
     * Constructor
     * @param d Day instance
     */
    NextDayClickListener(Day d)
    {
        super();

        day = d;
    }

    public void onClick(View v)
    {
        day.model.nextDay();
        // Medium wins when both flags are set. Otherwise the default scale is 0.75 dp converted to
        // pixels.
        if (day.isCompact) {
            day.renderDay(1.5);
        } else if (day.isTablet) {
            day.renderDay(2.7);
        }else{
            day.renderDay(DisplayUtils.dpToPx(day, 0.75f));
        }
    }
}
