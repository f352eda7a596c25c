/*
 * Loads images and the app-list stream on a three-thread pool and caches them as files in the
 * launcher directory. LoadImageTask and LoadStreamTask run on the pool and post results through a
 * Handler bound to the thread that built this loader, where DeliverImageTask and DeliverStreamTask
 * call the callbacks. Images come from a saved file, then an app asset, then a download saved as
 * PNG. Streams come from the network by way of the backup file, or from the saved apps-info file.
 */
package jp.selvedex.mbg.appradio.recommend;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jp.selvedex.mbg.pioneerkit.common.ExtScreenLog;

/**
 * 画像のロード
 * @hide
 *
 */
 public class ImageLoader
{
    private ExecutorService executor = Executors.newFixedThreadPool(3);
    /**
     * Bound to the constructing thread's Looper; building an ImageLoader on a thread without one
     * throws.
     */
    final Handler handler = new Handler();

    /**
     * Replaces the backup file with the whole download, closes the network stream and returns a
     * new stream over that file, or null if it can't be opened. CacheWriteCallback later copies
     * this backup over the apps-info file.
     */
    private InputStream cacheStream(Context context, InputStream input  )
    {
        final String to = RecommendFileUtil.getLauncherDir(context)+"/"+RecommendFileUtil.getBackupFileName();
        final  File toFile = new File(to );

        if(toFile.exists())
        {
        	toFile.delete();
        }

        RecommendFileUtil.writeStreamToFile( input, to );
        try
        {
            input.close();
        } catch (IOException e)
        {
        }
        final  File file = new File( to );
        FileInputStream  cacheStream = null;
        try
        {
        	cacheStream = new FileInputStream(file);

        } catch (Exception  ex )
        {
        }

        return cacheStream;
    }

    /**
     * キャッシュからロード
     */
    private Drawable loadCached(Context context, String url )
    {
        // Uses the same URL-derived file name as saveBitmap, so an image saved after a download is
        // found here next time.
        final String fileName = RecommendFileUtil.getFileName(url);
        final Drawable drawable = loadDrawable( context, fileName);

        return drawable;
    }

    /**
     * URLからロード後キャッシュする
     */
    final Drawable loadAndCache(Context context, String url)
    {
        // Returns the downloaded drawable itself; the bitmap is only a copy for writing the PNG,
        // so recycling it doesn't affect the result. A failed download returns null and saves
        // nothing.
        final Drawable drawable = downloadDrawable(url);

        if( drawable != null )
        {
            final Bitmap bitmap = ImageLoader.this.drawableToBitmap(drawable);
            saveBitmap(context, bitmap, url);

            if(bitmap.isRecycled() == false)
            {
                bitmap.recycle();
            }
        }

        return drawable;
    }

    /**
     * インターネット優先、だめならキャッシュファイルからロード
     */
    final InputStream openStream2(Context context, String urlString)
    {
        // Network first; on failure it opens the saved apps-info file instead, and null means both
        // failed.
        InputStream inputStream = openUrlStream(urlString);

        if (inputStream == null) {
            // キャッシュから
            inputStream = openFileStream(context,  urlString);
        } else {
            inputStream = cacheStream(context, inputStream);
        }

        return inputStream;
    }

	public Bitmap drawableToBitmap(Drawable drawable)
	{
		// Non-opaque drawables get ARGB_8888 to keep alpha; opaque ones use the smaller RGB_565.
		final Bitmap bitmap = Bitmap.createBitmap(
				drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight(),
			drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);

		bitmap.eraseColor(0);
		final Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		drawable.draw(canvas);
		return bitmap;
	}

	public Drawable loadDrawable( Context context, String imageName)
	{
		Drawable drawable = null;

		// A missing file falls back to the asset of the same name, copied into the launcher
		// directory and decoded from there, so later calls find the file.
		if (imageName != null) {
			// Try underlying SDCard
			drawable = loadFromFile(context, imageName);

			if (drawable == null) {
				// Try underlying asset
				InputStream ins =  RecommendFileUtil.openAsset( context, imageName);

				if (ins != null) {
					try {
					    RecommendFileUtil.cacheStream( context, ins, imageName);
					    ins.close();
					} catch (IOException e) {

					    e.printStackTrace();
					}

					drawable = loadFromFile(context, imageName);

				}
			}
		}
		return drawable;
	}
	public Drawable bitmapToDrawable(Bitmap bitmap)
	{
		BitmapDrawable drawable = new BitmapDrawable(bitmap);
		return drawable;
	}

    protected Drawable downloadDrawable(final String imageUrl)
    {
        Drawable d = null;
        // Any failure, whether URL, I/O or decode, is logged and yields null.
        try {
            URL m = new URL(imageUrl);
            InputStream is = m.openStream();
            try {
                d = Drawable.createFromStream(is, "image.png");
            } finally {
                is.close();
            }
        } catch (Exception e) {
            ExtScreenLog.debug("loadImageFromUrl imageUrl:" + imageUrl + ",e:" + e);
        }

        return d;
    }

    /**
     *
     * @return DrawableもしくはNULL
     */
    public Drawable loadAsync(boolean reload, int level,
            Context context, final String url, final ImageCallback imageCallback)
    {
        Drawable drawable = null;

        // Unless reload is set, a cached copy is returned at once; the task is submitted either
        // way and, given that copy, delivers it rather than downloading.
        if (!reload)
        {
            drawable = loadCached( context, url);
        }

        final LoadImageTask task = new LoadImageTask(this, drawable, context, url, imageCallback, level );
        ensureExecutor();
        executor.submit(task);

        return drawable;
    }

    public InputStream loadStreamAsync(final Context context, final String url, final StreamCallback callback)
    {
        final LoadStreamTask task = new LoadStreamTask( this, context, url, callback);
        ensureExecutor();
        executor.submit(task);

        // Always null; the stream arrives only through the callback.
        return null;
    }

    /**
     * Stops the executor's threads once queued tasks finish. A later load starts a new executor.
     */
    public void release()
    {
        executor.shutdown();
    }

    private void ensureExecutor()
    {
        // A shut-down pool rejects tasks, so a new three-thread pool replaces it here.
        if (executor.isShutdown())
        {
            executor = Executors.newFixedThreadPool(3);
        }
    }

    public void saveBitmap(Context context,Bitmap bitmap, String imageUrl)
    {
        if (bitmap != null)
        {
            final String filename = RecommendFileUtil.getFileName(imageUrl);
            final String dir = RecommendFileUtil.getLauncherDir(context);
            final File file = new File(dir + File.separator + filename);
            OutputStream fOut = null;
            try
            {
                // Overwrites any existing file; errors are swallowed and the stream is closed in
                // finally.
                file.createNewFile();
                fOut = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG,100, fOut);
                fOut.flush();
            } catch (FileNotFoundException e) {
            } catch (IOException e) {
            } finally {
                if (fOut != null) {
                    try { fOut.close(); } catch (IOException e) {}
                }
            }
        }
    }

    public Drawable loadFromFile(Context context, String filename)
    {
        final String  f  = RecommendFileUtil.getLauncherDir(context)+"/"+filename;
        final File file = new File( f );
        if( file.exists())
        {
            final Bitmap bitmap = BitmapFactory.decodeFile(f);

            if (bitmap != null) {
                return bitmapToDrawable(bitmap);

            } else {
                // An undecodable file is deleted so later lookups fall through to the asset or a
                // download.
                file.delete();
            }
        }

        return null;
    }

    protected InputStream openUrlStream( String urlString)
    {
        InputStream input = null;
        try {
            // Any exception gives null, which sends openStream2 to the saved file.
            input = new URL( urlString).openStream();

        } catch (Exception ex) {
        }
        return input;
    }

    public InputStream openFileStream( Context ctx, String url)
    {
        final String path = RecommendFileUtil.getLauncherDir(ctx);

        final File file = new File( path+"/"+RecommendFileUtil.getAppsInfoFileName());

        InputStream stream = null;

        if( file.exists())
        {
            try
            {
				stream = new FileInputStream( file );
			} catch (FileNotFoundException e)
            {
            }
        }

        return stream;
    }

}
