/*
 * Builds a layout that inflates one of several touch-alert layouts chosen by
 * DeviceInfoLoader.screenType and adds it to fill itself. Any exception during inflation or setup
 * is printed and swallowed, which leaves the view without its child.
 */
package jp.selvedex.mbg.appradio.AppRadioService.app;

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
			// Types 0 and 1 share the base layout, 3 and 4 share the 1280x720 layout, and 5 and 6
			// share the 1920x1080 layout. Type 7 and any unknown value use the 2560x1440 layout.
			switch (DeviceInfoLoader.screenType) {
				case 0:
				case 1:
					alertView = View.inflate(context, R.layout.touch_alert, null);
					break;
				case 2: //960 x 540
					alertView = View.inflate(context,
							R.layout.touch_alert_960x540, null);
					break;
				case 3: //1280 x 720
				case 4:
					alertView = View.inflate(context,
							R.layout.touch_alert_1280x720, null);
					break;
				case 5: //1920 x 1080
				case 6:
					alertView = View.inflate(context,
							R.layout.touch_alert_1920x1080, null);
					break;
				case 7: //2560 x 1440
					alertView = View.inflate(context,
							R.layout.touch_alert_2560x1440, null);
					break;
				default:
					alertView = View.inflate(context,
							R.layout.touch_alert_2560x1440, null);
					break;

			}
			// This view's own layout params are WindowManager.LayoutParams that are MATCH_PARENT
			// in both directions.
			WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
			setLayoutParams(params);
			addView(alertView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT));
			invalidate();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

}
