/*
 * Holds a device's status, width, height, density, mode and layout as plain ints and flattens them
 * into a Parcel so they can cross a binder call, with DeviceSpecInfoCreator, exposed as CREATOR,
 * reading them back. The getters and setters only wrap the fields, which other code in the package
 * also reads and writes directly.
 */
package jp.selvedex.mbg.pioneerkit.common.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class ExtDeviceSpecInfoIner implements Parcelable{

	public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getDensity() {
        return density;
    }

    public void setDensity(int density) {
        this.density = density;
    }

    @Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * Parcelable unmarshalling looks up this static CREATOR field, and ExtEventControlStub calls
	 * it directly when decoding setDeviceSpec.
	 */
	public static final Parcelable.Creator CREATOR = new DeviceSpecInfoCreator();

    public int status = 0;

    public int width;
    public int height;
    public int density;
    
    /**
     * Package-private so DeviceSpecInfoCreator, in the same package, can fill it while parsing.
     */
    int mode;//外部スクリーンのモード変更
    int layout;//レイアウト

	/* (非 Javadoc)
	 * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
	    // This write order is the contract for DeviceSpecInfoCreator.parseDeviceSpec, so add or
	    // move fields in both places together.
	    dest.writeInt(status);
		dest.writeInt(width);
		dest.writeInt(height);
		dest.writeInt(density);
		dest.writeInt(mode);
		dest.writeInt(layout);
	}

    public int getMode() {
        return mode;
    }
    public void setMode(int mode) {
        this.mode = mode;
    }
    
    public int getLayout() {
        return layout;
    }
    
    public void setLayout(int layout) {
        this.layout = layout;
    }
}
