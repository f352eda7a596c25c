package com.google.android.maps;

/**
 * Stand-in for the Google Maps v1 MapController: moves and zooms its MapView at once (no animation).
 */
public class MapController
{
    private final MapView mapView;

    MapController(MapView mapView)
    {
        this.mapView = mapView;
    }

    public void animateTo(GeoPoint point)
    {
        setCenter(point);
    }

    public void setCenter(GeoPoint point)
    {
        mapView.moveTo(point);
    }

    public int setZoom(int zoomLevel)
    {
        return mapView.zoomTo(zoomLevel);
    }

    public boolean zoomIn()
    {
        int before = mapView.getZoomLevel();
        return mapView.zoomTo(before + 1) != before;
    }

    public boolean zoomOut()
    {
        int before = mapView.getZoomLevel();
        return mapView.zoomTo(before - 1) != before;
    }

    /** Picks the highest zoom at which the given span still fits into the view. */
    public void zoomToSpan(int latSpanE6, int lonSpanE6)
    {
        int zoom = MapView.MAX_ZOOM;
        while (zoom > MapView.MIN_ZOOM
                && (mapView.lonSpanE6(zoom) < Math.abs(lonSpanE6) || mapView.latSpanE6(zoom) < Math.abs(latSpanE6)))
        {
            zoom--;
        }
        mapView.zoomTo(zoom);
    }
}
