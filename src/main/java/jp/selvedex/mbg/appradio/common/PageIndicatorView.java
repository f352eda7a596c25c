/*
 * Draws a row of page dots centred in the view, with one bitmap for the selected page and another
 * for every other page. setPageCount sets how many dots there are but does not redraw, so a new
 * count shows at the next draw. setSelectedPage moves the highlight and invalidates the view.
 * onDraw picks the dot size from DeviceInfoLoader.screenType and lays the dots side by side with
 * no gap.
 */
package jp.selvedex.mbg.appradio.common;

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

public class PageIndicatorView extends View {


		/**
		 * -1 means no dot is highlighted; onDraw compares each dot index against this value.
		 */
		private int selectedPage = -1;
		private int pageCount = 0;
		private Bitmap selectedBitmap = null;
		private Bitmap unselectedBitmap = null;
		private Context context;
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		Rect dotRect = new Rect();
		Rect drawingRect = new Rect();
		
		public PageIndicatorView(Context context) {
			super(context);
			this.context = context;
			selectedBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.dot_selected);
			unselectedBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.dot_unselected);
		}

		public PageIndicatorView(Context context, AttributeSet attr) {
			super(context, attr);
			this.context = context;
			selectedBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.dot_selected);
			unselectedBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.dot_unselected);
		}

		// 设置页数，也就是点点的个数
		public void setPageCount(int count) {
			// An out-of-range selection is pulled back to the last page; for example, count 3 with
			// page 4 selected gives 2. A count of 1 is then stored as 0, so a single page draws no
			// dots.
			pageCount = count;
			if (selectedPage >= pageCount) {
				selectedPage = pageCount - 1;
			}
			if(count == 1){
				pageCount = 0;
			}
		}

		// 设置选择了哪一页，也就是选中了哪个点点
		public void setSelectedPage(int page) {
			// Out-of-range pages and the page already selected are ignored, so invalidate runs
			// only on a real change.
			if(page>=0 && page<pageCount && selectedPage != page){
				selectedPage = page;
				invalidate();
			}
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(0xff000000);
			this.getDrawingRect(drawingRect);
			// Dots start at 24 by 8 pixels for screen types 0 and 1 and grow with the larger
			// types; unlisted types convert 18 by 6 dp to pixels.
			int iconWidth = 24;
			int iconHeight = 8;
		
			switch(DeviceInfoLoader.screenType){
			case 0:			
			case 1:			
				break;
			case 2:
				iconWidth = 27;
				iconHeight = 9;
				break;
			case 3:
				iconWidth = 36;
				iconHeight = 12;
				break;
			case 5:				
				iconWidth = 54;
				iconHeight = 18;
				break;
			case 6:
				iconWidth = 54;
				iconHeight = 17;
				break;
			default:
				iconWidth = DisplayUtils.dpToPx(context, 18.0F);
				iconHeight = DisplayUtils.dpToPx(context, 6.0F);
		
			}
			int iconhGap =0;
			// Centres the row horizontally: in a 300-pixel-wide view with 5 dots 24 wide,
			// startLeft is (300 - 120) / 2 = 90.
			int startLeft = (drawingRect.width()
					- (pageCount * iconWidth + (pageCount - 1) * iconhGap)) / 2;
			// The row is centred vertically and then raised by 6 pixels.
			int startTop = (drawingRect.height() - iconHeight) / 2 - 6;

			// 如果没有图片，则不显示指示器
			if (selectedBitmap.isRecycled() || unselectedBitmap.isRecycled()) {
				return;
			}
			// Each bitmap is scaled into dotRect, and the next dot starts right where this one
			// ends because the gap is 0.
			for (int i = 0; i < pageCount; i++) {
				dotRect.left = startLeft;
				dotRect.top = startTop;
				dotRect.right = startLeft + iconWidth;
				dotRect.bottom = startTop + iconHeight;
				if (i == selectedPage) {
					canvas.drawBitmap(selectedBitmap, null, dotRect,paint);
				} else {
					canvas.drawBitmap(unselectedBitmap, null, dotRect, paint);
				}
				startLeft += iconWidth + iconhGap;
			}
		}

	}
