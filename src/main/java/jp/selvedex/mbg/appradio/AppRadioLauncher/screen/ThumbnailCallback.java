/*
 * Receiver for a finished thumbnail. It gets the bitmap, which may be null, and the key it was
 * requested under.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.graphics.Bitmap;

public interface ThumbnailCallback {
	void onThumbnailLoaded(Bitmap bitmap, String key);
}
