/*
 * Passes a tap on the bubble's container to the bubble's current action listener as onInfoClick.
 */
package jp.selvedex.mbg.appradio.map.view;

import android.view.View;

class BubbleInfoClickListener implements View.OnClickListener
{
    final BubbleView bubbleView;

    BubbleInfoClickListener(BubbleView bubbleView)
    {
        this.bubbleView = bubbleView;
    }

    @Override
    public void onClick(View view)
    {
        bubbleView.actionListener.onInfoClick();
    }
}
