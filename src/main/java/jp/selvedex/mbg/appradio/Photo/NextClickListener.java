/*
 * Button handler that shows the controls, stops a running slideshow, then zooms the current photo
 * out.
 */
package jp.selvedex.mbg.appradio.Photo;

import android.view.View;

class NextClickListener implements View.OnClickListener {
	final PhotoShowActivity activity;
	
	NextClickListener(PhotoShowActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v){
		this.activity.showWorkLayout(true);
		if(this.activity.slideShowRunning) {
			this.activity.stopSlideShow();
		}
		this.activity.zoomOut();
	}
}
