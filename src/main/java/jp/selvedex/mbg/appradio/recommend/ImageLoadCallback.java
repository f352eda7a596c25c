/*
 * Puts a loaded icon into ApplicationDetail's iconView; a null drawable means loading failed, so
 * the default image is set as the view's background instead of its image.
 */
package jp.selvedex.mbg.appradio.recommend;

import android.graphics.drawable.Drawable;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;

/**
 * アイコンのロード
 * @hide
 *
 */

class ImageLoadCallback implements ImageCallback {
	final ApplicationDetail	detail;

	ImageLoadCallback(ApplicationDetail detail) {
		this.detail = detail;
	}

	@Override
    public void onImageLoaded(Drawable drawable, String url, int level)
    {
		if (drawable == null) {
			detail.iconView.setBackgroundResource(R.drawable.default_image);
		} else {
			detail.iconView.setImageDrawable(drawable);
		}



    }
}
