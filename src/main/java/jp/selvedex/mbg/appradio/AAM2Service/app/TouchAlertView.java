/*
 * Builds a full-screen view that inflates one of several touch alert layouts, chosen by the
 * device's screen type, and places it inside itself, filling the parent in both directions.
 */
package jp.selvedex.mbg.appradio.AAM2Service.app;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.DeviceInfoLoader;

public class TouchAlertView extends LinearLayout {
    private View alertView;

    public TouchAlertView(Context context) {
        super(context);
        try {
            // Types 0 and 1 share the base layout, 3 and 4 share 1280x720, and 5 and 6 share
            // 1920x1080; any unlisted value, including a negative one, gets 2560x1440.
            switch (DeviceInfoLoader.screenType) {
                case 0:
                case 1:
                    this.alertView = View.inflate(context, R.layout.touch_alert, null);
                    break;
                case 2:
                    this.alertView = View.inflate(context, R.layout.touch_alert_960x540, null);
                    break;
                case 3:
                case 4:
                    this.alertView = View.inflate(context, R.layout.touch_alert_1280x720, null);
                    break;
                case 5:
                case 6:
                    this.alertView = View.inflate(context, R.layout.touch_alert_1920x1080, null);
                    break;
                default:
                    this.alertView = View.inflate(context, R.layout.touch_alert_2560x1440, null);
                    break;
            }
            // -1 is MATCH_PARENT for both width and height, for this view and for the inflated
            // child.
            setLayoutParams(new WindowManager.LayoutParams(-1, -1));
            addView(this.alertView, new RelativeLayout.LayoutParams(-1, -1));
            invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
