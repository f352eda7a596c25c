/*
 * Reacts only to status 1, which marks SNS as pending on the activity, resets its timeout check
 * runnable and stops location requests. Any other status is ignored.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import jp.selvedex.mbg.appradio.SNS.account.SnsCallback;

class SnsStatusCallback implements SnsCallback
{

    final MainActivity activity;

    SnsStatusCallback(MainActivity mainactivity)
    {
        activity = mainactivity;
    }

    @Override
    public void onStatusChanged(int i)
    {
        if(1 == i)
        {
            activity.isSnsPending = true;
            activity.resetCheckTimeOutRunable();
            activity.unRequestLocationInfo();
        }
    }
}
