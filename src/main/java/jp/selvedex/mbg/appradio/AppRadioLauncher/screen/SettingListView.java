/*
 * A ListView that measures itself tall enough to show every row, so none are cut off when it sits
 * inside a scrolling parent.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class SettingListView extends ListView {

	public SettingListView(Context context) {
		super(context);
	}
	
	public SettingListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public SettingListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The largest size allowed in AT_MOST mode lets the list report its full content height;
		// the shift keeps the size clear of the two high bits MeasureSpec uses for the mode.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}	

}
