package jp.selvedex.mbg.appradio.AppRadioService.event.sdkspecial;

import jp.selvedex.mbg.appradio.AppRadioService.event.PPKeyEvent;

/** FroYo or lower platform support class for PPKeyEvent */
public class PPKeyEvent_ECLAIR_FROYO extends PPKeyEvent {
    
}
