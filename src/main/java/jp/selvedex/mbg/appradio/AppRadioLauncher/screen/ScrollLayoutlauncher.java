/*
 * Shows app icons as a horizontally paged grid, one row of cells per page. In edit mode it lets a
 * long-pressed icon be dragged to a new position or into a favourites bar. onInterceptTouchEvent
 * records the touch-down point and the local-to-screen offsets. onLongClick starts a drag with a
 * floating translucent window image. onTouchEvent moves then either scroll the pages or go to
 * onDragMove, and ACTION_UP either drops the icon (applyDrop) or snaps to a page. The handlers
 * share currentPage, currentIndex, draggedView, detached, childList and childIds. setPageCount and
 * setFavLayout must be called before paging and favourite handling can work.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.AppRadiaoLauncherApp;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.DeviceInfoLoader;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.DisplayUtils;
import jp.selvedex.mbg.pioneerkit.common.ExtScreenLog;

public class ScrollLayoutlauncher extends ViewGroup implements View.OnClickListener, View.OnLongClickListener {
	
	/**
	 * Drives the animated page snaps; computeScroll polls it on each draw.
	 */
	private Scroller scroller;
	/**
	 * Zero-based visible page; snapToScreen and setToScreen clamp it to 0..pageCount-1.
	 */
	private int currentPage;
	private int startPage = 0;//default set to 0
	
	/**
	 * REST or SCROLLING; while not REST, onInterceptTouchEvent claims the gesture from the
	 * children.
	 */
	private int touchState = 0;
	private final int TOUCH_STATE_REST = 0;
	private final int TOUCH_STATE_SCROLLING = 1;
	
	private VelocityTracker velocityTracker;

	/**
	 * Set in onMeasure to the exact width spec; it is the horizontal offset of one page in content
	 * coordinates.
	 */
	private int pageWidth = 0;
	/**
	 * Picks the 3-column table in onLayout instead of the 5-column one; it takes effect on the
	 * next layout.
	 */
	private boolean useCompactLayout = false;
	private int touchSlop;
	/**
	 * Last x seen; each scroll move resets it, so scrollBy gets the step since the previous event.
	 */
	private float touchDownX;
	/**
	 * X at ACTION_DOWN only, so deltaX is the total drag distance used for the overscroll checks.
	 */
	private float downX = 0.0f;
	private float deltaX = 0.0f;
	/**
	 * Mirrors the child order; syncChildViewToList, onLayout and applyDrop rebuild it from
	 * getChildAt.
	 */
	private List childList = new ArrayList();
	private boolean dragging = false;
	private boolean editMode = false;
	/**
	 * Scratch left, top, right, bottom used while two views trade layout bounds.
	 */
	int savedBounds[] = new int[4];
	View draggedView = null;
	/**
	 * Current child index of the dragged view, updated at every reorder step; originalIndex keeps
	 * its index at long press.
	 */
	private int currentIndex = 0;
	private int originalIndex = 0;
	private int cellWidth = 0;
	private int cellHeight = 0;
	/**
	 * Touch point relative to the pressed cell within its page; set in onLongClick.
	 */
	private int dragOffsetX;
	private int dragOffsetY;
	/**
	 * Screen minus view-local coordinates from ACTION_DOWN; converts between the window position
	 * of the drag image and this layout's coordinates.
	 */
	private int rawOffsetX;
	private int rawOffsetY;
	/**
	 * A quarter of the bitmap size; it centres the 1.5x drag window over the icon.
	 */
	private int grabOffsetX = 0;
	private int grabOffsetY = 0;
	private WindowManager windowManager;
	private WindowManager.LayoutParams dragParams;
	/**
	 * Width of the hot zone at each page side that switches page during a drag; onLayout sets it
	 * to cWidth/4 - 15.
	 */
	private int edgeWidth = 0;
	private int pageCount;
	RotateAnimation shakeAnimation;
	/**
	 * Set after an edge-triggered page switch so that staying in the zone does not switch again;
	 * scrollTask is posted 2000 ms later.
	 */
	boolean pageChanging = false;
	private ImageView dragImage;
	private Context appContext;
	/**
	 * Built lazily on the first edge switch over a background HandlerThread; used only to post
	 * scrollTask, and dropped in onDetachedFromWindow.
	 */
	private Handler handler = null;
	private HandlerThread handlerThread = null;
	/**
	 * Negated last scroll step; snapToDestination reads only its sign.
	 */
	private int pendingScroll = 0;
	private int columns = 0;
	/**
	 * Clicks and long clicks whose touch-down y lies outside minTouchY..maxTouchY are ignored;
	 * onLayout sets the band per screen type.
	 */
	float touchDownY;
	int minTouchY = 0;
	int maxTouchY = 0;
	
	private Runnable scrollTask = new ScrollResetTask(this);
	
	/**
	 * Favourites bar geometry read once in setFavLayout; of these, only layoutTop is compared
	 * here, and a drag image centre below it counts as over the bar.
	 */
	private int layoutWidth = 0;
	private int layoutHeight = 0;
	private int layoutLeft = 0;
	private int layoutTop = 0;
	
	/**
	 * Favourite list read from favUtils at drag start and after each reorder inside the bar.
	 */
	private ArrayList favAppNames = new ArrayList();
	private int favCount = 0;
	/**
	 * Children of the favourites bar, captured at drag start.
	 */
	private List favChildren = new ArrayList();
	private FavouriteAppUtils favUtils = null;
	
	private boolean isDropPending = false;
	/**
	 * True while the dragged icon has been removed from this grid and added to the favourites.
	 */
	private boolean detached = false;
	
	/**
	 * Set when a detached icon is put back into the grid at insertIndex.
	 */
	private boolean addedBack = false;
	/**
	 * App name of the dragged icon, looked up by view id at long press.
	 */
	private String dragAppName = null;
	private int removedIndex = -1;
	private int insertIndex = -1;
	private boolean dropHandled = false;
	private String dropAppName = null;
	/**
	 * Child index that onLayout keeps hidden and unshaken in edit mode; -1 means none.
	 */
	private int emptyIndex = -1;
	private boolean favSwapPending = false;
	/**
	 * Resource id of the favourites slot the dragged icon occupies, or -1.
	 */
	private int favAreaId = -1;
	
	private Bitmap dragBitmap = null;
	/**
	 * True when the favourites list had exactly 3 entries at drag start; it blocks entering the
	 * bar.
	 */
	private boolean favFull = false;

	/**
	 * appContext is assigned only in this constructor; onLayout's default screen type uses it for
	 * dp conversion.
	 */
	public ScrollLayoutlauncher(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		appContext = context;
	}

	public ScrollLayoutlauncher(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		scroller = new Scroller(context);
		currentPage = startPage;
		// Scaled distance a finger must move before onInterceptTouchEvent treats it as a scroll.
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	/**
	 * Shows the icon bitmap in a separate window at 1.5x size and 60% alpha, and captures
	 * favourites state for the drag. A null or recycled bitmap returns before anything changes, so
	 * no window appears.
	 */
	private void startDrag(Bitmap bitmap, int x, int y) {
		ExtScreenLog.debug("ScrollLayoutlauncher_startDrag_in ");
		if(bitmap == null || bitmap.isRecycled())
		{
			return;
		}
		// Removes any earlier floating window so at most one drag image exists.
		stopDrag();
		dragParams = new WindowManager.LayoutParams();
		dragParams.gravity = Gravity.TOP | Gravity.LEFT;
		// Example: a 100x80 bitmap gives a 150x120 window and grab offsets 25 and 20; placing it
		// at (x-25, y-20) centres the enlarged image on the icon.
		dragParams.height = bitmap.getHeight() + bitmap.getHeight()/2;
		dragParams.width = bitmap.getWidth() + bitmap.getWidth()/2;
		grabOffsetX = bitmap.getWidth()/4;
		grabOffsetY = bitmap.getHeight()/4;
		dragParams.x = x - grabOffsetX;
		dragParams.y = y - grabOffsetY;
		// NOT_TOUCHABLE lets touches pass through the image to this layout, which keeps receiving
		// the move events.
		dragParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE|
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE|
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON|
				WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN|
				WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
		dragParams.format = PixelFormat.TRANSLUCENT;
		dragParams.windowAnimations = 0;
		dragParams.alpha = 0.6f;
		ImageView dragScreenView = new ImageView(getContext());
		dragScreenView.setBackgroundColor(Color.TRANSPARENT);
		dragScreenView.setImageBitmap(bitmap);
		// CENTER_CROP scales the bitmap up to fill the larger window.
		dragScreenView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(dragScreenView, dragParams);
		dragImage = dragScreenView;
		// Favourite handling happens only after setFavLayout.
		if(favLayout != null)
		{
			favCount = favLayout.getChildCount();
			favChildren.clear();
			for(int i=0; i<favCount; i++)
			{
				favChildren.add(favLayout.getChildAt(i));
			}
			if(favUtils == null && MainActivity.getInstance() != null)
			{
				favUtils = MainActivity.getInstance().getFavAppUtils();
			}
			favAppNames = favUtils.getFavouriteApps();
			if(favAppNames.size() == 3)
			{
				favFull = true;
			}
			else
			{
				favFull = false;
			}
		}
		ExtScreenLog.debug("ScrollLayoutlauncher_startDrag_out ");
	}
	/**
	 * Moves the drag image with the finger, then takes one of three paths by finger x. The first
	 * is the right hot zone when not on the last page, and the second is the left hot zone when
	 * not on the first page. Both act only when pageChanging is false and the image centre is
	 * above the bar. The third path, anywhere else, either handles the favourites bar or reorders
	 * icons on the page. Nothing happens outside edit mode.
	 */
	private void onDragMove(int touchX, int touchY) {
		ExtScreenLog.debug("ScrollLayoutlauncher_onDrop()_in ");
		if(!editMode)
		{			
			return;
		}
				
		if (dragImage != null) {
			dragParams.alpha = 0.6f;
			// Example: touch x 300, dragOffsetX 40, rawOffsetX 0 and grabOffsetX 25 give a window
			// x of 235.
			dragParams.x = touchX - dragOffsetX + rawOffsetX - grabOffsetX;
			dragParams.y = touchY - dragOffsetY + rawOffsetY - grabOffsetY;
			windowManager.updateViewLayout(dragImage, dragParams);
		}
		
		int dragY = dragParams.y;
		int viewCenterY = dragY + dragImage.getHeight()/2;		
		
		if(touchX > (pageWidth - edgeWidth ) && (currentPage != pageCount - 1))
		{
			if(!pageChanging)
			{
				if(viewCenterY < layoutTop)
				{
					// The icon is in the favourites, so it is removed there and re-inserted into
					// the grid, hidden, at the cell under the image centre before the page switch.
					if(detached)
					{
						favAreaId = -1;
						detached = false;
						String app = favUtils.appNameToPackageName(dragAppName);
						favUtils.deleteFavouriteItem(app);
						if(MainActivity.getInstance() != null)
						{
							MainActivity.getInstance().refreshFavouriteApp();
							MainActivity.getInstance().onFavAreaEditStart();
						}
						favLayout.setCurrentAreaId(-1);
						draggedView.setVisibility(View.INVISIBLE);									
						insertIndex = getIndexFromPosition(dragParams.x  + dragImage.getWidth()/2 - edgeWidth);
						addView(draggedView, insertIndex);
						if(MainActivity.getInstance() != null)
						{
							MainActivity.getInstance().refreshTotalScreen(getChildCount());
						}
						currentIndex = insertIndex;
						addedBack = true;
					}
					// snapToScreen updates currentPage at once while the animation runs, so
					// targetIndex below already uses the new page offset.
					snapToScreen(currentPage + 1);
					// Absolute cell under the image centre across all pages. Example: x 700, width
					// 150, pageWidth 800, page 1, edgeWidth 49, cellWidth 258 gives 1526/258 = 5,
					// clamped to the child count.
					int targetIndex = (dragParams.x  + dragImage.getWidth()/2 + pageWidth*currentPage - edgeWidth)/cellWidth;
					if(targetIndex > getChildCount())
					{
						targetIndex = getChildCount();
					}
					// Steps the dragged view right one slot at a time until it sits just before
					// targetIndex. At each step it trades bounds with the next child and
					// changePosition moves it in the child order.
					while(currentIndex<(targetIndex -1)) {
				    	View vMove = getChildAt(currentIndex + 1);
				    	savedBounds[0] = draggedView.getLeft();
				    	savedBounds[1] = draggedView.getTop();
				    	savedBounds[2] = draggedView.getRight();
				    	savedBounds[3] = draggedView.getBottom();   
				    	draggedView.layout(vMove.getLeft(), vMove.getTop(), vMove.getRight(), vMove.getBottom());
				        TranslateAnimation anim = new TranslateAnimation(0, -cellWidth, 0, 0 );   
				        anim.setDuration(500);  
				        anim.setFillAfter(true);
				        anim.setFillBefore(false);
				        vMove.startAnimation(anim);   
				        vMove.clearAnimation(); 
				    	vMove.layout(savedBounds[0], savedBounds[1], savedBounds[2], savedBounds[3]);
				    	vMove.startAnimation(shakeAnimation);
				    	// Also re-syncs childList and keeps the moved dragged view hidden.
				    	changePosition(currentIndex,   currentIndex+1);
				    	currentIndex = currentIndex + 1;
				    }
					// Blocks further switches from this zone; the delayed scrollTask goes to the
					// background handler.
					pageChanging = true;
					if(handlerThread == null)
					{
						handlerThread = new HandlerThread("Runable");
						handlerThread.start();
					}
					if(handler == null)
					{
						handler = new Handler(handlerThread.getLooper());
					}
					handler.postDelayed(scrollTask, 2000);
				}
			}
		}
		else if(touchX <  edgeWidth && (currentPage != 0))
		{
			if(!pageChanging)
			{
				if(viewCenterY < layoutTop)
				{
					if(detached)
					{
						favAreaId = -1;
						detached = false;
						String app = favUtils.appNameToPackageName(dragAppName);
						favUtils.deleteFavouriteItem(app);
						if(MainActivity.getInstance() != null)
						{
							MainActivity.getInstance().refreshFavouriteApp();
							MainActivity.getInstance().onFavAreaEditStart();
						}
						favLayout.setCurrentAreaId(-1);
						draggedView.setVisibility(View.INVISIBLE);									
						insertIndex = getIndexFromPosition(dragParams.x  + dragImage.getWidth()/2 - edgeWidth);
						addView(draggedView, insertIndex);
						if(MainActivity.getInstance() != null)
						{
							MainActivity.getInstance().refreshTotalScreen(getChildCount());
						}
						currentIndex = insertIndex;
						addedBack = true;
					}
					snapToScreen(currentPage - 1);
					pageChanging = true;
					// Not clamped here; the loop below only runs while the target lies before
					// currentIndex, moving the view left.
					int targetIndex = (dragParams.x + dragImage.getWidth()/2 + pageWidth*currentPage - edgeWidth)/cellWidth;
															
					while(targetIndex<currentIndex) {
						View vMove = getChildAt(currentIndex - 1);
						savedBounds[0] = draggedView.getLeft();
					  	savedBounds[1] = draggedView.getTop();
					   	savedBounds[2] = draggedView.getRight();
					   	savedBounds[3] = draggedView.getBottom();   
					    draggedView.layout(vMove.getLeft(), vMove.getTop(), vMove.getRight(), vMove.getBottom());
					    TranslateAnimation anim = new TranslateAnimation(0, cellWidth, 0, 0 );   
						anim.setDuration(500);  
						anim.setFillAfter(true);
						anim.setFillBefore(false);
						vMove.startAnimation(anim);   		
						vMove.clearAnimation();
					    vMove.layout(savedBounds[0], savedBounds[1], savedBounds[2], savedBounds[3]);	
					    vMove.startAnimation(shakeAnimation);
						changePosition(currentIndex,   currentIndex-1);
						currentIndex = currentIndex - 1;
					}
					if(handlerThread == null)
					{
						handlerThread = new HandlerThread("Runable");
						handlerThread.start();
					}
					if(handler == null)
					{
						handler = new Handler(handlerThread.getLooper());
					}
					handler.postDelayed(scrollTask, 2000);
				}
			}
		}
		else 
		{
			// Centre x of the drag image and its offset past the left hot zone; dragPostion is the
			// cell on this page and dragPostion3D the half-cell.
			int touchXDisplaced = dragParams.x  + dragImage.getWidth()/2;
			int offsetX = touchXDisplaced - edgeWidth;
			int dragPostion = offsetX / cellWidth;
			// Example: cellWidth 258 and offsetX 400 give cell 1 and half-cell 400/129 = 3, which
			// is odd, so the right half and leftBlock is false.
			int dragPostion3D = offsetX / (cellWidth/2);
			
			int indexInCurrentPage = dragPostion;
			// Absolute child index of that cell.
			int indexInList = columns*currentPage + indexInCurrentPage;
			
			// true when the dragged icon's center is over the left half of a cell
			boolean leftBlock = ((dragPostion3D%2) == 0);
			if(viewCenterY > layoutTop)
			{
				// A full favourites bar ignores the icon while it is over the bar.
				if(favFull)
				{
					return;
				}				
			}
			if(viewCenterY > layoutTop)
			{
				// First entry into the bar: the icon leaves the grid and is added to the
				// favourites. The slot is chosen from the count captured before that add: 1 or 2
				// gives slot 2, 3 gives slot 3, anything else gives -1.
				if(!detached)
				{
					detached = true;
					int viewDraggedID = draggedView.getId();
					removedIndex = indexOfChild(draggedView);
					removeView(draggedView);
					if(MainActivity.getInstance() != null)
					{
						MainActivity.getInstance().refreshTotalScreen(getChildCount());
					}
					favUtils.addFavouriteItem(dragAppName);
					int favCount = favAppNames.size();
					if(favCount == 2)
					{
						favAreaId = R.id.favourite_icon2_area;
					}
					else if(favCount == 3)
					{
						favAreaId = R.id.favourite_icon3_area;
					}
					else if(favCount == 1)
					{
						favAreaId = R.id.favourite_icon2_area;
					}
					else
					{
						favAreaId = -1;
					}
					if(MainActivity.getInstance() != null)
					{
						MainActivity.getInstance().refreshFavouriteApp();
					}
					favLayout.setDragging(true);
					if(MainActivity.getInstance() != null)
					{
						MainActivity.getInstance().onFavAreaEditStart();
					}
					favLayout.setCurrentAreaId(favAreaId);
					// The slot's own view is hidden so only the floating image shows there.
					View areaView = favLayout.findViewById(favAreaId);
					if(areaView != null)
					{
						areaView.clearAnimation();
						areaView.setVisibility(View.INVISIBLE);
					}
				}
				else
				{
					// Already in the bar: passing the centre of a neighbouring slot moves the app
					// one place that way. favIndex is read before the delete and then used for the
					// re-insert at favIndex-1 or favIndex+1.
					favAreaId = -1;					
					int favCount = favAppNames.size();
					favLayout.setMarginLeft();
					favLayout.setupBrother(favCount);					
					int leftAreaCenter = favLayout.getPrevAreaCenter();
					int rightAreaCenter = favLayout.getNextAreaCenter();
					String app = favUtils.appNameToPackageName(dragAppName);
					int favIndex = favAppNames.indexOf(app);
					if(leftAreaCenter != -1 && (leftAreaCenter > offsetX))
					{
						favUtils.deleteFavouriteItem(app);
						favUtils.addFavouriteItemToPos(app, favIndex - 1);
						favAppNames = favUtils.getFavouriteApps();
						if(MainActivity.getInstance() != null)
						{
							MainActivity.getInstance().refreshFavouriteApp();
							MainActivity.getInstance().onFavAreaEditStart();
						}
						favLayout.selectPrevArea();
						favLayout.setDragging(true);
					}
					else if(rightAreaCenter != -1 && (rightAreaCenter < offsetX))
					{
						favUtils.deleteFavouriteItem(app);
						favUtils.addFavouriteItemToPos(app, favIndex + 1);
						favAppNames = favUtils.getFavouriteApps();
						if(MainActivity.getInstance() != null)
						{
							MainActivity.getInstance().refreshFavouriteApp();
							MainActivity.getInstance().onFavAreaEditStart();
						}
						favLayout.selectNextArea();
						favLayout.setDragging(true);
					}					
				}
			}
			else
			{				
				// Back over the grid: a detached icon is removed from the favourites and
				// re-inserted hidden at the cell under the image.
				if(detached)
				{
					favAreaId = -1;
					detached = false;
					String app = favUtils.appNameToPackageName(dragAppName);
					favUtils.deleteFavouriteItem(app);
					if(MainActivity.getInstance() != null)
					{
						MainActivity.getInstance().refreshFavouriteApp();
						MainActivity.getInstance().onFavAreaEditStart();
					}
					favLayout.setCurrentAreaId(-1);
					draggedView.setVisibility(View.INVISIBLE);									
					insertIndex = getIndexFromPosition(dragParams.x  + dragImage.getWidth()/2 - edgeWidth);
					addView(draggedView, insertIndex);
					if(MainActivity.getInstance() != null)
					{
						MainActivity.getInstance().refreshTotalScreen(getChildCount());
					}
					currentIndex = insertIndex;
					addedBack = true;
				}
				// Moves forward only when the centre is in the right half of a later cell that
				// exists, and backward only when it is in the left half of an earlier cell. So a
				// swap needs the centre to cross into the far half of the target cell.
				if(indexInList != currentIndex)
				{
					if(indexInList > currentIndex && indexInList < getChildCount() && (!leftBlock))
					{
						// Unlike the edge paths, this walk ends on indexInList itself.
						while(currentIndex<indexInList) {
							View vMove = getChildAt(currentIndex + 1);
							savedBounds[0] = draggedView.getLeft();
							savedBounds[1] = draggedView.getTop();
							savedBounds[2] = draggedView.getRight();
							savedBounds[3] = draggedView.getBottom();   
							draggedView.layout(vMove.getLeft(), vMove.getTop(), vMove.getRight(), vMove.getBottom());
							TranslateAnimation anim = new TranslateAnimation(0, -cellWidth, 0, 0 );   
							anim.setDuration(500);				        
							anim.setFillAfter(true);
							anim.setFillBefore(false);
							vMove.startAnimation(anim);   
							vMove.clearAnimation();   
							vMove.layout(savedBounds[0], savedBounds[1], savedBounds[2], savedBounds[3]);
							vMove.startAnimation(shakeAnimation);
							changePosition(currentIndex,   currentIndex+1);
							currentIndex = currentIndex + 1;
						}
					}
					else if(indexInList < currentIndex && leftBlock)
					{
						while(indexInList<currentIndex) {
							View vMove = getChildAt(currentIndex - 1);
							savedBounds[0] = draggedView.getLeft();
							savedBounds[1] = draggedView.getTop();
							savedBounds[2] = draggedView.getRight();
							savedBounds[3] = draggedView.getBottom();   
							draggedView.layout(vMove.getLeft(), vMove.getTop(), vMove.getRight(), vMove.getBottom());
							TranslateAnimation anim = new TranslateAnimation(0, cellWidth, 0, 0 );   
							anim.setDuration(500);  
							anim.setFillAfter(true);       
							anim.setFillBefore(false);
							vMove.startAnimation(anim);   							
							vMove.clearAnimation();
							vMove.layout(savedBounds[0], savedBounds[1], savedBounds[2], savedBounds[3]);	
							vMove.startAnimation(shakeAnimation);							
							changePosition(currentIndex,   currentIndex-1);
							currentIndex = currentIndex - 1;
						}
					}
				}
			}			
		}
		ExtScreenLog.debug("ScrollLayoutlauncher_onDrop()_out ");
	}
	/**
	 * Removes the floating image if one is shown; with none shown it does nothing.
	 */
	private void stopDrag() {
		ExtScreenLog.debug("ScrollLayoutlauncher_stopDrag_in ");
		if (dragImage != null) {
			windowManager.removeView(dragImage);
			dragImage = null;
		}
		ExtScreenLog.debug("ScrollLayoutlauncher_stopDrag_out ");
	}
		
	/**
	 * Ends a drag. It removes the window, places the dragged view where the image was and animates
	 * it toward the screen position of its slot. It then rebuilds childList and childIds, and
	 * clears favourites drag state if still detached. Returns at once if draggedView, dragParams,
	 * childList or favLayout is null, so drops do nothing before setFavLayout.
	 */
	private void applyDrop()
	{
		ExtScreenLog.debug("ScrollLayoutlauncher_onDrop_in ");
		if(draggedView == null || dragParams == null || childList == null || favLayout == null)
		{
			return;			
		}
		int[] nextPos = new int[2];
		// Screen position of the dragged view's current slot, read before the relayout below; it
		// is the animation's end point.
		draggedView.getLocationOnScreen(nextPos);
		// Undoes the grab offset and the 1.5x size: 1.5 times 2/3 is 1, so a 150-wide window
		// returns to 100.
		dragParams.x = dragParams.x + grabOffsetX;
		dragParams.y = dragParams.y + grabOffsetY;
		dragParams.height = dragParams.height*2/3;
		dragParams.width = dragParams.width*2/3;
		stopDrag();
		savedBounds[0] = draggedView.getLeft();
    	savedBounds[1] = draggedView.getTop();
   		savedBounds[2] = draggedView.getRight();
      	savedBounds[3] = draggedView.getBottom();
		View vMove = getChildAt(originalIndex);
		// Converts the window position to this layout's content coordinates: subtract the screen
		// offset, add the current page's scroll offset.
		draggedView.layout(dragParams.x - rawOffsetX + pageWidth*currentPage, dragParams.y - rawOffsetY , dragParams.x - rawOffsetX + cellWidth  + pageWidth*currentPage,  dragParams.y - rawOffsetY + cellHeight);
		TranslateAnimation anim = new TranslateAnimation(0, nextPos[0] - dragParams.x, 0, nextPos[1] - dragParams.y );   
		anim.setDuration(500);  
		anim.setFillAfter(true);
		anim.setFillBefore(false);
		draggedView.startAnimation(anim);   
		childList.clear();
		for(int i=0;i<getChildCount();i++)
		{
			childList.add(getChildAt(i));		  
		}
		// Publishes the new child order through getChildIds.
		childIds = new int[getChildCount()];
		ExtScreenLog.debug("ScrollLayoutlauncher onDrop begin");
		for(int i=0;i<getChildCount();i++)
		{
			ExtScreenLog.debug("ScrollLayoutlauncher onDrop onDrag mList View :" + ((View)childList.get(i)).getId());
			childIds[i] = ((View)childList.get(i)).getId();
		}
		anim.setAnimationListener(new ScrollAnimationListener(this));
		if(detached)
		{
			detached = false;
			favLayout.setDragging(false);
			favAreaId = -1;
			MainActivity.getInstance().refreshFavouriteApp();
			MainActivity.getInstance().onFavAreaEditStart();
		}
		ExtScreenLog.debug("ScrollLayoutlauncher_onDrop_out ");
	}
	/**
	 * Clears dragging before applyDrop, so repeated calls drop only once.
	 */
	public void finishDrag()
	{
		if(dragging)
		{
			dragging = false;
			applyDrop();
		}	
	}
	/**
	 * the screen is scroll with finger touch, determine the scroll is DESTINATION 
	 * @param xVelocity
	 */
	public void snapToDestination(float xVelocity) {//snap to specified screen
		ExtScreenLog.debug("ScrollLayoutlauncher_snapToDestination_in ");
		final int screenWidth = getWidth();//Width of current screen
		final int whichScreen = (getScrollX() + (screenWidth / 2))/screenWidth;//The number of current screen begin from 0
		// Only the sign is used: positive moves to the previous page, negative to the next, and
		// zero re-snaps to the current one. Each case is clamped by snapToScreen.
		if(xVelocity > 0) {
			snapToScreen(currentPage - 1);
		}
		else if(xVelocity < 0){
			snapToScreen(currentPage + 1);
		}	
		else
		{
			snapToScreen(currentPage);
		}
		// Reset so the next gesture starts without a stale direction.
		pendingScroll = 0;		
		ExtScreenLog.debug("ScrollLayoutlauncher_snapToDestination_out ");
	}
	/**
	 * Snap to specified screen
	 * @param whichScreen
	 */
	public void snapToScreen(int whichScreen) {
		ExtScreenLog.debug("ScrollLayoutlauncher_snapToScreen_in ");
		// clamp
		whichScreen = Math.max(0, Math.min(whichScreen, pageCount - 1));
		// When already scrolled to the target, nothing runs, including the onScreenChange
		// callback.
		if (getScrollX() != (whichScreen * getWidth())) {

			final int delta = whichScreen * getWidth() - getScrollX();
		
			scroller.startScroll(getScrollX(), 0, delta, 0, 500);
			currentPage = whichScreen;			
			invalidate(); // Redraw the layout
			if(MainActivity.getInstance() != null)
			{
				MainActivity.getInstance().onScreenChange(currentPage, pageCount);	
			}
		}
		ExtScreenLog.debug("ScrollLayoutlauncher_snapToScreen_out ");
	}
	/**
	 * set current page 
	 * @param whichScreen
	 */
	public void setToScreen(int whichScreen) {//Just jump to a specified page without animation
		ExtScreenLog.debug("ScrollLayoutlauncher_setToScreen_in ");
		whichScreen = Math.max(0, Math.min(whichScreen, pageCount - 1));
		// Same clamp as snapToScreen, but no animation and no onScreenChange callback.
		currentPage = whichScreen;
		scrollTo(whichScreen * getWidth(), 0);
		ExtScreenLog.debug("ScrollLayoutlauncher_setToScreen_out ");
	}
	/**
	 * Swapping two childView position in VieGroup(change the drawing order of the child)	
	 * @param fromIndex
	 * @param toIndex
	 */
	public void changePosition(int fromIndex, int toIndex) {		
		ExtScreenLog.debug("ScrollLayoutlauncher_changePosition_in ");
		
		// Sync first so childList indices match the child indices being moved.
		syncChildViewToList();
		
		View removeChild = (View)childList.get(fromIndex);
		childList.remove(fromIndex);
		childList.add(toIndex, removeChild);		
		
		View remove = getChildAt(fromIndex);
		removeViewAt(fromIndex);
		addView(remove, toIndex);
		getChildAt(toIndex).setVisibility(View.INVISIBLE);
		draggedView.clearAnimation();
		
		for(int i=0; i<getChildCount(); i++)
		{
			if(getChildAt(i) == null)
			{
				continue;
			}
			ExtScreenLog.debug("ScrollLayoutlauncher child View ID:" + getChildAt(i).getId());
		}
		ExtScreenLog.debug("ScrollLayoutlauncher_changePosition_out ");
	}
	
	/**
	 * Its geometry is read once in setFavLayout, so a later relayout of the bar is not reflected
	 * in layoutTop.
	 */
	private FavouriteRelativeLayout favLayout;
	public void setFavLayout(FavouriteRelativeLayout fav)
	{		
		ExtScreenLog.debug("ScrollLayoutlauncher_setFavLayout_in ");
		favLayout = fav;
		layoutWidth = favLayout.getWidth();
		layoutHeight = favLayout.getHeight();
		layoutLeft = favLayout.getLeft();
		layoutTop = favLayout.getTop();		
		ExtScreenLog.debug("ScrollLayoutlauncher_setFavLayout_out ");
	}	
	public void setCompactLayout(boolean enable)
	{
		useCompactLayout = enable;
	}	
	/**
	 * While editing, stops a running drag and clears the animations of all children
	 */
	public void onViewChanged()
	{
		ExtScreenLog.debug("ScrollLayoutlauncher_onViewChanged_in ");
		if(editMode)
		{			
			// finishDrag calls applyDrop, whose own stopDrag then finds no window and does
			// nothing.
			if(dragging)
			{
				stopDrag();
				finishDrag();
			}			
			
			int count = getChildCount();
			for (int i=0; i < count; i++) {
				final View child = getChildAt(i);
				child.clearAnimation();
			}	
		}
		ExtScreenLog.debug("ScrollLayoutlauncher_onViewChanged_out ");
	}
	/**
	 * Moves the child at fromIndex to toIndex like changePosition, but first trades layout bounds
	 * between the two children. It then records toIndex as emptyIndex, hides the child there and
	 * shows the one that shifted into fromIndex.
	 */
	public void changeEmptyViewPosition(int fromIndex, int toIndex)
	{
		ExtScreenLog.debug("ScrollLayoutlauncher_changeEmptyViewPosition_in ");
		syncChildViewToList();
		View fromChild = (View)childList.get(fromIndex);
		View toChild = (View)childList.get(toIndex);
		savedBounds[0] = fromChild.getLeft();
    	savedBounds[1] = fromChild.getTop();
   		savedBounds[2] = fromChild.getRight();
		savedBounds[3] = fromChild.getBottom();
     	fromChild.layout(toChild.getLeft(), toChild.getTop(), toChild.getRight(), toChild.getBottom());
	    TranslateAnimation anim = new TranslateAnimation(0, -cellWidth, 0, 0 );   
	    anim.setDuration(500);  
	    anim.setFillAfter(true);
	    anim.setFillBefore(false);
	    toChild.startAnimation(anim);   
	    toChild.clearAnimation();
	    toChild.layout(savedBounds[0], savedBounds[1], savedBounds[2], savedBounds[3]);	
	    toChild.startAnimation(shakeAnimation);
		childList.remove(fromIndex);
		childList.add(toIndex, fromChild);

		View remove = getChildAt(fromIndex);
		remove.clearAnimation();
		// Lets onLayout keep this slot hidden and unshaken.
		emptyIndex = toIndex;
		removeViewAt(fromIndex);
		addView(remove, toIndex);
		getChildAt(toIndex).setVisibility(View.INVISIBLE);
		getChildAt(fromIndex).setVisibility(View.VISIBLE);
		ExtScreenLog.debug("ScrollLayoutlauncher_changeEmptyViewPosition_out ");
	}
	/**
	 * shake effect
	 * @param flag
	 */
	public void setEditStatus(boolean flag)
	{
		ExtScreenLog.debug("ScrollLayoutlauncher_onEditStatus_in ");
		editMode = flag;
		int count = getChildCount();		
		// Every child shares the single shakeAnimation instance that onLayout creates.
		if(editMode)
		{
			for (int i=0; i < count; i++) {
				final View child = getChildAt(i);				
				child.startAnimation(shakeAnimation);				
			}
		}
		else
		{
			for (int i=0; i < count; i++) {
				final View child = getChildAt(i);				
				child.clearAnimation();				
			}
		}			
		ExtScreenLog.debug("ScrollLayoutlauncher_onEditStatus_out ");
	}
	
	/**
	 * Snaps to the next page, then walks the hidden slot at indexInCurrentPage, which is an
	 * absolute child index, forward to targetIndex-1 with changeEmptyViewPosition. Returns where
	 * it stops. Example: page 1 after the snap, pageWidth 800, x 300, cellWidth 258 give target
	 * 1100/258 = 4, so a slot at 2 moves to 3 and 3 is returned.
	 */
	public int scrollToNextPage(int touchDisplaceX, int indexInCurrentPage)
	{
		ExtScreenLog.debug("ScrollLayoutlauncher_scrollToNextPage_in ");
		snapToScreen(currentPage + 1);
		if(indexInCurrentPage > getChildCount())
		{
			indexInCurrentPage = getChildCount();
		}
		View rootView =  getChildAt(indexInCurrentPage);
		int targetIndex = (pageWidth*currentPage + touchDisplaceX)/cellWidth;
		if(targetIndex > getChildCount())
		{
			targetIndex = getChildCount();
		}
		View vMove = getChildAt(indexInCurrentPage);
		while(indexInCurrentPage<(targetIndex -1)) {
		    vMove = getChildAt(indexInCurrentPage + 1);
		    savedBounds[0] = rootView.getLeft();
		    savedBounds[1] = rootView.getTop();
		    savedBounds[2] = rootView.getRight();
		    savedBounds[3] = rootView.getBottom();   
		    rootView.layout(vMove.getLeft(), vMove.getTop(), vMove.getRight(), vMove.getBottom());   
		    TranslateAnimation anim = new TranslateAnimation(0, -cellWidth, 0, 0 );	           
		    anim.setDuration(500);
		    anim.setFillAfter(true);
		    anim.setFillBefore(false);
		    vMove.startAnimation(anim);
		    vMove.clearAnimation();
	    	vMove.layout(savedBounds[0], savedBounds[1], savedBounds[2], savedBounds[3]);	
	    	vMove.startAnimation(shakeAnimation);
		    changeEmptyViewPosition(indexInCurrentPage, indexInCurrentPage +1 );
			indexInCurrentPage = indexInCurrentPage + 1;
		}		
		ExtScreenLog.debug("ScrollLayoutlauncher_scrollToNextPage_out ");
		return indexInCurrentPage;
	}

	/**
	 * Must be set before paging; the snap clamps, edge tests and overscroll checks all use it.
	 */
	public void setPageCount(int count)
	{
		pageCount = count;
	}

	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		// Quitting stops the background looper; handler and pageChanging are reset so a later drag
		// rebuilds them.
		if(handlerThread != null)
		{
			handlerThread.quit();
			handlerThread = null;
			handler = null;
			pageChanging = false;
		}
	}
	
	/**
	 * Child ids in display order; null until the first layout or drop.
	 */
	private int[] childIds;
	public int[] getChildIds()
	{
		return childIds;
	}
	
	@Override
	public void computeScroll() {
		ExtScreenLog.debug("ScrollLayoutlauncher_computeScroll_in ");
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		} else {
			MainActivity.setChangeViewEnable(true);
		}		
		ExtScreenLog.debug("ScrollLayoutlauncher_computeScroll_out ");
	}
	/**
	 * Absolute insertion index for an x measured from the page's first cell; the count itself is
	 * allowed so an icon can be appended. Example: columns 5, page 1, x 400, cellWidth 159 give 5
	 * + 2 = 7.
	 */
	public int getIndexFromPosition(int touchDisplaceX){
		ExtScreenLog.debug("ScrollLayoutlauncher_getIndexFromPosition_in ");
		int relativeIdx = touchDisplaceX/cellWidth;
		int indexInList = columns*currentPage + relativeIdx;
		if(indexInList > getChildCount())//out of boundary, return final position
		{
			indexInList = getChildCount();
		}
		ExtScreenLog.debug("ScrollLayoutlauncher_getIndexFromPosition_out ");
		return indexInList;
	}
	/**
	 * Clamps to count-1 instead, so it names an existing child; with no children it returns -1.
	 */
	public int getIndexFromPositionForFavourite(int touchDisplaceX){
		ExtScreenLog.debug("ScrollLayoutlauncher_getIndexFromPositionForFavourite_in ");
		int relativeIdx = touchDisplaceX/cellWidth;				
		int indexInList = relativeIdx + columns*currentPage;
		if(indexInList>= getChildCount())//out of boundary, return final position
		{
			indexInList = getChildCount()-1;
		}
		ExtScreenLog.debug("ScrollLayoutlauncher_getIndexFromPositionForFavourite_out ");
		return indexInList;
	}
	/**
	 * Mirror of scrollToNextPage after a snap to the previous page; the walk moves the slot back
	 * until it reaches targetIndex itself.
	 */
	public int scrollToPrevPage(int touchDisplaceX, int indexInCurrentPage)
	{
		ExtScreenLog.debug("ScrollLayoutlauncher_scrollToPrevPage_in ");
		snapToScreen(currentPage - 1);
		if(indexInCurrentPage > getChildCount())
		{
			indexInCurrentPage = getChildCount();
		}
		View rootView =  getChildAt(indexInCurrentPage);		
		int targetIndex = (pageWidth*currentPage + touchDisplaceX)/cellWidth;
		if(targetIndex > getChildCount())
		{
			targetIndex = getChildCount();
		}
		View vMove = getChildAt(indexInCurrentPage);
		while(targetIndex<indexInCurrentPage ) {
		    vMove = getChildAt(indexInCurrentPage - 1);
		    savedBounds[0] = rootView.getLeft();
		    savedBounds[1] = rootView.getTop();
		    savedBounds[2] = rootView.getRight();
		    savedBounds[3] = rootView.getBottom();   
		    rootView.layout(vMove.getLeft(), vMove.getTop(), vMove.getRight(), vMove.getBottom());   
		    TranslateAnimation anim = new TranslateAnimation(0, cellWidth, 0, 0 );	           
		    anim.setDuration(500);
		    anim.setFillAfter(true);
		    anim.setFillBefore(false);
		    vMove.startAnimation(anim);
		    vMove.clearAnimation();
	    	vMove.layout(savedBounds[0], savedBounds[1], savedBounds[2], savedBounds[3]);	
	    	vMove.startAnimation(shakeAnimation);
		    changeEmptyViewPosition(indexInCurrentPage, indexInCurrentPage - 1 );
			indexInCurrentPage = indexInCurrentPage - 1;
		}		
		ExtScreenLog.debug("ScrollLayoutlauncher_scrollToPrevPage_out ");
		return indexInCurrentPage;
	}
	public boolean isEditing()
	{
		return editMode;
	}
	public boolean isDragging()
	{
		return dragging;
	}
	/**
	 * True while a finger moves the pages or a page snap is still running.
	 */
	public boolean isScrolling()
	{
		return !scroller.isFinished() || touchState != TOUCH_STATE_REST;
	}
	/**
	 * Inserts a hidden placeholder for an icon dragged out of the favourite bar at the cell under
	 * touchDisplaceX, and returns its index.
	 */
	public int addIconAt(int touchDisplaceX)
	{
		int index = getIndexFromPosition(touchDisplaceX);
		ImageView placeholder = new ImageView(getContext());
		// The placeholder stays invisible; emptyIndex keeps onLayout from showing or shaking it.
		placeholder.setVisibility(View.INVISIBLE);
		addView(placeholder, index);
		emptyIndex = index;
		return index;
	}
	
	public void clearChildList()
	{
		childList.clear();
	}
	public void setEmptyIndex(int index)
	{
		emptyIndex = index;
	}
	/**
	 * Synchronize the relation between the view in current layout with the ViewGroup relation
	 */
	public void syncChildViewToList()
	{
		ExtScreenLog.debug("ScrollLayoutlauncher_syncChildViewToList_in ");
		ExtScreenLog.debug("ScrollLayoutlauncher syncChildViewToList");
		childList.clear();
		for(int idx = 0; idx<getChildCount(); idx++)
		{
			childList.add(getChildAt(idx));
		}
		ExtScreenLog.debug("ScrollLayoutlauncher_syncChildViewToList_out ");
	}
	/**
	 * True in the right hot zone except on the last page. Example: pageWidth 800 and edgeWidth 49
	 * give x > 751.
	 */
	public boolean isOverRightEdge(int touchDisplaceX)
	{
		if(touchDisplaceX > (pageWidth - edgeWidth) && (currentPage != pageCount - 1))
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	public int getFavAreaId()
	{
		return favAreaId;
	}
	/**
	 * True in the left hot zone except on the first page.
	 */
	public boolean isOverLeftEdge(int touchDisplaceX)
	{
		if(touchDisplaceX <  edgeWidth && (currentPage != 0))
		{
			return true;
		}
		else
		{
			return false;
		}		
	}
	/**
	 * Only acts when currentPage is at or past the last page, for example page 3 with pageCount 3,
	 * and then snaps to pageCount-1.
	 */
	public void adjustToRightPage()
	{
		ExtScreenLog.debug("ScrollLayoutlauncher_adjustToRightPage_in ");
		if(currentPage >= pageCount-1)
		{
			snapToScreen(pageCount -1);
		}
		ExtScreenLog.debug("ScrollLayoutlauncher_adjustToRightPage_out ");
	}
	
	public void setFavAreaId(int id)
	{
		favAreaId = id;
	}
	
	/**
	 * Touches that went down outside the y band are ignored; in edit mode clicks are swallowed,
	 * otherwise they go to MainActivity.
	 */
	@Override
	public void onClick(View view)
	{
		ExtScreenLog.debug("ScrollLayoutlauncher_onClick_in ");
		if(touchDownY > maxTouchY || touchDownY < minTouchY)
		{
			return;
		}
		if(!editMode)
		{
			if(MainActivity.getInstance() != null)
			{
				MainActivity.getInstance().onClickButton(view);
			}
		}
		ExtScreenLog.debug("ScrollLayoutlauncher_onClick_out ");
	}
	
	/**
	 * Once scrolling, every move is claimed so children stop seeing it. ACTION_DOWN records the
	 * start point, touchDownY for the click band, and the screen offsets used by the drag code. Up
	 * or cancel during an edit-mode drag drops the icon here, because a child may be the one
	 * receiving those events.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		ExtScreenLog.debug("ScrollLayoutlauncher_onInterceptTouchEvent_in ");
		
		final int action = ev.getAction();
		if (action == MotionEvent.ACTION_MOVE && touchState != TOUCH_STATE_REST) {
			return true;
		}
		final float x = ev.getX();
		final float y = ev.getY();
		
		switch (action) {
		case MotionEvent.ACTION_MOVE:
			final int xDiff = (int) Math.abs(touchDownX - x);
			final int yDiff = (int) Math.abs(touchDownY - y);
			
			// Movement past the slop on either axis counts as a scroll.
			if (xDiff > touchSlop || yDiff > touchSlop) {
				touchState = TOUCH_STATE_SCROLLING;
			}
			break;

		case MotionEvent.ACTION_DOWN:
			touchDownX = x;
			touchDownY = y;
			downX = x;
			rawOffsetX = (int)(ev.getRawX() - x);
			rawOffsetY = (int)(ev.getRawY() - y);
			// A touch that lands while a snap animation runs starts as scrolling, so this layout
			// takes it.
			touchState = scroller.isFinished() ? TOUCH_STATE_REST : TOUCH_STATE_SCROLLING;
			break;

		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			touchState = TOUCH_STATE_REST;
			if(editMode)
			{
				if(dragging)
				{
					dragging = false;
					applyDrop();
				}
			}
			break;
		}
		boolean xx = touchState != TOUCH_STATE_REST;
		ExtScreenLog.debug("ScrollLayoutlauncher_onInterceptTouchEvent_out ");
		return xx;
	}
	
	@Override
	public boolean onLongClick(View view) {
		ExtScreenLog.debug("ScrollLayoutlauncher_onLongClick_in ");
		if(AppRadiaoLauncherApp.getAppContext().getResources().getBoolean(R.bool.isForThirdParty))
			return true;
		
		if(touchDownY > maxTouchY || touchDownY < minTouchY)
		{
			return true;
		}
		if(editMode == false || dragging == true)
			return true;
		// Resets the per-drag state left over from an earlier drag.
		detached = false;
		addedBack = false;
		insertIndex = -1;
		favSwapPending = false;
		view.clearAnimation();
		if(MainActivity.getInstance() != null)
		{
			dragAppName = MainActivity.getInstance().getAppNameByIndex(view.getId());
		}
		draggedView = view;
		dragging = true;

		currentIndex = indexOfChild(view);
		originalIndex= indexOfChild(view);
		int indexToDelete = indexOfChild(view);

		int xy[] = new int[2];
		view.getLocationOnScreen(xy);
		int x = xy[0];
		int y = xy[1];
		cellWidth = view.getWidth();
		cellHeight = view.getHeight();
		// The modulo maps the view's left edge into its page. Example: left 1050, pageWidth 800
		// gives 250, so a touch at 290 yields 40.
		dragOffsetX = (int) touchDownX - view.getLeft()%pageWidth;
		dragOffsetY = (int) touchDownY - view.getTop();
		view.clearAnimation();
		// The real view is hidden; the floating image stands in for it during the drag.
		view.setVisibility(View.INVISIBLE);			
		// Destroying the old cache before enabling it makes getDrawingCache render the view's
		// current state.
		view.destroyDrawingCache();
		view.setDrawingCacheEnabled(true);
        dragBitmap = Bitmap.createBitmap(view.getDrawingCache());
        startDrag(dragBitmap, x, y);	
		ExtScreenLog.debug("ScrollLayoutlauncher_onLongClick_out ");
		return false;
	}
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	ExtScreenLog.debug("ScrollLayoutlauncher_onMeasure_in ");
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int width = MeasureSpec.getSize(widthMeasureSpec);        
        
        pageWidth = width;

        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            throw new IllegalStateException("ScrollLayout only canmCurScreen run at EXACTLY mode!");
        }

        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            throw new IllegalStateException("ScrollLayout only can run at EXACTLY mode!");
        }
        
        // The children are measured with the same specs as this layout
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }
        
        scrollTo(currentPage * width, 0);
        ExtScreenLog.debug("ScrollLayoutlauncher_onMeasure_out ");
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    	ExtScreenLog.debug("ScrollLayoutlauncher_onLayout_in ");

        int leftPos = 0;
        int topPos = 0;
        int childCount = getChildCount();
        int cWidth;
        View child;
        
        // Only the compact table sets leftPos and topPos; the 5-column layout starts at 0,0.
        if(useCompactLayout)
        {
        	switch(DeviceInfoLoader.screenType)
        	{
        	case 0:
                columns = 3; 
        		leftPos = 50;
        		cWidth = 241;
        		topPos = -25;
        		maxTouchY = 300;
        		minTouchY = 60;
        		break;
        	case 1:
        		columns = 3; 
        		leftPos = 54;
        		cWidth = 258;
        		topPos = -25;
        		maxTouchY = 300;
        		minTouchY = 60;
        		break;
        	case 2:            
        		columns = 3; 
        		leftPos = 60;
        		cWidth = 290;
        		topPos = -28;
        		maxTouchY = 325;
        		minTouchY = 65;
        		break;        
        	case 3:
        		columns = 3; 
        		leftPos = 81;
        		cWidth = 386;
        		topPos = -37;
        		maxTouchY = 430;
        		minTouchY = 85;
        		break;
        	case 4:
        		columns = 3; 
        		leftPos = 75;
        		cWidth = 357;
        		topPos = -27;
        		maxTouchY = 430;
        		minTouchY = 85;
        		break;
        	default:
        		columns = 3; 
        		leftPos = 54;
        		cWidth = 258;
        		topPos = -25;
        		maxTouchY = 300;
        		minTouchY = 60;
        		break;
        	}
        }
        else
        {
	        switch(DeviceInfoLoader.screenType)
	        {
	        case 0:
	        	columns = 5; 
	        	maxTouchY = 290;
                minTouchY = 120;
	        	cWidth = 159;
	        	break;
	        case 1:
	        	columns = 5; 
	        	maxTouchY = 290;
                minTouchY = 120;
                cWidth = 170;
	        	break;
	        case 2:
	        	columns = 5; 
	        	maxTouchY = 300;
                minTouchY = 130;
                cWidth = 191;
	            break;    
	        case 3:
	        	columns = 5;
	        	maxTouchY = 410;
				minTouchY = 180;
				cWidth = 255;
	        	break;
	        case 4:
	        	columns = 5; 
				maxTouchY = 410;
				minTouchY = 180;
	        	cWidth = 236;
	        	break;
	        case 5:
	        	columns = 5; 
	        	maxTouchY = 700;
                minTouchY = 200;
	        	cWidth = 384;
	        	break;
		   case 6:
	        	columns = 5; 
	        	maxTouchY = 700;
	            minTouchY = 200;
	        	cWidth = 359;
	        	break;
	        default:
	        	columns = 5;
	        	cWidth = DisplayUtils.dpToPx(appContext, 118f);
	        	maxTouchY = DisplayUtils.dpToPx(appContext, 205f);
	            minTouchY = DisplayUtils.dpToPx(appContext, 90f);
	        	break;
	        }
        }
        // Example: cWidth 258 gives 258/4 - 15 = 49.
        edgeWidth = cWidth/4 - 15;
        cellWidth = cWidth;
        childList.clear();
        for (int i = 0; i<childCount; i++) {            
        	// First-page children go left to right; a GONE child does not advance leftPos, so the
        	// next child takes its cell.
        	if(i<columns)
        	{
        		child = getChildAt(i);
				if (child.getVisibility() != View.GONE) {					
					// The bottom is the measured height regardless of topPos, so topPos -25 with a
					// measured height of 400 gives a cell 425 tall.
					child.layout(leftPos, topPos,  leftPos + cWidth, child.getMeasuredHeight());
					leftPos += cWidth;
				}
				child.setOnLongClickListener(this);
				child.setOnClickListener(this);
				child.setOnTouchListener(touchListener);
				childList.add(child);
        	}
        	else
			{
				// Example: columns 5 and i 12 give column child 2 on page 2, so left is child 2's
				// left plus 2*pageWidth.
				child = getChildAt(i);
				// children beyond the first page line up under the first-page cell of the same column
				leftPos = getChildAt(i%columns).getLeft() + pageWidth*(i/columns);				
				if (child.getVisibility() != View.GONE) {	
					child.layout(leftPos, topPos,  leftPos + cWidth, child.getMeasuredHeight());
				}
				child.setOnLongClickListener(this);
				child.setOnClickListener(this);
				child.setOnTouchListener(touchListener);
				childList.add(child);
			}
        }
        
        // Built from childList, which this loop just refilled in child order.
        childIds = new int[getChildCount()];
        ExtScreenLog.debug("ScrollLayoutlauncher onLayout id:");
		for(int i=0;i<getChildCount();i++)
		{
			ExtScreenLog.debug("ScrollLayoutlauncher onLayout onDrag mList View :" + ((View)childList.get(i)).getId());
			childIds[i] = ((View)childList.get(i)).getId();
		}
        
		// Rocks between -1 and 1 degree about the centre; CycleInterpolator(5) packs five swings
		// into each 1 s pass, repeated and reversed forever. It is rebuilt on every layout.
		shakeAnimation = new RotateAnimation(-1, 1, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		shakeAnimation.setDuration(1000);
		shakeAnimation.setRepeatCount(Animation.INFINITE);
		shakeAnimation.setRepeatMode(Animation.REVERSE);
		CycleInterpolator cycler = new CycleInterpolator(5);
		shakeAnimation.setInterpolator(cycler);	
		// Restarts the shake on each child unless a drag runs; the emptyIndex child is kept hidden
		// instead.
		if(!dragging && editMode)
		{
			for (int i=0; i < childCount; i++) {
				child = getChildAt(i);				
				if(emptyIndex != -1 && emptyIndex == i)
				{
					child.clearAnimation();
					child.setVisibility(View.INVISIBLE);
				}
				else
				{
					child.startAnimation(shakeAnimation);		
				}
			}	
		}
		
		if(favUtils == null && MainActivity.getInstance() != null)
		{
			favUtils = MainActivity.getInstance().getFavAppUtils();
		}
		ExtScreenLog.debug("ScrollLayoutlauncher_onLayout_in ");
    }

	/**
	 * Set on every child in onLayout.
	 */
	View.OnTouchListener touchListener = new ScrollTouchListener(this);

	@Override
    public boolean onTouchEvent(MotionEvent event) {    
		ExtScreenLog.debug("ScrollLayoutlauncher_onTouchEvent_in ");
        if (velocityTracker == null) {
        	velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        
        final int action = event.getAction();
        final float x = event.getX();
        final float y = event.getY(); 

        switch (action) { 
        case MotionEvent.ACTION_DOWN:
            // A down during a running snap is consumed without resetting touchDownX.
            if (!scroller.isFinished()){ 
                return true;
            }
            touchDownX = x;            
            break;

		case MotionEvent.ACTION_MOVE:
			// Total distance since down. Dragging right on the first page, or left on the last,
			// pins the scroll and reports overscroll to MainActivity instead of scrolling.
			deltaX = x - downX;
			if(dragging == false)
			{
				if((currentPage == 0) && (deltaX >= 0))
				{
					scrollTo(0,0);
					if(MainActivity.getInstance() != null)
					{
						MainActivity.getInstance().onOverScroll(true, deltaX);
					} 
					return true;
				}
				if((currentPage == (pageCount - 1)) && (deltaX <= 0))
				{
					scrollTo(getWidth()*(pageCount - 1),0);
					if(MainActivity.getInstance() != null)
					{
						MainActivity.getInstance().onOverScroll(true, deltaX);
					}
					return true;
				}
				// Step since the previous move, positive when the finger goes left, which scrolls
				// the content right; pendingScroll flips it so its sign follows the finger.
				int deltaX = (int) (touchDownX - x);
				touchDownX = x;
				pendingScroll = -deltaX;
				scrollBy(deltaX, 0);
				if(MainActivity.getInstance() != null)
				{
					MainActivity.getInstance().onOverScroll(false, 0f);
				}
			}
			else				
			{				
				// While dragging, moves drive the icon instead of the pages.
				onDragMove((int)x, (int)y);
			}
            break;
        case MotionEvent.ACTION_UP:
            velocityTracker.computeCurrentVelocity(1000);
            // Disabled until computeScroll sees the scroller finished.
            MainActivity.setChangeViewEnable(false);
            
    		if(dragging)
    		{    			
    			dragging = false;
    			applyDrop();
    		}
    		else
    		{
    			// Example: a last step of 12 px to the right leaves pendingScroll 12, which snaps
    			// to the previous page.
    			snapToDestination((float)pendingScroll);//snap to the destination page
    			if(MainActivity.getInstance() != null)
    			{
    				MainActivity.getInstance().onOverScroll(false, 0.0f);
    			}
    		}

            if (velocityTracker != null) {
            	velocityTracker.recycle();
            	velocityTracker = null;
            }

            touchState = TOUCH_STATE_REST;
            break;
        case MotionEvent.ACTION_CANCEL:
            // A cancel drops any running drag in place.
            finishDrag();
            touchState = TOUCH_STATE_REST;
            break;
        }
        ExtScreenLog.debug("ScrollLayoutlauncher_onTouchEvent_out ");
        return true;
    }
}
