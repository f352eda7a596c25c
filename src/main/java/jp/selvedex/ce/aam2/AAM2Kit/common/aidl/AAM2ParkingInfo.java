package jp.selvedex.ce.aam2.AAM2Kit.common.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parking state for client apps: two ints, state then subState, read back by
 * AAM2ParkingInfoCreator.
 */
public class AAM2ParkingInfo implements Parcelable {
	int state;
	int subState;

	public static final Creator CREATOR = new AAM2ParkingInfoCreator();

	public int getState() {
		return state;
	}
	public int getSubState() {
		return subState;
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeInt(state);
		parcel.writeInt(subState);
	}
}
