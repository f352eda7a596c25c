/*
 * On each message code 1 from the slideshow timer, moves to a random index when shuffle is on or
 * to the next one otherwise, selects it in the gallery and calls startSlideShow again.
 */
package jp.selvedex.mbg.appradio.Photo;

import android.os.Handler;
import android.os.Message;

class SlideshowHandler extends Handler {
	final PhotoShowActivity activity;

	SlideshowHandler(PhotoShowActivity activity){
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		if(1 == msg.what){
			if (this.activity.shuffleEnabled) {
				this.activity.currentPosition = this.activity.getRandomIndex();
			}
			else {
				this.activity.currentPosition ++;
				// With three images, position 2 becomes 3, equal to the size. Without repeat it
				// goes back to 2, the controls show and the show stops. With repeat it wraps to 0.
				if (this.activity.currentPosition == this.activity.imagePaths.size()) {
					if (!this.activity.repeatEnabled) {
						this.activity.currentPosition = this.activity.imagePaths.size() - 1;
						this.activity.showWorkLayout(true);
						this.activity.stopSlideShow();
						return;
					}
					this.activity.currentPosition = 0;
				}
			}
			// An index at or past the gallery's item count stops the show on the last image
			// instead of selecting it.
			if (this.activity.currentPosition >= this.activity.gallery.getCount()) {
				this.activity.currentPosition = this.activity.imagePaths.size() - 1;
				this.activity.showWorkLayout(true);
				this.activity.stopSlideShow();
			}
			else {
				this.activity.gallery.setSelection(this.activity.currentPosition, false);
				this.activity.startSlideShow();
			}
		}
	}
}
