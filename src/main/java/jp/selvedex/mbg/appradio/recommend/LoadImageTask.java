/*
 * Pool-thread half of an image load: it uses the drawable handed in by loadAsync or, if none,
 * downloads and caches one through loadAndCache, then posts the result, possibly null, to the
 * loader's handler.
 */
package jp.selvedex.mbg.appradio.recommend;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 *
 * 画像のロードタスク
 * @hide
 *
 */
class LoadImageTask implements Runnable {

	final ImageLoader loader;
    private final Drawable drawable;
    private final Context context;
    private final String imageUrl;
    private final ImageCallback callback;
	private final int index;

    LoadImageTask( ImageLoader loader, Drawable drawable, Context context, String imageUrl, ImageCallback callback, int index )
    {
        this.loader = loader;
        this.drawable = drawable;
        this.context = context;
		this.imageUrl = imageUrl;
		this.callback = callback;
		this.index = index;
	}

	@Override
    public void run() {
		try {
			final Drawable d = (this.drawable == null) ? this.loader.loadAndCache( this.context, this.imageUrl) : this.drawable;

			this.loader.handler.post( new DeliverImageTask(this, this.callback, d, this.imageUrl, this.index ));
			return;
		} catch (Exception e) {
			// Thrown inside a task run by submit, so it is captured in the returned Future rather
			// than ending the pool thread.
			throw new RuntimeException(e);
		}
	}
}
