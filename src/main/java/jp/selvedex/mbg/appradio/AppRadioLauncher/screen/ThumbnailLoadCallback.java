/*
 * Receives a finished thumbnail load and draws the bitmap at full alpha on the grid view whose tag
 * equals the token. If no view carries that tag, or the bitmap is null, nothing changes.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

class ThumbnailLoadCallback implements ThumbnailCallback
{

	private final PhotoGridAdapter adapter;

	ThumbnailLoadCallback(PhotoGridAdapter adapter) {
        this.adapter = adapter;
    }

    public void onThumbnailLoaded(Bitmap thumbnail, String token)
    {
       // The tag lookup matters because a tile may have been rebound to another photo while the
       // load was running.
       ImageView imageView = (ImageView)adapter.activity.gridView.findViewWithTag(token);
       if (imageView != null && thumbnail != null)
       {
           imageView.setBackgroundDrawable(new BitmapDrawable(thumbnail));
           imageView.getBackground().setAlpha(255);
       }
    }
}
