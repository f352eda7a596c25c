/*
 * Converts Android MotionEvent and KeyEvent objects into PP event objects. Each event is written
 * to a Parcel, the Parcel is rewound, and the PP type chosen for the running SDK level reads the
 * same bytes back. The Parcel is recycled after each conversion.
 */
package jp.selvedex.mbg.appradio.AAM2Service.event;

import android.os.Build;
import android.os.Parcel;
import android.view.KeyEvent;
import android.view.MotionEvent;

public class EventMaker {
	static int sdkver = Build.VERSION.SDK_INT;

	public static PPInputEevent makeMotionEvent(MotionEvent event) {
		Parcel p = Parcel.obtain();
		event.writeToParcel(p, 0);
		PPMotionEvent pPEvent = PPEventFactory.createPPMotionEvent(sdkver);

		// writeToParcel leaves the position after the written data, so without this rewind
		// readFromParcel would start past the event.
		p.setDataPosition(0);
		pPEvent.readFromParcel(p);

		p.recycle();
		return pPEvent;
	}

	public static PPInputEevent makeKeyEvent(int keyCode, int action) {
		KeyEvent event = new KeyEvent(action, keyCode);

		Parcel p = Parcel.obtain();
		event.writeToParcel(p, 0);

		PPKeyEvent pPEvent = PPEventFactory.createPPKeyEvent(sdkver);
		p.setDataPosition(0);
		pPEvent.readFromParcel(p);

		p.recycle();
		return pPEvent;
	}

	public static PPInputEevent makeKeyEvent(KeyEvent event) {
		// The event is copied first, and only the copy is written to the Parcel.
		KeyEvent newEvent = new KeyEvent(event);
		Parcel p = Parcel.obtain();
		newEvent.writeToParcel(p, 0);

		PPKeyEvent pPEvent = PPEventFactory.createPPKeyEvent(sdkver);
		p.setDataPosition(0);
		pPEvent.readFromParcel(p);

		p.recycle();
		return pPEvent;
	}

}
