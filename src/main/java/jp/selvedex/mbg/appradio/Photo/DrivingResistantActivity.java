package jp.selvedex.mbg.appradio.Photo;

import android.app.Activity;
import android.os.Bundle;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;

/**
 * Shown instead of the slideshow while driving restricts it: a message and one button that closes
 * this screen (FinishClickListener), back to the photo screen that opened it.
 */
public class DrivingResistantActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.STR_01_07_03_ID_03);
		setContentView(R.layout.photo_driving_resistant);
		findViewById(R.id.driving_resistant_ok).setOnClickListener(new FinishClickListener(this));
	}
}
