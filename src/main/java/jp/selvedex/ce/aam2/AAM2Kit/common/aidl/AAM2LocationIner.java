package jp.selvedex.ce.aam2.AAM2Kit.common.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Location reported by the head unit (message 53), handed to client apps. writeToParcel writes
 * three doubles, two floats, a byte, a long and a byte; AAM2LocationInerCreator reads them back in
 * that order.
 */
public class AAM2LocationIner implements Parcelable {
	double latitude;
	double longitude;
	double altitude;
	float bearing;
	float speed;
	/** Accuracy class: 10, 100, or -1 when unknown. */
	byte type;
	long time;
	/** Level flag of the report. */
	byte flags;

	public static final Creator CREATOR = new AAM2LocationInerCreator();

	public double getLatitude() {
		return latitude;
	}
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	public double getLongitude() {
		return longitude;
	}
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	public double getAltitude() {
		return altitude;
	}
	public void setAltitude(double altitude) {
		this.altitude = altitude;
	}
	public byte getAccuracy() {
		return type;
	}
	public void setAccuracy(byte accuracy) {
		this.type = accuracy;
	}
	public float getBearing() {
		return bearing;
	}
	public void setBearing(float bearing) {
		this.bearing = bearing;
	}
	public float getSpeed() {
		return speed;
	}
	public void setSpeed(float speed) {
		this.speed = speed;
	}
	public long getTime() {
		return time;
	}
	public void setTime(long time) {
		this.time = time;
	}
	public byte getLevelFlag() {
		return flags;
	}
	public void setLevelFlag(byte levelFlag) {
		this.flags = levelFlag;
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeDouble(latitude);
		parcel.writeDouble(longitude);
		parcel.writeDouble(altitude);
		parcel.writeFloat(bearing);
		parcel.writeFloat(speed);
		parcel.writeByte(type);
		parcel.writeLong(time);
		parcel.writeByte(this.flags);
	}
}
