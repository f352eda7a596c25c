/*
 * Receives the result of an image load for one ImageView of CategoryList, sets the drawable as
 * that view's background when it is non-null, and logs the outcome.
 */
package jp.selvedex.mbg.appradio.recommend;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import jp.selvedex.mbg.pioneerkit.common.ExtScreenLog;

class CategoryImageCallback implements ImageCallback {

    private final CategoryList categoryList;

    private final ImageView imageView;

    CategoryImageCallback(CategoryList categoryList, ImageView imageView) {
        this.categoryList = categoryList;
        this.imageView = imageView;
    }
    @Override
    public void onImageLoaded(Drawable imageDrawable, String imageUrl, int task) {
        if (imageDrawable != null) {

            imageView.setBackgroundDrawable(imageDrawable);
        }

        ExtScreenLog.debug("imageLoaded imageUrl:" + imageUrl + ",task" + task +
                           ",imageDrawable:" + imageDrawable);
        // Runs even when the drawable is null, so a failed load still reports its task number back
        // to CategoryList.
        categoryList.processTask(task);
    }
}
