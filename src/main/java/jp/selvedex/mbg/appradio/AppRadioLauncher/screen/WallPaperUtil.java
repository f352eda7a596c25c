/*
 * Loads an image file as a wallpaper Bitmap. Large files are downsampled while decoding. getBitmap
 * then scales the image so one side matches the display, capped at three times the source, and
 * crops the overflow of the other side equally from both edges. getRawBitmap stops after decoding.
 * setDisplayWidthAndHeight must be called before scaling, because both display fields start at -1
 * and would give a negative target size. Each request recycles the bitmaps from the previous one,
 * so an earlier result must not be used after a new request or after recycleAllBitmap.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;

import jp.selvedex.mbg.pioneerkit.common.ExtScreenHelper;

public class WallPaperUtil {

	/**
	 * fill type is height
	 */
	public static final int FILL_TYPE_HEIGHT = 0;
	/**
	 * fill type is width
	 */
	public static final int FILL_TYPE_WIDTH = 1;

	/**
	 * -1 means the size has not been set yet; scaleAsFillType uses both values directly as the
	 * target size.
	 */
	private int mDisplayWidth = -1;
	private int mDisplayHeight = -1;
	
	public void setDisplayWidthAndHeight(int width,int height){
		mDisplayWidth = width;
		mDisplayHeight = height;
	}
	
	/**
	 * Latest decoded source; scaleAsFillType may recycle it while the field still holds the
	 * reference, which is why every release checks isRecycled first.
	 */
	private Bitmap bmp = null;
	
	/**
	 * Same object as des after a successful getBitmap, so recycling either field invalidates the
	 * bitmap the caller received.
	 */
	private Bitmap return_bmp = null;
	
	private Bitmap des = null;
	
	private Bitmap scaledBitmap = null;
	
	/**
	 * calling this function when destroy framework 
	 */
	public void recycleAllBitmap(){
		// Each field is checked for null and for prior recycling, so calling this twice, or before
		// any request, does nothing harmful.
		ExtScreenHelper.ExtLog_Debug("WallPaperUtil_recycleAllBitmap_in ");
		
		//bmp
		if(bmp != null && !bmp.isRecycled()){
			bmp.recycle();
			bmp = null;
		}
		
		//return paper
		if(return_bmp != null && !return_bmp.isRecycled()){
			return_bmp.recycle();
			return_bmp = null;
		}
		
		//des
		if(des != null && !des.isRecycled()){
			des.recycle();
			des = null;
		}
		
		//scaled
		if(scaledBitmap != null && !scaledBitmap.isRecycled()){
			scaledBitmap.recycle();
			scaledBitmap = null;
		}
		ExtScreenHelper.ExtLog_Debug("WallPaperUtil_recycleAllBitmap_out ");
	}
	
	/**
	 * get wall pager file 
	 * @param path file path
	 * @param fill_type if you want fill in screen use FILL_TYPE_HEIGHT OR FILL_TYPE_WIDTH !
	 * @return no null：request success； null：request fail
	 */
	public Bitmap getBitmap(String path, int fill_type){
		ExtScreenHelper.ExtLog_Debug("WallPaperUtil_getBitmap_in ");
		
		// release the previously decoded bitmap
		if(bmp != null && !bmp.isRecycled()){
			bmp.recycle();
			bmp = null;
		}
		
		// release the previously returned bitmap
		if(return_bmp != null && !return_bmp.isRecycled()){
			return_bmp.recycle();
			return_bmp = null;
		}
		
		final Options opts = new Options();

		// A bounds-only decode fills outWidth and outHeight without allocating pixels; the flag is
		// cleared so the next decode returns a real bitmap.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		opts.inJustDecodeBounds = false;

		float HEIGHT_MAX = 422.f;
		float WIDTH_MAX = 696.f;
		
		if (opts.outHeight > HEIGHT_MAX || opts.outWidth > WIDTH_MAX) {
			// The sample size depends only on height, e.g. a 2592x1944 file gives (int)(1944/422)
			// = 4, about 648x486; a 1000x300 file passes the width test but gives 0, forced up to
			// 1.
			int scale = (int) (opts.outHeight / HEIGHT_MAX);
			if (scale <= 0) {
				scale = 1;
			}
			opts.inSampleSize = scale;

			bmp = BitmapFactory.decodeFile(path, opts);
		} else{
			bmp = BitmapFactory.decodeFile(path);
		}
		
		// decodeFile returns null when the file is missing or not a decodable image.
		if(bmp == null){
			return null;
		}
		else{
			ExtScreenHelper.ExtLog_Debug("bmp.getWidth(),bmp.getHeight():" + bmp.getWidth() + "," + bmp.getHeight());
		}
		
		
		// scaleAsFillType recycles bmp whenever it makes a new scaled copy, so bmp must not be
		// reused after this line.
		return_bmp = scaleAsFillType(bmp,fill_type);
		
		ExtScreenHelper.ExtLog_Debug("WallPaperUtil_getBitmap_out ");
		return return_bmp;
	}
	
	/**
	 * zoom the bitmap (at most 3 times) and crop it to the display size
	 * @param bitmap_src
	 * @param fill_type
	 * @return
	 */
	public Bitmap scaleAsFillType(Bitmap bitmap_src, int fill_type) {
		ExtScreenHelper.ExtLog_Debug("WallPaperUtil_scaleAsFillType_in ");
		if(bitmap_src == null || bitmap_src.isRecycled()){
			return null;
		}
		
		if(des != null && !des.isRecycled()){
			des.recycle();
			des = null;
		}
		
		if(scaledBitmap != null && !scaledBitmap.isRecycled()){
			scaledBitmap.recycle();
			scaledBitmap = null;
		}
		
		int src_width = bitmap_src.getWidth();
		int src_height = bitmap_src.getHeight();
		
		ExtScreenHelper.ExtLog_Debug("height:" + src_height + ",width:" + src_width);

		int desHeight = 0, desWidth = 0;

		// Example on an 800x480 display with a 600x300 source and FILL_TYPE_HEIGHT: zoom 1.6 gives
		// 960x480. A 100x100 source would need zoom 4.8, so it is capped at 300x300 and stays
		// smaller than the display.
		switch (fill_type) {
		case FILL_TYPE_HEIGHT:
			float zoomH =  ((float) mDisplayHeight) / src_height;
			if (zoomH > 3) {
				desHeight = (int) (3 * src_height);
				desWidth = (int) (3 * src_width);
			} else{
				
				desHeight = mDisplayHeight;
				desWidth = (int) (src_width * zoomH);
			}
			ExtScreenHelper.ExtLog_Debug("FILL_TYPE_HEIGHT:" + mDisplayHeight + "," + mDisplayHeight);
			break;
		case FILL_TYPE_WIDTH:
			float zoomW = ((float) mDisplayWidth) / src_width;
			if (zoomW > 3) {
				desHeight = (int) (3 * src_height);
				desWidth = (int) (3 * src_width);
			} else{
				desHeight = (int) (src_height * zoomW);
				desWidth = mDisplayWidth;
			}
			ExtScreenHelper.ExtLog_Debug("FILL_TYPE_WIDTH");
			break;
		// Unknown fill types behave like FILL_TYPE_HEIGHT.
		default:
			float zoomDe =  ((float) mDisplayHeight) / src_height;
			if (zoomDe > 3) {
				desHeight = (int) (3 * src_height);
				desWidth = (int) (3 * src_width);
			} else{
				
				desHeight = mDisplayHeight;
				desWidth = (int) (src_width * zoomDe);
			}
			ExtScreenHelper.ExtLog_Debug("default");
			break;
		}
		ExtScreenHelper.ExtLog_Debug("newHeight newWidth");
		ExtScreenHelper.ExtLog_Debug(desHeight + "," + desWidth);
		
		// createScaledBitmap can return the source itself when the size is unchanged, hence the
		// identity check before recycling the source.
		Bitmap mediaObject_output = Bitmap.createScaledBitmap(bitmap_src, desWidth,desHeight, true);
		if (bitmap_src != mediaObject_output) {
			bitmap_src.recycle();
		}
		
		int s_width = mediaObject_output.getWidth();
		int s_height = mediaObject_output.getHeight();
		
		ExtScreenHelper.ExtLog_Debug("s_width ,s_height");
		ExtScreenHelper.ExtLog_Debug(""+(s_width+s_height));
		switch (fill_type) {
		case FILL_TYPE_HEIGHT:
			// Only the excess width is removed; for the 960x480 example the padding is 160, so the
			// crop starts at x=80 and keeps 800 pixels. A narrower image keeps its width and is
			// not padded.
			int pad_desWidth = s_width > mDisplayWidth ? (s_width - mDisplayWidth) : 0;
			ExtScreenHelper.ExtLog_Debug("FILL_TYPE_HEIGHT for padding:" + pad_desWidth);
			// If the crop throws, des stays null (it was cleared above), the scaled bitmap is
			// still recycled below, and the method returns null.
			try {
				des = Bitmap.createBitmap(mediaObject_output, (pad_desWidth)/2,
						0, s_width - pad_desWidth, s_height);
			} catch (IllegalArgumentException e) {
			}
			break;

		case FILL_TYPE_WIDTH:
			// Same centring as the height case, applied vertically: surplus rows are split above
			// and below.
			int pad_desHeight = s_height > mDisplayHeight ? (s_height - mDisplayHeight)
					: 0;
			ExtScreenHelper.ExtLog_Debug("FILL_TYPE_WIDTH for padding:" + pad_desHeight);
			try {
				des = Bitmap.createBitmap(mediaObject_output, 0,
						(pad_desHeight) / 2, s_width, s_height - pad_desHeight);
			} catch (IllegalArgumentException e) {
			}
			break;
		default:
			int pad_desWidth2 = s_width > mDisplayWidth ? (s_width - mDisplayWidth) : 0;
			ExtScreenHelper.ExtLog_Debug("default for padding:" + pad_desWidth2);
			try {
				des = Bitmap.createBitmap(mediaObject_output,
						(pad_desWidth2) / 2, 0, s_width - pad_desWidth2,
						s_height);
			} catch (IllegalArgumentException e) {
			}
			break;
		}
		// createBitmap may hand back the same object when no cropping is needed
		if (mediaObject_output != null && mediaObject_output != des && !mediaObject_output.isRecycled()) {
			// Once des has been cut from it, the intermediate scaled bitmap is no longer needed.
			mediaObject_output.recycle();
			System.gc();
		}

		ExtScreenHelper.ExtLog_Debug("WallPaperUtil_scaleAsFillType_out ");
		return des;
	}
	
	/**
	 * just get the wallpaper file of original scale without any process
	 * @param path
	 * @param fill_type don't work now
	 * @return
	 */
	public Bitmap getRawBitmap(String path, int fill_type){
		ExtScreenHelper.ExtLog_Debug("WallPaperUtil_getRawBitmap_in ");
		// release the previously decoded bitmap
		if(bmp != null && !bmp.isRecycled()){
			bmp.recycle();
			bmp = null;
		}
		
		// release the previously returned bitmap
		if(return_bmp != null && !return_bmp.isRecycled()){
			return_bmp.recycle();
			return_bmp = null;
		}
		
		final Options opts = new Options();

		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		opts.inJustDecodeBounds = false;

		// These limits are larger than in getBitmap, and fill_type is ignored; the decoded bitmap
		// is returned without scaling or cropping.
		float HEIGHT_MAX = 728.f;
		float WIDTH_MAX = 1392.f;
		
		if (opts.outHeight > HEIGHT_MAX || opts.outWidth > WIDTH_MAX) {
			// As in getBitmap, only height sets the sample size, with a minimum of 1.
			int scale = (int) (opts.outHeight / HEIGHT_MAX);
			if (scale <= 0) {
				scale = 1;
			}
			ExtScreenHelper.ExtLog_Debug("HEIGHT_MAX or WIDTH_MAX is over");
			ExtScreenHelper.ExtLog_Debug("" + scale + opts.outHeight+opts.outWidth);
			
			opts.inSampleSize = scale;
			bmp = BitmapFactory.decodeFile(path, opts);
		} else{
			bmp = BitmapFactory.decodeFile(path);
		}
		if(bmp == null){
			ExtScreenHelper.ExtLog_Debug("bmp == null");
			return null;
		}
		else{
			ExtScreenHelper.ExtLog_Debug("bmp width,bmp height:" + bmp.getHeight() + "," + bmp.getWidth());
		}
		
		// bmp stays owned by this object and is recycled by the next request or by
		// recycleAllBitmap.
		return bmp;
	}
	
}
