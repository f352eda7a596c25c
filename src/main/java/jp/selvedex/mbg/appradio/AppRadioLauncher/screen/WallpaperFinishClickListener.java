/*
 * Closes the wallpaper preview screen without saving anything when its view is clicked.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.view.View;

class WallpaperFinishClickListener implements View.OnClickListener {
	final Wallpaperpreview outer;

    WallpaperFinishClickListener(Wallpaperpreview self) {
        outer = self;
    }

    @Override
    public void onClick(View arg0) {
		outer.finish();
	}
 }
