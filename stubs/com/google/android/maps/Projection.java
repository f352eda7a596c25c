package com.google.android.maps;

import android.graphics.Point;

/**
 * Stand-in for the Google Maps v1 Projection: converts between map points and view pixels.
 */
public interface Projection
{
    Point toPixels(GeoPoint in, Point out);

    GeoPoint fromPixels(int x, int y);
}
