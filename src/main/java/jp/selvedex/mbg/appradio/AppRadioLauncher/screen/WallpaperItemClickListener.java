/*
 * On click, stores the view's id, which the adapter set to the grid position, in
 * wallpaper.currentIndex. It then starts the preview activity with no extras.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.content.Intent;
import android.view.View;

class WallpaperItemClickListener implements View.OnClickListener {

	private final WallpaperGridAdapter adapter;
	
	WallpaperItemClickListener(WallpaperGridAdapter adapter) {
        this.adapter = adapter;
	}
	
	
	public void onClick(View paramView){
		
		wallpaper.currentIndex = paramView.getId();
		Intent intent = new Intent(adapter.activity, Wallpaperpreview.class);
		adapter.activity.startActivity(intent);
	}

}
