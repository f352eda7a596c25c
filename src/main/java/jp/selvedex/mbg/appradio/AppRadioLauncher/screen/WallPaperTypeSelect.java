/*
 * Shows the wallpaper-type choice screen. onCreate picks a layout sized for the current display,
 * sets the subtitle, and fills a list through WallPaperTypeListViewAdapter, with taps handled by
 * WallPaperTypeItemClickListener. The activity registers itself with the application object on
 * creation and unregisters on destroy, so the application's activity tracking stays paired with
 * this screen's lifecycle.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.AppRadiaoLauncherApp;
import jp.selvedex.mbg.appradio.AppRadioLauncher.config.DisplayConfig;

public class WallPaperTypeSelect extends Activity {
		
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // DisplayConfig.displayType chooses the layout: 0 gives the 800x480 variant, 2 the 960x540
        // and 3 the 1280x720, while 1 and any other value fall back to the plain layout.
        switch(DisplayConfig.displayType){
            case 0 : setContentView(R.layout.wallpaper_type_select_800x480);
                                                        break;
            case 1 : setContentView(R.layout.wallpaper_type_select);
                                                        break;
            case 2 : setContentView(R.layout.wallpaper_type_select_960x540);
                                                       break;
            case 3 : setContentView(R.layout.wallpaper_type_select_1280x720);
                                                        break;
            default :       setContentView(R.layout.wallpaper_type_select);
                                                        break;
        }
        
        setTitle("AppRadio");
        
        
        // The subtitle view and the list below are looked up only after setContentView, since
        // findViewById searches the layout that was just set.
        TextView subTitleTextView = (TextView) findViewById(R.id.textViewSubTitle);
        subTitleTextView.setText(R.string.STR_01_01_09_ID_01);
        
        final AppRadiaoLauncherApp application = (AppRadiaoLauncherApp) getApplicationContext();
        application.addActivity(this);
        
     // リスト作成
        final ListView listview;
        WallPaperTypeListViewAdapter adapter;
    	
    	listview = (ListView) findViewById(R.id.listViewKeyboardSetting);
    	
    	adapter = new WallPaperTypeListViewAdapter(this, this);
    	
    	listview.setAdapter(adapter);
    	listview.setOverScrollMode(View.OVER_SCROLL_NEVER);
    	listview.setFooterDividersEnabled(true);
    	
    	listview.setOnItemClickListener(new WallPaperTypeItemClickListener(this));
    	
    	listview.setVisibility(View.VISIBLE);
    }

	@Override
	protected void onDestroy() {
		
		// Removing the activity here balances the addActivity call in onCreate.
		final AppRadiaoLauncherApp application = (AppRadiaoLauncherApp) getApplicationContext();
        application.removeActivity(this);
		
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
