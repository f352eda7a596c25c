/*
 * Rebuilds ExtDeviceSpecInfoIner objects from a Parcel for the Parcelable framework; the untyped
 * Creator methods hand off to typed helpers that read six ints or allocate a typed array.
 */
package jp.selvedex.mbg.pioneerkit.common.aidl;

import android.os.Parcel;
import android.os.Parcelable;

class DeviceSpecInfoCreator implements Parcelable.Creator {
    
	public ExtDeviceSpecInfoIner parseDeviceSpec(Parcel in)
	{
		ExtDeviceSpecInfoIner deviceSpec = new ExtDeviceSpecInfoIner();
        // Reads status, width, height, density, mode and layout in the exact order
        // ExtDeviceSpecInfoIner.writeToParcel writes them; any mismatch shifts every later field
        // into the wrong slot.
        deviceSpec.status = in.readInt();
		deviceSpec.width = in.readInt();
		deviceSpec.height = in.readInt();
		deviceSpec.density = in.readInt();
        deviceSpec.mode = in.readInt();
        deviceSpec.layout = in.readInt();
		return deviceSpec;
	}

	public ExtDeviceSpecInfoIner[] newDeviceSpecArray(int size)
	{
		return new ExtDeviceSpecInfoIner[size];
	}

	@Override
	public Object createFromParcel(Parcel source) {
		return parseDeviceSpec(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newDeviceSpecArray(size);
	}
}
