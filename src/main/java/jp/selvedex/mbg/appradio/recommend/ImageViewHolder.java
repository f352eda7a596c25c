/*
 * Holds one ImageView for AppGridAdapter; the constructor sets only the adapter, so imageView
 * starts null.
 */
package jp.selvedex.mbg.appradio.recommend;

import android.widget.ImageView;

class ImageViewHolder {

	final AppGridAdapter appGridAdapter;
	ImageView                 imageView;

	ImageViewHolder(AppGridAdapter appGridAdapter) {
		this.appGridAdapter = appGridAdapter;
	}
}
