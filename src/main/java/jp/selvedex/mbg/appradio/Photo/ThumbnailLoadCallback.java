/*
 * Shows a loaded thumbnail in the grid cell whose tag equals the image id, fully opaque. If that
 * cell has been reused for another image, findViewWithTag returns null and the bitmap is not
 * shown, though it stays in the loader's cache.
 */
package jp.selvedex.mbg.appradio.Photo;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

class ThumbnailLoadCallback implements ImageLoadCallback {

    final ThumbnailAdapter adapter;

    ThumbnailLoadCallback(ThumbnailAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onImageLoaded(Bitmap bitmap, String imageId) {
        ImageView imageView = (ImageView) adapter.activity.gridView.findViewWithTag(imageId);
        if(imageView != null) {
            imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
            imageView.getBackground().setAlpha(255);
        }
    }
}
