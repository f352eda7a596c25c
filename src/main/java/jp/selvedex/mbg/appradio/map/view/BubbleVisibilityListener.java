package jp.selvedex.mbg.appradio.map.view;

/**
 * Told when a BubbleView is shown or hidden, after its visibility has already changed.
 */
public interface BubbleVisibilityListener
{
    /**
     * invoked when bubble shown.
     */
    void onShow();

    /**
     * invoked when bubble hidden.
     */
    void onHide();
}
