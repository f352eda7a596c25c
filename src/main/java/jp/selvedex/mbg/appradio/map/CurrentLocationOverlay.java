/*
 * Draws the current-position indicator on a Google map. setLocation keeps the latest non-null fix.
 * Each draw pass projects that fix to screen pixels and paints the indicator centred there, and
 * nothing is painted until a first fix has arrived.
 */
package jp.selvedex.mbg.appradio.map;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.location.Location;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.Projection;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;

public class CurrentLocationOverlay extends Overlay {
    MapView mapView;
    Location location;
    Drawable indicator;

    public CurrentLocationOverlay(Context context, MapView mapView) {
        this.mapView = mapView;
        Resources res = context.getResources();
        indicator = res.getDrawable(R.drawable.ic_maps_indicator_current_position);
    }

    /**
     * A null fix is ignored, so the last known position stays on screen.
     */
    public synchronized void setLocation(Location loc) {
        if (loc != null)
            location = loc;
    }

    public void drawIndicator(MapView mapView, Canvas canvas) {
        double lat = 0;
        double lon = 0;
        float accuracy = 0;
        float meters;
        Point center = new Point();
        Point left = new Point();

        Projection projection = mapView.getProjection();

        if (location != null) {
            lat = location.getLatitude();
            lon = location.getLongitude();
            accuracy = location.getAccuracy();
        }

        float[] result = new float[1];
        // Meters spanned by one degree of longitude at this latitude: about 111 km at the equator,
        // and less toward the poles.
        Location.distanceBetween(lat, lon, lat, lon + 1, result);
        meters = result[0];

        // GeoPoint takes integer microdegrees, so 35.681236 becomes 35681236.
        GeoPoint geoCenter = new GeoPoint((int) (lat * 1E6), (int) (lon * 1E6));
        // accuracy / meters turns the accuracy radius into degrees of longitude. For example, 50 m
        // at the equator is about 0.00045 degrees.
        GeoPoint geoLeft = new GeoPoint((int) (lat * 1E6), (int) ((lon - accuracy / meters) * 1E6));

        projection.toPixels(geoLeft, left);
        projection.toPixels(geoCenter, center);

        int width = indicator.getIntrinsicWidth();
        int height = indicator.getIntrinsicHeight();
        // Centres the drawable on the fix. Halving uses integer division, so a 21 px width spans
        // only 20 px.
        indicator.setBounds(center.x - width / 2, center.y - height / 2, center.x + width / 2, center.y + height / 2);

        indicator.draw(canvas);
    }

    @Override
    public boolean draw(Canvas canvas, MapView mapView, boolean shadow, long when) {
        super.draw(canvas, mapView, shadow);
        // Without a fix, lat and lon would default to 0,0, so drawing waits until a fix is set.
        if (location != null)
            drawIndicator(mapView, canvas);
        return true;
    }
}
