/*
 * Runnable that hands one loaded bitmap and its key to a ThumbnailCallback. ThumbnailLoadTask
 * posts it to the loader's handler, so the callback runs on that handler's thread rather than on
 * the pool thread.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.graphics.Bitmap;

class ThumbnailDeliverTask
    implements Runnable
{

    ThumbnailDeliverTask(ThumbnailLoadTask task, ThumbnailCallback callback, Bitmap bitmap, String key)
    {
        this.task = task;
        this.callback = callback;
        this.bitmap = bitmap;
        this.key = key;
    }

    @Override
    public void run()
    {
        callback.onThumbnailLoaded(bitmap, key);
    }

    private final Bitmap bitmap;
    private final ThumbnailCallback callback;
    private final String key;
    final ThumbnailLoadTask task;
}
