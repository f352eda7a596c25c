/*
 * Callback for an action on a list item, given its view, key code and position.
 */
package jp.selvedex.mbg.appradio.common;

import android.view.View;

public interface ItemActionCallback {
    public void onItemAction(View view, long keycode, int index);
}
