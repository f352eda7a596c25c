/*
 * Draws a horizontal row of page markers centred in the view, one bitmap per page. The first and
 * last pages use wider left and right end pieces, and the current page uses the selected variants.
 * Both constructors decode the same six bitmaps from resources, and recycleBitmaps frees them,
 * after which onDraw returns before drawing. Marker sizes come from DeviceInfoLoader.screenType.
 * Callers set the count with setPageCount and then move the highlight with setCurrentPage, which
 * ignores indexes outside the count and redraws only when the page changes.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.DeviceInfoLoader;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.DisplayUtils;

/**
 * Class Name: PageIndicatorView
 * Description: Page indicator bar view 
 * 
 *
 */
public class PageIndicatorView extends View {

	private Context context;
	// bitmaps for unselected and selected page indicators
	private Bitmap unselectedBitmap = null;
	private Bitmap selectedBitmap = null;

	// bitmaps for the left and right ends of the bar
	private Bitmap selectedLeftBitmap = null;
	private Bitmap selectedRightBitmap = null;
	private Bitmap unselectedLeftBitmap = null;
	private Bitmap unselectedRightBitmap = null;

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG);
	// current selected page
	private int currentPage = -1;
	private int pageCount = 0;
	/**
	 * Both rects are kept as fields so onDraw creates no new Rect on each draw.
	 */
	private Rect indicatorRect = new Rect();
	private Rect drawingRect = new Rect();

	// Default constructor
	public PageIndicatorView(Context context) {
		super(context);
		
		this.context = context;
		
		selectedBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.page_selected);
		selectedLeftBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.page_selected_left);
		selectedRightBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.page_selected_right);
		unselectedBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.page_unselected);
		unselectedLeftBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.page_unselected_left);
		unselectedRightBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.page_unselected_right);
	}

	public PageIndicatorView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);

		this.context = context;
		
		selectedBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.page_selected);
		selectedLeftBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.page_selected_left);
		selectedRightBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.page_selected_right);
		unselectedBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.page_unselected);
		unselectedLeftBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.page_unselected_left);
		unselectedRightBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.page_unselected_right);
	}

	// get current page
	public int getCurrentPage() {
		return currentPage;
	}

	// set page count and current page
	public void setPageCount(int count) {
		this.pageCount = count;

		// Keeps the highlight inside the new range. For example, count 3 with currentPage 5 gives
		// 2, and count 0 gives -1.
		if (currentPage >= this.pageCount) {
			currentPage = this.pageCount - 1;
		}
		// A single page is stored as a count of 0, so one page draws no markers and setCurrentPage
		// rejects every position. The clamp above already ran with count 1, leaving currentPage at
		// 0 or -1.
		if (count==1) {
			this.pageCount = 0;
		}
	}
	
	/**
	 * Each bitmap is recycled only if it is present and not yet recycled, so a repeat call skips
	 * the ones already freed.
	 */
	public void recycleBitmaps() {
		if (null != selectedBitmap && !selectedBitmap.isRecycled()) {
			selectedBitmap.recycle();
		}
		if (null != unselectedBitmap && !unselectedBitmap.isRecycled()) {
			unselectedBitmap.recycle();
		}
		
		if (null != selectedLeftBitmap && !selectedLeftBitmap.isRecycled()) {
			selectedLeftBitmap.recycle();
		}
		if (null != selectedRightBitmap && !selectedRightBitmap.isRecycled()) {
			selectedRightBitmap.recycle();
		}
		
		if (null != unselectedLeftBitmap && !unselectedLeftBitmap.isRecycled()) {
			unselectedLeftBitmap.recycle();
		}
		if (null != unselectedRightBitmap && !unselectedRightBitmap.isRecycled()) {
			unselectedRightBitmap.recycle();
		}
	}

	// Called when user changes page
	public void setCurrentPage(int position) {
		// Positions outside 0 to pageCount-1 are ignored.
		if ((position < 0) || (position >= pageCount))
			return;
		if (currentPage != position) {
			currentPage = position;
			invalidate();
		}
	}

	// Called onDraw event of the view
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0xFF000000);

		getDrawingRect(drawingRect);

		// With no gap, neighbouring markers touch edge to edge.
		int gapWidth = 0;

		// Sizes are in pixels per screen type. Types 0 to 6 use fixed numbers, and any other type
		// converts dp values through DisplayUtils.
		int edge_width_h = 33;
		int unselectedWidth_h = 24;
		int unselectedHeight_h = 21;
		switch (DeviceInfoLoader.screenType) {
		case 0:
			unselectedWidth_h = 22;
			unselectedHeight_h = 21;
			edge_width_h = 33;
			break;
		case 1:
	         unselectedWidth_h = 24;
	         unselectedHeight_h = 21;
	         edge_width_h = 35;
			 break;
		case 2:
			unselectedWidth_h = 27;
			unselectedHeight_h = 24;
			edge_width_h = 39;
			break;
		case 3:
			unselectedWidth_h = 36;
			unselectedHeight_h = 32;
			edge_width_h = 52;
			break;
		case 4:
			unselectedWidth_h = 33;
			unselectedHeight_h = 32;
			edge_width_h = 48;
			break;
        case 5:
        	unselectedWidth_h = 54;
        	unselectedHeight_h = 45;
        	edge_width_h = 79;
        	break;
        case 6:
        	unselectedWidth_h = 50;
        	unselectedHeight_h = 47;
        	edge_width_h = 74;
        	break;
        default:
        	unselectedWidth_h = DisplayUtils.dpToPx(context, 16.5f);
        	unselectedHeight_h = DisplayUtils.dpToPx(context, 16.0f);
        	edge_width_h = DisplayUtils.dpToPx(context, 24.0f);
        	break;
		}
		
		int edge_width = edge_width_h;
		int unselectedWidth = unselectedWidth_h;
		int unselectedHeight = unselectedHeight_h;

		// Centres a run of middle-size markers. For example, width 400 with 5 pages of 24 gives
		// left = (400 - 120) / 2 = 140. Each end piece grows outward by edge_width -
		// unselectedWidth, so the row stays centred.
		int left = (drawingRect.width() - ((unselectedWidth * pageCount) + (gapWidth * (pageCount - 1)))) / 2;
		// Vertical centring. For example, height 41 with marker height 21 gives top 10.
		int top = (drawingRect.height() - unselectedHeight) / 2;

		// After recycleBitmaps this check stops all drawing, because recycled bitmaps cannot be
		// drawn.
		if (selectedBitmap.isRecycled() || unselectedBitmap.isRecycled()) {
			return;
		}
		
		for (int i = 0; i < pageCount; i++) {
			indicatorRect.top = top;
			indicatorRect.bottom = top + unselectedHeight;
			
			// The first marker keeps its right edge where a middle marker's would be and extends
			// its extra width to the left. For example, left 140, edge 35 and width 24 give 129 to
			// 164.
			if (0 == i) {
				indicatorRect.left = left-edge_width+unselectedWidth;
				indicatorRect.right = left + unselectedWidth;
				if (i == currentPage) {
					canvas.drawBitmap(selectedLeftBitmap, null, indicatorRect, paint);
				}
				else {
					canvas.drawBitmap(unselectedLeftBitmap, null, indicatorRect, paint);
				}
			}
			else if (i==pageCount-1) {
				// The last marker starts at the running left and spans the full edge width to the
				// right.
				indicatorRect.left = left;
				indicatorRect.right = left + edge_width;
				if (i == currentPage) {
					canvas.drawBitmap(selectedRightBitmap, null, indicatorRect, paint);
				}
				else {
					canvas.drawBitmap(unselectedRightBitmap, null, indicatorRect, paint);
				}
			}
			else {
				indicatorRect.left = left;
				indicatorRect.right = left + unselectedWidth;
				if (i == currentPage) {
					canvas.drawBitmap(selectedBitmap, null, indicatorRect, paint);
				}
				else {
					canvas.drawBitmap(unselectedBitmap, null, indicatorRect, paint);
				}
			}

			// The next marker starts where this one ended. After the first marker that is left +
			// unselectedWidth, so the left piece's extra width does not shift the rest.
			left = indicatorRect.right + gapWidth;
		}
	}
}
