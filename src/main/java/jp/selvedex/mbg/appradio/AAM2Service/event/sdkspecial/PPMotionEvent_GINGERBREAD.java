package jp.selvedex.mbg.appradio.AAM2Service.event.sdkspecial;

import jp.selvedex.mbg.appradio.AAM2Service.event.PPMotionEvent;

/**
 * Motion event of a peer with the GINGERBREAD layout.
 */
public class PPMotionEvent_GINGERBREAD extends PPMotionEvent {
	/**
	 * The same event for a peer with the older (ECLAIR_FROYO) layout.
	 */
	public PPMotionEvent downgrade() {
		return copyInto(new PPMotionEvent_ECLAIR_FROYO());
	}
}
