package jp.selvedex.mbg.pioneerkit.common.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Vehicle location handed to SDK clients. writeToParcel follows the order that
 * LocationInfoCreator reads: three doubles, two floats, a byte, a long, then a byte.
 */
public class ExtLocationInfo implements Parcelable {

    public static final Parcelable.Creator CREATOR = new LocationInfoCreator();

    public double latitude;
    public double longitude;
    public double altitude;
    public float speed;
    public float bearing;
    /** source of the fix (real GPS time or not) */
    public byte status;
    public long time;
    /** accuracy class: 10, 100 or -1 */
    public byte quality;

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setBearing(float bearing) {
        this.bearing = bearing;
    }

    public void setAccuracy(byte accuracy) {
        this.quality = accuracy;
    }

    public void setSource(byte source) {
        this.status = source;
    }

    public void setisRealGpsTime(byte real) {
        this.status = real;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setmGpsTime(long time) {
        this.time = time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeDouble(altitude);
        dest.writeFloat(speed);
        dest.writeFloat(bearing);
        dest.writeByte(status);
        dest.writeLong(time);
        dest.writeByte(quality);
    }
}
