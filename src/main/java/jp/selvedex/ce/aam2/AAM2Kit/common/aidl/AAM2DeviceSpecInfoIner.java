/*
 * Holds a device's display and input spec and flattens it into a Parcel for Binder calls.
 * writeToParcel writes thirteen values in a fixed order. AAM2DeviceSpecInfoInerCreator rebuilds an
 * instance by reading the same sequence and assigning the fields directly, which it can do because
 * several fields are package-private. ExtEventControlProxy.onDeviceSpec sends an instance this
 * way.
 */
package jp.selvedex.ce.aam2.AAM2Kit.common.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class AAM2DeviceSpecInfoIner implements Parcelable {
	public int deviceType = 0 ;
	public int maxWidth ;
	public int maxHeight ;
	public int pixelFormat ;
	
	/**
	 * frameRate and colorDepth complete the six leading ints; unlike the four public fields above,
	 * code outside this package can reach them only through the getters and setters.
	 */
	int frameRate = 0;
	int colorDepth = 0;

	/**
	 * Spec sent by the head unit (message 7 sub 1), written after the six ints above.
	 */
	short extDeviceID;
	byte pointerNum;
	byte locationDevice;
	byte remoteController;
	byte canBusController;
	int option;
	int mode;
	

    /**
     * The platform finds a Parcelable's factory through a static field named CREATOR. The raw
     * Creator type makes createFromParcel return Object, so callers must cast the result to
     * AAM2DeviceSpecInfoIner.
     */
    public static final Creator CREATOR = new AAM2DeviceSpecInfoInerCreator();	
	public int getDeviceType() {
		return deviceType;
	}
	public void setDeviceType(int deviceType) {
		this.deviceType = deviceType;
	}
	public int getMaxWidth() {
		return maxWidth;
	}
	public void setMaxWidth(int maxWidth) {
		this.maxWidth = maxWidth;
	}
	public int getMaxHeight() {
		return maxHeight;
	}
	public void setMaxHeight(int maxHeight) {
		this.maxHeight = maxHeight;
	}
	public int getPixelFormat() {
		return pixelFormat;
	}
	public void setPixelFormat(int pixelFormat) {
		this.pixelFormat = pixelFormat;
	}
	/**
	 * 0 means the flattened form carries no file descriptors.
	 */
	public int describeContents() {
		return 0;
	}
	public int getFrameRate() {
		return frameRate;
	}
	public void setFrameRate(int frameRate) {
		this.frameRate = frameRate;
	}
	public int getColorDepth() {
		return colorDepth;
	}
	public void setColorDepth(int colorDepth) {
		this.colorDepth = colorDepth;
	}
	public short getExtDeviceID() {
		return extDeviceID;
	}
	public void setExtDeviceID(short extDeviceID) {
		this.extDeviceID = extDeviceID;
	}
	public byte getPointerNum() {
		return pointerNum;
	}
	public void setPointerNum(byte pointerNum) {
		this.pointerNum = pointerNum;
	}
	public byte getLocationDevice() {
		return locationDevice;
	}
	public void setLocationDevice(byte locationDevice) {
		this.locationDevice = locationDevice;
	}
	public byte getRemoteController() {
		return remoteController;
	}
	public void setRemoteController(byte remoteController) {
		this.remoteController = remoteController;
	}
	public byte getCanBusController() {
		return canBusController;
	}
	public void setCanBusController(byte canBusController) {
		this.canBusController = canBusController;
	}
	public int getOption() {
		return option;
	}
	public void setOption(int option) {
		this.option = option;
	}
	public int getMode() {
		return mode;
	}
	public void setMode(int mode) {
		this.mode = mode;
	}
	/**
	 * flags is ignored. The order is deviceType, maxWidth, maxHeight, pixelFormat, frameRate,
	 * colorDepth, then
	 * the head-unit spec fields.
	 */
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeInt(deviceType);
		parcel.writeInt(maxWidth);
		parcel.writeInt(maxHeight);
		parcel.writeInt(pixelFormat);
		parcel.writeInt(frameRate);
		parcel.writeInt(colorDepth);
		// The short is widened to an int here and narrowed back with a cast on reading, so a value
		// such as -2 round-trips unchanged.
		parcel.writeInt(extDeviceID);
		// Each byte field is written with writeByte and read back with readByte, which keeps the
		// reader in step with this order.
		parcel.writeByte(pointerNum);
		parcel.writeByte(locationDevice);
		parcel.writeByte(remoteController);
		parcel.writeByte(canBusController);
		// option and mode come last. Any field added anywhere in this sequence needs the same
		// insertion at the same spot in the creator.
		parcel.writeInt(option);
		parcel.writeInt(mode);
	}
}
