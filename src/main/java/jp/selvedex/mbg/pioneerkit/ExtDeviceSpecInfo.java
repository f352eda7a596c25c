package jp.selvedex.mbg.pioneerkit;

/**
 * Spec of the connected head unit, handed over with onStartAdvancedAppMode. The launcher reads it
 * under two sets of names: the model ID is also the level (navi type), the connected mode the
 * status, the location device (0 = none, the phone's GPS is used) the value.
 */
public class ExtDeviceSpecInfo extends AdvancedAppModeInfo {

	private int extDeviceID;
	private int connectedMode;
	private int locationDevice;

	public ExtDeviceSpecInfo() {
	}

	public ExtDeviceSpecInfo(int extDeviceID, int connectedMode, int locationDevice, int orientation) {
		this.extDeviceID = extDeviceID;
		this.connectedMode = connectedMode;
		this.locationDevice = locationDevice;
		this.orientation = orientation;
	}

	public int getExtDeviceID() {
		return extDeviceID;
	}

	public int getConnectedMode() {
		return connectedMode;
	}

	public int getLocationDevice() {
		return locationDevice;
	}

	public int getLevel() {
		return extDeviceID;
	}

	public int getStatus() {
		return connectedMode;
	}

	public int getValue() {
		return locationDevice;
	}
}
