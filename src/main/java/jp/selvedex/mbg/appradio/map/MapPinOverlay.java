/*
 * Keeps a list of map pins that backs the base itemized overlay, and calls populate() after each
 * change so the map redraws them. After setDragPinImage switches it to drop-pin mode, a long press
 * on a pin takes it out of the list and shows a floating ImageView in the pin layout. Move events
 * reposition that image, and release turns the finger position back into a GeoPoint and adds a new
 * item there. startPinAnimation plays a falling-pin animation in the same layout: one pin for
 * drop-pin type, or one per item for search type after fitting the zoom. A shared counter makes
 * cleanup run once, after the last animation. Taps on an item go to each registered listener.
 */
package jp.selvedex.mbg.appradio.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;
import com.google.android.maps.Projection;

import java.util.ArrayList;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;
import jp.selvedex.mbg.appradio.map.view.PinBubbleView;
import jp.selvedex.mbg.pioneerkit.common.ExtScreenHelper;

/**
 * google map api overlay
 */
class MapPinOverlay extends ItemizedOverlay<OverlayItem> implements
		GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener {
	/**
	 * Pin types
	 */		  
	public static final int type_Search = 0x01; 
	public static final int type_DropPin = 0x02; 
	/**
	 * Backing list for the base overlay: createItem and size read it, so each change must be
	 * followed by populate() before the map shows it.
	 */
	protected ArrayList<OverlayItem> mapOverlays = new ArrayList<OverlayItem>();
	protected MapView mMapView;
	protected MapController mMapController;
	protected Context mContext;
	protected Drawable mmarker = null;
	protected ImageView mdragImage = null;
	protected ArrayList<PinBubbleView.PinTapListener> pinTapListener = new ArrayList<PinBubbleView.PinTapListener>();
	/**
	 * Image offsets are half the marker width and its full height, so the image's top-left lands
	 * where a bottom-centered pin would start.
	 */
	protected int xDragImageOffset = 0;
	protected int yDragImageOffset = 0;
	/**
	 * Touch offsets hold the finger's distance from the lifted pin's point at long press, so the
	 * pin does not jump to the finger.
	 */
	protected int xDragTouchOffset = 0;
	protected int yDragTouchOffset = 0;
	/**
	 * Item lifted by a long press, held out of the list until release; null when no drag is in
	 * progress.
	 */
	protected OverlayItem inDrag = null;
	protected boolean mlongtouch = false;
	/**
	 * The detector calls back into this class; onLongPress is the only callback here that does
	 * anything.
	 */
	protected GestureDetector mGesture = new GestureDetector(this);
	/**
	 * Stays false until setDragPinImage, so every drag branch is skipped in search mode.
	 */
	protected boolean mmoveable = false;
	protected RelativeLayout mRelativeLayout;
	protected int pintype = type_Search; 
	/**
	 * Number of search-pin animations still running; set in startPinAnimation and counted down as
	 * each one ends.
	 */
	protected int searchcount = 0;

	/**
	 * Constructor
	 * 
	 * @param pin
	 *            marker
	 * @param mapview
	 *            = google map
	 */
	public MapPinOverlay(Drawable pin, MapView mapview, Context context) {
		// boundCenterBottom places the pin's bottom-center on its point; populate runs even for
		// the empty list so the base overlay starts consistent.
		super(boundCenterBottom(pin));
		mContext = context;
		mMapView = mapview;
		mMapController = mMapView.getController();
		mmarker = pin;
		populate();
	}

	public void addPinTapListener(PinBubbleView.PinTapListener listener) {
		pinTapListener.add(listener);
	}

	public void setDragPinImage(ImageView imageView) {
		mdragImage = imageView;
		// Taken from the marker drawable, e.g. a 40x60 pin gives offsets 20 and 60.
		xDragImageOffset = mmarker.getIntrinsicWidth() / 2;
		yDragImageOffset = mmarker.getIntrinsicHeight();
		mmoveable = true;
		mRelativeLayout = (RelativeLayout) AndroidStyleMainMapActivity
				.getInstance().findViewById(R.id.relativeLayoutPin);
		pintype = type_DropPin; 
	}
	
	public void setSearchType(int type) {
		pintype = type; 
	}

	/**
	 * Item creation
	 */
	@Override
	protected OverlayItem createItem(int position) {
		return mapOverlays.get(position);
	}

	/**
	 * get size of item list
	 */
	public int size() {
		return mapOverlays.size();
	}

	/**
	 * add item to Overlay list
	 * 
	 * @param mOverlay
	 *            new overlay
	 */
	public void addOverlay(OverlayItem mOverlay) {
		mapOverlays.add(mOverlay);
		populate();
	}

	public void clearOverlay() {
		mapOverlays.clear();
		populate();
	}

	/**
	 * touch event. moves a dragged pin and drops it on release, otherwise
	 * passes the event to the gesture detector.
	 * 
	 * @param event
	 *            touch event
	 * @param mapview
	 *            = google map
	 */
	public boolean onTouchEvent(MotionEvent event, MapView mapView) {
		final int x = (int) event.getX();
		final int y = (int) event.getY();
		ExtScreenHelper.ExtLog_Debug("onTouchEvent :" + event);
		int action = event.getAction();
		if (mmoveable && mlongtouch && action == 2 && inDrag != null) { /* ACTION_MOVE */
			setDragImagePosition(x, y);
			return true;
		} else if (mmoveable && action == 1 && inDrag != null) { /* ACTION_UP */
			mdragImage.setVisibility(View.GONE);

			// Subtracting the touch offset maps the pin's point, not the finger. Example: finger
			// 15 px right and 10 px below the pin at press, release at (200,300) gives the point
			// at (185,290).
			GeoPoint pt = mMapView.getProjection().fromPixels(
					x - xDragTouchOffset, y - yDragTouchOffset);
			// A new item with the old title and snippet replaces the lifted one, which is not put
			// back.
			OverlayItem overlayitem = new OverlayItem(pt, inDrag.getTitle(), inDrag.getSnippet());

			mapOverlays.add(overlayitem);

			populate();
			inDrag = null;
			mlongtouch = false;
			return true;
		}
		// All other events go to the gesture detector, and its result becomes this method's
		// result.
		return mGesture.onTouchEvent(event);
	}

	public void onLongPress(MotionEvent event) {
		final int action = event.getAction();
		final int x = (int) event.getX();
		final int y = (int) event.getY();
		// The event given to onLongPress is the original down event, so this check passes for a
		// real long press.
		if (mmoveable && action == MotionEvent.ACTION_DOWN) {
			OverlayItem toDrag = null;
			Point screenPts = null;

			for (OverlayItem item : mapOverlays) {
				screenPts = new Point(0, 0);
				Projection proj = mMapView.getProjection();
				proj.toPixels(item.getPoint(), screenPts);

				// Coordinates are made relative to each pin's screen point for hitTest; the first
				// hit in list order wins.
				if (hitTest(item, mmarker, x - screenPts.x, y - screenPts.y)) {
					toDrag = item;
					break;
				}
			}
			if (toDrag != null) {
				inDrag = toDrag;
				// Removed so the base overlay stops drawing it while the floating image stands in.
				mapOverlays.remove(inDrag);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				// The layout is cleared and kept invisible until setDragImagePosition places the
				// image and shows it.
				mRelativeLayout.removeAllViews();
				mRelativeLayout.addView(mdragImage, params);
				mRelativeLayout.setVisibility(View.INVISIBLE);

				// screenPts still holds the hit item's pixel position because the loop broke on
				// it.
				xDragTouchOffset = (x - screenPts.x);
				yDragTouchOffset = (y - screenPts.y);
				setDragImagePosition(x, y);
				mlongtouch = true;
				populate();
			}
		}
	}

	/**
	 * Margins are finger minus image offset minus touch offset: a 40x60 marker, touch offset
	 * (15,10) and finger (200,300) give margins (165,230). The image needs RelativeLayout params,
	 * which onLongPress sets through addView.
	 */
	protected void setDragImagePosition(int x, int y) {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mdragImage
				.getLayoutParams();
		lp.setMargins(x - xDragImageOffset - xDragTouchOffset, y
				- yDragImageOffset - yDragTouchOffset, 0, 0);
		mdragImage.setLayoutParams(lp);
		mdragImage.setVisibility(View.VISIBLE);
		mRelativeLayout.setVisibility(View.VISIBLE);

	}

	/**
	 * change google map scale
	 */
	protected void zoomInBounds() {

		// Bounds start at the integer extremes so the first item sets all four. Example: latitudes
		// 35,000,000 and 36,000,000 give a span of 1,000,000 and a center of 35,500,000.
		int lowLatitude = Integer.MAX_VALUE;
		int highLatitude = Integer.MIN_VALUE;
		int lowLongitude = Integer.MAX_VALUE;
		int highLongitude = Integer.MIN_VALUE;
		for (OverlayItem overlay : mapOverlays) {
			lowLatitude = Math.min(overlay.getPoint().getLatitudeE6(),
					lowLatitude);
			lowLongitude = Math.min(overlay.getPoint().getLongitudeE6(),
					lowLongitude);
			highLatitude = Math.max(overlay.getPoint().getLatitudeE6(),
					highLatitude);
			highLongitude = Math.max(overlay.getPoint().getLongitudeE6(),
					highLongitude);
		}

		// The zoom fits the spread of all items, and the map centers on the middle of the bounds.
		// The list needs at least one item, or the bounds keep their starting values.
		mMapController.zoomToSpan(Math.abs(lowLatitude - highLatitude),
				Math.abs(lowLongitude - highLongitude));
		mMapController.animateTo(new GeoPoint((lowLatitude + highLatitude) / 2,
				(lowLongitude + highLongitude) / 2));
	}

	/**
	 * Pin drop animation
	 */
	public void startPinAnimation() {

		// Drop-pin mode animates only the first item in the list.
		if (pintype == type_DropPin) {
			GeoPoint geoPoint = mapOverlays.get(0).getPoint();

			AndroidStyleMainMapActivity androidMainmap = AndroidStyleMainMapActivity.getInstance();

			final RelativeLayout mDroplayout = (RelativeLayout) androidMainmap.findViewById(R.id.relativeLayoutPin);

			Drawable pin = androidMainmap.getResources().getDrawable(R.drawable.search_pin);
			// The pads shift the image so its bottom-center tip, less 2 pixels in height, ends on
			// the point.
			int ypad = pin.getIntrinsicHeight() - 2;
			int xpad = pin.getIntrinsicWidth() / 2;

			final ImageView Search_Pin = new ImageView(androidMainmap);
			RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

			// The layout is stretched to fill its parent so the pin can travel anywhere over the
			// map.
			ViewGroup.LayoutParams params2 = mDroplayout.getLayoutParams();
			params2.height = ViewGroup.LayoutParams.MATCH_PARENT;
			params2.width = ViewGroup.LayoutParams.MATCH_PARENT;
			mDroplayout.setLayoutParams(params2);

			mDroplayout.setVisibility(View.VISIBLE);
			mDroplayout.addView(Search_Pin, layoutparams);

			Search_Pin.setBackgroundResource(R.drawable.search_pin);

			Point screenPoint = new Point();
			androidMainmap.mapView.getProjection().toPixels(geoPoint,
					screenPoint); // change the location to screen point

			// X stays fixed while Y runs from the top edge down to the point, so the pin falls
			// straight down over 500 ms.
			TranslateAnimation mAnimation = new TranslateAnimation(screenPoint.x
					- xpad, screenPoint.x - xpad, 0, screenPoint.y - ypad); // new
																			// TranslateAnimation(xFrom,xTo,
																			// yFrom,yTo)
			mAnimation.setDuration(500);
			mAnimation.setRepeatCount(0);
			// Brought to front so the falling pin draws above the other views.
			mDroplayout.bringToFront();
			Search_Pin.startAnimation(mAnimation);
			final AndroidStyleMainMapActivity androidmain = androidMainmap;
			// On end, the temporary view is removed, the layout hidden, the activity told to
			// redraw its layer with flag 2, and the drop-pin button re-enabled.
			mAnimation.setAnimationListener(new Animation.AnimationListener() {

				public void onAnimationEnd(Animation animation) {
					mDroplayout.removeAllViews();
					mDroplayout.setVisibility(View.GONE);
					androidmain.setLayerDrawFlag(2);
					androidmain.drawMapLayer();
					((ImageButton) androidmain.findViewById(R.id.drop_pin_btn)).setEnabled(true);
				}

				public void onAnimationRepeat(Animation animation) {
				}

				public void onAnimationStart(Animation animation) {
				}
			});
		} else if (pintype == type_Search) {
			AndroidStyleMainMapActivity androidMainmap = AndroidStyleMainMapActivity.getInstance();

			final RelativeLayout mDroplayout = (RelativeLayout) androidMainmap.findViewById(R.id.relativeLayoutPin);

			// Search mode clears leftovers from the layout before adding its pins.
			mDroplayout.removeAllViews();
			mDroplayout.setVisibility(View.VISIBLE);

			ViewGroup.LayoutParams params2 = mDroplayout.getLayoutParams();
			params2.height = ViewGroup.LayoutParams.MATCH_PARENT;
			params2.width = ViewGroup.LayoutParams.MATCH_PARENT;
			mDroplayout.setLayoutParams(params2);

			Drawable pin = androidMainmap.getResources().getDrawable(R.drawable.search_pin);
			int ypad = pin.getIntrinsicHeight() - 2;
			int xpad = pin.getIntrinsicWidth() / 2;

			// The counter equals the item count before any animation starts; with no items, no
			// listener runs and the layout stays visible.
			searchcount = mapOverlays.size();
			zoomInBounds();

			for (int i = 0; i < mapOverlays.size(); i++) {
				GeoPoint geoPoint = mapOverlays.get(i).getPoint();

				final ImageView Search_Pin = new ImageView(androidMainmap);
				RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				mDroplayout.addView(Search_Pin, layoutparams);

				Search_Pin.setBackgroundResource(R.drawable.search_pin);

				Point screenPoint = new Point();
				androidMainmap.mapView.getProjection().toPixels(geoPoint,
						screenPoint); // change the location to screen point

				TranslateAnimation mAnimation = new TranslateAnimation(
						screenPoint.x - xpad, screenPoint.x - xpad, 0,
						screenPoint.y - ypad); // new
												// TranslateAnimation(xFrom,xTo,
												// yFrom,yTo)
				mAnimation.setDuration(500);
				mAnimation.setRepeatCount(0);
				Search_Pin.startAnimation(mAnimation);
				final AndroidStyleMainMapActivity androidmain = androidMainmap;

				mAnimation.setAnimationListener(new Animation.AnimationListener() {

					public void onAnimationEnd(Animation animation) {
						// Each end counts down, so with 3 pins cleanup and the flag-4 redraw run
						// once, when the count goes 3, 2, 1, 0.
						searchcount--;
						if (searchcount == 0) {
							mDroplayout.removeAllViews();
							mDroplayout.setVisibility(View.GONE);
							androidmain
									.setLayerDrawFlag(4);
							androidmain.drawMapLayer();
						}
					}

					public void onAnimationRepeat(Animation animation) {
					}

					public void onAnimationStart(Animation animation) {
					}
				});
			}
		}
	}

	
	/**
	 * Overrided tap event of pinpoint item
	 */
	protected boolean onTap(int index) {
		// An empty list returns false without notifying anyone.
		if (mapOverlays.size() <= 0)
			return false;
		OverlayItem item = mapOverlays.get(index);
		// Listeners get the item in the order they were added, then the base tap handling runs.
		for (int i = 0; i < pinTapListener.size(); i++)
			pinTapListener.get(i).onTap(item);

		return (super.onTap(index));
	}

	/**
	 * Overrided item draw
	 */
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		// Just draw the actual marker.
		if (!shadow)
			super.draw(canvas, mapView, shadow);
	}

	
	/**
	 * The remaining gesture callbacks do nothing and return false, leaving those gestures to the
	 * map.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {  
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) { 

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
 
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}
 
	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) { 
		return false;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e) { 
		return false;
	}
}
