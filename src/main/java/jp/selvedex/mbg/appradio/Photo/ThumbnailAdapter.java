/*
 * Feeds PhotoGridViewActivity's thumbnail grid. It inflates a cell layout chosen by
 * DeviceInfoLoader.screenType and binds the cell's ImageView background. Positions 0 to 60 go
 * through itemHolder.loadImage, tagging the view with the image id so ThumbnailLoadCallback can
 * find it later. Higher positions only show the bitmap already stored on the PhotoItem, which
 * ThumbnailHandler loads and recycles. activity.imageView is a shared field overwritten by each
 * getView, so the helpers act on whichever cell was bound last.
 */
package jp.selvedex.mbg.appradio.Photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.DeviceInfoLoader;

class ThumbnailAdapter extends BaseAdapter {
    final PhotoGridViewActivity activity;
    public ThumbnailAdapter(PhotoGridViewActivity a, Context c) {
        activity = a;
        activity.context = c;
    }

    /**
     * On a cache miss the cell shows the dimmed default image until the callback replaces it; on a
     * hit the bitmap is shown fully opaque at once.
     */
    private void loadThumbnailAt(int position) {
        String imageId = activity.photoItems.get(position).getId();
        // The tag must be set before loading, because the callback finds the view by this id; a
        // reused cell takes the new id, so a late result for its old image no longer finds it.
        activity.imageView.setTag(imageId);

        Bitmap bitmap = activity.itemHolder.loadImage(
                imageId,
                activity.photoItems.get(position).getPath(),
                new ThumbnailLoadCallback(this));
        // Also treats a recycled bitmap as missing, since drawing a recycled bitmap fails.
        if(bitmap == null || bitmap.isRecycled()) {
            // サムネイルがデフォルト画像になります
            activity.imageView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.photo_default_image));
            // Alpha 100 dims the placeholder; ThumbnailTouchListener uses the same 100/255 pair
            // for press feedback.
            activity.imageView.getBackground().setAlpha(100);
        } else {
            BitmapDrawable drawable = new BitmapDrawable(bitmap);
            activity.imageView.setBackgroundDrawable(drawable);
            activity.imageView.getBackground().setAlpha(255);
        }
	}

    /**
     * Starts no load; a missing or recycled thumbnail shows the dimmed default until
     * ThumbnailHandler fills the PhotoItem and the grid is redrawn.
     */
    private void bindCachedThumbnail(int position) {
        if(activity.photoItems.get(position).getThumbnail() == null || activity.photoItems.get(position).getThumbnail().isRecycled()) {
            // サムネイルがデフォルト画像になります
            activity.imageView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.photo_default_image));
            activity.imageView.getBackground().setAlpha(100);
        } else {
            Bitmap bitmap = activity.photoItems.get(position).getThumbnail();
            BitmapDrawable drawable = new BitmapDrawable(bitmap);
            activity.imageView.setBackgroundDrawable(drawable);
            activity.imageView.getBackground().setAlpha(255);
        }
	}

    public boolean areAllItemsEnabled() {
        return false;
    }

    public int getCount() {
        // The count comes from photoCount rather than photoItems, and getView guards positions
        // against the same value.
        return activity.photoCount;
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            // Layout by screenType: 0→800, 1→854, 2→960, 3→1280, 4→1184, 5→1920, 6→1794, any other
            // value→2560.
            if(1 == DeviceInfoLoader.screenType) {
                convertView = LayoutInflater.from(activity.context).inflate(R.layout.photo_thumbnail_item854,
                                             null);
            }else if(0 == DeviceInfoLoader.screenType) {
                convertView = LayoutInflater.from(activity.context).inflate(R.layout.photo_thumbnail_item800,
                        null);
            }else if(2 == DeviceInfoLoader.screenType) {
                convertView = LayoutInflater.from(activity.context).inflate(R.layout.photo_thumbnail_item960,
                        null);
            }else if(3 == DeviceInfoLoader.screenType) {
                convertView = LayoutInflater.from(activity.context).inflate(R.layout.photo_thumbnail_item1280,
                        null);
            }else if(4 == DeviceInfoLoader.screenType) {
                convertView = LayoutInflater.from(activity.context).inflate(R.layout.photo_thumbnail_item1184,
                        null);
            }else if(5 == DeviceInfoLoader.screenType) {
                convertView = LayoutInflater.from(activity.context).inflate(R.layout.photo_thumbnail_item1920,
                        null);
            }else if(6 == DeviceInfoLoader.screenType) {
                convertView = LayoutInflater.from(activity.context).inflate(R.layout.photo_thumbnail_item1794,
                        null);
            }else{
                convertView = LayoutInflater.from(activity.context).inflate(R.layout.photo_thumbnail_item2560,
                        null);
            }
		}

        activity.imageView = (ImageView) convertView.findViewById(R.id.imageview);
		// A position at or beyond photoCount keeps whatever image the reused cell already had.
		if (position < activity.photoCount) {
			// イメージ設定
			if (position <= 60) {
                    // Covers 61 positions, 0 through 60 inclusive.
                    loadThumbnailAt(position);
			} else {
                    bindCachedThumbnail(position);
			}
		}

        // Fresh listeners each bind, so a reused cell opens the position it now shows.
        activity.imageView.setOnClickListener(new ThumbnailClickListener(this, position));

		//タッチ
		activity.imageView.setOnTouchListener(new ThumbnailTouchListener(this));

        return convertView;
	}
}
