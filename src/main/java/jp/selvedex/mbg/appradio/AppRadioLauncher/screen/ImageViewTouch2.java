package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.content.Context;
import android.util.AttributeSet;

class ImageViewTouch2 extends ImageViewTouch {

	public ImageViewTouch2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ImageViewTouch2(Context context) {
		super(context);
	}

    /**
     * Pans without redrawing first; centerImage then clamps the position and applies the matrix.
     */
    protected void panAndCenter(float dx, float dy) {
        super.panBy(dx, dy);
        centerImage(true, true);
    }
}
