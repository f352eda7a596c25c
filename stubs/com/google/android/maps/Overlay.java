package com.google.android.maps;

import android.graphics.Canvas;
import android.view.MotionEvent;

/**
 * Stand-in for the Google Maps v1 Overlay: a layer drawn over the map that may take touches and taps.
 */
public abstract class Overlay
{
    public Overlay()
    {
    }

    public void draw(Canvas canvas, MapView mapView, boolean shadow)
    {
    }

    /** Draws once (shadow pass and plain pass) and asks for no further frame. */
    public boolean draw(Canvas canvas, MapView mapView, boolean shadow, long when)
    {
        draw(canvas, mapView, shadow);
        return false;
    }

    public boolean onTouchEvent(MotionEvent e, MapView mapView)
    {
        return false;
    }

    public boolean onTap(GeoPoint p, MapView mapView)
    {
        return false;
    }
}
