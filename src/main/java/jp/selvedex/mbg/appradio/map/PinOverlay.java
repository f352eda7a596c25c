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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;
import java.util.Iterator;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;
import jp.selvedex.mbg.appradio.map.view.OverlayItemListener;
import jp.selvedex.mbg.pioneerkit.common.ExtScreenLog;

/**
 * 
 * @ClassName: PinOverlay
 * @Description: ピンオーバーレイ
 */

class PinOverlay extends ItemizedOverlay implements GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener {
    /**
     * Backing list for the overlay. createItem reads it by index, so populate() must run after
     * every change to it.
     */
    protected ArrayList<OverlayItem> items = new ArrayList<OverlayItem>();
    protected Drawable pinDrawable = null;
    protected ImageView dragImage = null;
    protected ArrayList<OverlayItemListener> tapListeners =
        new ArrayList<OverlayItemListener>();
    protected MapView mapView;
    protected MapController mapController;
    protected Context context = null;
    protected int halfPinWidth = 0;
    protected int pinHeight = 0;
    protected int dragOffsetX = 0;
    protected int dragOffsetY = 0;
    protected OverlayItem draggedItem = null;
    protected RelativeLayout pinLayout;
    protected boolean dragging = false;
    /**
     * Receives the touches that onTouchEvent does not use for dragging; its long press starts a
     * drag.
     */
    protected GestureDetector gestureDetector = new GestureDetector(this);

    /**
     * Set only by setDragImage. Until then a long press never starts a drag, and move and up
     * events go to the gesture detector.
     */
    protected boolean dragReady = false;
    
    // 1: animate all search result pins, 2: animate a single dropped pin
    protected int state = 1;
    /**
     * Number of search-pin animations still running. Each PinAnimationListener decrements it, and
     * the one that reaches zero hides the layout.
     */
    protected int pendingAnimations = 0;

    /**
     * コンストラクタ
     * @param drawable
     * @param mapView
     * @param context
     * */
    public PinOverlay(Drawable drawable, MapView mapView, Context context) {
        // boundCenterBottom anchors the bottom centre of the drawable at each item's point.
        super(ItemizedOverlay.boundCenterBottom(drawable));
        this.context = context;
        this.mapView = mapView;
        this.mapController = this.mapView.getController();
        pinDrawable = drawable;
        // Populates with the still-empty list, so the overlay starts with no items.
        this.populate();
    }

    /** pin Animation */
    public void animatePins() {
        // State 2 animates only items.get(0), so at least one item is required.
        if (state == 2) {
            GeoPoint gp = items.get(0).getPoint();
            AndroidStyleMainMapActivity activity = AndroidStyleMainMapActivity.getInstance();
            RelativeLayout layout = (RelativeLayout) activity.findViewById(R.id.relativeLayoutPin);

            Drawable drawPin = activity.getResources().getDrawable(R.drawable.search_pin);
            // These locals shadow the fields of the same name and are measured from search_pin,
            // not pinDrawable.
            int pinHeight = drawPin.getIntrinsicHeight() - 2;
            int halfPinWidth = drawPin.getIntrinsicWidth() / 2;

            // create imageView with pin where the animation will occur
            ImageView i = new ImageView(activity);           
            RelativeLayout.LayoutParams lp =
                new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);

            // Stretches the layout to its parent so the animated pin can travel anywhere over the
            // map.
            ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
            layoutParams.height = LayoutParams.MATCH_PARENT;
            layoutParams.width = LayoutParams.MATCH_PARENT;
            layout.setLayoutParams(layoutParams);

            // show the animation layout
            layout.setVisibility(View.VISIBLE);

            layout.addView(i, lp);
            i.setBackgroundResource(R.drawable.search_pin);

            Point p = new Point();
            activity.mapView.getProjection().toPixels(gp, p);

            Animation animation = null;

            // animation via translation
            animation =
                new TranslateAnimation(p.x - halfPinWidth, p.x - halfPinWidth, 0, p.y - pinHeight);

            animation.setDuration(500);
            animation.setRepeatCount(0);

            // Raises the layout above the map so the falling pin is visible.
            layout.bringToFront();
            // start the animation
            i.startAnimation(animation);

            // listen for end of animation so that the animation imageView can be hidden
            // and the mapView's layers can get drawn. The mapView should only be allowed to draw
            // it's layers after the animation completes which is why we dont call mapView.draw here
            animation.setAnimationListener(new DropPinAnimationListener(this, layout, activity));
        } else if (state == 1) {
            AndroidStyleMainMapActivity activity = AndroidStyleMainMapActivity.getInstance();
            RelativeLayout layout = (RelativeLayout) activity.findViewById(R.id.relativeLayoutPin);

            // Clears pin views left from an earlier run before adding one per item.
            layout.removeAllViews();

            // show the animation layout
            layout.setVisibility(View.VISIBLE);            
            
            ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
            layoutParams.height = LayoutParams.MATCH_PARENT;
            layoutParams.width = LayoutParams.MATCH_PARENT;
            layout.setLayoutParams(layoutParams); 
            
            Drawable drawPin = activity.getResources().getDrawable(R.drawable.search_pin);
            int pinHeight = drawPin.getIntrinsicHeight() - 2;
            int halfPinWidth = drawPin.getIntrinsicWidth() / 2;

            // Must be set before any animation starts, so the listeners count down from the full
            // total.
            pendingAnimations = items.size();
            
            // Ensure that the items passed to the overlay get zoomed to the smallest possible level containing
            // all those items.
            zoomToItems();
            
            // animation is needed for each of the pins
            for (int index = 0; index < items.size(); ++index) {
                GeoPoint gp = items.get(index).getPoint();

                // create imageView with pin where the animation will occur
                ImageView i = new ImageView(activity);
                RelativeLayout.LayoutParams lp =
                    new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                layout.addView(i, lp);
                i.setBackgroundResource(R.drawable.search_pin);

                Point p = new Point();
                activity.mapView.getProjection().toPixels(gp, p);

                Animation animation = null;

                // animation via translation
                animation =
                    new TranslateAnimation(p.x - halfPinWidth, p.x - halfPinWidth, 0,
                        p.y - pinHeight);

                animation.setDuration(500);
                animation.setRepeatCount(0);

                // start the animation
                i.startAnimation(animation);

                // listen for end of animation so that the animation imageView can be hidden
                // and the mapView's layers can get drawn. The mapView should only be allowed to draw
                // it's layers after the animation completes which is why we dont call mapView.draw here
                animation.setAnimationListener(new PinAnimationListener(this, layout, activity));
            }
        }
    }

    /**
     * @param state the state to set
     */
    public void setState(int state) {
        // 1 animates every item, 2 only the first. setDragImage also switches this to 2.
        this.state = state;
    }

    /**
     * drag image
     * @param x
     * @param y
     */
    protected void moveDragImage(int x, int y) {
        // Places the image so the finger keeps the offset it had from the pin's point when the
        // drag began. For example, a 40x50 pin with offset (5, -10) and a touch at (200, 300)
        // gives margins 175 and 260. The image's layout params must be RelativeLayout params.
        LayoutParams lp = (LayoutParams) dragImage.getLayoutParams();
        lp.setMargins(x - halfPinWidth - dragOffsetX, y - pinHeight - dragOffsetY, 0, 0);
        dragImage.setLayoutParams(lp);
        dragImage.setVisibility(View.VISIBLE);
        // don't allow drawing since the animation relativelayout
        // should be visible at this time
        pinLayout.setVisibility(View.VISIBLE);
    }

    /**
     * set drag image and assign pin layout
     * @param dragImage
     */
    public void setDragImage(ImageView dragImage) {
        // reference to the red pin that we want to allow
        // the user to drag around on the screen
        this.dragImage = dragImage;

        // this is an optimization so we can know the offset
        // to draw the dragged pin
        halfPinWidth = pinDrawable.getIntrinsicWidth() / 2;
        // Full intrinsic height here, unlike the shortened height used in animatePins.
        pinHeight = pinDrawable.getIntrinsicHeight();

        // once we know about the red pin to be moved, we
        // allow the onLongPress gesture to begin moving it
        dragReady = true;

        AndroidStyleMainMapActivity activity = AndroidStyleMainMapActivity.getInstance();
        pinLayout = (RelativeLayout) activity.findViewById(R.id.relativeLayoutPin);
        // Any later animatePins call animates only the first item.
        state = 2;
    }

    /**
     * OverlayItem is added to the overlay layer
     * @param item
     */
    public void addItem(OverlayItem item) {
        items.add(item);

        // call populate (see android map api reference)
        populate();

    }

    /**
     * assign tap listener
     * @param listener
     */
    public void addTapListener(OverlayItemListener listener) {
        this.tapListeners.add(listener);
    }

    /**
     * clear item list
     */
    public void clearItems() {
        items.clear();
        populate();
    }

    /**
     * zoom to item
     */
    protected void zoomToItems() {

        // The bounds start at the opposite extremes so the first item sets all four.
        int highestLat = Integer.MIN_VALUE;
        int lowestLat = Integer.MAX_VALUE;
        int highestLong = Integer.MIN_VALUE;
        int lowestLong = Integer.MAX_VALUE;
        
        for (OverlayItem i : items) {
            lowestLat = Math.min(i.getPoint().getLatitudeE6(), lowestLat);
            lowestLong = Math.min(i.getPoint().getLongitudeE6(), lowestLong);
            highestLat = Math.max(i.getPoint().getLatitudeE6(), highestLat);
            highestLong = Math.max(i.getPoint().getLongitudeE6(), highestLong);

        }
        // Spans are absolute differences in microdegrees. For example, latitudes 35,000,000 and
        // 35,500,000 give 500,000.
        int latDifference = lowestLat - highestLat;
        int longDifference = lowestLong - highestLong;
        latDifference = (latDifference < 0) ? -latDifference : latDifference;
        longDifference = (longDifference < 0) ? -longDifference : longDifference;

        mapController.zoomToSpan(latDifference, longDifference);
        // Requires at least one item. The map centres on the middle of the span.
        GeoPoint center =
            new GeoPoint((lowestLat + highestLat) / 2, (lowestLong + highestLong) / 2);
        mapController.animateTo(center);

    }

    
    
    @Override
    protected OverlayItem createItem(int i) {
        // i must be below the item count at the last populate().
        return items.get(i);
    }

    @Override
    public void draw(Canvas canvas, MapView mapV, boolean shadow) {
        // don't draw on the shadow only on top of it
        if (shadow == false)
            super.draw(canvas, mapV, shadow);
    }

    public boolean onDoubleTap(MotionEvent e) {
        return false;
    }

    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    public boolean onDown(MotionEvent e) {
        return false;
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    public void onLongPress(MotionEvent e) {
        int action = e.getAction();

        int x = (int) e.getX();
        int y = (int) e.getY();

        // check to see if long press occurred on a red pin
        if (dragReady && action == MotionEvent.ACTION_DOWN) {

            // search through list of pins for a hit test
            Iterator<OverlayItem> iter = items.iterator();
            OverlayItem item = null;
            Point p = null;

            while (true) {
                // no pin was hit
                if (!iter.hasNext()) {
                    return;
                }
                item = iter.next();
                p = new Point(0, 0);
                mapView.getProjection().toPixels(item.getPoint(), p);

                // Hit test uses the touch position relative to the item's screen point, the frame
                // the bounded drawable is drawn in.
                if (hitTest(item, pinDrawable, x - p.x, y - p.y)) {
                    break;
                }
            }
            
            // hide the red pin so it's not still showing when the user is currently
            // dragging it as the image will not be shown
            draggedItem = item;
            // Removed so the overlay stops drawing it. On release a new item is appended, so the
            // pin moves to the end of the list.
            items.remove(draggedItem);

     /*
      * assign dragImage (redpin) to the pinLayout so that the redpin at its new position
      * does not get deleted in the draw method when new pins are added but instead
      * the layout just gets re-used. Set visibility to INVISIBLE while dragging so
      * that this empty layout does not hide the mapView's other layers from being drawn
      */
            RelativeLayout.LayoutParams lp = 
                    new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            pinLayout.removeAllViews();
            pinLayout.addView(dragImage, lp);
            pinLayout.setVisibility(View.INVISIBLE);
            

            // Where the finger grabbed the pin relative to its point. Both moveDragImage and the
            // release conversion use it.
            dragOffsetX = x - p.x;
            dragOffsetY = y - p.y;
            
            moveDragImage(x, y);
            dragging = true;
            // Repopulates so the overlay's indices match the shortened list.
            populate();
        }
    }
    
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    public void onShowPress(MotionEvent e) {

    }

    public boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }

    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    protected boolean onTap(int index) {

        boolean eventHandled = false;

        // Listeners run before super.onTap. With no items nothing is notified and false is
        // returned.
        if (items.size() > 0) {
            OverlayItem tappedItem = items.get(index);

            for (int i = 0; i < this.tapListeners.size(); ++i) {
                tapListeners.get(i).onItemSelected(tappedItem);
            }
            eventHandled = super.onTap(index);
        }

        return eventHandled;
    }

    public boolean onTouchEvent(MotionEvent event, MapView mapView) {
        boolean eventHandled = true;

        int x = (int) event.getX();
        int y = (int) event.getY();

        ExtScreenLog.debug("onTouchEvent :" + event);

        int action = event.getAction();
        // During a drag only the image moves; the item's map point is set on release.
        if (dragReady && dragging && action == MotionEvent.ACTION_MOVE && draggedItem != null) {
            // moving the drag pin around on the
            // screen, so we don't allow
            // gesture handler to get event
            moveDragImage(x, y);
        } else if (dragReady && action == MotionEvent.ACTION_UP && draggedItem != null) {
            // user is letting go of the red pin
            // so we are done dragging it

            // hide imageView till next drag occurs
            dragImage.setVisibility(View.GONE);

            // completing the dragging gesture
            // and creating a new OverlayItem
            // corresponding to where the user
            // has moved the pin on the screen
            GeoPoint g =
                this.mapView.getProjection().fromPixels(x - dragOffsetX, y - dragOffsetY);
            // Subtracting the grab offset converts the pin's point, not the finger, back to a
            // GeoPoint. Title and snippet carry over.
            OverlayItem item =
                new OverlayItem(g, draggedItem.getTitle(), draggedItem.getSnippet());
            
            items.add(item);

            // call populate (see android map api reference)
            populate();

            draggedItem = null;
            dragging = false;
        } else {
            // Events outside a drag go to the gesture detector, and its result is returned.
            eventHandled = gestureDetector.onTouchEvent(event);
        }
        return eventHandled;
    }

    public int size() {
        return items.size();
    }

}
