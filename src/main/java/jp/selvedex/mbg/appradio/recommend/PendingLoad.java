/*
 * Records a load request against AppRecommendManager: a URL and a forceReload flag, both mutable
 * after construction.
 */
package jp.selvedex.mbg.appradio.recommend;

/**
 *
 * ペンディング中のロード
 * @hide
 *
 */
class PendingLoad {
    final AppRecommendManager loader;
    String url;
    boolean forceReload;

    public PendingLoad( AppRecommendManager loader, String url, boolean forceReload)
    {
        this.loader = loader;
        this.url = url;
        this.forceReload = forceReload;
    }
}
