/*
 * Bubble tied to a map point and an overlay item. show anchors the bubble to the point through its
 * MapView layout params and then runs BubbleView.show.
 */
package jp.selvedex.mbg.appradio.map.view;

import android.content.Context;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

public class MapBubbleItemView extends BubbleView
{
    private OverlayItem item;

    private GeoPoint point = null;

    private int itemIndex = 0;

    private int bubbleState = 0;

    public MapBubbleItemView(Context context)
    {
        super(context);
    }

    public OverlayItem getItem()
    {
        return item;
    }

    /**
     * Takes description before title and passes them to BubbleView.show as title, then
     * description.
     */
    public void show(GeoPoint point, String description, String title)
    {
        this.point = point;

        // The cast requires that the bubble was already added to a MapView with
        // MapView.LayoutParams.
        MapView.LayoutParams params = (MapView.LayoutParams) getLayoutParams();

        params.point = point;

        super.show(title, description);
    }

    public void setItem(OverlayItem item)
    {
        this.item = item;
    }

    public void setItemIndex(int itemIndex)
    {
        this.itemIndex = itemIndex;
    }

    public void setBubbleState(int bubbleState)
    {
        this.bubbleState = bubbleState;
    }
}
