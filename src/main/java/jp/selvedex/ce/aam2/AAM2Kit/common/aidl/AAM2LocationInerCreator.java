/*
 * Reads an AAM2LocationIner from a Parcel in this order: three doubles for position, two floats
 * for bearing and speed, a type byte, a long time and a flags byte.
 */
package jp.selvedex.ce.aam2.AAM2Kit.common.aidl;

import android.os.Parcel;
import android.os.Parcelable;

class AAM2LocationInerCreator implements Parcelable.Creator {


	/**
	 * The writing side must use exactly this sequence, because Parcel reads are positional and one
	 * mismatch shifts every later field.
	 */
	public AAM2LocationIner readFromParcel(Parcel parcel) {
		AAM2LocationIner loc = new AAM2LocationIner();
		
		loc.latitude = parcel.readDouble();
		loc.longitude  = parcel.readDouble();
		loc.altitude = parcel.readDouble();
		loc.bearing = parcel.readFloat();
		loc.speed = parcel.readFloat();
		loc.type = parcel.readByte();
		loc.time = parcel.readLong();
		loc.flags = parcel.readByte();
		
		return loc;
	}

	public AAM2LocationIner[] newArrayOf(int size) {
		return new AAM2LocationIner[size];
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
