/*
 * Holds a package name, a boolean flag taken from the constructor argument, and an
 * ExtServiceBinder reference.
 */
package jp.selvedex.mbg.appradio.AppRadioService.app;

/**
 * フラグ名ホルダー
 */
class NamedFlagHolder {

    public NamedFlagHolder(ExtServiceBinder sb, String name, boolean value) {
        this.service = sb;
        this.flag = false;

        this.packageName = name;
        this.flag = value;
    }

    final ExtServiceBinder service;
    boolean flag;
    String packageName;
}
