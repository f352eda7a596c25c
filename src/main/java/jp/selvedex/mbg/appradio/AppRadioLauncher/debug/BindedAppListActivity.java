/*
 * Lists the installed packages named in the binded_app_list intent extra. onCreate first resolves
 * each name through the package manager into an AppEntry, dropping names that are not installed.
 * Only then does it set the layout chosen by screen type and attach an AppListAdapter. The adapter
 * reads appEntries and packageManager directly from this activity, so both must be filled before
 * the adapter is set.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.debug;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.widget.ListView;

import java.util.ArrayList;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.AppRadiaoLauncherApp;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.DeviceInfoLoader;

public class BindedAppListActivity extends Activity {

    /**
     * Raw list of AppEntry objects in the order of the incoming names; the adapter casts each
     * element back to AppEntry.
     */
    ArrayList appEntries = null;
    PackageManager packageManager = null;
    private ArrayList bindedPackageNames = new ArrayList();

    public static final String PERMISSION_AAM2_APPMODE = "pioneer.permission.appradio.AAM2";
    public static final String PERMISSION_ADVANCED_APPMODE = "pioneer.permission.appradio.ADVANCED_APPMODE";
    public static final String PERMISSION_AV_APP_CTRL_MODE = "pioneer.permission.appradio.AV_APP_CTRL_MODE";

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        ((AppRadiaoLauncherApp) getApplicationContext()).registerActivity(this);
        
        {
            Intent intent = this.getIntent();
            // Replaces the initial empty list with the package names the caller put in the intent.
            bindedPackageNames = (ArrayList) intent.getStringArrayListExtra("binded_app_list");
        }
        
        {
            appEntries = new ArrayList();
            packageManager = getPackageManager();
            
            PackageInfo info = null;
            for(int i = 0; i < bindedPackageNames.size(); i++) {
                // Reset on each pass so that a failed lookup cannot reuse the previous package's
                // info.
                info = null;
                try {
                    info = packageManager.getPackageInfo((String) bindedPackageNames.get(i), 0);
                } catch (PackageManager.NameNotFoundException e) {
                    // A name that is not installed is logged and skipped, so appEntries can be
                    // shorter than the name list.
                    e.printStackTrace();
                }
                if(info != null) {
                    AppEntry appEntry = new AppEntry(BindedAppListActivity.this);
                    // Label and icon are loaded once here, so the adapter only reads stored values
                    // for each row.
                    appEntry.label = info.applicationInfo.loadLabel(getPackageManager()).toString();
                    appEntry.packageName = info.packageName;
                    appEntry.versionName = info.versionName;
                    appEntry.icon = info.applicationInfo.loadIcon(getPackageManager());
                    appEntries.add(appEntry);
                }
            }
        }
      
        // Note the order: screenType 5 selects the 1920 layout and 6 the 1794 layout; values
        // outside 0 to 6 use the 2560 layout.
        switch(DeviceInfoLoader.screenType) {
        case 0:
            setContentView(R.layout.binded_app_list_800);
            break;
        case 1:
            setContentView(R.layout.binded_app_list);
            break;
        case 2:
            setContentView(R.layout.binded_app_list_960);
            break;
        case 3:
            setContentView(R.layout.binded_app_list_1280);
            break;
        case 4:
            setContentView(R.layout.binded_app_list_1184);
            break;
        case 5:
            setContentView(R.layout.binded_app_list_1920);
            break;
        case 6:
            setContentView(R.layout.binded_app_list_1794);
            break;
        default:
            setContentView(R.layout.binded_app_list_2560);
            break;
        }

        {
            // Every layout variant must contain this list id.
            ListView listView = (ListView) findViewById(R.id.binded_app_list_view);
            AppListAdapter appListAdapter = new AppListAdapter(this, this);
            listView.setAdapter(appListAdapter);
           }
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    @Override
    protected void onDestroy() {
        ((AppRadiaoLauncherApp) getApplicationContext()).unregisterActivity(this);
        super.onDestroy();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }
}
