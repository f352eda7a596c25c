/*
 * Stream result callback; the stream is null if neither network nor saved file opened.
 */
package jp.selvedex.mbg.appradio.recommend;

import java.io.InputStream;

/**
 * ストリームロード時に呼び出されるコールバック
 * @hide
 *
 */
public interface StreamCallback {

       public void onStreamLoaded(InputStream stream, String url);
}
