package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Google Maps v1 MapView, a renderer that no registry serves. It draws no tiles:
 * it keeps the centre, zoom level and map type, projects with Web Mercator (256 px tiles) about the
 * view's centre, draws its overlays, offers touches to them (last first) before panning, turns a
 * tap into onTap(GeoPoint), and lays out its children at their map points.
 */
public class MapView extends ViewGroup
{
    static final int MIN_ZOOM = 1;
    static final int MAX_ZOOM = 21;
    private static final int TILE = 256;

    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private final MapController controller = new MapController(this);
    private final Projection projection = new MercatorProjection();
    private GeoPoint center = new GeoPoint(0, 0);
    private int zoom = 1;
    private boolean satellite = false;
    private float downX, downY, lastX, lastY;
    private boolean panning = false;

    public MapView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public MapController getController()
    {
        return controller;
    }

    public Projection getProjection()
    {
        return projection;
    }

    public List<Overlay> getOverlays()
    {
        return overlays;
    }

    public int getZoomLevel()
    {
        return zoom;
    }

    public GeoPoint getMapCenter()
    {
        return center;
    }

    public void setSatellite(boolean on)
    {
        satellite = on;
        invalidate();
    }

    public boolean isSatellite()
    {
        return satellite;
    }

    public void setBuiltInZoomControls(boolean on)
    {
    }

    void moveTo(GeoPoint point)
    {
        center = point;
        refresh();
    }

    int zoomTo(int level)
    {
        zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, level));
        refresh();
        return zoom;
    }

    /** The controller may be called from any thread: off the main thread the redraw is posted. */
    private void refresh()
    {
        if (Looper.myLooper() == Looper.getMainLooper())
        {
            requestLayout();
            invalidate();
        }
        else
        {
            post(this::requestLayout);
            postInvalidate();
        }
    }

    int lonSpanE6(int level)
    {
        return (int) (360e6 * Math.max(getWidth(), 1) / worldSize(level));
    }

    int latSpanE6(int level)
    {
        double cy = mercY(center.getLatitudeE6() / 1e6) * worldSize(level);
        double half = Math.max(getHeight(), 1) / 2.0;
        double top = latitude((cy - half) / worldSize(level));
        double bottom = latitude((cy + half) / worldSize(level));
        return (int) ((top - bottom) * 1e6);
    }

    private static double worldSize(int level)
    {
        return TILE * Math.pow(2, level);
    }

    /** Web Mercator y in [0,1] from the north edge. */
    private static double mercY(double lat)
    {
        double s = Math.sin(Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, lat))));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }

    private static double latitude(double y)
    {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
    }

    private class MercatorProjection implements Projection
    {
        public Point toPixels(GeoPoint in, Point out)
        {
            if (out == null)
            {
                out = new Point();
            }
            double size = worldSize(zoom);
            double dx = (in.getLongitudeE6() - center.getLongitudeE6()) / 360e6 * size;
            double dy = (mercY(in.getLatitudeE6() / 1e6) - mercY(center.getLatitudeE6() / 1e6)) * size;
            out.set((int) Math.round(getWidth() / 2.0 + dx), (int) Math.round(getHeight() / 2.0 + dy));
            return out;
        }

        public GeoPoint fromPixels(int x, int y)
        {
            double size = worldSize(zoom);
            double lon = center.getLongitudeE6() / 1e6 + (x - getWidth() / 2.0) / size * 360;
            double lat = latitude(mercY(center.getLatitudeE6() / 1e6) + (y - getHeight() / 2.0) / size);
            return new GeoPoint((int) Math.round(lat * 1e6), (int) Math.round(lon * 1e6));
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        long when = getDrawingTime();
        for (Overlay overlay : new ArrayList<Overlay>(overlays))
        {
            overlay.draw(canvas, this, true, when);
            overlay.draw(canvas, this, false, when);
        }
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (!isEnabled())
        {
            return false;
        }
        List<Overlay> copy = new ArrayList<Overlay>(overlays);
        for (int i = copy.size() - 1; i >= 0; i--)
        {
            if (copy.get(i).onTouchEvent(event, this))
            {
                return true;
            }
        }
        int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        switch (event.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                panning = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (panning || Math.abs(event.getX() - downX) > slop || Math.abs(event.getY() - downY) > slop)
                {
                    panning = true;
                    GeoPoint to = projection.fromPixels(
                            Math.round(getWidth() / 2f - (event.getX() - lastX)),
                            Math.round(getHeight() / 2f - (event.getY() - lastY)));
                    lastX = event.getX();
                    lastY = event.getY();
                    moveTo(to);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!panning)
                {
                    GeoPoint at = projection.fromPixels((int) event.getX(), (int) event.getY());
                    for (int i = copy.size() - 1; i >= 0; i--)
                    {
                        if (copy.get(i).onTap(at, this))
                        {
                            break;
                        }
                    }
                }
                panning = false;
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        for (int i = 0; i < getChildCount(); i++)
        {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE)
            {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int x = lp.x;
            int y = lp.y;
            if (lp.mode == LayoutParams.MODE_MAP && lp.point != null)
            {
                Point p = projection.toPixels(lp.point, null);
                x = p.x;
                y = p.y;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            int horizontal = lp.alignment & 0x07;
            int vertical = lp.alignment & 0x70;
            if (horizontal == LayoutParams.CENTER_HORIZONTAL)
            {
                x -= w / 2;
            }
            else if (horizontal == LayoutParams.RIGHT)
            {
                x -= w;
            }
            if (vertical == LayoutParams.CENTER_VERTICAL)
            {
                y -= h / 2;
            }
            else if (vertical == LayoutParams.BOTTOM)
            {
                y -= h;
            }
            child.layout(x, y, x + w, y + h);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p)
    {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams()
    {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, new GeoPoint(0, 0), LayoutParams.BOTTOM_CENTER);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p)
    {
        return new LayoutParams(p);
    }

    /** Where a child of the map stands: at a map point (MODE_MAP) or at view pixels (MODE_VIEW). */
    public static class LayoutParams extends ViewGroup.LayoutParams
    {
        public static final int MODE_MAP = 0;
        public static final int MODE_VIEW = 1;
        public static final int LEFT = 0x03;
        public static final int RIGHT = 0x05;
        public static final int CENTER_HORIZONTAL = 0x01;
        public static final int TOP = 0x30;
        public static final int BOTTOM = 0x50;
        public static final int CENTER_VERTICAL = 0x10;
        public static final int CENTER = CENTER_HORIZONTAL | CENTER_VERTICAL;
        public static final int TOP_LEFT = TOP | LEFT;
        public static final int BOTTOM_CENTER = BOTTOM | CENTER_HORIZONTAL;

        public int mode;
        public GeoPoint point;
        public int x;
        public int y;
        public int alignment;

        public LayoutParams(int width, int height, GeoPoint point, int alignment)
        {
            super(width, height);
            this.mode = MODE_MAP;
            this.point = point;
            this.alignment = alignment;
        }

        public LayoutParams(int width, int height, int x, int y, int alignment)
        {
            super(width, height);
            this.mode = MODE_VIEW;
            this.x = x;
            this.y = y;
            this.alignment = alignment;
        }

        public LayoutParams(ViewGroup.LayoutParams source)
        {
            super(source);
            this.mode = MODE_VIEW;
            this.alignment = TOP_LEFT;
        }
    }
}
