package jp.selvedex.mbg.appradio.Photo;

import android.graphics.Bitmap;

/**
 * Receives a finished bitmap with the id it was requested under, so it can be matched to the right
 * view.
 */
public interface ImageLoadCallback {

    /**
     * This method is invoked when image loading is completed.
     */
    void onImageLoaded(Bitmap bitmap, String imageId);
}
