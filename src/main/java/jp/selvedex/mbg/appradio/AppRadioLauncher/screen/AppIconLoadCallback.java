/*
 * Receives a loaded app icon and shows it as the background of one ImageView. Unless the
 * activity's skipIconCache is set, it also caches a processed bitmap copy in mBitmapList and
 * records that copy's index in iconIndexMap under the package name.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import jp.selvedex.mbg.appradio.recommend.ImageCallback;

class AppIconLoadCallback implements ImageCallback
{

    final MainActivity activity;
    private final ImageView iconView;
    private final String packageName;

    AppIconLoadCallback(MainActivity mainactivity, String s, ImageView imageview)
    {

        activity = mainactivity;
        packageName = s;
        this.iconView = imageview;

    }

    @Override
    public void onImageLoaded(Drawable drawable, String s, int j) {
        if (drawable != null)
        {
            if (!activity.skipIconCache)
            {
                // An index at or beyond the list size counts as not cached, so after the list has
                // shrunk the bitmap is re-added and the map entry is overwritten.
                if (activity.iconIndexMap.containsKey(packageName) && ((Integer) activity.iconIndexMap.get(packageName)).intValue() < activity.mBitmapList.size())
                {
                    // icon already cached
                    Bitmap bitmap = (Bitmap) activity.mBitmapList.get(((Integer) activity.iconIndexMap.get(packageName)).intValue());
                } else {
                    Bitmap bitmap = activity.drawableToBitmapForFetchAppIcon(drawable);
                    Bitmap bitmap1 = activity.processIconBitmap(bitmap);

                    activity.mBitmapList.add(bitmap1);
                    // Bitmap compares by identity, so indexOf finds the element just appended:
                    // with three bitmaps already cached, the new one maps to 3.
                    activity.iconIndexMap.put(packageName, Integer.valueOf(activity.mBitmapList.indexOf(bitmap1)));
                }
                // The unprocessed drawable is shown in both branches; the processed bitmap only
                // goes into the cache.
                iconView.setBackgroundDrawable(drawable);
            }
            else {
                iconView.setBackgroundDrawable(drawable);
            }
        }
    }

}
