/*
 * Background job run on the loader's executor. It builds one thumbnail through
 * ThumbnailLoader.createThumbnail, then posts two runnables to the loader's handler. The first
 * stores the result in the cache under the key and the second delivers it to the callback.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.graphics.Bitmap;

class ThumbnailLoadTask
    implements Runnable
{

    ThumbnailLoadTask(ThumbnailLoader loader, String key, String filePath, ThumbnailCallback callback)
    {
        this.loader = loader;
        this.key = key;
        this.filePath = filePath;
        this.callback = callback;
    }

    @Override
    public void run()
    {
        try
        {
            // This runs on a pool thread. createThumbnail catches its own exceptions and returns
            // null, so a failed load still reaches both the cache and the callback.
            final Bitmap bitmap = loader.createThumbnail(key, filePath);
            // Cached on the handler's thread before delivery, so the callback can already find it in the cache.
            loader.handler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    loader.cache.put(key, bitmap);
                }
            });
            loader.handler.post(new ThumbnailDeliverTask(this, callback, bitmap, key));
        }
        catch(Exception exception)
        {
            // Anything left over is rethrown unchecked. Under ExecutorService.submit, it ends up
            // in the Future rather than on the calling thread.
            throw new RuntimeException(exception);
        }
    }

    private final ThumbnailCallback callback;
    private final String filePath;
    private final String key;
    final ThumbnailLoader loader;
}
