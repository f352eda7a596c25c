/*
 * When the attached dialog closes, clears CategoryList's regionPromptShown flag, then starts the
 * data download again through downloadDataHandle.
 */
package jp.selvedex.mbg.appradio.recommend;

import android.content.DialogInterface;

class CategoryDismissListener implements DialogInterface.OnDismissListener {

    private final CategoryList categoryList;

    CategoryDismissListener(CategoryList categoryList) {
        this.categoryList = categoryList;
    }
    @Override
    public void onDismiss(DialogInterface dialog) {
        categoryList.regionPromptShown = false;
        categoryList.downloadDataHandle();
    }

}
