package com.google.android.maps;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

/**
 * Stand-in for the Google Maps v1 ItemizedOverlay: keeps the items that populate() reads through
 * createItem, draws the marker at each item and turns a tap into onTap(index) by a hit test.
 */
public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay
{
    private final Drawable defaultMarker;
    private final ArrayList<Item> items = new ArrayList<Item>();

    public ItemizedOverlay(Drawable defaultMarker)
    {
        this.defaultMarker = defaultMarker;
    }

    /** Anchors the bottom centre of the drawable at the item's point. */
    protected static Drawable boundCenterBottom(Drawable d)
    {
        int w = d.getIntrinsicWidth();
        int h = d.getIntrinsicHeight();
        d.setBounds(-w / 2, -h, w - w / 2, 0);
        return d;
    }

    protected abstract Item createItem(int i);

    public abstract int size();

    protected final void populate()
    {
        items.clear();
        int n = size();
        for (int i = 0; i < n; i++)
        {
            items.add(createItem(i));
        }
    }

    public GeoPoint getCenter()
    {
        return items.isEmpty() ? null : items.get(0).getPoint();
    }

    protected boolean hitTest(Item item, Drawable marker, int hitX, int hitY)
    {
        Rect bounds = marker.getBounds();
        return bounds.contains(hitX, hitY);
    }

    protected boolean onTap(int index)
    {
        return false;
    }

    @Override
    public boolean onTap(GeoPoint p, MapView mapView)
    {
        Projection projection = mapView.getProjection();
        Point tap = projection.toPixels(p, null);
        for (int i = items.size() - 1; i >= 0; i--)
        {
            Point at = projection.toPixels(items.get(i).getPoint(), null);
            if (hitTest(items.get(i), defaultMarker, tap.x - at.x, tap.y - at.y))
            {
                return onTap(i);
            }
        }
        return false;
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow)
    {
        if (shadow)
        {
            return;
        }
        Projection projection = mapView.getProjection();
        for (Item item : items)
        {
            Point at = projection.toPixels(item.getPoint(), null);
            canvas.save();
            canvas.translate(at.x, at.y);
            defaultMarker.draw(canvas);
            canvas.restore();
        }
    }
}
