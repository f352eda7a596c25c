package jp.selvedex.ce.aam2.AAM2Kit.common.event;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * @~english A inject such as keyevent, pointerevent as tool.
 * @~japanese 中間のツールとして、キーイベント、ポインタイベント等をインジェクトするクラス
 *
 */
public abstract class PEventInputManager {

    /**
     * Stays false until something sets it to true. No code in this class ever sets it.
     */
    protected boolean bInited = false;

    /**
     * Throws IllegalStateException while bInited is false, i.e. before initialization.
     */
    protected void checkState() {
        if (!bInited) {
            throw new IllegalStateException("PEventInputManager hasn't been initialized!");
        }
    }

    /**
     * @~english Initialize
     * @~japanese イベントマネージャの初期化を行う。
     *
     *
     */
    public abstract boolean init(Context context);

    /**
     * @~english Inject a keyevent
     * @~japanese キーイベントを注入する。
     *
     * @param event KeyEvent
     *
     */
    public abstract boolean injectKeyEvent(KeyEvent event, boolean threadSafe);
    /**
     * @~english Inject a pointerevent
     * @~japanese ポインタイベントを注入する。
     *
     * @param event TouchEvent
     *
     */
    public abstract boolean injectPointerEvent(MotionEvent event, boolean threadSafe);
    /**
     * @~english Inject a trackballevent
     * @~japanese トラックボールイベントを注入する。
     *
     * @param event MotionEvent。
     *
     */
    public abstract boolean injectTrackballEvent(MotionEvent event, boolean threadSafe);

}
