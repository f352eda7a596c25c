package jp.selvedex.mbg.appradio.AppRadioService.app;

/**
 * フラグホルダー
 */
public class BooleanHolder {

    public BooleanHolder(ExtServiceBinder sb, boolean flag) {
        this.service = sb;
        this.enabled = flag;
        // ready is always true on construction, and enabled takes the given flag.
        this.ready = true;
    }

    final ExtServiceBinder service;
    boolean enabled;
    boolean ready;
}
