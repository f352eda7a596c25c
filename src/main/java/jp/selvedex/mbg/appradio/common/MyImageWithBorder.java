package jp.selvedex.mbg.appradio.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Thumbnail image with a border drawn around its edge (wallpaper and photo-album grids). The
 * layout mode picks the border width: 1 for the smaller screens' thin border, 0 for a wider one.
 */
public class MyImageWithBorder extends ImageView {

	private final Paint borderPaint = new Paint();
	private int layoutMode = 0;

	public MyImageWithBorder(Context context) {
		super(context);
		borderPaint.setStyle(Paint.Style.STROKE);
	}

	public MyImageWithBorder(Context context, AttributeSet attrs) {
		super(context, attrs);
		borderPaint.setStyle(Paint.Style.STROKE);
	}

	public void setBorderColor(int color) {
		borderPaint.setColor(color);
		invalidate();
	}

	public void setLayoutMode(int mode) {
		layoutMode = mode;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float width = layoutMode == 1 ? 2f : 4f;
		borderPaint.setStrokeWidth(width);
		canvas.drawRect(width / 2, width / 2, getWidth() - width / 2, getHeight() - width / 2, borderPaint);
	}
}
