/*
 * Opens the category list for a result with request code 3, first making sure a country region is
 * stored in preferences. If region_flag is already set, it only clears first_flag and launches.
 * Otherwise it tries to take the region from the SIM country, sets first_flag true and launches.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.content.Intent;
import android.view.View;

import jp.selvedex.mbg.appradio.recommend.CategoryList;
import jp.selvedex.mbg.appradio.recommend.RecommendFileUtil;

class CategoryListLaunchClick implements View.OnClickListener {
    final GateWayConnect gateWayConnect;

    CategoryListLaunchClick(GateWayConnect gateWayConnect) {
        this.gateWayConnect = gateWayConnect;
    }

    public void onClick(View v) {
        boolean isRegionFlag = RecommendFileUtil.getPrefBoolean(this.gateWayConnect, "region_flag");
        Intent intent = new Intent();
        String simCountryIso;
        if (isRegionFlag) {
            RecommendFileUtil.putPrefBoolean(this.gateWayConnect, "first_flag", false);
            intent.setClass(this.gateWayConnect.getApplicationContext(), CategoryList.class);
            this.gateWayConnect.startActivityForResult(intent, 3);
            return;
        }
        simCountryIso = this.gateWayConnect.telephonyManager.getSimCountryIso();
        // An empty SIM country code stores nothing, so region_flag stays false and later clicks
        // come back down this path.
        if (!simCountryIso.equals("")) {
            // The code is stored in upper case, e.g. "jp" becomes "JP", and the same value goes to
            // the recommend manager.
            RecommendFileUtil.putPrefString(this.gateWayConnect, "region_value", simCountryIso.toUpperCase());
            RecommendFileUtil.putPrefBoolean(this.gateWayConnect, "first_flag", false);
            RecommendFileUtil.putPrefBoolean(this.gateWayConnect, "region_flag", true);
            this.gateWayConnect.recommendManager.setCountryRegion(simCountryIso.toUpperCase());
        }
        // Reached on every path without a stored region, whether or not the SIM gave one, so
        // first_flag ends true here.
        RecommendFileUtil.putPrefBoolean(this.gateWayConnect, "first_flag", true);
        intent.setClass(this.gateWayConnect.getApplicationContext(), CategoryList.class);
        this.gateWayConnect.startActivityForResult(intent, 3);
    }
}
