package jp.selvedex.mbg.appradio;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.AbsListView;
import android.widget.TextView;

import java.time.Duration;

/**
 * A user's finger and keyboard: a tap at a view's centre, dispatched to the window that shows it, as
 * the host does; text that the soft keyboard types into the field that the tap gave focus.
 */
public final class Finger {

	private Finger() {
	}

	public static void tap(View view) {
		press(view, 50);
		// a list's item click waits for the pressed state to show
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getPressedStateDuration() + 10));
	}

	/** A finger held on the view's centre until it counts as a long press. */
	public static void longPress(View view) {
		press(view, ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 100);
	}

	private static void press(View view, long millis) {
		// the next frame lays out what changed, as the screen shows it before a finger comes
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		int[] at = new int[2];
		view.getLocationInWindow(at);
		float x = at[0] + view.getWidth() / 2f;
		float y = at[1] + view.getHeight() / 2f;
		View window = view.getRootView();
		long down = SystemClock.uptimeMillis();
		window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		window.dispatchTouchEvent(MotionEvent.obtain(down, down + millis, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** A list's row as the screen shows it, scrolled wholly into sight first as a finger would. */
	public static View row(AbsListView list, int position) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		if (position < list.getFirstVisiblePosition() || row == null || row.getTop() < 0 || row.getBottom() > list.getHeight()) {
			list.setSelection(position);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** A tap on a list's row. */
	public static void tapRow(AbsListView list, int position) {
		tap(row(list, position));
	}

	/** Taps the field and types text in place of what it holds, as the soft keyboard does. */
	public static void type(TextView field, String text) {
		tap(field);
		InputConnection keyboard = field.onCreateInputConnection(new EditorInfo());
		keyboard.setSelection(0, field.getText().length());
		keyboard.commitText(text, 1);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The keyboard's action key (search, done, ...) on the field that has focus. */
	public static void pressAction(TextView field, int action) {
		field.onCreateInputConnection(new EditorInfo()).performEditorAction(action);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
