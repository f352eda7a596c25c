/*
 * Feeds the photo screen's gallery one zoomable image view per entry of the screen's image path
 * list, taking each bitmap from the screen and falling back to a placeholder image.
 */
package jp.selvedex.mbg.appradio.Photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;
import jp.selvedex.mbg.appradio.AppRadioLauncher.screen.ImageViewTouch2;

public class PhotoGalleryAdapter extends BaseAdapter {
	final PhotoShowActivity activity;
	private Context context;

	public PhotoGalleryAdapter(PhotoShowActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}
	
	@Override
	public int getCount() {
		return this.activity.imagePaths.size();
	}
	
	/**
	 * Item and id are both just the position, so callers index back into the screen's lists
	 * themselves.
	 */
	@Override
	public Object getItem(int position){
		return position;
	}

	@Override
	public long getItemId(int position){
		return position;
	}

	@Override
	public View getView(int position, View converView, ViewGroup parent){
		// A fresh view is built on every call, and the view passed in for reuse is ignored.
		ImageViewTouch2 imgview = new ImageViewTouch2(this.context);
		Bitmap bitmap = this.activity.getBitmap(position);
		// A missing or already recycled bitmap is swapped for the empty-gallery placeholder, and
		// touch on that view is turned off.
		if(bitmap == null || bitmap.isRecycled()) {
			bitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.ic_gallery_empty2);
			imgview.setImageBitmap(bitmap);
			imgview.setTouchEnabled(false);
		}
		imgview.setImageBitmap(bitmap);
		imgview.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT));
		return imgview;
	}
}
