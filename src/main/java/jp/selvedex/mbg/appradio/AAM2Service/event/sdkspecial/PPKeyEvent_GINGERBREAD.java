package jp.selvedex.mbg.appradio.AAM2Service.event.sdkspecial;

import jp.selvedex.mbg.appradio.AAM2Service.event.PPKeyEvent;

/**
 * Key event of a peer with the GINGERBREAD layout; key events need no conversion between layouts.
 */
public class PPKeyEvent_GINGERBREAD extends PPKeyEvent {
}
