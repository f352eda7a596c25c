/*
 * Grid adapter for photo thumbnails whose count, items, helpers and shared views live on the
 * wallpaper activity. getView inflates an item layout chosen by screen type and stores the item's
 * image view in the activity's borderImage field. It then fills that view: positions up to 60
 * start a thumbnail load tagged with the photo id, and later positions use the thumbnail the item
 * already holds. Loaded bitmaps show at full alpha and the default image at alpha 100. Every bound
 * view gets a click listener that opens the preview and a touch listener that dims it while
 * pressed.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.DeviceInfoLoader;
import jp.selvedex.mbg.appradio.common.MyImageWithBorder;

class PhotoGridAdapter extends BaseAdapter {

    /**
     * The owning activity. Each bind overwrites its borderImage field, and the adapter reads
     * photoCount, photoItems and displayHelper from it.
     */
    final wallpaper activity;
	
	public PhotoGridAdapter(wallpaper activity,Context context){
        super();
        this.activity = activity;
        // The context is kept on the activity, where getView reads it to inflate item layouts.
        this.activity.context = context;
	}
	
	/**
	 * Items carry no data object; both getItem and getItemId return the position itself.
	 */
	public Object getItem(int i) {
		return i;
	}

	public long getItemId(int i) {
		return i;
	}

    public boolean areAllItemsEnabled () {
		return false;
    }
	
	public int getCount() {
		return activity.photoCount;
	}
	
    private void loadPhoto(int position)
    {
    	// The id becomes the view's tag before the load starts, so ThumbnailLoadCallback can later
    	// find this view with findViewWithTag.
    	String id = activity.photoItems.get(position).getId();
	    activity.borderImage.setTag(id);
	    Bitmap bitmap = activity.displayHelper.loadThumbnail(id,
	    		activity.photoItems.get(position).getPath(),
	    		new ThumbnailLoadCallback(this));
	    // A non-null result is drawn right away. On null, the default image stays until the
	    // callback finds the tagged view.
	    if (bitmap != null)
	    {
	        BitmapDrawable drawable = new BitmapDrawable(bitmap);
	        activity.borderImage.setBackgroundDrawable(drawable);
	        activity.borderImage.getBackground().setAlpha(255);
	    }
	    else
	    {
	        activity.borderImage.setBackgroundDrawable(activity.getResources()
	                                      .getDrawable(R.drawable.photo_default_image));
	        // Alpha 100 of 255 dims the placeholder so it looks different from a loaded thumbnail.
	        activity.borderImage.getBackground().setAlpha(100);
	    }
    }
    
    /**
     * Binds without starting any load. It uses the item's thumbnail only when it exists and is not
     * recycled, because a recycled bitmap can no longer be drawn.
     */
    private void bindCachedPhoto(int position)
    {
		/* bind the thumbnail the item already holds, or the default image */
	    if(activity.photoItems.get(position).getThumbnail() != null && !activity.photoItems.get(position).getThumbnail().isRecycled())
		{
			Bitmap bitmap = activity.photoItems.get(position).getThumbnail();
			BitmapDrawable drawable1 = new BitmapDrawable(bitmap);
            activity.borderImage.setBackgroundDrawable(drawable1);
			activity.borderImage.getBackground().setAlpha(255);
		}
		else
		{
	        activity.borderImage.setBackgroundDrawable(activity.getResources()
	                                      .getDrawable(R.drawable.photo_default_image));
	        activity.borderImage.getBackground().setAlpha(100);
		}
    }
    
	public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Only a fresh view is inflated; a reused convertView keeps whatever layout it was first
        // inflated with.
        if (view == null)
        {
            // Screen types 0 to 5 pick sized layouts, type 6 reuses the 1920 layout, and any other
            // value falls back to the 2560 layout.
            if (1 == DeviceInfoLoader.screenType)
            {
                view = LayoutInflater.from(activity.context).inflate(R.layout.bg_thumbnail_item854, null);
            }
            else if (DeviceInfoLoader.screenType == 0)
            {
                view = LayoutInflater.from(activity.context).inflate(R.layout.bg_thumbnail_item800, null);
            }
            else if (2 == DeviceInfoLoader.screenType)
            {
                view = LayoutInflater.from(activity.context).inflate(R.layout.bg_thumbnail_item960, null);
            }
            else if (3 == DeviceInfoLoader.screenType)
            {
                view = LayoutInflater.from(activity.context).inflate(R.layout.bg_thumbnail_item1280, null);
            }
            else if (4 == DeviceInfoLoader.screenType)
            {
                view = LayoutInflater.from(activity.context).inflate(R.layout.bg_thumbnail_item1184, null);
            }
            else if (5 == DeviceInfoLoader.screenType)
            {
                view = LayoutInflater.from(activity.context).inflate(R.layout.bg_thumbnail_item1920, null);
            }
            else if (6 == DeviceInfoLoader.screenType)
            {
                view = LayoutInflater.from(activity.context).inflate(R.layout.bg_thumbnail_item1920, null);
            }
            else
            {
                view = LayoutInflater.from(activity.context).inflate(R.layout.bg_thumbnail_item2560, null);
            }
        }

        // borderImage is shared on the activity and replaced on every call, so it refers only to
        // the view being bound now.
        activity.borderImage = (MyImageWithBorder)view.findViewById(R.id.imageview);
        if (activity.borderImage != null) {
            activity.borderImage.setBorderColor(activity.borderColor);
            activity.borderImage.setLayoutMode(activity.layoutMode);
        }
        
		// Positions at or past photoCount get no image. Example: position 60 starts a load, while
		// position 61 shows a cached thumbnail or the default image.
		if (position < activity.photoCount) {
		    if (position <= 60)
		    {
		        loadPhoto(position);
		    }
            else
            {
                bindCachedPhoto(position);
            }
	    }
		

        // New listeners are set on every bind, so a reused view's click always targets its current
        // position.
        activity.borderImage.setOnClickListener(new PhotoItemClickListener(this, position));
		activity.borderImage.setOnTouchListener(new PhotoItemTouchListener(this));

		return view;
	}
	
}
