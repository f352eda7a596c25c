/*
 * Puts an object into a Message and takes it back out, choosing by SDK level: below 8 a Parcelable
 * goes into the data Bundle under "Object", otherwise into msg.obj, so both methods must be used
 * as a pair.
 */
package jp.selvedex.ce.aam2.AAM2Kit.common.aidl;

import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;

/**
 * Message Creator
 *
 */
public class MessageCreator {

    private static final int s_sdkver = android.os.Build.VERSION.SDK_INT;

    public static Message obtainMessage(int what, Object obj) {
        Message msg = Message.obtain();
        msg.what = what;
        // Below API 8 the object is carried in the data bundle instead of msg.obj
    	if(s_sdkver<8) {
    		// Below level 8, a null or non-Parcelable object is dropped and the Message carries
    		// only what.
    		if(obj!=null && obj instanceof Parcelable) {
    			Bundle data = new Bundle();
    			data.putParcelable("Object", (Parcelable)obj);
    			msg.setData(data);
    		}
    	} else {
    		msg.obj = obj;
    	}
        return msg;
    }
    
    public static Object getObjectFromMessage(Message msg) {
    	// peekData does not create a Bundle, so a message without data gives null.
    	if(msg.obj==null && s_sdkver<8) {
	    	Bundle data = msg.peekData();
	    	if(data!=null) {
	    		return data.getParcelable("Object");
	    	}
    	} else {
    		if(msg.obj!=null)
    			return msg.obj;
    	}
    	return null;
    }
}
