/*
 * Receives a loaded icon through the ImageCallback interface and sets it as the background of the
 * ImageView given at construction.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import jp.selvedex.mbg.appradio.recommend.ImageCallback;

class IconLoadCallback implements ImageCallback {
    final MainActivity activity;
    private final ImageView imageView;

    IconLoadCallback(final MainActivity pMainActivity,
                     final ImageView pImageView) {
        super();
        activity = pMainActivity;
        imageView = pImageView;
    }

    public void onImageLoaded(Drawable drawable, String fileName, int imgWidth) {
        // A null drawable leaves the current background; otherwise the drawable is applied whether
        // or not the activity is editing.
        if (drawable != null) {
            if (!activity.isEditing) {
                imageView.setBackgroundDrawable(drawable);
            } else {
                imageView.setBackgroundDrawable(drawable);
            }
        }
    }
}
