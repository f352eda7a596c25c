/*
 * Runnable that applies a bitmap to an ImageViewTouch through setImageBitmapResetBase, so the call
 * can be queued for whichever thread runs it.
 */
package jp.selvedex.mbg.appradio.Photo;

import android.graphics.Bitmap;

class SetBitmapTask implements Runnable {
    final ImageViewTouch imageView;
	private final Bitmap bitmap;

    SetBitmapTask(ImageViewTouch imageView, Bitmap bitmap) {
        this.imageView = imageView;
		this.bitmap = bitmap;
	}

    public void run() {
    	 imageView.setImageBitmapResetBase(bitmap);
    }
}
