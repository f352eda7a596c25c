package jp.selvedex.mbg.appradio.map.view;

/**
 * Receives taps on a BubbleView and is set through setActionListener.
 */
public interface BubbleActionListener
{
    /**
     * invoked when clicked Image Area of Bubble.
     */
    void onCloseClick();

    /**
     * invoked when clicked Other Area of Bubble.
     */
    void onInfoClick();
}
