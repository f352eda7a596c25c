/*
 * Holds two ints set at construction, together with a reference to an ExtServiceBinder.
 */
package jp.selvedex.mbg.appradio.AppRadioService.app;

/**
 * イベント用整数ペアホルダー
 */
public class IntPairHolder {

    public IntPairHolder(ExtServiceBinder sb, int first, int second) {
        this.service = sb;
        this.first = first;
        this.second = second;
    }

    final ExtServiceBinder service;
    private int first;
    private int second;
}
