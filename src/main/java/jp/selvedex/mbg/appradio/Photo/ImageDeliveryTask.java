/*
 * Runnable that LoadImageTask posts to the loader's handler, so callback.onImageLoaded receives
 * the bitmap and its image id on the handler's thread instead of the worker thread.
 */
package jp.selvedex.mbg.appradio.Photo;

import android.graphics.Bitmap;

class ImageDeliveryTask implements Runnable {
	final LoadImageTask task;
    private final ImageLoadCallback callback;
    private final Bitmap bitmap;
    private final String imageId;

    ImageDeliveryTask(LoadImageTask task, ImageLoadCallback callback, Bitmap bitmap, String imageId) {
    	this.task=task;
        this.callback = callback;
        this.bitmap = bitmap;
        this.imageId = imageId;
    }

    public void run() {
        callback.onImageLoaded(bitmap, imageId);
    }
}
