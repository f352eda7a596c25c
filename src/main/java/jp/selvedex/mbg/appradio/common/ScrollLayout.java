/*
 * A horizontal pager that lays its children side by side at the layout's own size and lets the
 * user swipe between them. Touches are taken from the children once a move passes the touch slop,
 * or while a scroll animation is still running. onTouchEvent then drags the content, and on
 * release a fast fling moves one page while a slower one snaps to the nearest page through the
 * Scroller, which computeScroll steps frame by frame. Dragging past the first or last page pins
 * the position and forwards the pull to Days or CategoryList, as chosen by setOverscrollSide. Each
 * snap that actually moves is reported through CategoryList.onScreenChange.
 */
package jp.selvedex.mbg.appradio.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import jp.selvedex.mbg.appradio.calender.Days;
import jp.selvedex.mbg.appradio.recommend.CategoryList;

public class ScrollLayout extends ViewGroup {

    /**
     * Drives the animated snap; computeScroll reads its position until it finishes.
     */
    private Scroller scroller;

    private int defaultScreen = 0;

    private int currentScreen; // 页面下标
    private int touchSlop; // 滑动阀值
    /**
     * 1 while a horizontal drag is in progress, 0 otherwise; onInterceptTouchEvent sets it and up
     * or cancel clears it.
     */
    private int dragging = 0;

    /**
     * X where the current gesture began; onTouchEvent measures the overscroll distance from it.
     */
    public float downX = 0;
    private float downY;

    /**
     * X of the previous event, used to scroll by the step since then.
     */
    public float lastTouchX;

    private float deltaX = 0;

    private VelocityTracker velocityTracker;

    /**
     * -1 sends overscroll to no one; leftPage routes it to Days and rightPage to CategoryList.
     */
    private int overscrollSide = -1;

    public final int leftPage = 0, rightPage = 1;

    public ScrollLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public ScrollLayout(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        // 创建一个Scroller对象
        scroller = new Scroller(context);
        currentScreen = defaultScreen;
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

    }

    /**
     * Forwards the notify flag and pull distance to whichever singleton overscrollSide selects,
     * and skips the call when that instance is null.
     */
    private void notifyOverScroll(boolean notify, float deltaX) {

        if (overscrollSide == this.leftPage) {
            if (Days.getInstance() != null) {
                Days.getInstance().onOverScroll(notify, deltaX);
            }
        } else if (overscrollSide == this.rightPage) {
            if (CategoryList.getInstance() != null) {
                CategoryList.getInstance().onOverScroll(notify, deltaX);
            }
        }
    }

    // 手离开屏幕，缓慢滚动到appropriate position
    public void snapToNearestScreen() {
        // Rounds the scroll offset to the nearest page: with a width of 480 and scrollX at 300,
        // (300 + 240) / 480 gives page 1.
        int screenWidth = getWidth();
        snapToScreen((getScrollX() + (screenWidth / 2)) / screenWidth);
    }

    public void snapToScreen(int index) {
        // The index is clamped to the existing pages, e.g. 5 with three children becomes 2. When
        // the page is already in place, dx is 0, so no animation, screen update or onScreenChange
        // call happens.
        int newIndex = Math.max(0, Math.min(index, getChildCount() - 1));
        // focus on that screen
        int dx = (newIndex * getWidth()) - getScrollX();
        if (dx != 0) {
            scroller.startScroll(getScrollX(), 0, dx, 0, 500);
            currentScreen = newIndex;
            invalidate();
            CategoryList.onScreenChange(currentScreen, 0);
        }
    }


    public void setCurrentScreen(int index) {
        // Jumps straight to the page without animation and without notifying CategoryList.
        currentScreen = Math.max(0, Math.min(index, getChildCount() - 1));
        scrollTo(currentScreen * getWidth(), 0);
    }

    public void setOverscrollSide(int side) {
        overscrollSide = side;
    }

    @Override
    public void computeScroll() {
        // Returns false once the animation has finished, which ends the chain of postInvalidate
        // calls.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        // Once a drag has started, every move is taken from the children.
        if (action == MotionEvent.ACTION_MOVE && dragging != 0) {
            return true;
        }
        final float x = ev.getX();
        final float y = ev.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = x;
                downY = y;
                downX = x;

                // A touch landing while a snap is still animating becomes a drag at once, so the
                // user can catch the page mid-scroll.
                dragging = scroller.isFinished() ? 0 : 1;

                break;
            case MotionEvent.ACTION_MOVE:
                int deltaX = (int) Math.abs(lastTouchX - x);
                // A move is taken over only past the touch slop; for example, with a slop of 16, a
                // 20-pixel horizontal move starts dragging.
                if (deltaX > touchSlop) {
                    dragging = 1;
                }

                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                dragging = 0;
                break;
        }
        return dragging != 0;
    }

    @Override
    protected void onLayout(boolean paramBoolean, int paramInt1, int paramInt2,
                            int paramInt3, int paramInt4) {
        int childCount = getChildCount();
        int childLeft = 0;

        // Pages sit left to right at their measured widths; GONE children take no space, so later
        // pages shift left.
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                int childWidth = child.getMeasuredWidth();
                child.layout(childLeft, 0, childLeft + childWidth,
                        child.getMeasuredHeight());
                childLeft += childWidth;
            }
        }
    }

    @Override
    protected void onMeasure(int paramInt1, int paramInt2) {
        super.onMeasure(paramInt1, paramInt2);
        final int width = MeasureSpec.getSize(paramInt1);
        final int widthMode = MeasureSpec.getMode(paramInt1);
        // Both dimensions must be exact because every page is measured with this layout's own
        // size.
        if (widthMode != MeasureSpec.EXACTLY) {
            throw new IllegalStateException(
                    "ScrollLayout only canmCurScreen run at EXACTLY mode!");
        }
        final int heightMode = MeasureSpec.getMode(paramInt2);
        if (heightMode != MeasureSpec.EXACTLY) {
            throw new IllegalStateException(
                    "ScrollLayout only can run at EXACTLY mode!");
        }

        // The children are given the same width and height as the scrollLayout
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(paramInt1, paramInt2);
        }

        // Keeps the scroll aligned with the current page after a size change.
        scrollTo(currentScreen * width, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int headPosition = 0;
        // The tracker is obtained lazily and recycled on release, so each gesture starts with
        // fresh velocity data.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        final int action = event.getAction();

        final float x = event.getX();
        final float y = event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // 开始触屏动作
                if (scroller.isFinished()) {
                    lastTouchX = x;
                    downX = x;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // The total distance from the gesture's start decides the edge case: on the first
                // page a rightward pull, or on the last page a leftward pull, pins the content and
                // reports the pull as overscroll.
                deltaX = x - downX;
                if (currentScreen == 0 && deltaX >= 0) {
                    // at the far left, can't scroll
                    scrollTo(headPosition, 0);
                    notifyOverScroll(true, deltaX);
                } else if (currentScreen == getChildCount() - 1 && deltaX <= 0) {
                    // at the far right, can't scroll
                    scrollTo(getWidth() * (getChildCount() - 1), 0);
                    notifyOverScroll(true, deltaX);
                } else {
                    // scroll it
                    int deltaX = (int) (lastTouchX - x);
                    lastTouchX = x;
                    // edge effects
                    notifyOverScroll(false, 0);
                    scrollBy(deltaX, 0);
                    // edge effects
                    notifyOverScroll(false, 0);
                }
                break;
            case MotionEvent.ACTION_UP:
                // 手指抬起
                notifyOverScroll(false, 0);

                final VelocityTracker velocityTracker = this.velocityTracker;
                // Velocity is computed per 1000 ms, so it is in pixels per second, and 600 is the
                // fling threshold in both directions.
                velocityTracker.computeCurrentVelocity(1000);
                int velocityX = (int) velocityTracker.getXVelocity();

                // A rightward fling above 600 goes back one page; a leftward fling below -600 goes
                // forward one; anything slower, or at either end, snaps to the nearest page.
                if (velocityX > 600 && currentScreen > 0) {
                    // 向右滑,并且不是第一屏

                    snapToScreen(currentScreen - 1);

                } else if (velocityX < -600
                        && currentScreen < getChildCount() - 1) {
                    // 向左滑, 并且不是最后一屏

                    snapToScreen(currentScreen + 1);
                } else {
                    // snap at center

                    snapToNearestScreen();

                }
                if (this.velocityTracker != null) {
                    this.velocityTracker.recycle();
                    this.velocityTracker = null;
                }
                // 重置触屏动作
                dragging = 0;
                break;
            case MotionEvent.ACTION_CANCEL:
                // Cancel only clears the drag flag; no snap runs.
                dragging = 0;
                break;
        }
        // Always returning true keeps the move and up events coming to this view for the whole
        // gesture.
        return true;
    }

}
