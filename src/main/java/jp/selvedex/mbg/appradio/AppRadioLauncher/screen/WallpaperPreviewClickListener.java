/*
 * Asks the preview to change its fill type through changeFillType on each click.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.view.View;

class WallpaperPreviewClickListener implements View.OnClickListener {
	final Wallpaperpreview outer;

    WallpaperPreviewClickListener(Wallpaperpreview self) {
        outer = self;
    }

    @Override
    public void onClick(View arg0) {
		outer.changeFillType();
	}
 }
