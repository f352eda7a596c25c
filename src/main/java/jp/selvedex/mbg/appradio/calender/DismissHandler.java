package jp.selvedex.mbg.appradio.calender;

import android.os.Handler;
import android.os.Message;

/**
 * Handles the Handler message to dismiss the currently shown popup
 */
class DismissHandler
        extends Handler
{
    /**
     * {@link Days} instance
     */
    final Days days;

    /**
     * Constructor
     * @param d Days instance
     */
    DismissHandler(Days d)
    {
        super();

        days = d;
    }

    /**
     * Handle the Handler message to dismiss the popup
     * @see android.os.Handler#handleMessage(android.os.Message)
     */
    public void handleMessage(Message msg)
    {
        // Every message dismisses the popup. Its what, arg and obj values are not checked.
        days.loadingDialog.dismiss();
    }
}
