/*
 * Grid adapter for the built-in background choices, backed by the wallpaper activity. The count
 * comes from the recommend manager's list mode and the DOP package check. getView inflates a
 * layout chosen by screen type, stores its image view in the activity's borderImage field, and
 * decodes the background for the position into the activity's background field. It then scales and
 * shows that background. The position is saved as the view id, which the click listener copies to
 * wallpaper.currentIndex before opening the preview.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.AppRadiaoLauncherApp;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.DeviceInfoLoader;
import jp.selvedex.mbg.appradio.common.MyImageWithBorder;
import jp.selvedex.mbg.appradio.recommend.AppRecommendManager;

class WallpaperGridAdapter extends BaseAdapter {

	/**
	 * The owning activity. Its context, borderImage and background fields are written by this
	 * adapter.
	 */
	final wallpaper activity;
	
	public WallpaperGridAdapter(wallpaper activity,Context context){
        super();
        this.activity = activity;
        // The context is kept on the activity for getView's layout inflation.
        this.activity.context = context;
	}
	
	/**
	 * The position itself serves as both item and id.
	 */
	public Object getItem(int i)
	{
		return i;
	}

	public long getItemId(int i){
		return i;
	}

	public int getCount(){
		
		// Example: in mode 1 a DOP build returns 4, so positions 0 to 3 appear; other builds show
		// all six positions, 0 to 5.
		if(AppRecommendManager.getInstance().getAppListMode() == 1){
			/* The DOP package shows 4 backgrounds, the others 6 */
			if (AppRadiaoLauncherApp.isDopPackage()) {
				return 4;
			}
			else {
				return 6;
			}
        }else{
			/* show first 2 thumbnails which are wallpaper*/
			return 2;
        }
	}
	
	public View getView(int position,View convertView,ViewGroup parent) {
		Drawable drawable;
        View view = convertView;
		// Screen types 0 to 5 pick sized layouts, type 6 reuses the 1920 layout, and any other
		// value falls back to the 2560 layout.
		if(view == null){
			if (1 == DeviceInfoLoader.screenType) {
				view = LayoutInflater.from(activity.context).inflate(R.layout.bg_thumbnail_item854, null);
			}
			else if (DeviceInfoLoader.screenType == 0) {
				view = LayoutInflater.from(activity.context).inflate(R.layout.bg_thumbnail_item800, null);
			}
			else if (2 == DeviceInfoLoader.screenType) {
				view = LayoutInflater.from(activity.context).inflate(R.layout.bg_thumbnail_item960, null);
			}
			else if (3 == DeviceInfoLoader.screenType) {
				view = LayoutInflater.from(activity.context).inflate(R.layout.bg_thumbnail_item1280, null);
			}
			else if (4 == DeviceInfoLoader.screenType) {
				view = LayoutInflater.from(activity.context).inflate(R.layout.bg_thumbnail_item1184, null);
			}
			else if (5 == DeviceInfoLoader.screenType) {
				view = LayoutInflater.from(activity.context).inflate(R.layout.bg_thumbnail_item1920, null);
			}
			else if (6 == DeviceInfoLoader.screenType) {
				view = LayoutInflater.from(activity.context).inflate(R.layout.bg_thumbnail_item1920, null);
			}
			else {
				view = LayoutInflater.from(activity.context).inflate(R.layout.bg_thumbnail_item2560, null);
			}
		}
        
        // borderImage is replaced on every bind. If the view has no image view, it becomes null
        // and the whole binding below is skipped.
        if (view != null) {
        activity.borderImage = (MyImageWithBorder) view.findViewById(R.id.imageview);
                                
        if (activity.borderImage != null) {
                activity.borderImage.setBorderColor(activity.borderColor);
                activity.borderImage.setLayoutMode(activity.layoutMode);
        }
        }
                        
        if (activity.borderImage != null) {
                // The default branch makes any position above 5 show the same background as
                // position 0.
                switch (position) {
                case 0:
                        activity.background = BitmapFactory.decodeResource(activity.getResources(),R.drawable.background_a);
                        break;
                case 1:
                        activity.background = BitmapFactory.decodeResource(activity.getResources(),R.drawable.background_b);
                        break;
                case 2:
                		/* The DOP package uses its own variant of this background */
                		if (AppRadiaoLauncherApp.isDopPackage()) {
                			activity.background = BitmapFactory.decodeResource(activity.getResources(),R.drawable.background_c_dop);
                		}
                		else {
                			activity.background = BitmapFactory.decodeResource(activity.getResources(),R.drawable.background_c);
                		}
                        break;
                case 3:
                		/* The DOP package uses its own variant of this background */
                		if (AppRadiaoLauncherApp.isDopPackage()) {
                			activity.background = BitmapFactory.decodeResource(activity.getResources(),R.drawable.background_d_dop);
                		}
                		else {
                			activity.background = BitmapFactory.decodeResource(activity.getResources(),R.drawable.background_d);
                		}
                        break;
                case 4:
                        activity.background = BitmapFactory.decodeResource(activity.getResources(),R.drawable.background_e);
                        break;
                case 5:
                        activity.background = BitmapFactory.decodeResource(activity.getResources(),R.drawable.background_f);
                        break;
                default:
                        activity.background = BitmapFactory.decodeResource(activity.getResources(),R.drawable.background_a);
                        break;
                }
                
                // The view id carries the position to WallpaperItemClickListener, which reads it
                // back on click.
                activity.borderImage.setId(position);
                // Each bind decodes a full resource and scales it. The decoded bitmap also stays
                // in activity.background.
                drawable = wallpaper.bitmapToDrawable(activity.scaleBitmap(activity.background));
                activity.borderImage.setBackgroundDrawable(drawable);
                // New listeners are set on every bind, so a reused view behaves according to its
                // current position.
                activity.borderImage.setOnClickListener(new WallpaperItemClickListener(this));
    			activity.borderImage.setOnTouchListener(new WallpaperItemTouchListener(this));
        }
		return view;
		}
}
