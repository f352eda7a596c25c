/*
 * TextView that reports itself focused at all times, so marquee scrolling, which TextView runs
 * only for a focused or selected view, keeps going without real focus.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.app;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AlwaysMarqueeTextView extends TextView {
    public AlwaysMarqueeTextView(Context context) {
        super(context);
    }
  
    public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
  
    public AlwaysMarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
  
    @Override
	public boolean isFocused() {
        return true;
    }
}
