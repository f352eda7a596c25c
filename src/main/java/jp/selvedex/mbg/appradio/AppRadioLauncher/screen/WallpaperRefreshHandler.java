/*
 * Invalidates all views of the wallpaper grid for any message, whatever its what value, so cells
 * redraw with current thumbnails.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.os.Handler;
import android.os.Message;

class WallpaperRefreshHandler extends Handler{
	final wallpaper outer;

	WallpaperRefreshHandler(wallpaper self){
        outer = self;
    }

	@Override
	public void handleMessage(Message msg){
		outer.gridView.invalidateViews();
	}
}
