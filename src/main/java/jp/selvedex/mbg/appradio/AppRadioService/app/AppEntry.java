package jp.selvedex.mbg.appradio.AppRadioService.app;

/**
 * アプリ情報
 */
class AppEntry {

    public AppEntry(ExtServiceBinder sb, String name, int id) {
        this.service = sb;
        // New entries start active with retryCount 0. The caller supplies name and id.
        this.retryCount = 0;
        this.active = true;

        this.name = name;
        this.id = id;
    }

    final ExtServiceBinder service;
    String name;
    int id;
    int retryCount;
    boolean active;
}
