/*
 * Packs an object into a Message and gets it back. On SDK 8 and later the object rides in obj;
 * older SDKs carry only a Parcelable, inside a Bundle under the key "Object", and drop anything
 * else.
 */
package jp.selvedex.mbg.pioneerkit.common.aidl;

import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;

public class MessageCreator
{
	private static final int s_sdkver = Build.VERSION.SDK_INT;

	public static Message obtainMessage(int what, Object obj)
	{
		Message msg = Message.obtain();
		msg.what = what;
		if (s_sdkver < 8) {
			if ((null != obj) && (obj instanceof Parcelable)) {
				Bundle data = new Bundle();
				data.putParcelable("Object", (Parcelable) obj);
				msg.setData(data);
			}
		} else {
			msg.obj = obj;
		}
		return msg;
	}

	public static Object getObjectFromMessage(Message msg)
	{
		// A non-null obj is returned on any SDK. The Bundle is read only below SDK 8 when obj is
		// null.
		if ((msg.obj != null) || (s_sdkver >= 8)) {
			if (null != msg.obj)
				return msg.obj;
		} else {
			Bundle data = msg.peekData();
			if (null != data)
				return data.getParcelable("Object");
		}
		return null;
	}
}
