/*
 * Pairs a client package name with its ExtEventControl callback and keeps an ExtServiceBinder
 * reference; all fields are mutable and visible within the package.
 */
package jp.selvedex.mbg.appradio.AppRadioService.app;

import jp.selvedex.mbg.pioneerkit.common.aidl.ExtEventControl;

/**
 * クライアント情報ホルダー
 */
class ClientHolder {

    public ClientHolder(ExtServiceBinder sb, String client, ExtEventControl callback) {
        this.service = sb;
        this.packageName = client;
        this.callback = callback;
    }

    final ExtServiceBinder service;
    String packageName;
    ExtEventControl callback;
}
