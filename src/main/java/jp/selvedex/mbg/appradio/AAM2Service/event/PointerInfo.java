package jp.selvedex.mbg.appradio.AAM2Service.event;

public class PointerInfo {
    /**
     * Set by fromMotionEvent to a per-pointer action state, not an id.
     */
    public int pointerId;
	/* All are relative position, range is [0 - 0x7FFF] */
	public int x;
	public int y;
}
