package jp.selvedex.mbg.appradio.AppRadioService.event.sdkspecial;

import jp.selvedex.mbg.appradio.AppRadioService.event.PPMotionEvent;

/** FroYo or lower platform support class for PPMotionEvent */
public class PPMotionEvent_ECLAIR_FROYO extends PPMotionEvent {
    
    /** this is a empty method for old api level */
    public PPMotionEvent_GINGERBREAD asGingerbread() {
        // Always null on this level, so callers must check the result.
        return null;
    }
}
