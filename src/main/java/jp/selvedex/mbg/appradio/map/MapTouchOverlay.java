/*
 * Watches raw touches on the map to turn a quick two-finger tap into a zoom-out, and a double tap
 * into centering and zooming in; a single tap hides the bubble. ACTION_DOWN records the first
 * finger and opens a 500 ms window. A second finger inside that window arms the zoom, moving
 * either finger more than 30 px cancels it, and the final release zooms out if it is still armed.
 * Every event also goes to a gesture detector, and the method returns false so the map keeps its
 * own handling.
 */
package jp.selvedex.mbg.appradio.map;

import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;

import java.util.Timer;
import java.util.TimerTask;

public class MapTouchOverlay extends Overlay implements
		GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener {
	private AndroidStyleMainMapActivity mContext = null;
	private MapController mMapController;
	private MapView mParent = null;
	private Handler mHandler = null;
	/**
	 * Armed by a second finger inside the window; cleared by movement or at release.
	 */
	private boolean twotouchzoom = false;
	private float mRawX;
	private float mRawY;
	private float mRawSecondX;
	private float mRawSecondY;
	/**
	 * twoTouchTimeout is set with the second finger and cleared 500 ms after a finger lifts, so a
	 * slow release skips the zoom-out. twoTouchDownTimeout is true for 500 ms after the first
	 * touch.
	 */
	private boolean twoTouchTimeout = false;
	private boolean twoTouchDownTimeout = false;
	private int isMutlityTouch = 0;
	private GestureDetector mGesture = new GestureDetector(this);

	public MapTouchOverlay(AndroidStyleMainMapActivity context, MapView view,
			Handler handler) {
		mParent = view;
		mHandler = handler;
		mContext = context;
		mMapController = mParent.getController();
	}

	/**
	 * Straight-line distance, e.g. (0,0) to (30,40) gives 50.
	 */
	private float spacing(float x1, float y1, float x2, float y2) {
		float x = x1 - x2;
		float y = y1 - y2;
		return (float) Math.sqrt(x * x + y * y);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e, MapView mapView) {
		int action = e.getAction();
		switch (action) {
		case MotionEvent.ACTION_MOVE: { 
			if (e.getPointerCount() == 2) {
				float newX = e.getX(0);
				float newY = e.getY(0);

				float newSecondX = e.getX(1);
				float newSecondY = e.getY(1);
				// A finger moving more than 30 px from its down point, say 50 px, means a pinch or
				// drag rather than a tap.
				if ((spacing(mRawX, mRawY, newX, newY) > 30)
						|| (spacing(mRawSecondX, mRawSecondY, newSecondX,
								newSecondY) > 30)) {
					twotouchzoom = false;
				}
			} else
				twotouchzoom = false;
		}
			break;
		case MotionEvent.ACTION_UP: { 
			// Zoom-out needs the second finger to arrive in time and the pointer-up timer not to
			// have run yet.
			if (twoTouchTimeout == true) {
				twoTouchTimeout = false;
				if (twotouchzoom) {
					if (mContext.getZoomOutControlEnabled())
						mMapController.zoomOut();
					twotouchzoom = false;
				}
				mContext.setZoomControlEnabled();
			}
		}
			break;
		case MotionEvent.ACTION_DOWN: {
			mRawX = e.getX(0);
			mRawY = e.getY(0);

			twoTouchDownTimeout = true; 
			// Each down creates its own Timer, whose thread clears the flag 500 ms later.
			Timer timer = new Timer();
			TimerTask task = new TimerTask() {
				@Override
				public void run() {  
					twoTouchDownTimeout = false;
				}
			};
			timer.schedule(task, 500);

		}
			break;
		case MotionEvent.ACTION_POINTER_UP: {
			Timer timer = new Timer();
			TimerTask task = new TimerTask() {
				@Override
				public void run() { 
					twoTouchTimeout = false;
				}
			};
			timer.schedule(task, 500);
			mContext.setZoomControlEnabled();

		}
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_POINTER_2_DOWN: {
			// Coordinates are recorded for any second finger, but the zoom is armed only inside
			// the down window.
			if (e.getPointerCount() == 2) {
				mRawSecondX = e.getX(1);
				mRawSecondY = e.getY(1);
				if (twoTouchDownTimeout == true) {
					twotouchzoom = true;
					twoTouchTimeout = true;
				}
			}
		}
			break;
		}
		if (e.getAction() == MotionEvent.ACTION_POINTER_2_DOWN
				|| e.getAction() == MotionEvent.ACTION_POINTER_DOWN) {
			// Counts pointer-down events since the last full release.
			isMutlityTouch++;
		}
		if (e.getAction() == MotionEvent.ACTION_UP) {
			isMutlityTouch = 0;
		}

		mGesture.onTouchEvent(e);
		// Returning false lets the MapView still pan and zoom on the same events.
		return false;
	}

	@Override
	public boolean onDown(MotionEvent event) { 
		return false;
	}

	@Override
	public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX,
			float velocityY) { 
		return false;
	}

	@Override
	public void onLongPress(MotionEvent event) { 

	}

	@Override
	public boolean onScroll(MotionEvent event1, MotionEvent event2, float distanceX,
			float distanceY) { 
		return false;
	}

	@Override
	public void onShowPress(MotionEvent event) {  

	}

	@Override
	public boolean onSingleTapUp(MotionEvent event) {
		mContext.hideBubbleView();
		return false;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		final int x = (int) e.getX();
		final int y = (int) e.getY();

		// The tapped pixel becomes the new center, then the map zooms in one level and the
		// activity refreshes its zoom controls.
		GeoPoint pt = mParent.getProjection().fromPixels(x, y);
		mMapController.setCenter(pt);
		mMapController.zoomIn();
		mContext.setZoomControlEnabled();
		return false;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e) { 
		return false;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		return false;
	}

}
