/*
 * Posted by LoadImageTask through ImageLoader's handler, so run executes on the thread that
 * created the ImageLoader and hands the drawable, URL and index to the callback there; the
 * drawable is null when no image was obtained.
 */
package jp.selvedex.mbg.appradio.recommend;

import android.graphics.drawable.Drawable;

/**
 * 画像のロード時のコールバック
 * @hide
 *
 */
class DeliverImageTask implements Runnable {

	final LoadImageTask task;
	private final ImageCallback callback;
    private final Drawable drawable;
    private final String imageUrl;
	private final int index;

	DeliverImageTask(LoadImageTask task, ImageCallback callback, Drawable drawable, String imageUrl, int level) {
		this.task = task;
		this.callback = callback;
		this.drawable = drawable;
		this.imageUrl = imageUrl;
		this.index = level;
	}

	@Override
	public void run() {
		this.callback.onImageLoaded(this.drawable, this.imageUrl, this.index);
    }
}
