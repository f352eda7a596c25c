/*
 * Converts local KeyEvent and MotionEvent objects into version-specific PP event objects, using
 * Parcel as the bridge. Each method writes the Android event to a pooled Parcel, rewinds it, lets
 * a PP object picked by the local SDK level read it back, and recycles the Parcel.
 */
package jp.selvedex.mbg.appradio.AppRadioService.event;

import android.os.Build;
import android.os.Parcel;
import android.view.KeyEvent;
import android.view.MotionEvent;

/***********************************************************************
 * 概要	: Eventを作るクラス
 ***********************************************************************/
public class EventMaker {
	
	/**
	 * The local SDK level decides which PP class PPEventFactory builds.
	 */
	static int sdkver = Build.VERSION.SDK_INT;

	/**
	 * Specific版MotionEventを作る
	 * @param event 元のMotionEvent
	 */
	public static PPInputEevent makeMotionEvent(MotionEvent event){
		Parcel parcel = Parcel.obtain();
		event.writeToParcel(parcel, 0);
		PPMotionEvent motionEvent = PPEventFactory.createPPMotionEvent(sdkver);
		// Rewinds to the start after writing; without this, readFromParcel would start at the end
		// and read nothing valid.
		parcel.setDataPosition(0);
		motionEvent.readFromParcel(parcel);
		parcel.recycle();
		return motionEvent;
	}

	/**
	 * Specific版KeyEventを作る
	 */
	public static PPInputEevent makeKeyEvent(int keycode, int action){
		// Note the KeyEvent constructor order is action first, then keycode, the reverse of this
		// method's parameters.
		KeyEvent keyEvent = new KeyEvent(action, keycode);
		Parcel parcel = Parcel.obtain();
		keyEvent.writeToParcel(parcel, 0);
		PPKeyEvent key_Event = PPEventFactory.createPPKeyEvent(sdkver);
		parcel.setDataPosition(0);
		key_Event.readFromParcel(parcel);
		parcel.recycle();
		return key_Event;
	}

    /**
     * Specific版KeyEventを作る
     */
	public static PPInputEevent makeKeyEvent(KeyEvent event){
		// Copies the event before it is written to the parcel.
		KeyEvent keyEvent = new KeyEvent(event);
		Parcel parcel = Parcel.obtain();
		keyEvent.writeToParcel(parcel, 0);
		PPKeyEvent key_Event = PPEventFactory.createPPKeyEvent(sdkver);
		parcel.setDataPosition(0);
		key_Event.readFromParcel(parcel);
		parcel.recycle();
		return key_Event;
	}
}
