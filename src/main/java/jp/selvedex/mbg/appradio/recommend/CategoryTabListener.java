/*
 * Maps a tab change on CategoryList's tab host to the page it enables. The id equal to
 * STR_01_02_01_ID_01 enables the second page, STR_01_02_01_ID_03 the third, and STR_01_02_01_ID_12
 * the first. Ids are compared with the string resources on every change, and an id that matches
 * none of them does nothing.
 */
package jp.selvedex.mbg.appradio.recommend;

import android.widget.TabHost;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;

class CategoryTabListener implements TabHost.OnTabChangeListener {

    private final CategoryList categoryList;

    CategoryTabListener(CategoryList categoryList) {
        this.categoryList = categoryList;
    }

    @Override
    public void onTabChanged(String tabId) {
        if (tabId.equals(categoryList.getString(R.string.STR_01_02_01_ID_01))) {
            categoryList.enableSecondPage();
        } else if (tabId.equals(categoryList.getString(R.string.STR_01_02_01_ID_03))) {
            categoryList.enableThirdPage();
        } else if (tabId.equals(categoryList.getString(R.string.STR_01_02_01_ID_12))) {
            categoryList.enableFirstPage();
        }
    }

}
