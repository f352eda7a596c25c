/*
 * Opens the preview activity for one photo, passing that photo's id and path as the IMAGE_ID and
 * IMAGE_PATH extras. The position is fixed when getView creates the listener, and the item is
 * looked up at click time.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.content.Intent;
import android.view.View;

class PhotoItemClickListener implements View.OnClickListener {

	private final PhotoGridAdapter adapter;
	private final int position;
	
	PhotoItemClickListener(PhotoGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
	}
	
	
	public void onClick(View paramView){
		Intent intent = new Intent(adapter.activity, Wallpaperpreview.class);
		intent.putExtra("IMAGE_ID", adapter.activity.photoItems.get(position).getId());
		intent.putExtra("IMAGE_PATH", adapter.activity.photoItems.get(position).getPath());
		adapter.activity.startActivity(intent);
	}

}
