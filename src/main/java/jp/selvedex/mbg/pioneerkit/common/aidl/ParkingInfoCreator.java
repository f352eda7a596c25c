/*
 * Rebuilds ExtParkingInfo from a Parcel by reading two ints, state then type, and supplies typed
 * arrays for the Parcelable framework.
 */
package jp.selvedex.mbg.pioneerkit.common.aidl;

import android.os.Parcel;
import android.os.Parcelable;

class ParkingInfoCreator implements Parcelable.Creator {

	public ExtParkingInfo parseParkingInfo(Parcel in) {
		ExtParkingInfo info = new ExtParkingInfo();
		// Order matters, because swapping these reads would put the state value in type and the
		// type value in state.
		info.state = in.readInt();
		info.type = in.readInt();
		return info;
	}

	public ExtParkingInfo[] newParkingInfoArray(int size) {
		return new ExtParkingInfo[size];
	}

	@Override
	public Object createFromParcel(Parcel source) {
		return parseParkingInfo(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newParkingInfoArray(size);
	}

}
