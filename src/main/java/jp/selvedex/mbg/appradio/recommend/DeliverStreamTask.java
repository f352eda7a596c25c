/*
 * Posted by LoadStreamTask through ImageLoader's handler, so onStreamLoaded runs on the thread
 * that created the ImageLoader; the stream is null when neither the URL nor the saved apps-info
 * file opened.
 */
package jp.selvedex.mbg.appradio.recommend;

import java.io.InputStream;

/**
 *
 * ストリームのロード完了時のコールバック
 * @hide
 */
class DeliverStreamTask implements Runnable {
    final LoadStreamTask task;
    private final StreamCallback callback;
    private final InputStream stream;
    private final String url;

    DeliverStreamTask( LoadStreamTask task, StreamCallback callback, InputStream stream, String url)
    {
        this.task = task;
        this.callback = callback;
        this.stream = stream;
        this.url = url;
    }

    @Override
    public void run() {
        this.callback.onStreamLoaded(this.stream, this.url);
    }
}
