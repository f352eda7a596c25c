package jp.selvedex.mbg.appradio.calender;

import android.content.Intent;
import android.view.View;

/**
 * Detects when the user clicks on an event
 */
public class EventClickListener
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
    public EventClickListener(Day d)
    {
        super();

        day = d;
    }

    public void onClick(View v)
    {

        // resumeFlag blocks repeat launches from quick taps and is not cleared here. The
        // view's tag must hold the item index as an Integer.
        if(!day.resumeFlag) {

            day.resumeFlag = true;

            int selectedIndex = (Integer)v.getTag();

            day.model.setSelectedIndex(selectedIndex);

            Intent event = new Intent(day.getApplicationContext(), EventActivity.class);
            day.startActivity(event);
        }

    }
}
