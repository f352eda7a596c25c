/*
 * Image result callback; the drawable is null when neither cache nor download succeeded.
 */
package jp.selvedex.mbg.appradio.recommend;

import android.graphics.drawable.Drawable;

/**
 * 画像ロード時に呼び出されるコールバック
 * @hide
 *
 */
public interface ImageCallback {
       public void onImageLoaded(Drawable result, String imageUrl, int index);
}
