/*
 * Map overlay that draws only the first of its items, at two-thirds of the pin drawable's
 * intrinsic size.
 */
package jp.selvedex.mbg.appradio.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;
import com.google.android.maps.Projection;

public class SingleItemOverlay extends PinOverlay {

    public SingleItemOverlay(Drawable drawable, MapView mapView, Context context) {
        super(drawable, mapView, context);
    }

    public void drawMarker(MapView mapView, Canvas canvas) {
        Point point = new Point();

        // With no items, nothing is drawn.
        if (items.size() > 0) {
            OverlayItem overlayitem = items.get(0);

            Projection projection = mapView.getProjection();

            projection.toPixels(overlayitem.getPoint(), point);
            int width = pinDrawable.getIntrinsicWidth();
            int height = pinDrawable.getIntrinsicHeight();
            // Each half-side is a third of the intrinsic size. For example, a 48 px pin gives 16,
            // so the bounds run from x-16 to x+16, a 32 px box centred on the point.
            pinDrawable.setBounds(point.x - width / 3, point.y - height / 3, point.x + width / 3, point.y + height / 3);
            pinDrawable.draw(canvas);
        }
    }

    @Override
    public boolean draw(Canvas canvas, MapView mapView, boolean shadow, long when) {
        drawMarker(mapView, canvas);
        return true;
    }

}
