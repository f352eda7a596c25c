/*
 * Records in the shared setting_infos preferences that the app was started from a USB accessory,
 * then opens GateWayConnect and finishes itself without showing any screen.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import jp.selvedex.mbg.appradio.AppRadioLauncher.screen.GateWayConnect;

public class AccessoryActivity extends Activity {

    @Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    SharedPreferences 
	    sharedPref = getSharedPreferences(BaseActivity.SETTING_INFO, Context.MODE_PRIVATE);
	    // OpeningActivity reads this StartUSB flag once and resets it, so it has to be stored
	    // before the hand-off below.
	    sharedPref.edit().putBoolean("StartUSB", true).apply();
	    
	    Intent intent = new Intent();
        intent.setClass(this, GateWayConnect.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | 
        					Intent.FLAG_ACTIVITY_CLEAR_TOP | 
        					Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        startActivity(intent);
        finish();
	}

}
