package jp.selvedex.mbg.appradio.AppRadioService.app;

/**
 * フラグホルダー
 */
public class BooleanHolder {

    public BooleanHolder(ExtServiceBinder sb, boolean flag) {
        this.service = sb;
        this.retryAllowed = flag;
        // retryPending is always true on construction, and retryAllowed takes the given flag.
        this.retryPending = true;
    }

    final ExtServiceBinder service;
    boolean retryAllowed;
    boolean retryPending;
}
