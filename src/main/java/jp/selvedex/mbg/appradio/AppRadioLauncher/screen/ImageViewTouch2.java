package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

public class ImageViewTouch2 extends ImageViewTouch {

	public ImageViewTouch2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ImageViewTouch2(Context context) {
		super(context);
	}

    /**
     * Pans without redrawing first; centerImage then clamps the position and applies the matrix.
     */
    public void panAndCenter(float dx, float dy) {
        super.panBy(dx, dy);
        centerImage(true, true);
    }

    /**
     * True when the shown image's left or right side lies on the view's edge (or inside it), so a
     * further drag may page the gallery instead of panning.
     */
    public boolean isAtEdge() {
        if (!(getDrawable() instanceof BitmapDrawable)) {
            return true;
        }
        Bitmap shown = ((BitmapDrawable) getDrawable()).getBitmap();
        RectF rect = new RectF(0, 0, shown.getWidth(), shown.getHeight());
        computeDisplayMatrix().mapRect(rect);
        return rect.left >= -1F || rect.right <= getWidth() + 1F;
    }
}
