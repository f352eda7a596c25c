/*
 * Callback that CacheWriteCallback runs after a successful parse and cache update.
 */
package jp.selvedex.mbg.appradio.recommend;

/**
 *
 * ロード完了時のコールバック
 * @hide
 *
 */
public interface CompletionCallback {
    public void onComplete();
}
