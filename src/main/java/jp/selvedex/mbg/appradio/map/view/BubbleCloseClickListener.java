/*
 * Passes a tap on the bubble's image to the bubble's current action listener as onCloseClick.
 */
package jp.selvedex.mbg.appradio.map.view;

import android.view.View;

class BubbleCloseClickListener implements View.OnClickListener
{
    final BubbleView bubbleView;

    BubbleCloseClickListener(BubbleView bubbleView)
    {
        this.bubbleView = bubbleView;
    }

    @Override
    public void onClick(View view)
    {
        bubbleView.actionListener.onCloseClick();
    }
}
