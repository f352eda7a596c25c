/*
 * Gives press feedback on a category view. It dims the background to alpha 150 on touch-down and
 * restores 255 on release, on cancel, or when the finger moves off the view. On touch-down it also
 * records the raw x position as both downX and lastTouchX of CategoryList's scrollLayout. It
 * returns false, leaving every event unconsumed, so click handling still receives it. The view
 * must have a background, or getBackground gives null and the call throws.
 */
package jp.selvedex.mbg.appradio.recommend;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

class CategoryTouchListener implements View.OnTouchListener {

    private final CategoryList categoryList;

    CategoryTouchListener(CategoryList categoryList) {
        this.categoryList = categoryList;
    }

    @Override
    public boolean onTouch(View viewSelected, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                viewSelected.getBackground().setAlpha(150);
                viewSelected.invalidate();

                categoryList.scrollLayout.downX = event.getRawX();
                categoryList.scrollLayout.lastTouchX = event.getRawX();
                break;

            case MotionEvent.ACTION_UP:
                viewSelected.getBackground().setAlpha(255);
                viewSelected.invalidate();
                break;

            case MotionEvent.ACTION_MOVE:
                Point globalOffset = new Point();
                Rect rect = new Rect();
                // Raw event coordinates are measured on the screen, so they are tested against the
                // view's global visible rectangle; a move that stays inside keeps the dimmed
                // state.
                viewSelected.getGlobalVisibleRect(rect, globalOffset);

                if (rect.contains((int) (event.getRawX()), (int) (event.getRawY()))) {
                    break;
                }
                viewSelected.getBackground().setAlpha(255);
                viewSelected.invalidate();
                break;

            default:
                viewSelected.getBackground().setAlpha(255);
                viewSelected.invalidate();
                break;

        }
        return false;
    }

}
