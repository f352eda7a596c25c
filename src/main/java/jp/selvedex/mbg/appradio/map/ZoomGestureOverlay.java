/*
 * Recognises touch gestures on the map: a double tap centres the map on the touched point and
 * zooms in one level, and a two-finger tap zooms out one level. onTouchEvent updates the pinch
 * state itself and then passes every event to a GestureDetector, whose callbacks handle double
 * taps and single taps. For the zoom-out, the second finger must land while tapPending is still
 * set, within 500 ms of the first touch, and neither finger may move more than 30 px; the zoom-out
 * happens on the final ACTION_UP. Two Timer tasks clear tapPending and pinchActive on background
 * threads.
 */
package jp.selvedex.mbg.appradio.map;

import android.os.Handler;
import android.util.FloatMath;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;

import java.util.Timer;

public class ZoomGestureOverlay extends Overlay implements GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener {

    private MapView mapView;
    private MapController mapController;
    private AndroidStyleMainMapActivity activity;
    private float downX;
    private float downY;
    private float secondX;
    private float secondY;
    private boolean zooming = false;
    private GestureDetector gestureDetector = new GestureDetector(this);
    @SuppressWarnings("unused")
    private Handler handler;
    /**
     * These flags are written by the ResetPinchTask and ResetTapTask timer threads and read in
     * onTouchEvent, so they are volatile.
     */
    volatile boolean pinchActive = false;
    volatile boolean tapPending = false;
    private int pointerDownCount = 0;
    private Timer tapTimer;

    /**
     * @param activity1
     * @param mapView1
     * @param handler1
     * 
    */
    public ZoomGestureOverlay(AndroidStyleMainMapActivity activity1, MapView mapView1,
        Handler handler1) {
        this.mapView = mapView1;
        this.handler = handler1;
        this.activity = activity1;
        mapController = this.mapView.getController();
    }

    /**
     * Gives the Euclidean distance in pixels between two points; for example, (0,0) and (30,40)
     * give 50, which is over the 30 px move limit.
     */
    private float distance (float x0, float y0, float x1, float y1) {
        return FloatMath.sqrt ((x0-x1)*(x0-x1) + (y0-y1)*(y0-y1));
    }
    
    /**
     * Converts the tap's screen pixels to a GeoPoint, centres the map there, zooms in one level
     * and then calls the activity's setZoomControlEnabled. Returning false leaves the event
     * unconsumed.
     */
    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // set center at this point and zoom in
        GeoPoint g = mapView.getProjection().fromPixels((int) e.getX(), (int) e.getY());
        mapController.setCenter(g);
        mapController.zoomIn();
        activity.setZoomControlEnabled();
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }

    /**
     * 
     * @param e
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {

        // The gesture detector calls this when the finger lifts from a tap, including the first
        // tap of a double tap, so the bubble view is hidden at once.
        activity.hideBubbleView();

        return false;
    }
    
    /**
     * 
     * @param event
     * @param mapView
     * @return
     */
    
    
    public boolean onTouchEvent (MotionEvent event, MapView mapView) {
        switch (event.getAction()) {
            
            case MotionEvent.ACTION_DOWN:
                // The first finger's start point is kept for the 30 px move check, and a 500 ms
                // window opens in which a second finger counts as a pinch. Any earlier timer is
                // cancelled, so only the newest touch's reset task clears tapPending.
                downX = event.getX (0);
                downY = event.getY (0);
                if (tapTimer != null) tapTimer.cancel();
                tapPending = true;
                tapTimer = new Timer();
                tapTimer.schedule(new ResetTapTask(this), 500);
                break;
            
            case MotionEvent.ACTION_UP: 
                // When the last finger lifts, the map zooms out one level only if a pinch began,
                // no finger moved too far, and the activity reports zoom-out as enabled; the pinch
                // state is then cleared.
                if (pinchActive) {
                    if (zooming) {
                        if (activity.getZoomOutControlEnabled()) mapController.zoomOut();
                        zooming = false;
                    }                
                    pinchActive = false;
                    activity.setZoomControlEnabled();
                }
                break;
                
            case 261 : // MotionEvent.ACTION_POINTER_2_DOWN
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only a second finger counts. Its start point is kept for the move check, and the
                // pinch starts only if it lands inside the tapPending window, for example 300 ms
                // after the first touch but not 600 ms.
                if (event.getPointerCount() == 2) {
                    secondX = event.getX (1);
                    secondY = event.getY (1);                
                    if (tapPending) {
                        // need to wait for tap timer to flag as not pending                    
                        zooming = true;
                        pinchActive = true;
                    }
                }
                break;
             
            
                
            case MotionEvent.ACTION_MOVE:
                // Moving either finger more than 30 px, or any move with a pointer count other
                // than two, such as a one-finger drag, cancels the pending zoom-out.
                if (event.getPointerCount() == 2) {                
                    // a contact that moved more than 30px cancels the two-finger tap zoom
                    if ((distance (downX, downY, event.getX (0), event.getY (0)) > 30f) ||
                        (distance (secondX, secondY, event.getX (1), event.getY (1)) > 30f)) {
                        zooming = false;
                    }                
                } else {
                    zooming = false;
                }
                break;
                
            
            case MotionEvent.ACTION_POINTER_UP:
                // When a finger lifts, pinchActive is cleared after 500 ms on a new Timer, which
                // the anonymous task cancels after it runs so its thread ends. The final ACTION_UP
                // must arrive before then for the zoom-out to happen.
                final Timer pinchTimer = new Timer();
                pinchTimer.schedule(new ResetPinchTask(this) {
                    @Override
                    public void run() {
                        super.run();
                        pinchTimer.cancel();
                    }
                }, 500);
                activity.setZoomControlEnabled();  
                break;            
        }
        
        if (event.getAction() == 261 ||     // MotionEvent.ACTION_POINTER_2_DOWN
            event.getAction() == MotionEvent.ACTION_POINTER_DOWN) {
            pointerDownCount++;
        }
        
        if (event.getAction() == MotionEvent.ACTION_UP) {
            pointerDownCount = 0;
        }
        
        // Every event also reaches the gesture detector for the double-tap and single-tap
        // callbacks; returning false lets the map view and the other overlays handle the event
        // too.
        gestureDetector.onTouchEvent(event);
        return false;
            
    }

}
