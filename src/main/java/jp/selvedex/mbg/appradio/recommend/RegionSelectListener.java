/*
 * Handles a choice in CategoryList's region dialog: the chosen entry's getIconPath value becomes
 * the stored region and the manager's country region. Only an actual change of region switches the
 * manager to list mode 2, disables it and refreshes the tabs.
 */
package jp.selvedex.mbg.appradio.recommend;

import android.content.DialogInterface;

class RegionSelectListener implements DialogInterface.OnClickListener {
    final CategoryList categoryList;

	RegionSelectListener(CategoryList categoryList) {
			this.categoryList = categoryList;
		};
		public void onClick(DialogInterface dialog, int which) {

            String old_region_name = this.categoryList.recommendManager.getCountryRegion();

			// Saved to preferences before the manager is updated; region_flag is set true on every
			// choice, even an unchanged one.
			RecommendFileUtil.putPrefString(this.categoryList, "region_value",
					((AppInfo) this.categoryList.regionList.get(which)).getIconPath());
			RecommendFileUtil.putPrefBoolean(this.categoryList, "region_flag", true);

			this.categoryList.recommendManager.setCountryRegion(((AppInfo) this.categoryList.regionList.get(which)).getIconPath());

            if (!old_region_name.equals(((AppInfo)this.categoryList.regionList.get(which)).getIconPath()))
            {
            	this.categoryList.recommendManager.setListMode(2);
                this.categoryList.recommendManager.setEnabled(false);
                this.categoryList.refreshTabs();

             }

			dialog.dismiss();
		}
	}
