/*
 * Backs the general settings list: each row is one inflated layout holding four setting areas, and
 * getView shows only the area for that row and hides the other three. Row 0 is notification status
 * and row 1 wallpaper; what rows 2 and 3 show depends on AppRadiaoLauncherApp.isLauncherPackage().
 * The checkbox rows take their starting state from the shared GeneralSetting and attach listeners
 * that write changes back to that object and its preferences.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.AppRadiaoLauncherApp;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.DeviceInfoLoader;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.NaviTypeUtils;

class GeneralSettingAdapter extends BaseAdapter {

	/**
	 * Shared with the checkbox listeners, which reach it through this adapter and write the new
	 * values into it.
	 */
	final GeneralSetting setting;
	Context context;

	public GeneralSettingAdapter(final GeneralSetting pSetting,
			Context pContext) {
		setting = pSetting;
		this.context = pContext;
	}

	/**
	 * The list has 3 rows when data upload is hidden (not the launcher package) or the navi type is 4107, and 4 rows
	 * otherwise. With 3 rows and data upload not hidden, row 2 is data upload and the public mode
	 * row is not reached.
	 */
	public int getCount() {
		if (!AppRadiaoLauncherApp.isLauncherPackage()
				|| NaviTypeUtils.isType4107()) {
			return 3;
		}
		return 4;
	}

	/**
	 * Rows carry no data object or id; getView works from the position alone.
	 */
	public Object getItem(int arg0) {
		return null;
	}

	public long getItemId(int arg0) {
		return 0;
	}

	public View getView(int arg0, View arg1, ViewGroup arg2) {
		if (arg1 == null) {

			// The layout is chosen from DeviceInfoLoader.screenType only when a new view is
			// inflated, so a recycled view keeps the layout it was built with. Inflating with a
			// null parent leaves the root's XML layout parameters unapplied.
			switch (DeviceInfoLoader.screenType) {
			case 3:
				arg1 = LayoutInflater.from(this.context).inflate(
						R.layout.general_setting_list_item_1280x720, null);
				break;
			case 5:
				arg1 = LayoutInflater.from(this.context).inflate(
						R.layout.general_setting_list_item_1920x1080, null);
				break;
			case 2:
				arg1 = LayoutInflater.from(this.context).inflate(
						R.layout.general_setting_list_item_960x540, null);
				break;

			case 0:
				arg1 = LayoutInflater.from(this.context).inflate(
						R.layout.general_setting_list_item_800x480, null);
				break;

			case 4:
				arg1 = LayoutInflater.from(this.context).inflate(
						R.layout.general_setting_list_item_1184x720, null);
				break;

			case 1:
				arg1 = LayoutInflater.from(this.context).inflate(
						R.layout.general_setting_list_item, null);
				break;

			// Type 6 reuses the 1920x1080 layout, as type 5 does; any type not listed falls to the
			// 2560x1440 layout.
			case 6:
				arg1 = LayoutInflater.from(this.context).inflate(
						R.layout.general_setting_list_item_1920x1080, null);
				break;
			default:
				arg1 = LayoutInflater.from(this.context).inflate(
						R.layout.general_setting_list_item_2560x1440, null);
				break;
			}

		}

		// All four areas are looked up on every call because a recycled view may have been showing
		// another row, which is why each branch below sets the visibility of every area.
		RelativeLayout notificationStatusArea = (RelativeLayout) arg1
				.findViewById(R.id.notification_status_area);
		RelativeLayout wallpaperSettingArea = (RelativeLayout) arg1
				.findViewById(R.id.wallpaper_setting_area);
		RelativeLayout publicModeArea = (RelativeLayout) arg1
				.findViewById(R.id.public_mode_area);
		RelativeLayout datauploadSettingArea = (RelativeLayout) arg1
				.findViewById(R.id.data_upload_area);

		if (arg0 == 0) {

			notificationStatusArea.setVisibility(View.VISIBLE);
			wallpaperSettingArea.setVisibility(View.GONE);
			publicModeArea.setVisibility(View.GONE);
			datauploadSettingArea.setVisibility(View.GONE);
		} else if (arg0 == 1) {

			notificationStatusArea.setVisibility(View.GONE);
			wallpaperSettingArea.setVisibility(View.VISIBLE);
			publicModeArea.setVisibility(View.GONE);
			datauploadSettingArea.setVisibility(View.GONE);
		}

		// Outside the launcher package, row 2 is public mode, handled by
		// GeneralPublicModeListener, and no data upload row appears.
		if (!AppRadiaoLauncherApp.isLauncherPackage()) {

			if (arg0 == 2) {

				notificationStatusArea.setVisibility(View.GONE);
				wallpaperSettingArea.setVisibility(View.GONE);
				publicModeArea.setVisibility(View.VISIBLE);
				datauploadSettingArea.setVisibility(View.GONE);
				// The checkbox is set from the stored value before the new listener is attached,
				// and the fresh listener replaces whatever a recycled view held.
				CheckBox publicModeSettingCheckbox = (CheckBox) arg1
						.findViewById(R.id.public_mode_setting_checkbox);
				publicModeSettingCheckbox.setChecked(setting.publicMode);
				publicModeSettingCheckbox.setVisibility(View.VISIBLE);
				publicModeSettingCheckbox
						.setOnCheckedChangeListener(new GeneralPublicModeListener(
								this));
			}
		} else {

			// In the launcher package, row 2 is data upload and row 3 public mode, the latter
			// wired to GeneralPublicModeListener2.
			if (arg0 == 2) {

				notificationStatusArea.setVisibility(View.GONE);
				wallpaperSettingArea.setVisibility(View.GONE);
				publicModeArea.setVisibility(View.GONE);
				datauploadSettingArea.setVisibility(View.VISIBLE);
				CheckBox dataUploadSettingCheckbox = (CheckBox) arg1
						.findViewById(R.id.data_upload_setting_checkbox);
				dataUploadSettingCheckbox.setChecked(setting.dataUpload);
				dataUploadSettingCheckbox.setVisibility(View.VISIBLE);
				dataUploadSettingCheckbox
						.setOnCheckedChangeListener(new GeneralDataUploadListener(
								this));
			} else if (arg0 == 3) {

				notificationStatusArea.setVisibility(View.GONE);
				wallpaperSettingArea.setVisibility(View.GONE);
				publicModeArea.setVisibility(View.VISIBLE);
				datauploadSettingArea.setVisibility(View.GONE);
				CheckBox publicModeSettingCheckbox = (CheckBox) arg1
						.findViewById(R.id.public_mode_setting_checkbox);
				publicModeSettingCheckbox.setChecked(setting.publicMode);
				publicModeSettingCheckbox.setVisibility(View.VISIBLE);
				publicModeSettingCheckbox
						.setOnCheckedChangeListener(new GeneralPublicModeListener2(
								this));
			}

		}

		return arg1;
	}
}
