/*
 * Supplies the two rows of the keyboard settings list, each a text-only row whose label comes from
 * a string resource. getView inflates a layout matched to DeviceInfoLoader.screenType when no view
 * is recycled, then hides the value, detail and checkbox views so only the label shows.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.DeviceInfoLoader;

class KeyboardSettingAdapter extends BaseAdapter {

	final KeyboardSetting setting;
	Context context;

	public KeyboardSettingAdapter(final KeyboardSetting pSetting,
			Context pContext) {
		setting = pSetting;
		this.context = pContext;
	}

	/**
	 * Fixed at two, matching the two positions KeyboardSettingItemClickListener acts on.
	 */
	public int getCount() {
		return 2;
	}

	public Object getItem(int arg0) {
		return null;
	}

	public long getItemId(int arg0) {
		return 0;
	}

	public View getView(int arg0, View arg1, ViewGroup arg2) {
		if (arg1 == null) {

			// Screen types 5 and 6 share the 1920x1080 layout; any other unlisted type uses the
			// 2560x1440 one. The type is read only when inflating, so a recycled view keeps its
			// first layout.
			switch (DeviceInfoLoader.screenType) {
			case 3:
				arg1 = LayoutInflater.from(this.context).inflate(
						R.layout.setting_text_1280x720, null);
				break;
			case 5:
				arg1 = LayoutInflater.from(this.context).inflate(
						R.layout.setting_text_1920x1080, null);
				break;
			case 2:
				arg1 = LayoutInflater.from(this.context).inflate(
						R.layout.setting_text_960x540, null);
				break;

			case 0:
				arg1 = LayoutInflater.from(this.context).inflate(
						R.layout.setting_text_800x480, null);
				break;

			case 4:
				arg1 = LayoutInflater.from(this.context).inflate(
						R.layout.setting_text_1184x720, null);
				break;

			case 1:
				arg1 = LayoutInflater.from(this.context).inflate(
						R.layout.setting_text, null);
				break;

			case 6:
				arg1 = LayoutInflater.from(this.context).inflate(
						R.layout.setting_text_1920x1080, null);
				break;
			default:
				arg1 = LayoutInflater.from(this.context).inflate(
						R.layout.setting_text_2560x1440, null);
				break;
			}

		}

		TextView textValue = (TextView) arg1.findViewById(R.id.textViewValue);
		TextView textDetail = (TextView) arg1.findViewById(R.id.textViewDetail);
		TextView wallpaper = (TextView) arg1.findViewById(R.id.textViewWallPaper);
		CheckBox checkbox = (CheckBox) arg1.findViewById(R.id.checkBox1);
		// Both rows set the same visibilities and differ only in label text; since getCount is 2,
		// positions stay at 0 or 1 and every returned row has its label set.
		if (arg0 == 0) {
			wallpaper.setText(R.string.STR_01_01_05_ID_36);
			checkbox.setVisibility(View.GONE);
			textDetail.setVisibility(View.GONE);
			textValue.setVisibility(View.GONE);
			wallpaper.setVisibility(View.VISIBLE);

		} else if (arg0 == 1) {
			wallpaper.setText(R.string.STR_01_01_05_ID_37);
			checkbox.setVisibility(View.GONE);
			textDetail.setVisibility(View.GONE);
			textValue.setVisibility(View.GONE);
			wallpaper.setVisibility(View.VISIBLE);

		}

		return arg1;
	}
}
