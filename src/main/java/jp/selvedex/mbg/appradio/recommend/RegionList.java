/*
 * Lets the user pick a region from AppSettings and save it. Each onResume rebuilds the region
 * list, the adapter and the cancel button wiring. A row tap only records selectedPosition. The
 * Done menu item, enabled once a row is chosen, calls done to persist the region, reset the
 * category to ALL and close the screen. Orientation follows DeviceInfo at creation and switches
 * with advanced app mode.
 */
package jp.selvedex.mbg.appradio.recommend;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.AppRadiaoLauncherApp;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.BaseActivity;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.DeviceInfo;
import jp.selvedex.mbg.appradio.AppRadioLauncher.screen.MainActivity;
import jp.selvedex.mbg.pioneerkit.AdvancedAppModeInfo;

public class RegionList extends BaseActivity implements AdapterView.OnItemClickListener {

	private ListView regionListView;
	private RegionAdapter regionAdapter;

	List regions = null;

	List regionNames = new ArrayList();

	AppSettings appSettings = AppSettings.getInstance();

	/**
	 * Index of the tapped row in regions, or -1 while nothing is chosen. Both done and the Done
	 * menu item check for -1.
	 */
	int selectedPosition = -1;

	//显示list中的每个选项

	private void loadRegions() {

		// Called from onResume, so regions, regionNames and a fresh RegionAdapter are rebuilt each
		// time the screen returns to the front. regionNames is cleared first so that names are not
		// duplicated.
		regions = appSettings.getRegions();

		regionNames.clear();
		for (int i = 0; i < regions.size(); i++) {
			regionNames.add(((Region) (regions.get(i))).getRegion());
		}

		regionListView = (ListView) super.findViewById(R.id.region_listview);
		regionAdapter = new RegionAdapter(this);
		regionListView.setAdapter(regionAdapter);
		regionListView.setOnItemClickListener(this);

		Button regionCancelButton = (Button) super.findViewById(R.id.region_cancel_button);
		regionCancelButton.setOnClickListener(cancelButtonListener);
	}

	private View.OnClickListener cancelButtonListener = new RegionCancelListener(this);

	/**
	 * 保存选中的region，并重新开始Category，从All开始
	 *
	 */
	public void done() {
		// With no row chosen, done does nothing. Otherwise the region is saved to preferences and
		// AppSettings, and regionChanged is set only when the region differs from the previous
		// value. The main screen is then refreshed if an instance exists.
		if (selectedPosition != -1) {
			String oldRegionValue = appSettings.getRegionValue();

			Preferences.putString(
					this,
					"region_value",
					((Region) (regions.get(selectedPosition))).getRegion());

			Preferences.putBoolean(this, "region_flag", true);

			appSettings.setRegionValue(((Region) (regions.get(selectedPosition))).getRegion());
			if (!oldRegionValue.equals(((Region) (regions.get(selectedPosition))).getRegion())) {
				appSettings.regionChanged = true;
			}

			if (null != MainActivity.getInstance()) {
				MainActivity.getInstance().refreshScreen();
			}

			appSettings.setRefreshType(2);
			appSettings.setCurrentCategory( "ALL");

			// CategoryList is started after finish only when the first_flag preference is true.
			finish();

			if (Preferences.getBoolean(this, "first_flag")) {
				Intent intent = new Intent(
						getApplicationContext(),
						CategoryList.class);
				startActivity(intent);
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			done();
			return true;
		}
		// Every menu item reports handled, but only id 1 (Done) triggers done.
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The menu is cleared and rebuilt each time it is prepared, so the enabled state of Done
		// tracks the current selection.
		menu.clear();
		super.onPrepareOptionsMenu(menu);

		boolean enabled = (selectedPosition != -1);
		menu.add(Menu.NONE, 1, Menu.NONE, "Done").setIcon(R.drawable.done_menu).setEnabled(
				enabled);

		return true;
	}

	@Override
	public void onItemClick(AdapterView aAdapterView, View aView, int position,
			long id) {
		selectedPosition = position;
		// Only the selection index changes, so the adapter is told to redraw its rows.
		regionAdapter.notifyDataSetChanged();
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final AppRadiaoLauncherApp application = (AppRadiaoLauncherApp) getApplicationContext();
        application.addActivity(this);

        if (DeviceInfo.isLandscape()) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        this.setContentView(R.layout.compatible_region_list);
    }

	@Override
	public void onStartAdvancedAppMode(AdvancedAppModeInfo alertReason) {
		// Advanced app mode forces landscape and leaving it forces portrait, whatever DeviceInfo
		// reported at creation.
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}

	@Override
	public void onStopAdvancedAppMode() {
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	@Override
	protected void onDestroy() {

		final AppRadiaoLauncherApp application = (AppRadiaoLauncherApp) getApplicationContext();
        application.removeActivity(this);

		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();

		loadRegions();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen only on its first press event, not on repeats. The method returns
		// false for every key and does not call the superclass.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
			&& (event.getRepeatCount() == 0))
		{
			finish();
		}
		return false;
	}
}
