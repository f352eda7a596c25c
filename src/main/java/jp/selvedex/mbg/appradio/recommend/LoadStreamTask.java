/*
 * Pool-thread half of a stream load: it opens the stream through openStream2, network first with
 * the saved apps-info file as fallback, then posts it, possibly null, to the loader's handler so
 * the callback runs on that thread.
 */
package jp.selvedex.mbg.appradio.recommend;

import android.content.Context;

import java.io.InputStream;

/**
 *
 * ストリームのロードタスク
 * @hide
 *
 */
class LoadStreamTask implements Runnable {

    final ImageLoader loader;
    private final Context context;
    private final String url;
	private final StreamCallback callback;

    LoadStreamTask( ImageLoader loader,  Context context,  String url,  StreamCallback callback)
    {
        this.loader = loader;
		this.context = context;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void run() {
		try {
			final InputStream inputStream = this.loader.openStream2( this.context, this.url);

			this.loader.handler.post(new DeliverStreamTask( this, this.callback, inputStream, this.url));
			return;
        } catch (Exception e) {
        	throw new RuntimeException(e);
		}
    }
}
