package jp.selvedex.mbg.appradio.AAM2Service.event.sdkspecial;

import jp.selvedex.mbg.appradio.AAM2Service.event.PPMotionEvent;

/**
 * Motion event of a peer with the ECLAIR_FROYO layout.
 */
public class PPMotionEvent_ECLAIR_FROYO extends PPMotionEvent {
	/**
	 * The same event for a peer with the newer (GINGERBREAD) layout.
	 */
	public PPMotionEvent upgrade() {
		return copyInto(new PPMotionEvent_GINGERBREAD());
	}
}
