package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import jp.selvedex.mbg.appradio.recommend.ImageCallback;
import jp.selvedex.mbg.pioneerkit.common.ExtScreenLog;

/**
 * Applies a loaded favourite icon to its ImageView and builds a reflection image for the paired
 * view. It acts only when the drawable is non-null and scrollLayout is not scrolling. The icon's
 * view id is matched against favViewIds to find its slot. When a slot is found, the image must
 * belong to the package recorded in favSlots for that slot; otherwise it is logged and dropped.
 */
class FavIconLoadCallback implements ImageCallback {

    private final ImageView iconView;
    private final ImageView reflectionView;
    final MainActivity activity;

    FavIconLoadCallback(MainActivity mainactivity, ImageView imageview, ImageView imageview1) {

        activity = mainactivity;
        iconView = imageview;
        reflectionView = imageview1;
    }

    @Override
    public void onImageLoaded(Drawable drawable, String s, int j) {
        int index = -1;
        if ((drawable != null) && !activity.scrollLayout.isScrolling()) {
            // find the favourite slot this view belongs to
            final int viewId = iconView.getId();
            // Linear search: with favViewIds {A, B, C} and an icon id equal to B, index becomes 1.
            // An id missing from the array leaves index at -1, and the package check below is
            // skipped.
            for (int k = 0; k < activity.favViewIds.length; k++) {
                if (viewId == activity.favViewIds[k]) {
                    index = k;
                    break;
                }
            }

            if (index != -1) {
                // Nothing is drawn when favSlots is empty or has no entry for this slot, which
                // also keeps get(index) below in range.
                if (activity.favSlots.size() == 0 || index >= activity.favSlots.size()) {
                    return;
                }
                final String fav_child_pkg_name = (String) activity.favSlots.get(index);
                // The string delivered with the image must contain the slot's package name, so an
                // image for another app is not drawn into this slot.
                if ((fav_child_pkg_name == null) || (s == null) || !s.contains(fav_child_pkg_name)) {
                    ExtScreenLog.debug((new StringBuilder("error fav_child_pkg_name:")).append(fav_child_pkg_name)
                            .toString());
                    return;
                }
            }

            // The reflection is built from a bitmap copy wrapped back into a drawable, while the
            // icon itself shows the original drawable.
            Bitmap bitmap = activity.getFavAppUtils().drawableToBitmap(drawable);
            Drawable drawable1 = MainActivity.bitmapToDrawable(bitmap);
            activity.setReflectionImageForFavourite(reflectionView, drawable1);
            iconView.setBackgroundDrawable(drawable);
        }

    }
}
