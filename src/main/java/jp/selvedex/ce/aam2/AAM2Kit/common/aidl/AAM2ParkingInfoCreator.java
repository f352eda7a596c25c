/*
 * Rebuilds AAM2ParkingInfo from a Parcel by reading state and then subState as two ints. The
 * Object-returning Creator methods delegate to the typed ones.
 */
package jp.selvedex.ce.aam2.AAM2Kit.common.aidl;

import android.os.Parcel;
import android.os.Parcelable;

class AAM2ParkingInfoCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel source) {
		return readFromParcel(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newArrayOf(size);
	}

	public AAM2ParkingInfo readFromParcel(Parcel parcel) {
		AAM2ParkingInfo info = new AAM2ParkingInfo();
		
		// The writer must put state before subState, because the values carry no names in the
		// Parcel.
		info.state = parcel.readInt();
		info.subState = parcel.readInt();
		return info;
	}

	public AAM2ParkingInfo[] newArrayOf(int size) {
		return new AAM2ParkingInfo[size];
	}
}
