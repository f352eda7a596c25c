/*
 * Loads square 112×112 MediaStore micro thumbnails on a pool of five worker threads and caches
 * them by image id. loadImage returns a usable cached bitmap at once; otherwise it queues a
 * LoadImageTask and returns null. That task later calls loadThumbnail, puts the result in cache
 * and posts an ImageDeliveryTask to handler, which hands the bitmap to the caller's callback.
 * Because handler is built with the no-argument Handler constructor, the loader must be created on
 * a thread with a Looper, and delivery happens on that thread.
 */
package jp.selvedex.mbg.appradio.Photo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.provider.MediaStore;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jp.selvedex.mbg.appradio.AppRadioLauncher.app.AppRadiaoLauncherApp;
import jp.selvedex.mbg.pioneerkit.common.ExtScreenLog;

public class AsyncImageLoader {
    /**画像のキャッシュ*/
    public Map<String, Bitmap> cache = Collections.synchronizedMap(new HashMap<String, Bitmap>());

    /**
     * At most five thumbnails decode at once; further tasks wait in the pool's queue in submission
     * order.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(5);

    /**ハンドラー*/
    final Handler handler = new Handler();
	
    /**
     * Reads the EXIF orientation from the file at imagePath, fetches the MICRO_KIND thumbnail for
     * the numeric id, rotates it, crops the centre square and scales it to 112×112; imageId must
     * parse as a long, and any failure is rethrown as RuntimeException.
     */
    protected Bitmap loadThumbnail(String imageId, String imagePath) {
        ExtScreenLog.debug("AsyncImageLoader_loadImageFromId_in ");
        try {
            Bitmap bitmap = null;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inDither = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            int exifOrientation = 0;
            int degree=0;
            try {
                ExifInterface exif = new ExifInterface(imagePath);
                // If the tag is missing, the default ORIENTATION_NORMAL gives degree 0.
                exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                // Flip and transpose orientations also leave degree at 0, so only the three pure
                // rotations change the output.
                switch (exifOrientation) {
                case ExifInterface.ORIENTATION_UNDEFINED:
                    degree=0;
                    break;
                case ExifInterface.ORIENTATION_NORMAL:
                    degree=0;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:	
                    degree=90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:	
                    degree=180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:	
                    degree=270;
                    break;
                case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:	
                    degree=0;
                    break;
                case ExifInterface.ORIENTATION_FLIP_VERTICAL:	
                    degree=0;
                    break;
                case ExifInterface.ORIENTATION_TRANSPOSE:	
                    degree=0;
                    break;
                case ExifInterface.ORIENTATION_TRANSVERSE:	
                    degree=0;
                    break;
                default:
                    break;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                // An unreadable file or EXIF block is not fatal; the thumbnail is then used
                // unrotated.
                degree=0;
            }
            // If no thumbnail comes back, the getHeight call below throws and the method ends with
            // a RuntimeException.
            bitmap = MediaStore.Images.Thumbnails.getThumbnail(AppRadiaoLauncherApp.getAppContext().getContentResolver(),
                    Long.parseLong(imageId),
                    MediaStore.Images.Thumbnails.MICRO_KIND,
                    options);
            if(degree!=0){
	            Matrix mat = new Matrix();
	            mat.postRotate((float)(degree));
	            // Rotating by 90 or 270 swaps width and height, so the size is read only after
	            // this step.
	            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mat, true);	            
            }
            int h = bitmap.getHeight();
            int w = bitmap.getWidth();
            // 中央を正方形に切り抜く
            if(w > h) {
                // Example: w=120, h=90 gives x offset (120-90)/2=15 and a 90×90 square from the
                // middle.
                bitmap = Bitmap.createBitmap(bitmap, (w - h)/2, 0, h, h);
            } else if(h > w) {
                bitmap = Bitmap.createBitmap(bitmap, 0, (h - w)/2, w, w);
            }
            // Every result is forced to 112×112 whatever the source size; an already square bitmap
            // skips the crop and is only scaled.
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, 112, 112, true);
            ExtScreenLog.debug("AsyncImageLoader_loadImageFromId_out ");
            return scaledBitmap;
        } catch (Exception e) {
            // LoadImageTask catches this, so a failed load never reaches the callback.
            throw new RuntimeException(e);
        }
    }

    /**
     * A null or recycled cache entry counts as a miss and is reloaded; a null return means the
     * bitmap will arrive later through callback. Two calls for the same id before the first load
     * finishes queue two tasks.
     */
    public Bitmap loadImage(final String imageId, final String imagePath, final ImageLoadCallback callback) {
        if (cache.containsKey(imageId)) {
            // キャッシュ
            Bitmap cachedImage = cache.get(imageId);
            if(cachedImage != null && !cachedImage.isRecycled()) {
                return cachedImage;
            }
        }
        executor.submit(new LoadImageTask(this, imageId, imagePath, callback));
        return null;
    }
}
