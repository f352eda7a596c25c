/*
 * Holds a package name and an app name, both from the constructor, with an ExtServiceBinder
 * reference.
 */
package jp.selvedex.mbg.appradio.AppRadioService.app;

/**
 * イベント用文字列ペアホルダー
 */
class StringPairHolder {

    public StringPairHolder(ExtServiceBinder sb, String name, String value) {
        this.service = sb;
        this.packageName = name;
        this.appName = value;
    }

    final ExtServiceBinder service;
    String packageName;
    String appName;
}
