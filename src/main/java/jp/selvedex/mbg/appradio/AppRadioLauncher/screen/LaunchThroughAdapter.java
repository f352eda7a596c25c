/*
 * Lists setting.filteredApps as radio rows, each showing an installed app icon, a label and a
 * checked state read from setting.checkStates, whose keys are row positions written as strings.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.List;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;
import jp.selvedex.mbg.appradio.recommend.RecommendItem;

class LaunchThroughAdapter extends BaseAdapter {

    final LaunchThroughSetting setting;
    Context context;

    public LaunchThroughAdapter(final LaunchThroughSetting pSetting,
                                Context pContext) {
        setting = pSetting;
        this.context = pContext;
    }

    public int getCount() {
        return setting.filteredApps.size();
    }

    public Object getItem(int arg0) {
        return null;
    }

    public long getItemId(int arg0) {
        return 0;
    }

    public View getView(int arg0, View arg1, ViewGroup arg2) {
        if (arg1 == null) {
            arg1 = LayoutInflater.from(context).inflate(
                    R.layout.launchthrough_setting_list_item2, null);
        }

        ImageView iv = (ImageView) arg1.findViewById(R.id.app_icon);
        TextView tv = (TextView) arg1.findViewById(R.id.app_name);
        RadioButton rd = (RadioButton) arg1.findViewById(R.id.radio_btn);
        RecommendItem recommendItem = setting.filteredApps.get(arg0)
                .findLocalized();

        // Each bind asks PackageManager for every installed package, the flag also returning
        // removed ones whose data was kept, and uses the icon of the first whose name equals the
        // row's package; with no match the icon view is left as it was.
        PackageManager pm = setting.getPackageManager();
        List<PackageInfo> packages = pm
                .getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);

        for (android.content.pm.PackageInfo packageInfo : packages) {
            if (packageInfo.packageName.equals(setting.filteredApps.get(arg0)
                    .getPackageName())) {
                Drawable appIcon = packageInfo.applicationInfo.loadIcon(pm);
                iv.setImageDrawable(appIcon);
                break;
            }
        }

        // The label is whatever getThumbnailUrl returns on the localized item.
        tv.setText(recommendItem.getThumbnailUrl());
        boolean checked;
        // Only a stored true checks the button; a missing key and a stored false both end
        // unchecked, e.g. states {"0": true} give row 0 checked and row 1 unchecked.
        if (setting.checkStates.get(String.valueOf(arg0)) != null
                && setting.checkStates.get(String.valueOf(arg0))) {
            checked = true;
        } else {

            // positions without a stored state are recorded as unchecked
            setting.checkStates.put(String.valueOf(arg0), false);
            checked = false;
        }

        // Labels stay on one line and are cut with an ellipsis at the end.
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setSingleLine(true);

        rd.setChecked(checked);

        return arg1;
    }
}
