/*
 * Loads square 112x112 thumbnails for MediaStore images off the calling thread and caches them by
 * image id. loadBitmap answers from imageCache when it holds a live bitmap; otherwise it queues
 * loadImageFromId on a five-thread pool and returns null. The result, or null on failure, reaches
 * the ImageCallback through a Handler on the thread that built the loader. setContext must be
 * called before loading, since the thumbnail query needs a Context.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.content.Context;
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

public class AsyncImageLoader {
   
    // 保存图像的缓存
    public Map<String, Bitmap> imageCache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
    private ExecutorService executorService = Executors.newFixedThreadPool(5); // 固定5个线程来执行任务
    /**
     * Handler() binds to the Looper of the constructing thread, so the loader must be created on a
     * thread that has one, and callbacks run there.
     */
    private final Handler handler = new Handler();
    private Context mContext = null;
    public AsyncImageLoader() {
        
    }

    public void setContext(Context context) {
    	mContext =  context;
    }
    // 回调函数
    public interface ImageCallback {
        public void imageLoaded(Bitmap bitmap,String id);
	}
    
    /**
     *
     * 先判断缓存中是否存在:
     * 如果存在，则返回Bitmap
     * 如果不存在，则开启线程加载Bitmap，加载完成后通过回调通知，并返回null
     */
    public Bitmap loadBitmap(final String id, final String path, final ImageCallback callback) {
    	// A cached entry that is null or recycled counts as a miss and is loaded again. A miss
    	// while a load for the same id is still running queues a second task.
    	if (imageCache.containsKey(id)) {
    		Bitmap b = imageCache.get(id);
    		if (null != b && !b.isRecycled()) {
    			return b;
    		}
    	}
        executorService.submit(new Runnable() {
			
			@Override
			public void run() {
				try {
					final Bitmap bitmap = loadImageFromId(id,path);
                    // The result is cached before posting so that a loadBitmap for this id from
                    // the callback hits the cache. The result is null when no Context was set.
                    imageCache.put(id, bitmap);
                    handler.post(new Runnable() {
						
						@Override
						public void run() {
							callback.imageLoaded(bitmap,id);
							
						}
					});
				} catch (Exception e) {
					// Decoding failed; the callback still fires for this id with a null bitmap.
					e.printStackTrace();
					handler.post(new Runnable() {
						
						@Override
						public void run() {
							callback.imageLoaded(null,id);
						}
					});
				}
			}
		});
        // Null here means the load is pending, not that it failed; the caller learns the outcome
        // only through the callback.
        return null;
    }
   
    /**
     *
     * 通过图片id获取缩略图，按文件路径中的Exif方向旋转，并裁剪缩放为正方形
     */
    protected Bitmap loadImageFromId(final String id, final String path) {
    	try{
    		BitmapFactory.Options opt=new BitmapFactory.Options();
    		opt.inDither=false; // 不进行图片抖动处理
    		opt.inPreferredConfig=Bitmap.Config.ARGB_8888; // 设置图片颜色显示优化方式
    		int rotateDegree = 0;
    		// EXIF is read from the file path only to find the rotation; if reading fails, the
    		// image stays unrotated.
    		try{
                ExifInterface exifInterface = new ExifInterface(path);
                int ori = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,    ExifInterface.ORIENTATION_NORMAL);
                switch (ori) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotateDegree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotateDegree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotateDegree = 270;
                    break;
                default:
                    break;
                }
            }catch (Exception e) {
            	e.printStackTrace();
            }
    		
			if (null == mContext) {return null;}
			// id must be a numeric MediaStore image id; a non-numeric id throws, is wrapped below
			// and ends as a null callback.
			Bitmap mBitmap = MediaStore.Images.Thumbnails.getThumbnail(mContext.getContentResolver(), Long.parseLong(id), MediaStore.Images.Thumbnails.MICRO_KIND, opt);  
			
            // Rotating before cropping means the square is cut from the upright image.
            if (rotateDegree != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(rotateDegree);
                mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), matrix, true);
            }
			
			// Center-crops to a square on the longer side. A 96-wide, 128-tall image gives size 96
			// and a crop starting at y = (128 - 96) / 2 = 16, and the 96x96 result is then scaled
			// to 112x112.
			int size = Math.min(mBitmap.getHeight(), mBitmap.getWidth());
            if (mBitmap.getHeight() > size) {
            	mBitmap = Bitmap.createBitmap(mBitmap, 0,
            			(mBitmap.getHeight() - size)/2, size, size);
			
		   } else if (mBitmap.getWidth() > size) {
			
		   	mBitmap = Bitmap.createBitmap(mBitmap, (mBitmap.getWidth() - size)/2,
		   				0, size, size);
		   }
		   
           return Bitmap.createScaledBitmap(mBitmap, 112, 112, true);
    	}catch (Exception e) {
    		throw new RuntimeException(e);
		}
    }
}
