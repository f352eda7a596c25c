package jp.selvedex.mbg.pioneerkit;

/**
 * What the head unit reports when advanced app mode starts. Orientation 0 asks for landscape.
 */
public class AdvancedAppModeInfo {

	protected int orientation = 0;

	public int getOrientation() {
		return orientation;
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}
}
