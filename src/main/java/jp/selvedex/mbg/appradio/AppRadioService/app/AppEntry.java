package jp.selvedex.mbg.appradio.AppRadioService.app;

/**
 * アプリ情報
 */
class AppEntry {

    public AppEntry(ExtServiceBinder sb, String name, int id) {
        this.service = sb;
        // New entries start active with appMode 0. The caller supplies name and id.
        this.appMode = 0;
        this.active = true;

        this.packageName = name;
        this.appId = id;
    }

    final ExtServiceBinder service;
    String packageName;
    int appId;
    int appMode;
    boolean active;
}
