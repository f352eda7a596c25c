/*
 * Rebuilds ExtLocationInfo from a Parcel by reading three doubles (latitude, longitude, altitude),
 * two floats (speed, bearing), a status byte, a long time and a quality byte, in that fixed
 * sequence.
 */
package jp.selvedex.mbg.pioneerkit.common.aidl;

import android.os.Parcel;
import android.os.Parcelable;

class LocationInfoCreator implements Parcelable.Creator {

	public ExtLocationInfo parseLocationInfo(Parcel in) {
		ExtLocationInfo info = new ExtLocationInfo();
		// The writer must emit the same types in the same order, since Parcel reads are
		// positional.
		info.latitude = in.readDouble(); 
	    info.longitude = in.readDouble();
	    info.altitude = in.readDouble();
	    info.speed = in.readFloat();
	    info.bearing = in.readFloat();
	    info.status = in.readByte();
	    info.time = in.readLong();
	    info.quality = in.readByte();
	    return info;
	}

	public ExtLocationInfo[] newLocationInfoArray(int size) {
		return new ExtLocationInfo[size];
	}

	@Override
	public Object createFromParcel(Parcel source) {
		return parseLocationInfo(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newLocationInfoArray(size);
	}

}
