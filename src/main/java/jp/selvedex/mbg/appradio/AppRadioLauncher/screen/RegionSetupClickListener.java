/*
 * Button handler for region setup. While parking with misUsedInJP set, it shows dialog 7 instead.
 * Otherwise it saves the SIM country as the recommendation region when one is known, then opens
 * CategoryList.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.content.DialogInterface;
import android.content.Intent;

import jp.selvedex.mbg.appradio.recommend.CategoryList;
import jp.selvedex.mbg.appradio.recommend.RecommendFileUtil;

class RegionSetupClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    RegionSetupClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Both MainActivity.mIsParking and misUsedInJP must be true; then nothing is saved and
        // CategoryList is not opened.
        if (MainActivity.mIsParking && this.activity.misUsedInJP) {
            this.activity.showDialog(7);
        } else {
            String gotRegionStr = this.activity.telephonyManager.getSimCountryIso();
            // An empty SIM country stores only first_flag=true and leaves region_value and
            // region_flag as they were.
            if (gotRegionStr.equals("")) {
                RecommendFileUtil.putPrefBoolean(this.activity, "first_flag", true);
            } else {
                // The code is upper-cased before it is stored and passed to recommendManager, so
                // "jp" is saved and set as "JP".
                RecommendFileUtil.putPrefString(this.activity, "region_value", gotRegionStr.toUpperCase());
                RecommendFileUtil.putPrefBoolean(this.activity, "first_flag", false);
                RecommendFileUtil.putPrefBoolean(this.activity, "region_flag", true);
                MainActivity.recommendManager.setCountryRegion(gotRegionStr.toUpperCase());
            }
            // CategoryList opens whether or not a region was found.
            Intent intent = new Intent();
            intent.setClass(this.activity.getApplicationContext(), CategoryList.class);
            this.activity.startActivity(intent);
        }
    }
}
