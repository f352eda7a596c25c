/*
 * Draws the first route of a route list as a semi-transparent polyline on a map view. The
 * constructor and setRoutes flatten that route's steps into one GeoPoint list, then animate the
 * map to the midpoint of the first and last points at zoom 7. draw projects those points to pixels
 * and skips segments whose ends are both outside the visible area. Routes after the first are
 * stored but not drawn.
 */
package jp.selvedex.mbg.appradio.map;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.Projection;

import java.util.ArrayList;

import jp.selvedex.mbg.appradio.map.directions.Route;
import jp.selvedex.mbg.appradio.map.directions.RouteStep;

public class RouteOverlay extends Overlay {
	/**
	 * Raw list whose element 0 is read as a Route.
	 */
	ArrayList routes;
	/**
	 * Flattened GeoPoints of the first route. The list is empty until a non-empty route list is
	 * supplied, and an empty list passed later leaves the previous points in place.
	 */
	ArrayList points = new ArrayList();
	MapView mapView;

	public RouteOverlay(ArrayList r, MapView mapView) {
		routes = r;
		this.mapView = mapView;
		// Basic Implementation uses a first route

		if (!routes.isEmpty()) {
			// Steps are concatenated in order, so the last point of one step is followed by the
			// first point of the next.
			ArrayList tmp = new ArrayList();
			ArrayList<RouteStep> stps = ((Route) routes.get(0)).getSteps();
			for (int j = 0; j < stps.size(); j++)
				for (int i = 0; i < (stps.get(j)).getPoints().size(); i++)
					tmp.add((stps.get(j)).getPoints().get(i));
			points = tmp;
			// Each axis is centred as first + (last - first) / 2; for example, latitudes 35000000
			// and 35200000 give 35100000. Integer division truncates toward zero.
			int c1 = ((GeoPoint) points.get(0)).getLatitudeE6()
					+ (((GeoPoint) points.get(points.size() - 1))
							.getLatitudeE6() - ((GeoPoint) points.get(0))
							.getLatitudeE6()) / 2;
			int c2 = ((GeoPoint) points.get(0)).getLongitudeE6()
					+ (((GeoPoint) points.get(points.size() - 1))
							.getLongitudeE6() - ((GeoPoint) points.get(0))
							.getLongitudeE6()) / 2;
			GeoPoint center = new GeoPoint(c1, c2);
			MapController mapController = mapView.getController();
			mapController.animateTo(center);
			mapController.setZoom(7);
		}
	}
	
	/**
	 * Repeats the constructor's flatten-and-centre work for a new list. With an empty list only
	 * the routes field changes.
	 */
	public void setRoutes(ArrayList routes){
	  this.routes = routes;
    if (!this.routes.isEmpty()) {
	    ArrayList tmp = new ArrayList();
	    ArrayList<RouteStep> stps = ((Route) routes.get(0)).getSteps();
	    for (int j = 0; j < stps.size(); j++)
	      for (int i = 0; i < (stps.get(j)).getPoints().size(); i++)
	        tmp.add((stps.get(j)).getPoints().get(i));
	    points = tmp;
	    int c1 = ((GeoPoint) points.get(0)).getLatitudeE6()
	        + (((GeoPoint) points.get(points.size() - 1))
	            .getLatitudeE6() - ((GeoPoint) points.get(0))
	            .getLatitudeE6()) / 2;
	    int c2 = ((GeoPoint) points.get(0)).getLongitudeE6()
	        + (((GeoPoint) points.get(points.size() - 1))
	            .getLongitudeE6() - ((GeoPoint) points.get(0))
	            .getLongitudeE6()) / 2;
	    GeoPoint center = new GeoPoint(c1, c2);
	    MapController mapController = this.mapView.getController();
	    mapController.animateTo(center);
	    mapController.setZoom(7);
	  }
	}

  @Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		super.draw(canvas, mapView, shadow);

		// The route is drawn only in the non-shadow pass, and only above zoom level 5.
		if (shadow)
			return;

		if (mapView.getZoomLevel() > 5) {
			Paint mPaint = new Paint();
			mPaint.setColor(Color.argb(128, 50, 32, 225));
			mPaint.setStrokeWidth(6);
			mPaint.setAntiAlias(true);
			mPaint.setStrokeMiter(3);
			mPaint.setStyle(Paint.Style.STROKE);

			Path mPath = new Path();
			Point p = new Point();

			// Visible area of the map
			int w = canvas.getWidth();
			int h = canvas.getHeight();
			Projection pro = mapView.getProjection();
			// Pixel (w, h) is the bottom-right corner, giving the minimum latitude and maximum
			// longitude. Pixel (0, 0) is the top-left, giving the maximum latitude and minimum
			// longitude.
			GeoPoint UL = pro.fromPixels(w, h);
			GeoPoint DR = pro.fromPixels(0, 0);
			int maxLat = DR.getLatitudeE6();
			int minLat = UL.getLatitudeE6();
			int minLng = DR.getLongitudeE6();
			int maxLng = UL.getLongitudeE6();
			// Placeholders only: point 0 never draws, so these are replaced before any moveTo uses
			// them.
			int startLat = Integer.MAX_VALUE;
			int startLng = Integer.MIN_VALUE;
			boolean needMoveTo = true;
			boolean isFartherGeoPoint = true;

			// Only segments with at least one end inside the visible area are drawn
			for (int i = 0, size = points.size(); i < size; i++) {
				int endLat = ((GeoPoint) points.get(i)).getLatitudeE6();
				int endLng = ((GeoPoint) points.get(i)).getLongitudeE6();
				// True when the current point lies outside the visible latitude/longitude box.
				boolean isFartherGeoPoint2 = endLat < minLat || endLat > maxLat
						|| endLng < minLng || endLng > maxLng;
				// A segment is skipped only when both ends are outside. After a skip, the next
				// drawn segment begins with moveTo at its start point, so the path breaks rather
				// than joining across the gap. For example, points in, out, out, in draw 0-1, skip
				// 1-2, then moveTo 2 and draw 2-3.
				if (i == 0 || (isFartherGeoPoint2 && isFartherGeoPoint))
					needMoveTo = true;
				else {
					if (needMoveTo) {
						GeoPoint geo = new GeoPoint(startLat, startLng);
						pro.toPixels(geo, p);
						mPath.moveTo(p.x, p.y);
						needMoveTo = false;
					}
					GeoPoint geo = new GeoPoint(endLat, endLng);
					pro.toPixels(geo, p);
					mPath.lineTo(p.x, p.y);
				}
				startLat = endLat;
				startLng = endLng;
				isFartherGeoPoint = isFartherGeoPoint2;
			}
			// draw route
			canvas.drawPath(mPath, mPaint);
		}

	}
}
