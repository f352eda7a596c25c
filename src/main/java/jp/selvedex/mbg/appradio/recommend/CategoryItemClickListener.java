/*
 * Opens ApplicationDetail for a tapped category item, passing the item's position through
 * recommendManager.setSelectedIndex rather than in the intent.
 */
package jp.selvedex.mbg.appradio.recommend;

import android.content.Intent;
import android.view.View;

class CategoryItemClickListener implements View.OnClickListener {

    private final CategoryList categoryList;

    CategoryItemClickListener(CategoryList categoryList) {
        this.categoryList = categoryList;
    }

    @Override
    public void onClick(View viewSelected) {

        // While pendingRefresh is true, further taps are ignored, so a quick second tap cannot
        // start a second detail screen.
        if (categoryList.pendingRefresh == false) {
            categoryList.pendingRefresh = true;

            // The tag must be an Integer; any other tag throws ClassCastException, and null throws
            // NullPointerException on unboxing.
            int itemPosition = (Integer) viewSelected.getTag();
            final Intent iIntent = new Intent(categoryList.getApplicationContext(),
                    ApplicationDetail.class);
            categoryList.recommendManager.setSelectedIndex(itemPosition);
            categoryList.startActivity(iIntent);
        }
    }

}
