package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.ImageView;

// This class enables a view to be drawn 
// with a bitmap, and supports panning and
// double tap scaling
public abstract class ImageViewTouch extends ImageView {

	// Mapping between view and content
	// coordinates:
	// initial mapping of content to view (optimized for screen size)
	protected Matrix baseMatrix = new Matrix();
	// mutable support matrix for further
	// operations
	protected Matrix suppMatrix = new Matrix();
	// computed from base and supp
	private final Matrix displayMatrix = new Matrix();
	// cache of matrix values
	private final float[] matrixValues = new float[9];

	// Parameters:
	private float maxScale;
	// whether user interaction is enabled
	private boolean touchEnabled = true;
	// current bitmap displayed in the view
	private Bitmap bitmap;
	// view dimensions
	private int viewWidth = -1;
	private int viewHeight = -1;

	// Posting events to the main UI thread:
	protected Handler handler = new Handler();
	// Runnable run once the view has been laid out
	private Runnable pendingAction = null;

	// Scaling is driven by the image matrix
	private void initScaleType() {
		ScaleType scaleType = ImageView.ScaleType.MATRIX;
		setScaleType(scaleType);
	}

	public ImageViewTouch(Context context, AttributeSet attrs) {
		super(context, attrs);
		initScaleType();
	}

	public ImageViewTouch(Context context) {
		super(context);
		initScaleType();
	}

    /**
     * Scales by the smaller of the width ratio, height ratio and 1, so the bitmap is shrunk to fit
     * but never enlarged. It then centers the result. For example, a 1600x900 bitmap in an 800x480
     * view takes min(0.5, 0.533, 1) = 0.5, becomes 800x450, and is shifted by (0, 15).
     */
    private void fitBitmapToView(Bitmap bitmap, Matrix matrix) {
        int viewWidth = getWidth();
        int viewHeight = getHeight();

        float bitmapWidth  = (float) bitmap.getWidth();
        float bitmapHeight = (float) bitmap.getHeight();

		matrix.reset();
		float currentScale = Math.min(viewWidth/bitmapWidth, 1.0f);
		float currentScale1 = Math.min(viewHeight/bitmapHeight, 1.0f);
		currentScale = Math.min(currentScale, currentScale1);

		matrix.postScale(currentScale, currentScale);

		// center the image
		matrix.postTranslate((viewWidth - (bitmapWidth * currentScale))/2F,
			(viewHeight - (bitmapHeight * currentScale))/2F);
	}

	/**
	 * Reads only MSCALE_X, which assumes uniform scaling with no rotation.
	 */
	protected float getScaleX(Matrix matrix) {
		return getMatrixValue(matrix, Matrix.MSCALE_X);
	}

	/**
	 * This is the user zoom on top of the fit, so 1 means no zoom beyond the base matrix.
	 */
	public float getScale() {
		return getScaleX(suppMatrix);
	}

	protected Matrix computeDisplayMatrix() {
		displayMatrix.set(baseMatrix);
		displayMatrix.postConcat(suppMatrix);
		return displayMatrix;
	}

    /**
     * The shared matrixValues array is overwritten on every call, so the value must be taken
     * before the next call.
     */
    protected float getMatrixValue(Matrix matrix, int valueIndex) {
        matrix.getValues(matrixValues);
        return matrixValues[valueIndex];
    }

    // Get the max scale from the bitmap size relative to the view size (at least 3x)
	protected float getMaxScale() {
		// Relies on viewWidth/viewHeight cached by onLayout. For example, a 2000x1000 bitmap in an
		// 800x480 view gives max(2.5, 2.08) * 4 = 10.
		if (bitmap == null || bitmap.isRecycled()) {
			return 1F;
		} else {
			float scaleWidth = (float) bitmap.getWidth() / viewWidth;
			float scaleHeight = (float) bitmap.getHeight() / viewHeight;
			float maxScale = Math.max(scaleWidth, scaleHeight) * 4;
			// Any result of 4 or less becomes 3, so the return value is 1, 3, or above 4.
			if (maxScale <= 4F) {
				maxScale = 3F;
			}

            return maxScale;
		}
	}

	/*** UI Related ****/
	protected void panByAndRedraw(float dx, float dy) {
		panBy(dx, dy);
		setImageMatrix(computeDisplayMatrix());
	}

	protected void panBy(float dx, float dy) {
		suppMatrix.postTranslate(dx, dy);
	}

	public void setTouchEnabled(boolean value) {
		touchEnabled = value;
	}

	public boolean isTouchEnabled() {
		return touchEnabled;
	}

    /**
     * On each axis, if the mapped image is smaller than the view it is centered. Otherwise it is
     * shifted so no empty gap shows at either edge. For example, an image 600 tall in a 480 view
     * with top at 20 is moved up by 20.
     */
    protected void centerImage(boolean horizontally, boolean vertically) {
        if (null != bitmap && !bitmap.isRecycled()) {
            float deltaX = 0, deltaY = 0;
            Matrix m = computeDisplayMatrix();
            RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
            m.mapRect(rect);
            final float height = rect.height();
            final float width = rect.width();

            if (vertically) {
                final int viewHeight = getHeight();

                if (height < viewHeight) {
                    deltaY = (viewHeight - height)/2 - rect.top;
                }
                else if (rect.top > 0) {
                    deltaY = -rect.top;
                }
                else if (rect.bottom < viewHeight) {
                    deltaY = getHeight() - rect.bottom;
                }
            }

            if (horizontally) {
                final int viewWidth = getWidth();

                if (width < viewWidth) {
                    deltaX = (viewWidth - width)/2 - rect.left;
                }
                else if (rect.left > 0) {
                    deltaX = -rect.left;
                }
                else if (rect.right < viewWidth) {
                    deltaX = viewWidth - rect.right;
                }
            }

            panBy(deltaX, deltaY);
            setImageMatrix(computeDisplayMatrix());
        }
    }

    // Scale and panTo the view so the scaled image would match its {x, y} content being displayed
    // at viewport's center
    public void zoomToPoint(float scale, float x, float y) {
        // First pans so content point {x, y} lands at the view center, then zooms about that
        // center.
        float viewX = (float) getWidth()/2;
        float viewY = (float) getHeight()/2;

        panByAndRedraw(viewX - x, viewY - y);
        zoomTo(scale, viewX, viewY);
    }

	public void zoomToCenter(float scale) {
		zoomTo(scale,
				(float) getWidth() / 2,
				(float) getHeight() / 2);
	}

	// Scales the view so the scaled image would match the {x,y} content being displayed at
	// viewport's {x,y}
	protected void zoomTo(float scale, float viewX, float viewY) {
		// The target is absolute and is capped at maxScale, with no lower bound. Dividing by the
		// current zoom turns it into the relative factor postScale needs. For example, current 2
		// and target 3 give 1.5.
		scale = Math.min(scale, maxScale);
		scale = scale / getScale();
		suppMatrix.postScale(scale, scale, viewX, viewY);
		setImageMatrix(computeDisplayMatrix());
		// Re-clamps the position so zooming near an edge does not leave a gap.
		centerImage(true, true);
	}

	public void setBitmap(final Bitmap bitmap) {
		// Before layout the width is 0, so the fit cannot be computed. The bitmap is kept as a
		// pending action and applied in onLayout. Only the latest one is kept.
		if (getWidth() <= 0) {
			pendingAction = new BitmapUpdater(this, bitmap);
		} else {
			if (null != bitmap && !bitmap.isRecycled()) {
				fitBitmapToView(bitmap, baseMatrix);
				setImageBitmap(bitmap);
			}
			else {
				// A null or recycled bitmap clears both the base fit and the image.
				baseMatrix.reset();
				setImageBitmap(null);
			}

			setImageMatrix(computeDisplayMatrix());
			// Computed after setImageBitmap, because getMaxScale reads the bitmap field set there.
			maxScale = getMaxScale();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// The first BACK press is tracked and consumed so the matching key-up or long press
			// can be handled. Repeats go to the default handling.
			if (event.getRepeatCount() == 0) {
				event.startTracking();
				handled = true;
			} else {
				handled = super.onKeyDown(keyCode, event);
			}
			break;
		default:
			handled = super.onKeyDown(keyCode, event);
			break;
		}

		return handled;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Cached for getMaxScale, which cannot use getWidth() at that point.
		viewWidth = right - left;
		viewHeight = bottom - top;
		// Cleared before running so the pending action runs only once.
		Runnable r = pendingAction;
		if (r != null) {
			pendingAction = null;
			r.run();
		}
		// The fit is redone on every layout so size changes keep the image fitted. suppMatrix is
		// not reset, so user zoom and pan carry over.
		if (null != bitmap && !bitmap.isRecycled()) {
			fitBitmapToView(bitmap, baseMatrix);
			setImageMatrix(computeDisplayMatrix());
		}
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		super.setImageBitmap(bitmap);

		Drawable d = getDrawable();
		if (null != d) {
			d.setDither(true);
		}

		// Every image change goes through here, so this field always matches what is shown.
		this.bitmap = bitmap;
	}

}
