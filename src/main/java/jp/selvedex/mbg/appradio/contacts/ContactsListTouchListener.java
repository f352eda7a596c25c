/*
 * Drives the pressed state of the activity's voiceButton from touches on a view. It sets pressed
 * on down, clears it when a move leaves the view's visible screen area, and clears it on any other
 * action. Returning false leaves the event for the view to handle.
 */
package jp.selvedex.mbg.appradio.contacts;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

class ContactsListTouchListener implements View.OnTouchListener {
	final ContactsListActivity activity;

	ContactsListTouchListener(ContactsListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		final Rect rect = new Rect();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			activity.voiceButton.setPressed(true);
			break;
		case MotionEvent.ACTION_MOVE:

			v.getGlobalVisibleRect(rect, new Point());
			// Raw coordinates match the global rect. A move outside the view releases the button.
			if (!rect.contains((int) event.getRawX(), (int) event.getRawY())) {
				activity.voiceButton.setPressed(false);
			}

			break;
		default:
			activity.voiceButton.setPressed(false);
			break;
		}
		return false;
	}

}
