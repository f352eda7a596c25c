/*
 * Lets the user drag the favourite slots of a bar with up to three areas, either to reorder them
 * within the bar or to pull one up into the ScrollLayoutlauncher grid as a placeholder that can
 * move between pages. When drag is enabled, a long press on a slot snapshots it, hides it and
 * floats a translucent, enlarged copy in a WindowManager overlay. Each move of the gesture that
 * reaches onTouchEvent calls onFavIconDrag, and an up or cancel event calls onDrop. These steps
 * share state in fields: dragging, currentAreaId, favAppName, favAppIndex, dropIndex, iconMovedOut
 * and the overlay's dragParams. The favourite order itself is kept in favAppUtils, and
 * MainActivity rebuilds the bar after each change. onLayout must run before any long press,
 * because it builds iconIds and binds the listeners.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnLongClickListener;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;
import jp.selvedex.mbg.pioneerkit.common.ExtScreenLog;

/**
 * It is its own long-click listener for every view of each used slot, so pressing the icon,
 * mirror, update mark, number or the area itself starts the same drag.
 */
public class FavouriteRelativeLayout extends RelativeLayout implements OnLongClickListener {
	
	private int[] iconIds; 
	private int[] areaIds; 
	private int[] mirrorIds; 
	private int[] updateMarkIds; 
	private int[] updateNumberIds; 
	private float touchDownX;
	private float touchDownY;
	private int touchSlop;
	/**
	 * STATE_STATIC until a move passes touchSlop, then STATE_MOVE until up or cancel; while it is
	 * STATE_MOVE, onInterceptTouchEvent takes the gesture away from the children.
	 */
	private int moveState;	
	/**
	 * Overlay window params; while the copy floats, x and y are the screen position of the
	 * enlarged window, and onDrop shrinks them back to the original size before using them.
	 */
	private WindowManager.LayoutParams dragParams;
	private ImageView dragImage;
	private WindowManager windowManager;
	/**
	 * Distance from the area's left and top edges to the touch-down point, taken at the long
	 * press, so the area keeps the same grip offset under the finger.
	 */
	private int dragOffsetX;
	private int dragOffsetY;
	/**
	 * Screen coordinate minus local coordinate at touch-down; adding it turns this layout's
	 * coordinates into screen coordinates.
	 */
	private int rawOffsetX;
	private int rawOffsetY;
	private FavouriteAppUtils favAppUtils = null;
	private ArrayList favAppList= new ArrayList();	
	/**
	 * A quarter of the bitmap's width and height, which is the margin on each side of the overlay
	 * window, since that window is 1.5 times the bitmap's size.
	 */
	private int dragHalfWidth = 0;
	private int dragHalfHeight = 0;
	private static final int STATE_STATIC = 0;
	private static final int STATE_MOVE = 1;
	View dragView = null;
	/**
	 * Area id of the slot hidden because it holds the dragged favourite; it is -1 while the icon
	 * is out in the scroll layout.
	 */
	private int currentAreaId = -1;
	/**
	 * Layout bounds of dragView before onDrop moves it to the drop point.
	 */
	int[] savedBounds = new int[4];
	private boolean dragEnabled = false;
	private boolean dragging = false;
    private ScrollLayoutlauncher scrollLayout = null;
    private int dragWidth = 0;
    private int dragHeight = 0;
    private int dragLeft = 0;
    /**
     * This layout's top within its parent, captured at drag start; when the overlay's vertical
     * centre is above it, onFavIconDrag treats the icon as having left the bar.
     */
    private int dragTop = 0;
    private HashMap iconIdToName = new HashMap();
    private String favAppName = null;
    private int favAppIndex = -1;
    /**
     * True once the favourite has been removed and a placeholder added to the scroll layout during
     * this drag.
     */
    private boolean iconMovedOut = false;
    /**
     * Child index of the placeholder in the scroll layout, or -1 while the icon is still in the
     * bar; onDrop uses it to choose between its two drop paths.
     */
    private int dropIndex = -1;
    private HashMap pendingIconMap = new HashMap();
    private int iconCount = -1;
    /**
     * While true, further page turns are blocked; it is set on each page turn and reset in
     * onDetachedFromWindow.
     */
    boolean shiftPending = false;
	private HandlerThread dragThread = null;
	private Handler dragHandler = null;
	/**
	 * Posted 2000 ms after each page turn by startWaitingDragThread.
	 */
	private Runnable waitingDragTask = new FavouriteLayoutResetRunnable(this);
	/**
	 * Neighbour slots of currentAreaId, set by setupBrother; each is null where there is no
	 * neighbour on that side.
	 */
	private RelativeLayout prevArea = null;
	private RelativeLayout nextArea = null;
	/**
	 * This layout's left margin, added to the slot centres before they are compared with the
	 * overlay's x.
	 */
	private int leftMargin = 0;
	private Bitmap dragBitmap = null;
    View.OnTouchListener iconTouchListener = new FavouriteLayoutTouchListener(this);
    /**
     * A single instance is shared by every area and drop placeholder it is started on.
     */
    RotateAnimation shakeAnimation;
	
	/**
	 * Sets up none of the state the other constructor does: favAppUtils, touchSlop and
	 * shakeAnimation keep their default values.
	 */
	public FavouriteRelativeLayout(Context context) {
		super(context);
	}

	public FavouriteRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
       	ExtScreenLog.debug("FavouriteRelativeLayout_FavouriteRelativeLayout_in ");
		// favAppUtils is taken from the running MainActivity; onLayout calls it on every pass, so
		// it needs to be non-null by then.
		if(null == favAppUtils && null != MainActivity.getInstance()){
			favAppUtils = MainActivity.getInstance().getFavAppUtils();
		}
		touchSlop = ViewConfiguration.get(this.getContext()).getScaledTouchSlop();
        if(null == shakeAnimation){
            // CycleInterpolator(5) gives the fraction sin(2π·5·t), which runs from −1 to 1, so the
            // angle −1 + 2·fraction swings between −3 and +1 degrees five times in each 1000 ms
            // pass, repeating without end.
            shakeAnimation = new RotateAnimation(-1f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            shakeAnimation.setDuration(1000);
            shakeAnimation.setRepeatCount(Animation.INFINITE); 
            shakeAnimation.setRepeatMode(Animation.REVERSE);
            CycleInterpolator cycleInterpolator = new CycleInterpolator(5f);                        
            shakeAnimation.setInterpolator(cycleInterpolator);

        }
       	ExtScreenLog.debug("FavouriteRelativeLayout_FavouriteRelativeLayout_out ");
	}
	/**
	 * Shows the floating copy at screen point x, y, first replacing any copy already shown, and
	 * records this layout's bounds for onFavIconDrag.
	 */
	private void startDrag(Bitmap dragBmp, int x, int y){
	       	ExtScreenLog.debug("FavouriteRelativeLayout_startDrag_in ");
	        stopDrag();
	        dragParams = new WindowManager.LayoutParams();
	        dragParams.gravity = Gravity.TOP | Gravity.LEFT;
	        // A 120 by 80 bitmap gives a 180 by 120 window with margins of 30 and 20; shifting the
	        // window by the margins keeps it centred on the original, and CENTER_CROP scales the
	        // image to fill it.
	        dragParams.height = dragBmp.getHeight()+(dragBmp.getHeight() / 2);
	        dragParams.width = dragBmp.getWidth()+(dragBmp.getWidth() / 2);
	        dragHalfWidth = dragBmp.getWidth() / 4;
	        dragHalfHeight = dragBmp.getHeight() / 4;
	        dragParams.x = x - dragHalfWidth;
	        dragParams.y = y - dragHalfHeight;
	        // FLAG_NOT_TOUCHABLE lets touches pass through the overlay, so this layout keeps
	        // receiving the move and up events of the drag.
	        dragParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
	        		| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
	                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
	                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
	                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
	        dragParams.format = PixelFormat.TRANSLUCENT;
	        dragParams.windowAnimations = 0;
	        dragParams.alpha = 0.6f;
	        ImageView iv = new ImageView(this.getContext());
	        iv.setBackgroundColor(Color.TRANSPARENT);
	        if (dragBmp != null && !dragBmp.isRecycled()) {
                iv.setImageBitmap(dragBmp);
	        }
	        iv.setScaleType(ScaleType.CENTER_CROP);
	        windowManager = (WindowManager) this.getContext()
	                        .getSystemService("window");
	        windowManager.addView(iv, dragParams);
	        dragImage = iv;
	        // This layout's bounds at drag start; of these, onFavIconDrag reads dragTop.
	        dragWidth = this.getWidth();
	        dragHeight = this.getHeight();
	        dragLeft = this.getLeft();
	        dragTop = this.getTop();
	       	ExtScreenLog.debug("FavouriteRelativeLayout_startDrag_out ");
	}
	/**
	 * Gives pressed feedback to the three icon views by changing their background alpha; views
	 * with any other id are left untouched.
	 */
	void processTouch(View v, MotionEvent event){
       	ExtScreenLog.debug("FavouriteRelativeLayout_processTouch_in ");
        int vId = v.getId();
        if(vId == R.id.favourite_icon1 || vId == R.id.favourite_icon2 || vId == R.id.favourite_icon3 ){
	        switch (event.getAction()) {
	        case MotionEvent.ACTION_DOWN:
	            // A pressed icon is dimmed to alpha 150, and it is restored when the finger slides
	            // off it. Any other action restores full opacity.
	            v.getBackground().setAlpha(150); 
	            v.invalidate();
	            break;
	        case MotionEvent.ACTION_MOVE:
	            Point ptPos = new Point();
	            Rect rRect = new Rect();
	            v.getGlobalVisibleRect(rRect, ptPos);
	            // getGlobalVisibleRect gives the icon's rectangle on screen, which is compared
	            // with the finger's raw screen point.
	            if (!rRect.contains((int)event.getRawX(), (int)event.getRawY())) {
	                v.getBackground().setAlpha(255);
	                v.invalidate();
	            }
	            break;
	        default:
	            v.getBackground().setAlpha(255); 
	            v.invalidate();
	            break;
	        }
        }
       	ExtScreenLog.debug("FavouriteRelativeLayout_processTouch_out ");
     }

	
	/**
	 * Removes the overlay if one is shown; clearing dragImage makes a second call do nothing, and
	 * onFavIconDrag recreates the overlay when it finds it gone.
	 */
	private void stopDrag() {
       	ExtScreenLog.debug("FavouriteRelativeLayout_stopDrag_in ");
        if (dragImage != null) {
            windowManager.removeView(dragImage);
            dragImage = null;
        }
        
       	ExtScreenLog.debug("FavouriteRelativeLayout_stopDrag_out ");
	}

    /**
     * Ends a drag. It removes the overlay and animates the dragged area from the drop point back
     * to its place. It then either fixes the favourite as a placeholder in the scroll layout, when
     * dropIndex is set, or returns it to the bar at favAppIndex.
     */
    private void onDrop(){
       	ExtScreenLog.debug("FavouriteRelativeLayout_onDrop_in ");

        int[] location=new int[2];
        		        // Without these objects there is nothing to animate or place, so the drop
        		        // is skipped and dragging stays set.
        		        if(null == dragView || null == dragParams || null == scrollLayout || null == favAppUtils){
        		            return;
        		        }
        		        dragView.getLocationOnScreen(location);
        		        // Undoes the enlargement: adding the margins and taking 2/3 restores the
        		        // original corner and size, so a 180 by 120 window at x 70 becomes 120 by
        		        // 80 at x 100.
        		        dragParams.x += dragHalfWidth;
        		        dragParams.y += dragHalfHeight;
        		        dragParams.height = dragParams.height * 2 / 3;
        		        dragParams.width = dragParams.width * 2/3;
        				stopDrag();
                		favAppList = favAppUtils.getFavouriteApps();
   		
        		        if (favAppList.size() > 0) {
        		            savedBounds[0] = dragView.getLeft();
        		            savedBounds[1] = dragView.getTop();
        		            savedBounds[2] = dragView.getRight();
        		            savedBounds[3] = dragView.getBottom();
        		            // Places the view at the drop point, converted from screen to this
        		            // layout's coordinates; the translation then runs it to the screen
        		            // position read earlier, over one second, and holds it there.
        		            dragView.layout(dragParams.x - rawOffsetX, dragParams.y
        		                            - rawOffsetY, dragParams.x - rawOffsetX
        		                            + dragView.getWidth(), dragParams.y
        		                            - rawOffsetY + dragView.getHeight());
        		            Animation animation = new TranslateAnimation(0,
        		                            (location[0] - dragParams.x), 0,
        		                            (location[1] - dragParams.y));
        		            animation.setDuration(1000);
        		            animation.setFillAfter(true);
        		            animation.setFillBefore(false);
        		            dragView.startAnimation(animation);
        		            animation
        		                            .setAnimationListener(new FavouriteLayoutAnimationListener(this));
        		        }
        		        // favAppIconDrop returns the id that is set on the placeholder view at
        		        // dropIndex, which is then shown and started shaking.
        		        if(dropIndex != -1){
        		            int realDropIndex = MainActivity.getInstance().favAppIconDrop(favAppName);
        		            scrollLayout.setEmptyIndex(-1);
        		            View vDrop = scrollLayout.getChildAt(dropIndex);
        		            if(null != vDrop){
        		            	vDrop.setId(realDropIndex);
        		            	vDrop.setVisibility(View.VISIBLE);
        		            	vDrop.startAnimation(shakeAnimation);
        		            }
        		        }else{
        		            // The icon stayed in the bar: the favourite is put back at
        		            // favAppIndex, the bar is rebuilt, and the slot hidden during the drag
        		            // is shown and shaken again.
        		            if(null != scrollLayout){
        		                scrollLayout.setFavAreaId(-1);
        		            }
        		            if(null != favAppUtils){
            		            favAppUtils.addFavouriteItemToPos(favAppName, favAppIndex);
        		            }
        		            MainActivity.getInstance().refreshFavouriteApp();
        		            MainActivity.getInstance().onFavAreaEditStart();
        		            if(currentAreaId != -1){
        		                RelativeLayout rl = (RelativeLayout)findViewById(currentAreaId);
        		                if(null != rl){    
        	                		rl.startAnimation(shakeAnimation);
        		                	rl.setVisibility(View.VISIBLE);
        		                }
        		            }
        		        }
        	            dragging = false;  
            	       	ExtScreenLog.debug("FavouriteRelativeLayout_onDrop_out ");

    }
    /**
     * Creates the handler thread and its handler only once per attachment, then schedules
     * waitingDragTask on that thread 2000 ms later; each page turn posts one task.
     */
    private void startWaitingDragThread(){
   	ExtScreenLog.debug("FavouriteRelativeLayout_startWaitingDragThread_in ");
    	if(null == dragThread){
    		dragThread = new HandlerThread("Runable");
    		dragThread.start();
    	}
    	if(null == dragHandler){
    		dragHandler = new Handler(dragThread.getLooper());
    	}
		dragHandler.postDelayed(waitingDragTask, 2000);
	   	ExtScreenLog.debug("FavouriteRelativeLayout_startWaitingDragThread_out ");

    }
    @Override
    protected void onDetachedFromWindow() {
    	super.onDetachedFromWindow();
    	// Quitting ends the looper, and nulling both fields lets startWaitingDragThread build new
    	// ones; shiftPending is cleared so page turns are not blocked after the view is attached
    	// again.
    	if(null != dragThread){
    		dragThread.quit();
    		dragThread = null;
    		dragHandler = null;
    		shiftPending = false;
    	}
    }
    /**
     * Finishes a drag from outside the touch handlers; dragging is cleared first, so a repeated
     * call does nothing.
     */
    public void tryDrop(){
    	if(dragEnabled && dragging){
    		dragging = false;
    		onDrop();
    	}
    }
    /**
     * Sets prevArea and nextArea for currentAreaId from the number of favourites. With two
     * favourites the bar uses slots 1 and 2, so any area other than slot 1 is treated as slot 2.
     * With three or more, slot 3 is the fallback case, so it has only slot 2 before it.
     */
    public void setupBrother(int count){
    	ExtScreenLog.debug("FavouriteRelativeLayout_setupBrother_in ");
    	switch (count) {
		case 0:
		case 1:
			prevArea = null;
			nextArea = null;
			break;
		case 2:
			if(currentAreaId == R.id.favourite_icon1_area){
				nextArea = (RelativeLayout)findViewById(R.id.favourite_icon2_area);
				prevArea = null;
			}else{
				nextArea = null;
				prevArea = (RelativeLayout)findViewById(R.id.favourite_icon1_area);
			}
			break;
		default:
			if(currentAreaId == R.id.favourite_icon1_area){
				nextArea = (RelativeLayout)findViewById(R.id.favourite_icon2_area);
				prevArea = null;
			}else if(currentAreaId == R.id.favourite_icon2_area){
				nextArea = (RelativeLayout)findViewById(R.id.favourite_icon3_area);
				prevArea = (RelativeLayout)findViewById(R.id.favourite_icon1_area);
			}else{
				nextArea = null;
				prevArea = (RelativeLayout)findViewById(R.id.favourite_icon2_area);
			}
			break;
		}
    	ExtScreenLog.debug("FavouriteRelativeLayout_setupBrother_out ");
    }
    /**
     * Handles one move of a drag, with x and y in this layout's coordinates: it moves the overlay,
     * then acts on where the overlay's vertical centre lies relative to the bar's top.
     */
    public void onFavIconDrag(int x, int y)
    {
       	ExtScreenLog.debug("FavouriteRelativeLayout_onFavIconDrag_in ");
        // If the overlay was removed, it is rebuilt from the saved bitmap using the existing
        // params; without a usable bitmap the move is ignored.
        if (dragImage == null)
        {   
            ImageView iv = new ImageView(this.getContext());
            iv.setBackgroundColor(Color.TRANSPARENT);
            if (dragBitmap != null && !dragBitmap.isRecycled()) 
            {
        	    iv.setImageBitmap(dragBitmap);
            }
            else 
            {
            	ExtScreenLog.debug("onFavIconDrag mDragingBitmap == null.");	
				return;
            }
            
            iv.setScaleType(ScaleType.CENTER_CROP);
            windowManager = (WindowManager) this.getContext().getSystemService("window");
            windowManager.addView(iv, dragParams);
            dragImage = iv;												
        }	 
        dragParams.alpha = 0.6f;
        // The grip offset gives the area's left edge in local coordinates, rawOffsetX turns it
        // into a screen x, and the margin re-centres the enlarged window: touch-down at 50 on an
        // area at 30, a move to 200, a raw offset of 100 and a margin of 30 give 200−20+100−30 =
        // 250.
        dragParams.x = x - dragOffsetX + rawOffsetX - dragHalfWidth;
        dragParams.y = y - dragOffsetY + rawOffsetY - dragHalfHeight;
        
        windowManager.updateViewLayout(dragImage, dragParams);
        int dragTop = dragParams.y + dragImage.getHeight()/2;
        int dragRight = dragParams.x + dragImage.getWidth();
        int dragLeft = dragParams.x;
        // Above the favourite area: the icon is being dragged into the scroll layout
        if(dragTop < this.dragTop ){
        	// At 100 children the scroll layout takes no more placeholders, so the move is
        	// ignored.
        	if(scrollLayout.getChildCount() >= 100){
        		return;
        	}
        	currentAreaId = -1;
            int dragCenter = dragParams.x + dragImage.getWidth()/2;
            // On the first exit from the bar, the favourite is deleted, the bar is rebuilt, and a
            // placeholder is inserted under the overlay's centre; its index becomes dropIndex.
            // Later moves only shift that placeholder.
            if(!iconMovedOut){
                favAppUtils.deleteFavouriteItem(favAppName);
                favAppList = favAppUtils.getFavouriteApps();
                if(favAppList.size() == 1){
                    scrollLayout.setFavAreaId(-1);
                }
                MainActivity.getInstance().refreshFavouriteApp();
    			currentAreaId = -1;
                MainActivity.getInstance().onFavAreaEditStart();

                dropIndex = scrollLayout.addIconAt(dragCenter);
                MainActivity.getInstance().fetchAppIcon(favAppName, dropIndex);
                int count = scrollLayout.getChildCount();
                MainActivity.getInstance().refreshTotalScreen(count);
                iconMovedOut = true;

            }else{
                // Near a page edge, one page turn happens and shiftPending blocks another until it
                // is reset; the placeholder index returned by the scroll becomes dropIndex.
                if(scrollLayout.isOverRightEdge(dragRight)){
                	if(shiftPending == false){
                        dropIndex = scrollLayout.scrollToNextPage(dragRight, dropIndex);
                        shiftPending = true;
                        startWaitingDragThread();
                	}
                }else if(scrollLayout.isOverLeftEdge(dragLeft)){
                	if(shiftPending == false){
                        dropIndex = scrollLayout.scrollToPrevPage(dragRight, dropIndex);
                        shiftPending = true;
                        startWaitingDragThread();
                	}
                }else{
                    // Away from the edges, the placeholder follows the index under the overlay's
                    // centre; if that index equals dropIndex, there is nothing to move.
                    int currentIconIndex = scrollLayout.getIndexFromPositionForFavourite(dragCenter);
                    if(currentIconIndex == dropIndex){
                        return;                    
                    }
                    scrollLayout.changeEmptyViewPosition(dropIndex, currentIconIndex);
                    dropIndex = currentIconIndex;
                }
            }
        }else{
            scrollLayout.setEmptyIndex(-1);
            // The icon is coming back from the scroll layout: its placeholder is removed, with its
            // animation cleared first, and the favourite is added to the bar again.
            if(dropIndex != -1){
                scrollLayout.getChildAt(dropIndex).clearAnimation();
                scrollLayout.removeViewAt(dropIndex);
                int count = scrollLayout.getChildCount();
                MainActivity.getInstance().refreshTotalScreen(count);
                dropIndex = -1;
                iconMovedOut = false;
                String packageName = favAppUtils.packageNameToAppName(favAppName);
                favAppUtils.addFavouriteItem(packageName);
                favAppList = favAppUtils.getFavouriteApps();
                if(favAppList.size() == 1){
                    scrollLayout.setFavAreaId(R.id.favourite_icon2_area);
                }
                MainActivity.getInstance().refreshFavouriteApp();
                MainActivity.getInstance().onFavAreaEditStart();
                favAppList = favAppUtils.getFavouriteApps();
				int size = favAppList.size();
				// The re-added item comes last, so the hidden slot is the last filled one: 1 item
				// sits in the middle and 2 items use the icon2 area, and 3 use the icon3 area. Any
				// other size leaves no slot hidden.
				if(size == 1 || size == 2){
					currentAreaId = R.id.favourite_icon2_area;
				}else if(size == 3){
					currentAreaId = R.id.favourite_icon3_area;
				}else{
					currentAreaId = -1;
				}
            }else{

                // Still inside the bar: the overlay's centre is compared with the centres of the
                // neighbouring slots, and passing a neighbour's centre moves the favourite one
                // position in that direction.
                int currentIconCenter = dragParams.x + dragImage.getWidth()/2;
				favAppList = favAppUtils.getFavouriteApps();
				int size = favAppList.size();
				favAppIndex = favAppList.indexOf(favAppName);
				setupBrother(size);
				int areaCeterPrev = getPrevAreaCenter();			
				int areaCenterNext = getNextAreaCenter();			

    			// After crossing the previous slot's centre, the favourite is deleted and
    			// reinserted one position earlier and the bar is rebuilt; that slot is then hidden
    			// and becomes currentAreaId, so the next comparison starts from there.
    			if(areaCeterPrev != -1 && areaCeterPrev > currentIconCenter){
                    String targetPackage = (String)favAppList.get(favAppIndex - 1);
                    favAppUtils.deleteFavouriteItem(favAppName);
                    favAppUtils.addFavouriteItemToPos(favAppName, favAppIndex - 1);
                    favAppList = favAppUtils.getFavouriteApps();
    				MainActivity.getInstance().refreshFavouriteApp();
    				MainActivity.getInstance().onFavAreaEditStart();
    				favAppIndex = favAppList.indexOf(favAppName);
    				iconIdToName = MainActivity.getInstance().getIconViewIdFavAppNamePair();
    				currentAreaId = prevArea.getId();
     				prevArea.setVisibility(View.INVISIBLE);

    			} else if(areaCenterNext != -1 && areaCenterNext < currentIconCenter){
                    String targetPackage = (String)favAppList.get(favAppIndex + 1);
                    favAppUtils.deleteFavouriteItem(favAppName);
                    favAppUtils.addFavouriteItemToPos(favAppName, favAppIndex + 1);
                    favAppList = favAppUtils.getFavouriteApps();
    				MainActivity.getInstance().refreshFavouriteApp();
    				MainActivity.getInstance().onFavAreaEditStart();
    				favAppIndex = favAppList.indexOf(favAppName);
    				iconIdToName = MainActivity.getInstance().getIconViewIdFavAppNamePair();
    				currentAreaId = nextArea.getId();
     				nextArea.setVisibility(View.INVISIBLE);
    			}            
            }

        }
    	ExtScreenLog.debug("FavouriteRelativeLayout_onFavIconDrag_out ");

    }
    public void setScrollLayout(ScrollLayoutlauncher layout){
    	scrollLayout = layout;
    }
    public void setDragEnabled(boolean enabled){
    	dragEnabled = enabled;
    }
    public void setCurrentAreaId(int currentAreaId){
    	this.currentAreaId = currentAreaId;
    }
    public void setDragging(boolean dragging){
    	this.dragging = dragging;
    }
    public boolean isDragEnabled(){
    	return dragEnabled;
    } 
    public int getDropIndex(){
    	return dropIndex;
    }
    /**
     * Returns the slot's midpoint plus leftMargin, or -1 when there is no neighbour: left 100,
     * right 200 and margin 40 give 190.
     */
    public int getPrevAreaCenter(){
    	return prevArea == null ? -1 : (prevArea.getRight() + prevArea.getLeft()) / 2 + leftMargin; 
    }   
    public int getNextAreaCenter(){
    	return nextArea == null ? -1 : (nextArea.getRight() + nextArea.getLeft()) / 2 + leftMargin; 
    }   
    /**
     * Both methods need the neighbour to exist, which means setupBrother must have set it for the
     * current area.
     */
    public void selectPrevArea(){
    	currentAreaId = prevArea.getId();
    }   
    public void selectNextArea(){
    	currentAreaId = nextArea.getId();
    }   

    /**
     * The cast requires this layout's params to be RelativeLayout.LayoutParams; onLongClick reads
     * the margin the same way.
     */
    public void setMarginLeft(){
       	ExtScreenLog.debug("FavouriteRelativeLayout_setMarginLeft_in ");
    	leftMargin = ((RelativeLayout.LayoutParams)this.getLayoutParams()).leftMargin; 
     	ExtScreenLog.debug("FavouriteRelativeLayout_setMarginLeft_out ");
    } 
	/**
	 * Lets the children handle taps and long presses until the finger moves beyond touchSlop from
	 * touch-down; from then on it returns true, taking the rest of the gesture for onTouchEvent.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
       	ExtScreenLog.debug("FavouriteRelativeLayout_onInterceptTouchEvent_in ");
		int action = event.getAction();
		float x = event.getX();
		float y = event.getY();
		// Once moving, every further move is intercepted without measuring the distance again.
		if (action == MotionEvent.ACTION_MOVE && moveState != STATE_STATIC) {
			return moveState != STATE_STATIC;
		}
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			touchDownX = x;
			touchDownY = y;
			// Saves the difference between screen and local coordinates, used later to convert
			// move points into screen positions.
			rawOffsetX = (int) (event.getRawX() - x);
			rawOffsetY = (int) (event.getRawY() - y);
			break;
		case MotionEvent.ACTION_MOVE:
			int dx = (int) Math.abs(touchDownX - x);
			int dy = (int) Math.abs(touchDownY - y);
			if (dx > touchSlop || dy > touchSlop) {
				moveState = STATE_MOVE;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:	
			moveState = STATE_STATIC;

	        
            // Up or cancel resets the move state and finishes any running drag here, before the
            // event is passed on.
            if(dragEnabled && dragging){
            	onDrop();
                dragging = false;  
            }

			break;
		default:
			break;
		}
    	ExtScreenLog.debug("FavouriteRelativeLayout_onInterceptTouchEvent_out ");
		return moveState != STATE_STATIC;
	}
        /**
         * On every layout pass, it reads the favourites again, binds listeners to the views of
         * each used slot and, during a drag, keeps the slot in currentAreaId hidden.
         */
        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
        	ExtScreenLog.debug("FavouriteRelativeLayout_onLayout_in ");
            super.onLayout(changed, l, t, r, b);
            favAppList = favAppUtils.getFavouriteApps();
            int size = favAppList.size();
            // An even count gives two icon ids and an odd count three: 0 or 2 favourites give 2,
            // and 1 or 3 give 3, so the middle slot (index 1) used by a single favourite is always
            // in range.
            if(size%2 == 0){
                iconCount = 2;
            }else{
                iconCount = 3;
            }
            iconIds = new int[iconCount];
            iconIds[0] = R.id.favourite_icon1;
            iconIds[1] = R.id.favourite_icon2;
            if(iconCount == 3){
                iconIds[2] = R.id.favourite_icon3;
            }
            areaIds = new int[3];
            areaIds[0] = R.id.favourite_icon1_area;
            areaIds[1] = R.id.favourite_icon2_area;
            areaIds[2] = R.id.favourite_icon3_area;
            mirrorIds = new int[3];
            mirrorIds[0] = R.id.favourite_icon_mirror1;
            mirrorIds[1] = R.id.favourite_icon_mirror2;
            mirrorIds[2] = R.id.favourite_icon_mirror3;
            updateMarkIds = new int[3];
            updateMarkIds[0] = R.id.favourite_icon_update_mark1;
            updateMarkIds[1] = R.id.favourite_icon_update_mark2;
            updateMarkIds[2] = R.id.favourite_icon_update_mark3;
            updateNumberIds = new int[3];
            updateNumberIds[0] = R.id.favourite_icon_update_number1;
            updateNumberIds[1] = R.id.favourite_icon_update_number2;
            updateNumberIds[2] = R.id.favourite_icon_update_number3;
            
            ImageView ivIcon = null;
            RelativeLayout rlArea = null;
            ImageView ivMirror = null;
            ImageView ivMark = null;
            TextView ivNumber = null;
            for(int i = 0; i < size; i++){
            	// A single favourite is shown in the middle slot
            	if(size == 1){
					ivIcon = (ImageView)findViewById(iconIds[1]);
					rlArea = (RelativeLayout)findViewById(areaIds[1]);
					ivMirror = (ImageView)findViewById(mirrorIds[1]);
					ivMark = (ImageView)findViewById(updateMarkIds[1]);
					ivNumber = (TextView)findViewById(updateNumberIds[1]);
            		
            	}else{
					ivIcon = (ImageView)findViewById(iconIds[i]);
					rlArea = (RelativeLayout)findViewById(areaIds[i]);
					ivMirror = (ImageView)findViewById(mirrorIds[i]);
					ivMark = (ImageView)findViewById(updateMarkIds[i]);
					ivNumber = (TextView)findViewById(updateNumberIds[i]);
            	}

                ivIcon.setOnLongClickListener(this);
                rlArea.setOnLongClickListener(this);
                ivMirror.setOnLongClickListener(this);
                ivMark.setOnLongClickListener(this);
                ivNumber.setOnLongClickListener(this);
                ivIcon.setOnTouchListener(iconTouchListener);  
                // A parent still draws a child that has an animation attached even while it is
                // invisible, so the shake is cleared before the slot is hidden.
                if(dragging == true){
	                if(currentAreaId == rlArea.getId()){
	                	rlArea.clearAnimation();
	                	rlArea.setVisibility(View.INVISIBLE);
	                }else{
	                	rlArea.setVisibility(View.VISIBLE);
	                }
                }else{
                	rlArea.setVisibility(View.VISIBLE);
                }

            }
        	ExtScreenLog.debug("FavouriteRelativeLayout_onLayout_out ");
        }

	/**
	 * Starts a drag from any view of a slot; when drag is disabled, returning true consumes the
	 * long press without starting a drag.
	 */
	@Override
	public boolean onLongClick(View v) {
       	ExtScreenLog.debug("FavouriteRelativeLayout_onLongClick_in ");

        if(!dragEnabled ){
        	return true;
        }   
        iconMovedOut = false;
        dragging = true;
        dropIndex = -1;
		int id = v.getId();
        View viewArea = null;
        iconIds[0] = R.id.favourite_icon1;
        iconIds[1] = R.id.favourite_icon2;
        if(iconCount == 3){
            iconIds[2] = R.id.favourite_icon3;
        }
        // The icon, mirror, update mark and number views all stand for their parent area, and any
        // other view is taken to be the area itself.
        if(id == R.id.favourite_icon1 || id == R.id.favourite_icon2 || id == R.id.favourite_icon3){
            viewArea = (View)v.getParent();
        }else if(id == R.id.favourite_icon_mirror1 || id == R.id.favourite_icon_mirror2 || id == R.id.favourite_icon_mirror3 ){
        	viewArea = (View)v.getParent();
        }else if(id == R.id.favourite_icon_update_mark1 || id == R.id.favourite_icon_update_mark2 || id == R.id.favourite_icon_update_mark3 ){
        	viewArea = (View)v.getParent();
        }else if(id == R.id.favourite_icon_update_number1 || id == R.id.favourite_icon_update_number2 || id == R.id.favourite_icon_update_number3 ){
        	viewArea = (View)v.getParent();
        }else{
        	viewArea = v;
        }
        currentAreaId = viewArea.getId();
		dragView = viewArea;
    	leftMargin = ((RelativeLayout.LayoutParams)this.getLayoutParams()).leftMargin; 

        
        iconIdToName = MainActivity.getInstance().getIconViewIdFavAppNamePair();
        // The favourite is looked up by its area id; favAppList is the list read at the last
        // layout pass or refresh.
        favAppName = (String)iconIdToName.get(currentAreaId);
		favAppIndex = favAppList.indexOf(favAppName);

		scrollLayout = MainActivity.getInstance().getScrollLayout();
        
		// touchDownX and touchDownY come from the latest ACTION_DOWN seen by onInterceptTouchEvent
		// or onTouchEvent, in this layout's coordinates.
		dragOffsetX = (int) touchDownX - viewArea.getLeft();
		dragOffsetY = (int) touchDownY - viewArea.getTop();

		viewArea.clearAnimation();
		viewArea.setVisibility(View.INVISIBLE);
        // Dropping the old cache first makes getDrawingCache build a fresh snapshot of the area.
        viewArea.destroyDrawingCache();
        viewArea.setDrawingCacheEnabled(true);

        dragBitmap = viewArea.getDrawingCache();
        dragBitmap = Bitmap.createBitmap(dragBitmap);
        int[] location = new int[2];
        // The overlay starts at the pressed view's screen position, which is the area itself
        // unless a child view was pressed.
        v.getLocationOnScreen(location);
        int x_location = location[0];
        int y_location = location[1];
        if (dragBitmap != null && !dragBitmap.isRecycled())
        {
        	startDrag(dragBitmap, x_location, y_location);
        }
        
       	ExtScreenLog.debug("FavouriteRelativeLayout_onLongClick_out ");
        return false;
	}    

	/**
	 * Receives the gesture once it has been intercepted, or when no child takes it; returning true
	 * keeps later events of the gesture coming here.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
       	ExtScreenLog.debug("FavouriteRelativeLayout_onTouchEvent_in ");

		float x,y;

		x = event.getX();
		y = event.getY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchDownX = x;
			touchDownY = y;
			rawOffsetX = (int) (event.getRawX() - x);
			rawOffsetY = (int) (event.getRawY() - y);
			break;
		case MotionEvent.ACTION_MOVE:
	        if (dragging)
	        {
	            onFavIconDrag((int)x, (int)y);
	        }
	        break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:	
			moveState = STATE_STATIC;
	        // On its normal path, onDrop clears dragging itself.
	        if(dragEnabled && dragging){
	        	onDrop();
	        }
        	break;
            
		default:
			break;

		}
       	ExtScreenLog.debug("FavouriteRelativeLayout_onTouchEvent_out ");
		return true;
	}  
}
