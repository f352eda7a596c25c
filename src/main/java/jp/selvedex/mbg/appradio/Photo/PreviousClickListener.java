/*
 * Button handler that shows the controls, stops a running slideshow, then zooms the current photo
 * in.
 */
package jp.selvedex.mbg.appradio.Photo;

import android.view.View;

class PreviousClickListener implements View.OnClickListener {
	final PhotoShowActivity activity;
	
	PreviousClickListener(PhotoShowActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v){
		this.activity.showWorkLayout(true);
		if(this.activity.slideShowRunning) {
			this.activity.stopSlideShow();
		}
		this.activity.zoomIn();
	}
}
