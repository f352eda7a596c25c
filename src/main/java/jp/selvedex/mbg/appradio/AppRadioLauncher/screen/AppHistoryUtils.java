/*
 * Keeps the list of recently used app names, oldest first and newest last, and saves it to the
 * "AppHistory" preferences as one comma-joined string under "app_history_key". loadAppHistory
 * fills the list from that string, while addHistoryItem, deleteHistoryItem and, when it removes
 * something, filterUnavailableHistory write it back. filterUnavailableHistory reads "PUBLIC_MODE"
 * from the "setting_infos" preferences, drops Photos, Contacts and Calendar in public mode, and
 * also drops any name that MainActivity.isNeedShowNoConsiderFavourite rejects. drawableToBitmap
 * records every bitmap it creates so that recycleBitmaps can free them all together.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

import jp.selvedex.mbg.appradio.AppRadioLauncher.app.AppRadiaoLauncherApp;
import jp.selvedex.mbg.pioneerkit.common.ExtScreenLog;

public class AppHistoryUtils {

    /**
     * App names in use order, newest at the end; addHistoryItem never lets a list of five or fewer
     * grow past five.
     */
    private ArrayList history = new ArrayList();
    /**
     * Bitmaps created by drawableToBitmap; they stay here until recycleBitmaps frees them.
     */
    private List bitmaps = new ArrayList();
    private SharedPreferences preferences;
    /**
     * Set from "PUBLIC_MODE" on each filterUnavailableHistory call.
     */
    private boolean publicMode = false;

    /**
     * Convert bitmap to drawable
     *
     * @param bitmap The bitmap to be converted
     * @return The result drawable object
     */
    public static Drawable bitmapToDrawable(final Bitmap bitmap) {
        ExtScreenLog.debug("AppHistoryUtils_bitmapToDrawable_in ");
        Drawable drawable = new BitmapDrawable(bitmap);
        ExtScreenLog.debug("AppHistoryUtils_bitmapToDrawable_out ");
        return drawable;
    }

    /**
     * Transform a drawable to bitmap
     *
     * @param drawable The drawable to be converted
     * @return The result bitmap object
     */
    public Bitmap drawableToBitmap(Drawable drawable) {
        ExtScreenLog.debug("AppHistoryUtils_drawableToBitmap_in ");
        int drawableWidth = drawable.getIntrinsicWidth();
        int drawableHeight = drawable.getIntrinsicHeight();
        // Opaque drawables get RGB_565, which has no alpha channel; every other drawable gets
        // ARGB_8888.
        Config pixelFormat = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                : Bitmap.Config.RGB_565;
        // Uses the drawable's intrinsic size, so that size must be positive for createBitmap to
        // succeed.
        Bitmap widgetObjImage = Bitmap.createBitmap(drawableWidth, drawableHeight,
                pixelFormat);
        // Starts from fully transparent pixels, so areas the drawable leaves undrawn stay
        // transparent.
        widgetObjImage.eraseColor(0);

        // Tracked so recycleBitmaps can free it; the caller must stop using the bitmap once that
        // runs.
        bitmaps.add(widgetObjImage);

        Canvas canvas = new Canvas(widgetObjImage);
        // Matching the bounds to the bitmap makes the drawable fill it exactly.
        drawable.setBounds(0, 0, drawableWidth, drawableHeight);
        drawable.draw(canvas);
        ExtScreenLog.debug("AppHistoryUtils_drawableToBitmap_out ");
        return widgetObjImage;
    }

    /**
     * Clears the in-memory list only; the saved string is unchanged until the next save.
     */
    public void clearHistory() {
        history.clear();
    }

    /**
     * Moves or adds appName to the newest slot and saves. Example: adding F to [A,B,C,D,E] evicts
     * A, giving [B,C,D,E,F]; adding C then gives [B,D,E,F,C].
     */
    public void addHistoryItem(String appName) {
        ExtScreenLog.debug("AppHistoryUtils_addHistroyItem_in ");
        if (history.size() < 5) {
            // If item exists, remove the old one.
            if (history.contains(appName)) {
                history.remove(appName);
            }
        } else {
            if (!history.contains(appName)) {
                // The list is full and the name is new, so the oldest entry at index 0 is evicted
                // to keep the size unchanged.
                history.remove(0);
            } else {
                history.remove(appName);
            }
        }
        history.add(appName);
        saveAppHistory();
        ExtScreenLog.debug("AppHistoryUtils_addHistroyItem_out ");
    }

    /**
     * Returns the live list, so changes a caller makes are written out by the next save.
     */
    public ArrayList getHistory() {
        return history;
    }

    public void deleteHistoryItem(String appName) {
        ExtScreenLog.debug("AppHistoryUtils_deleteHistoryItem_in ");
        if (history.contains(appName)) {
            history.remove(appName);
        }
        // Saves even when appName was absent.
        saveAppHistory();
        ExtScreenLog.debug("AppHistoryUtils_deleteHistoryItem_out ");
    }

    public void recycleBitmaps() {
        ExtScreenLog.debug("AppHistoryUtils_recycleBitmap_in ");
        // Recycles only bitmaps that are still live, then empties the list so the same bitmap is
        // not handled twice.
        if (bitmaps != null && bitmaps.size() != 0) {
            for (int i = 0; i < bitmaps.size(); i++) {
                if (!((Bitmap) bitmaps.get(i)).isRecycled()) {
                    ((Bitmap) bitmaps.get(i)).recycle();
                }
            }
            bitmaps.clear();
        }
        ExtScreenLog.debug("AppHistoryUtils_recycleBitmap_out ");
    }

    public void saveAppHistory() {
        ExtScreenLog.debug("AppHistoryUtils_saveAppHistory_in ");
        SharedPreferences.Editor editor = AppRadiaoLauncherApp.getAppContext()
                .getSharedPreferences("AppHistory", Activity.MODE_PRIVATE).edit();
        // Each name is followed by a comma, so [Maps, Music] is stored as "Maps,Music,".
        StringBuilder histroyString = new StringBuilder();
        int size = history.size();
        for (int i = 0; i < size; i++) {
            histroyString.append((String) history.get(i));
            histroyString.append(",");
        }
        editor.putString("app_history_key", histroyString.toString());
        // apply writes the change to disk asynchronously.
        editor.apply();
        ExtScreenLog.debug("AppHistoryUtils_saveAppHistory_out ");
    }

    public void loadAppHistory() {
        ExtScreenLog.debug("AppHistoryUtils_loadAppHistory_in ");
        SharedPreferences settings = AppRadiaoLauncherApp.getAppContext()
                .getSharedPreferences("AppHistory", Activity.MODE_PRIVATE);
        String str = settings.getString("app_history_key", null);
        // A missing or blank value leaves the current list unchanged.
        if (str == null || str.trim().length() <= 0) {
            return;
        }
        // split drops trailing empty strings, so "Maps,Music," gives two names.
        String[] strs = str.trim().split(",");
        // The list is replaced only after a non-blank value is read; loading does not save the
        // list again.
        clearHistory();
        for (int i = 0; i < strs.length; i++) {
            history.add(strs[i]);
        }
        ExtScreenLog.debug("AppHistoryUtils_loadAppHistory_out ");
    }

    public void filterUnavailableHistory() {
        ExtScreenLog.debug("AppHistoryUtils_filterUnavailableHistory_in ");
        preferences = AppRadiaoLauncherApp.getAppContext()
                .getSharedPreferences("setting_infos", Activity.MODE_PRIVATE);
        boolean filter = false;
        publicMode = preferences.getBoolean("PUBLIC_MODE", false);

        if (publicMode) {
            // The index steps back after each removal, so the element that shifts into slot i is
            // still checked.
            for (int i = 0; i < history.size(); i++) {
                if (history.get(i).equals("Photos") || history.get(i).equals("Contacts")
                        || history.get(i).equals("Calendar")) {
                    filter = true;
                    history.remove(i);
                    i--;
                }
            }
        }
        String appName;
        // This pass runs whether or not public mode is on.
        for (int i = 0; i < history.size(); i++) {
            appName = (String) history.get(i);
            if (appName != null) {
                if (!MainActivity.isNeedShowNoConsiderFavourite(appName)) {
                    history.remove(i);
                    i--;
                    filter = true;
                }
            }
        }
        // The list is saved only when at least one entry was removed.
        if (filter) {
            saveAppHistory();
        }
        ExtScreenLog.debug("AppHistoryUtils_filterUnavailableHistory_out ");
    }

}
