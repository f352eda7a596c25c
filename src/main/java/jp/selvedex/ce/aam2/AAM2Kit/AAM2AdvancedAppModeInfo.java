package jp.selvedex.ce.aam2.AAM2Kit;

/**
 * What the head unit reports when AAM2 advanced app mode starts: orientation (0 asks for
 * landscape) and its spec. The launcher reads the spec under two sets of names: the main unit ID
 * is also the level (navi type), the connected mode the status, the location device (0 = none) the
 * value.
 */
public class AAM2AdvancedAppModeInfo {

	private int orientation;
	private int mainUnitID;
	private int connectedMode;
	private int locationDevice;

	public AAM2AdvancedAppModeInfo() {
	}

	public AAM2AdvancedAppModeInfo(int mainUnitID, int connectedMode, int locationDevice, int orientation) {
		this.mainUnitID = mainUnitID;
		this.connectedMode = connectedMode;
		this.locationDevice = locationDevice;
		this.orientation = orientation;
	}

	public int getOrientation() {
		return orientation;
	}

	public int getMainUnitID() {
		return mainUnitID;
	}

	public int getConnectedMode() {
		return connectedMode;
	}

	public int getLocationDevice() {
		return locationDevice;
	}

	public int getLevel() {
		return mainUnitID;
	}

	public int getStatus() {
		return connectedMode;
	}

	public int getValue() {
		return locationDevice;
	}
}
