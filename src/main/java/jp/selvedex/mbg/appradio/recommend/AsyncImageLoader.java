/*
 * Loads recommendation icons and an XML list on a pool of three threads and hands each result back
 * through a callback. Results are posted through a Handler bound to the thread that built this
 * loader, so callbacks run on that thread. An icon is looked for first in the launcher directory,
 * then in the app assets (copied into that directory), and otherwise downloaded and saved there as
 * a PNG. recycle() stops the pool, and the next load call starts a new one.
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
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jp.selvedex.mbg.appradio.AppRadioLauncher.app.AppRadiaoLauncherApp;
import jp.selvedex.mbg.pioneerkit.common.ExtScreenHelper;

public class AsyncImageLoader {
	/**
	 * The load methods replace this with a new pool whenever recycle() has shut it down, so the
	 * loader can still be used after recycling.
	 */
	private ExecutorService executorService = Executors.newFixedThreadPool(3);
	/**
	 * Built with no Looper argument, so it binds to the Looper of the constructing thread; that
	 * thread must have one.
	 */
	private final Handler handler = new Handler();

	public interface ImageCallback {
		public void imageLoaded(Drawable drawable, String imageUrl, int currentTask);
	}

	public interface FileCallback {
		public void fileLoaded(InputStream is, String fileUrl);
	}

	/**
	 * When isDownload is false, a cached or asset copy is decoded at once and returned, and the
	 * callback later gets that same drawable. Otherwise, or when there is no local copy, this
	 * returns null and the task downloads the image; the callback may then receive null.
	 */
	public Drawable loadDrawable(boolean isDownload, final int currentTask, final Context tmpContext, final String imageUrl, final ImageCallback callback) {
		Drawable retDrawable = null;
		if (!isDownload) {
			retDrawable = loadImageFromLocal(tmpContext, imageUrl);
		}
		final Drawable retDrawable2 = retDrawable;

		// Submitting to a shut-down pool throws RejectedExecutionException, so a new pool takes
		// its place.
		if (executorService.isShutdown()) {
			executorService = Executors.newFixedThreadPool(3);
		}
		executorService.submit(new Runnable() {
			@Override
			public void run() {
				try {
					Drawable drawable = retDrawable2;
					if (null == retDrawable2) {
						drawable = loadBitmapFromServer(tmpContext, imageUrl);
					}
					final Drawable dawParam = drawable;
					handler.post(new Runnable() {
						@Override
						public void run() {
							callback.imageLoaded(dawParam, imageUrl, currentTask);
						}
					});
				} catch (Exception e) {
					// submit() keeps this exception in a Future that nothing holds, so no callback
					// is posted for that request.
					throw new RuntimeException(e);
				}
			}
		});

		return retDrawable;
	}

	/**
	 * Always returns null; the stream arrives only through the callback, and it is null when
	 * neither the download nor a stored copy is available. The receiver must close it.
	 */
	public InputStream loadInputStream(final Context tmpContext, final String fileUrl, final FileCallback callback) {
		if (executorService.isShutdown()) {
			executorService = Executors.newFixedThreadPool(3);
		}
		executorService.submit(new Runnable() {
			@Override
			public void run() {
				try {
					final InputStream is = getXmlFile(tmpContext, fileUrl);
					handler.post(new Runnable() {
						@Override
						public void run() {
							callback.fileLoaded(is, fileUrl);
						}
					});
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});

		return null;
	}

	/**
	 * Any failure, such as a bad URL, a connection error or data that cannot be decoded, is logged
	 * and gives null instead of an exception.
	 */
	protected Drawable loadImageFromUrl(String imageUrl) {
		Drawable drawable = null;

		try {
			URL url = new URL(imageUrl);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setRequestMethod("GET");
			connection.setRequestProperty("Connection", "close");
			connection.connect();
			InputStream stream = connection.getInputStream();
			drawable = Drawable.createFromStream(stream, "image.png");

			if (null != stream) {
				stream.close();
			}
		} catch (Exception e) {
			ExtScreenHelper.ExtLog_Debug("loadImageFromUrl imageUrl:" + imageUrl + ",e:" + e);
			drawable = null;
		}

		return drawable;
	}
	
	/**
	 * Returns the open response stream, or null on any exception; the caller reads it and closes
	 * it.
	 */
	protected InputStream loadFileFromUrl(String imageUrl) {
		InputStream stream = null;
		
		try {
			URL url = new URL(imageUrl);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setRequestMethod("GET");
			connection.setRequestProperty("Connection", "close");
			connection.connect();
			stream = connection.getInputStream();
		} catch (Exception e) {
			stream = null;
		}
		
		return stream;
	}

	public Drawable bitmapToDrawable(Bitmap bmp) {
		return (Drawable) new BitmapDrawable(bmp);
	}

	/**
	 * Redraws the drawable at its intrinsic size. Anything not fully opaque gets ARGB_8888 so its
	 * alpha is kept; opaque images use the smaller RGB_565.
	 */
	public Bitmap drawableToBitmap(Drawable drawable) {
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();
		Bitmap.Config config = (drawable.getOpacity() != PixelFormat.OPAQUE) ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
		Bitmap bitmap = Bitmap.createBitmap(width, height, config);

		bitmap.eraseColor(0);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);

		return bitmap;
	}

	/**
	 * Saves under the file name Recommend derives from the URL, which is the name
	 * loadImageFromLocal reads back. Write errors are ignored, so a partial file can remain;
	 * getImageFromLocalLaucher deletes it later if it cannot be decoded.
	 */
	public void launcherSaveBmpToSd(Context context, Bitmap bmp, String imgUrl) {
		if (null == bmp) return;
		File f = null;
		String imgFileName = Recommend.convertUrlToFileName(imgUrl);
		String targetDir = Recommend.getLauncherDirectory(context);

		f = new File(targetDir + File.separator + imgFileName);
		OutputStream outStream = null;
		try {
			f.createNewFile();
			outStream = new FileOutputStream(f);
			// PNG is lossless, so the quality of 100 has no effect.
			bmp.compress(Bitmap.CompressFormat.PNG, 100, outStream);
			outStream.flush();
		} catch (IOException e) {
		} finally {
			if (null != outStream) {
				try {
					outStream.close();
				} catch (IOException e) {
				}
			}
		}
	}

	private Drawable loadImageFromLocal(Context tmpContext, String imageUrl) {
		return getLocalOrAssetsFile(tmpContext, Recommend.convertUrlToFileName(imageUrl));
	}

	/**
	 * A cached file is used first. Failing that, the asset of the same name is copied into the
	 * launcher directory and decoded from there, so later calls find it in the cache.
	 */
	public Drawable getLocalOrAssetsFile(Context tmpContext, String imgFile) {
		Drawable drawable = null;
		InputStream stream = null;

		if (null == imgFile) {
			return drawable;
		}

		drawable = getImageFromLocalLaucher(tmpContext, imgFile);
		if (null == drawable) {
			stream = Recommend.getFromAssets(tmpContext, imgFile);
			if (null != stream) {
				try {
					Recommend.saveToLocal(tmpContext, stream, imgFile);
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}

				drawable = getImageFromLocalLaucher(tmpContext, imgFile);
			}
		}

		return drawable;
	}

	/**
	 * A file that exists but cannot be decoded is deleted, so the next lookup falls back to the
	 * assets or a download.
	 */
	public Drawable getImageFromLocalLaucher(Context tmpContext, String imgFile) {
		String targetPath = Recommend.getLauncherDirectory(tmpContext) + "/" + imgFile;
		File f = new File(targetPath);

		if (f.exists()) {
			Bitmap bit = BitmapFactory.decodeFile(targetPath);
			if (null != bit) {
				return bitmapToDrawable(bit);
			} else {
				f.delete();
				return null;
			}
		} else {
			return null;
		}
	}
	
	public void deleteLocolImageFile(String imgFile){
		
		String targetPath = Recommend.getLauncherDirectory(AppRadiaoLauncherApp.getAppContext()) + "/" + imgFile;
		File f = new File(targetPath);
		if (f.exists()) {
			f.delete();
		}
	}

	/**
	 * The bitmap exists only to write the file, so recycling it does not affect the drawable
	 * returned here.
	 */
	private Drawable loadBitmapFromServer(Context context, String imageUrl) {
		Drawable drawable = loadImageFromUrl(imageUrl);
		if (null != drawable) {
			Bitmap bitmap = drawableToBitmap(drawable);
			launcherSaveBmpToSd(context, bitmap, imageUrl);
			if (!bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}

		return drawable;
	}

	/**
	 * A successful download is written to the backup file and reopened from disk. If the download
	 * fails, the file under the regular XML name is opened instead, or null is returned when that
	 * file is absent.
	 */
	private InputStream getXmlFile(Context context, String imageUrl) {
		InputStream stream = loadFileFromUrl(imageUrl);
		if (null == stream) {
			stream = getFile(context, imageUrl);
		} else {
			stream = deleteAndSave(context, stream);
		}

		return stream;
	}

	/**
	 * Replaces any earlier backup with the downloaded data and returns a new stream over the
	 * written file, or null if the file cannot be opened.
	 */
	private InputStream deleteAndSave(Context context, InputStream oldStream) {
		InputStream stream = null;

		// delete old file
		String oldFileName = Recommend.getLauncherDirectory(context) + "/" + Recommend.getXmlBackupName();
		File oldFile = new File(oldFileName);
		if (oldFile.exists()) {
			oldFile.delete();
		}

		// make new backup file
		Recommend.inputstreamtofile(oldStream, oldFileName);

		oldFile = new File(oldFileName);
		try {
			stream = new FileInputStream(oldFile);
		} catch (Exception e) {
			stream = null;
		}

		return stream;
	}

	public InputStream getFile(Context context, String imageUrl) {
		InputStream stream = null;

		String filePath = Recommend.getLauncherDirectory(context) + "/" + Recommend.getXmlName();
		File file = new File(filePath);
		if (file.exists()) {
			try {
				stream = new FileInputStream(file);
			} catch (FileNotFoundException e) {
				stream = null;
			}
		} else {
			stream = null;
		}

		return stream;
	}

	/**
	 * shutdown() still runs tasks already queued, so their callbacks can still arrive.
	 */
	public void recycle() {
		executorService.shutdown();
	}
}
