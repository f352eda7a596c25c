/*
 * Rebuilds AAM2DeviceSpecInfoIner objects from a Parcel for the Binder layer. createFromParcel and
 * newArray are the untyped Creator entry points, and they delegate to the typed readFromParcel and
 * newArrayOf.
 */
package jp.selvedex.ce.aam2.AAM2Kit.common.aidl;

import android.os.Parcel;
import android.os.Parcelable;

class AAM2DeviceSpecInfoInerCreator implements Parcelable.Creator{

	/**
	 * Must mirror AAM2DeviceSpecInfoIner.writeToParcel exactly: six ints from deviceType to
	 * colorDepth, then the head-unit spec fields. A mismatch shifts every later field.
	 */
	public AAM2DeviceSpecInfoIner readFromParcel(Parcel parcel) {
		AAM2DeviceSpecInfoIner dif = new AAM2DeviceSpecInfoIner();
		
		dif.deviceType = parcel.readInt();
		dif.maxWidth = parcel.readInt();
		dif.maxHeight = parcel.readInt();
		dif.pixelFormat = parcel.readInt();
		dif.frameRate = parcel.readInt();
		dif.colorDepth = parcel.readInt();
		// The value was written as an int. The cast keeps its low 16 bits, which is exact for any
		// value that started as a short.
		dif.extDeviceID = (short) parcel.readInt();
		dif.pointerNum = parcel.readByte();
		dif.locationDevice = parcel.readByte();
		dif.remoteController = parcel.readByte();
		dif.canBusController = parcel.readByte();
		dif.option = parcel.readInt();
		dif.mode = parcel.readInt();
		
		return dif;
	}

	/**
	 * Returns an array of null slots for the caller to fill.
	 */
	public AAM2DeviceSpecInfoIner[] newArrayOf(int size) {
		return new AAM2DeviceSpecInfoIner[size];
	}
	@Override
	public Object createFromParcel(Parcel source) {
		return readFromParcel(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newArrayOf(size);
	}
}
