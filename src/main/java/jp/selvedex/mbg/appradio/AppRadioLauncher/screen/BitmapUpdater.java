/*
 * Wraps a bitmap and an ImageViewTouch in a Runnable; running it passes that bitmap to the view's
 * setBitmap, on whichever thread calls run.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.graphics.Bitmap;

class BitmapUpdater implements Runnable {
    final ImageViewTouch view;
    private final Bitmap bitmap;

    BitmapUpdater(final ImageViewTouch pImageViewTouch,
                  final Bitmap pBitmap) {
        view = pImageViewTouch;
        bitmap = pBitmap;
    }

    public void run() {
        view.setBitmap(bitmap);
    }
}
