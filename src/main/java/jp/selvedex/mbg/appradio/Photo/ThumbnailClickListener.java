/*
 * Opens PhotoShowActivity at the tapped position with the activity's full photoPaths list and
 * IMAGE_PLAY set to false. Setting the activity's scrolling flag before launching blocks further
 * taps until the activity clears it.
 */
package jp.selvedex.mbg.appradio.Photo;

import android.content.Intent;
import android.view.View;

class ThumbnailClickListener implements View.OnClickListener  {
    final ThumbnailAdapter adapter;
    private final int position;

    ThumbnailClickListener(ThumbnailAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View v) {
        if(!adapter.activity.scrolling) {
            adapter.activity.scrolling = true;
            Intent intent = new Intent(adapter.activity, PhotoShowActivity.class);
            intent.putExtra("IMAGE_POS", position);
            intent.putExtra("IMAGE_FILELIST", adapter.activity.photoPaths);
            intent.putExtra("IMAGE_PLAY", false);
            adapter.activity.startActivity(intent);
        }
    }
}
