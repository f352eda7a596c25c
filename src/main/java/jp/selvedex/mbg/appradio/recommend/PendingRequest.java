/*
 * Records a URL request against AppRecommendManager; the url field stays mutable after
 * construction.
 */
package jp.selvedex.mbg.appradio.recommend;

/**
 *
 * ペンディング中のリクエスト
 * @hide
 *
 */
class PendingRequest {
    final AppRecommendManager loader;
    String url;

    public PendingRequest( AppRecommendManager loader, String url)
    {
        this.loader = loader;
        this.url = url;
    }

}
