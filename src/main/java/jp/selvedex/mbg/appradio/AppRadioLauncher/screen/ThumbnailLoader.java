/*
 * Asynchronous thumbnail loader with an in-memory cache keyed by media id. loadThumbnail returns a
 * usable cached bitmap at once, or queues a ThumbnailLoadTask on a five-thread pool. That task
 * calls createThumbnail and posts the cache write and the callback to the handler. setContext must
 * be called first, because createThumbnail returns null while the context is null.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.provider.MediaStore;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThumbnailLoader
{

    public ThumbnailLoader()
    {
        // Raw map from media id to Bitmap, possibly null. Writes come from runnables posted to the
        // handler.
        cache = new HashMap();
        // At most five thumbnails are built at once, and further tasks wait in the pool's queue.
        executor = Executors.newFixedThreadPool(5);
        // The Handler binds to the Looper of the constructing thread. That thread must have a
        // Looper, and it is where cache writes and callbacks run.
        handler = new Handler();
        context = null;
    }

    // Loads the image's thumbnail, rotates it by its EXIF orientation and crops it to a centred 112x112 square
    protected Bitmap createThumbnail(String id, String path)
    {
        try
        {
            int rotation = 0;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inDither = false;
            options.inPreferredConfig = android.graphics.Bitmap.Config.ARGB_8888;
            try
            {
                // The orientation tag defaults to 1 when absent. Values 3, 6 and 8 give 180, 90
                // and 270 degrees, and the mirrored values 2, 4, 5 and 7 get no rotation.
                switch((new ExifInterface(path)).getAttributeInt("Orientation", 1))
                {
                case 1:
                    rotation = 0;
                    break;
                case 2:
                    rotation = 0;
                    break;
                case 3:
                    rotation = 180;
                    break;
                case 4:
                    rotation = 0;
                    break;
                case 5:
                    rotation = 0;
                    break;
                case 6:
                    rotation = 90;
                    break;
                case 7:
                    rotation = 0;
                    break;
                case 8:
                    rotation = 270;
                    break;
                default:
                    rotation = 0;
                    break;
                }
            }
            catch(Exception exception)
            {
                // A file whose EXIF cannot be read only loses the rotation, and the thumbnail is
                // still fetched by id.
                exception.printStackTrace();
                rotation = 0;
            }
            Bitmap result;
            if(context == null)
            {
                result = null;
            } else
            {
                // Kind 3 is MediaStore MICRO_KIND. A non-numeric id throws NumberFormatException,
                // which is handled below.
                Bitmap bitmap = MediaStore.Images.Thumbnails.getThumbnail(context.getContentResolver(), Long.parseLong(id), 3, options);
                if(rotation != 0)
                {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(rotation);
                    // For 90 or 270 degrees the width and height swap, which is why they are read
                    // only after this step.
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                }
                int height = bitmap.getHeight();
                int width = bitmap.getWidth();
                // For example, a 160x120 bitmap is cropped from x = (160 - 120) / 2 = 20 to a
                // 120x120 square. A square bitmap is left as it is.
                if(width > height)
                    bitmap = Bitmap.createBitmap(bitmap, (width - height) / 2, 0, height, height);
                else
                if(height > width)
                    bitmap = Bitmap.createBitmap(bitmap, 0, (height - width) / 2, width, width);
                // Every non-null result is 112x112, scaled with filtering from the square.
                result = Bitmap.createScaledBitmap(bitmap, 112, 112, true);
            }
            return result;
        }
        catch(Exception exception)
        {
            // Any failure, including a null thumbnail, is logged and gives a null result, which is
            // still cached and delivered.
            exception.printStackTrace();
            return null;
        }
    }

    public Bitmap loadThumbnail(String id, String path, ThumbnailCallback callback)
    {
        // A cached entry is returned only if it is a non-null bitmap that has not been recycled.
        // Otherwise the image is loaded again.
        if(cache.containsKey(id))
        {
            Bitmap bitmap = (Bitmap)cache.get(id);
            if(bitmap != null && !bitmap.isRecycled())
                return bitmap;
        }
        // Each miss queues its own task, so two requests for the same id before the first finishes
        // both load it.
        executor.submit(new ThumbnailLoadTask(this, id, path, callback));
        // Null here means the bitmap will arrive through the callback, not that loading failed.
        return null;
    }

    public void setContext(Context context)
    {
        // The content resolver of this context is used for the MediaStore thumbnail lookups.
        this.context = context;
    }

    public Map cache;
    private Context context;
    private ExecutorService executor;
    final Handler handler;
}
