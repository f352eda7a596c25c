/*
 * Feeds the bound-app list screen by reading rows straight from the owning activity's appEntries,
 * so that list's size and order decide what is shown. For each row it inflates a layout chosen by
 * the shared screen type and fills in the icon, label, package name and app version. It also shows
 * a per-package string from DeviceBridge as the SDK version, and shows or hides two permission
 * labels. Which app-mode permission and meta-data name are checked depends on the recommend
 * manager's current list mode.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.debug;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.DeviceBridge;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.DeviceInfoLoader;
import jp.selvedex.mbg.appradio.recommend.AppRecommendManager;

class AppListAdapter extends BaseAdapter {

	final BindedAppListActivity owner;
	Context context = null;

    public AppListAdapter(BindedAppListActivity owner, Context context) {
		super();
		this.owner = owner;
		this.context = context;
	}

	// Supported when the permission is granted or the meta-data flag is set.
    private boolean checkAppPermission(PackageManager pm, String permission, String packageName, String metaName) {
        // Starts false, so a package that lacks the permission and is not found, or has no
        // meta-data bundle, is reported as unsupported.
        boolean retVal = false;
        if(pm.checkPermission(permission, packageName) == PackageManager.PERMISSION_GRANTED) {
            retVal = true;
        } else {
            ApplicationInfo applicationInfo = null;
            try {
                applicationInfo = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                // A missing package is only logged; applicationInfo stays null and the result
                // stays false.
                e.printStackTrace();
            }

            if((applicationInfo != null) && (applicationInfo.metaData != null)) {
                // getBoolean returns false when the key is absent, so only an explicit true flag
                // counts as support.
                retVal = applicationInfo.metaData.getBoolean(metaName);
            }
        }
        return retVal;
    }
    
    @Override
    public int getCount() {
        return owner.appEntries.size();
    }

    @Override
    public Object getItem(int position) {
        // getView reads owner.appEntries by position directly, so no item object or id is supplied
        // here.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a fresh view is inflated; a recycled convertView keeps whichever layout was picked
        // when it was first made.
        if(convertView == null) {
            // For example, screenType 3 picks the 1280 item layout, and any value outside 0 to 6,
            // including a negative one, falls to the 2560 layout.
            switch(DeviceInfoLoader.screenType) {
            case 0:
            	convertView = LayoutInflater.from(context).inflate(R.layout.binded_app_list_item_800, null);
                break;
            case 1:
                convertView = LayoutInflater.from(context).inflate(R.layout.binded_app_list_item, null);
                break;
            case 2:
            	convertView = LayoutInflater.from(context).inflate(R.layout.binded_app_list_item_960, null);
                break;
            case 3:
            	convertView = LayoutInflater.from(context).inflate(R.layout.binded_app_list_item_1280, null);
                break;
            case 4:
            	convertView = LayoutInflater.from(context).inflate(R.layout.binded_app_list_item_1184, null);
                break;
            case 5:
            	convertView = LayoutInflater.from(context).inflate(R.layout.binded_app_list_item_1794, null);
                break;
            case 6:
            	convertView = LayoutInflater.from(context).inflate(R.layout.binded_app_list_item_1920, null);
                break;
            default:
                convertView = LayoutInflater.from(context).inflate(R.layout.binded_app_list_item_2560, null);
                break;
            }
        }

        // Every layout variant must contain these view ids, because the lookups are used without
        // null checks.
        ImageView imageView = (ImageView) convertView.findViewById(R.id.app_icon);
		imageView.setImageDrawable(((AppEntry) owner.appEntries.get(position)).icon);

		TextView textView = (TextView) convertView.findViewById(R.id.app_name);
		textView.setText(((AppEntry) owner.appEntries.get(position)).label);

		textView = (TextView) convertView.findViewById(R.id.app_package_name);
		textView.setText(((AppEntry) owner.appEntries.get(position)).packageName);

		textView = (TextView) convertView.findViewById(R.id.app_version);
		textView.setText("AppVer:" + ((AppEntry) owner.appEntries.get(position)).versionName);

        textView = (TextView) convertView.findViewById(R.id.sdk_version);
        String sdkVersionStr = DeviceBridge.getDeviceString(((AppEntry) owner.appEntries.get(position)).packageName);
        // A null or empty result is displayed as SDKVer:UNKNOWN.
        if(sdkVersionStr == null || sdkVersionStr.equals("")) {
        	sdkVersionStr = "UNKNOWN";
        }   
        textView.setText("SDKVer:" + sdkVersionStr);
		
		textView = (TextView) convertView.findViewById(R.id.app_permission_advanced_appmode);

		// Defaults to the AAM2 pair; list mode 1 switches to the advanced app mode permission and
		// meta name, while mode 2 or any other value keeps the AAM2 pair.
		String permission = BindedAppListActivity.PERMISSION_AAM2_APPMODE;
        String metaName = "pioneer_supported_aam2";
        AppRecommendManager recommendManager = AppRecommendManager.getInstance();
        if(recommendManager.getAppListMode() == 1) {
        	permission = BindedAppListActivity.PERMISSION_ADVANCED_APPMODE;
        	metaName = "pioneer_supported_aam";
        } else if(recommendManager.getAppListMode() == 2) {
        	permission = BindedAppListActivity.PERMISSION_AAM2_APPMODE;
        	metaName = "pioneer_supported_aam2";
        }
        
        boolean valid = checkAppPermission(owner.packageManager, permission, ((AppEntry) owner.appEntries.get(position)).packageName, metaName);
        if(valid) {
            // Unlike the control-mode label below, this label's text is replaced with whichever
            // permission string was checked.
            textView.setText(permission);
        	textView.setVisibility(View.VISIBLE);
        } else {
        	textView.setVisibility(View.GONE);
        }
        
		textView = (TextView) convertView.findViewById(R.id.app_permission_av_app_control_mode);
        // This check does not depend on list mode; it always uses the same permission and meta
        // name.
        permission = BindedAppListActivity.PERMISSION_AV_APP_CTRL_MODE;
        metaName = "pioneer_supported_aacm";
        valid = checkAppPermission(owner.packageManager, permission, ((AppEntry) owner.appEntries.get(position)).packageName, metaName);
        if(valid) {
        	textView.setVisibility(View.VISIBLE);
        } else {
        	textView.setVisibility(View.GONE);
        }
        
        return convertView;
    }
}
