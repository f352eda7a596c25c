/*
 * Lets the user switch on an active mode and pick one installed app from a list, with state kept
 * in the "setting_infos" preferences. On each resume, UpdateAppList rebuilds filteredApps from
 * AppRecommendManager, dropping keyboard packages, apps that are not installed, and apps carrying
 * the current navi type code. It then marks the saved package's row in checkStates by its list
 * index. The list, its title and two side images show only while activeMode is true, and the
 * checkbox mirrors that flag. onCreate must run before onResume, since UpdateAppList uses the
 * preferences and adapter set there.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.AppRadiaoLauncherApp;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.NaviTypeUtils;
import jp.selvedex.mbg.appradio.recommend.AppDetail;
import jp.selvedex.mbg.appradio.recommend.AppRecommendManager;

public class LaunchThroughSetting extends Activity {

	SharedPreferences preferences;
	public final static String SharedPreferenceDeviceType = "jp.appradio.extdevice.type";
	public static final String NaviType = "NaviType";
	public static final String SETTING_INFO = "setting_infos";
	/**
	 * ACTIVE_MODE holds the on/off flag and ACTIVE_MODE_PACKAGENAME holds the chosen app's
	 * package, both in the SETTING_INFO store.
	 */
	public static final String ACTIVE_MODE = "ACTIVE_MODE";
	public static final String ACTIVE_MODE_PACKAGENAME = "ACTIVE_MODE_PACKAGENAME";
	public static final String ACTICON_LAUNCHER = "Launcher";
	public static final String ACTICON_ONREMOTEAPPS = "onRemoteApps";
	public static final String ACTICON_USB = "StartUSB";
	public static final String ACTICON_APPLIVE = "jp.selvedex.mbg.android.appradio.live";

	TextView titleView;
	CheckBox checkBox;
	ImageView leftImageView;
	ImageView rightImageView;
	ListView listView;
	
	boolean activeMode = false;
	/**
	 * Becomes true once a row matching the saved package is found, which stops UpdateAppList from
	 * marking rows again.
	 */
	boolean itemSelected = false;
	LaunchThroughAdapter adapter;

	AppRecommendManager recommendManager = AppRecommendManager.getInstance();
	ArrayList apps = new ArrayList();
	/**
	 * Keys are row indexes in filteredApps written as strings, for example "0" or "2". The value
	 * tells whether that row is checked.
	 */
	HashMap<String, Boolean> checkStates = new HashMap<String, Boolean>();
	List<AppDetail> filteredApps = new ArrayList<AppDetail>();

	//Check if is keyboard package
	private boolean isKeyboardPackage(String pkg){
		// The package name must be non-null. The match is exact against a fixed set of
		// keyboard-related packages.
		if( pkg.contentEquals("com.justsystems.atokmobile.service")  ||
			pkg.contentEquals("com.justsystems.atokmobile.tv.service")  ||
			pkg.contentEquals("com.justsystems.atokmobile.pv.service")  ||
			pkg.contentEquals("com.justsystems.atokmobile.mv.service")  ||
			pkg.contentEquals("com.justsystems.atokmobile.mtv.service") ||
			pkg.contentEquals("jp.selvedex.mbg.appradio.carkeyboard")    ||
			pkg.contentEquals("jp.selvedex.linkwithkeyboard.pb.atok")   )
		{
			return true;
		}
		return false;
	}
	
	// update current app list
	public void UpdateAppList(){
		// The flag is reread on every call, so a value saved elsewhere is picked up on resume.
		activeMode = preferences.getBoolean(ACTIVE_MODE, false);
		
		List allApps = recommendManager.loadAllApps();
		// The list is cleared and refilled in place rather than replaced, so anything holding this
		// list object sees the new entries.
		filteredApps.clear();
		
		for(int i=0;i<allApps.size();i++){
			AppDetail app = (AppDetail)allApps.get(i);
			String pkg = app.getPackageName();
			{
				// An app is kept only if it is not a keyboard package, is installed, and does not
				// carry the code of the current navi type.
				if(	!isKeyboardPackage(pkg) &&
					recommendManager.isPackageInstalled(this, pkg, 0) &&
					!app.hasCode(NaviTypeUtils.getNaviType())	  ) 
				{
					filteredApps.add(app);
				}
			} 
		}
		
		String pkg = preferences.getString(ACTIVE_MODE_PACKAGENAME, null);
		// This block runs only while no row is marked. After the first match, later resumes keep
		// the existing marks until itemSelected is reset.
		if( itemSelected == false ) {
			//init checkStates value
			for(String key:checkStates.keySet()){
				checkStates.put(key, false);
			}
			if(pkg != null)
			{
				for(int j=0;j<filteredApps.size();j++){
					AppDetail app = (AppDetail)filteredApps.get(j);
					if (app.getPackageName().equals(pkg)) {
						// The key is the row position. For example, if the saved package sits at
						// index 2 of filteredApps, key "2" becomes true. The loop stops at the
						// first match.
						checkStates.put(String.valueOf(j), true);
						itemSelected = true;
						adapter.notifyDataSetChanged();
						break;
					}
				}
			}
		}
		
		// if active appmode is no item or non select
		if( activeMode )
		{
			// With nothing to choose, active mode is shown as off. Only the field changes; the
			// stored ACTIVE_MODE value is left as it is.
			if(filteredApps.size() == 0){
				activeMode = false;
			}
			// Active mode with no marked row is also shown as off.
			if(!itemSelected){
				activeMode = false;
			}
		}
	}
	
	// !! Override method !!
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.launchthrough_setting);

		// preferences must be assigned here, because onResume calls UpdateAppList, which reads
		// from it.
		preferences = this.getSharedPreferences( SETTING_INFO, MODE_PRIVATE);
		
		setTitle(R.string.STR_01_01_05_ID_01);
		
		TextView tv = (TextView) findViewById(R.id.textViewSubTitle);
		tv.setText(R.string.STR_01_01_15_ID_01);

		((AppRadiaoLauncherApp) getApplicationContext())
				.registerActivity(LaunchThroughSetting.this);
		
		
		leftImageView = (ImageView)findViewById(R.id.imageView3);
		rightImageView = (ImageView)findViewById(R.id.imageView4);
		titleView = (TextView)findViewById(R.id.launchethrough_setting_list_title);

		listView = (ListView) findViewById(R.id.listViewLaunchthrough);
		adapter = new LaunchThroughAdapter(this,this);
		listView.setAdapter(adapter);
		listView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
		listView.setFooterDividersEnabled(true);
		listView.setOnItemClickListener(new LaunchThroughItemClickListener(this));
		
		//init checkStates value
		for(String key:checkStates.keySet()){
			checkStates.put(key, false);
		}
		
		RelativeLayout layout = (RelativeLayout)findViewById(R.id.launchethrough_area);
		checkBox = (CheckBox)findViewById(R.id.launchethrough_setting_checkbox);
		
		// Create dialog box and set onclicklistener.
		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		// A click anywhere in the launch-through area goes to LaunchThroughClickListener, which
		// receives the dialog builder made just above.
		layout.setOnClickListener(new LaunchThroughClickListener(this, ad));
		
		// Set onCheckedChangeListener to checkBox
		checkBox.setOnCheckedChangeListener(new LaunchThroughActiveListener(this));
		
	} // end onCreate
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
	}

	@Override
	protected void onDestroy() {
		((AppRadiaoLauncherApp)getApplicationContext()).unregisterActivity(this);
		filteredApps.clear();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * UpdateAppList runs first because both the visibility switch and the checkbox read the
	 * activeMode value it settles.
	 */
	@Override
	protected void onResume() {
		// update current app list
		UpdateAppList();
				
		// show the app list only while active mode is on
		if (activeMode) {
			listView.setVisibility(View.VISIBLE);
			titleView.setVisibility(View.VISIBLE);
			leftImageView.setVisibility(View.VISIBLE);
			rightImageView.setVisibility(View.VISIBLE);
		} else {
			listView.setVisibility(View.GONE);
			titleView.setVisibility(View.GONE);
			leftImageView.setVisibility(View.GONE);
			rightImageView.setVisibility(View.GONE);
		}
		
		// Set current value to check box
		checkBox.setChecked(activeMode);

		super.onResume();
	}

}
