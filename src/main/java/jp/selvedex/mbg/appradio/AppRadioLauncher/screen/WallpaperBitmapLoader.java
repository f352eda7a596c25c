/*
 * Decodes an image file into a bitmap sized for the wallpaper area and keeps each bitmap it
 * creates so it can be recycled later. getBitmap down-samples files above 696x422, then
 * scaleAsFillType scales to the fill height (type 0 and any unknown type) or fill width (type 1),
 * capped at three times, and crops the overflow on the other axis around the centre. getRawBitmap
 * uses larger limits and no scaling. setFillSize must be called first. Each load recycles the
 * bitmaps returned before, so callers must stop using an earlier result before loading again.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import jp.selvedex.mbg.pioneerkit.common.ExtScreenLog;

public class WallpaperBitmapLoader {
	/**
	 * Fill area in pixels; -1 until setFillSize is called.
	 */
	private int mWidth;
	private int mHeight;
	private Bitmap bmp;	// 画像読み込み用
	private Bitmap scale_bmp;	// 画像リサイズ用
	private Bitmap preview_bmp;	// プレビュー表示用
	private Bitmap tmp_bmp;
	public WallpaperBitmapLoader() {
		mWidth = -1;
		mHeight = -1;
		bmp = null;
		scale_bmp = null;
		preview_bmp = null;
		tmp_bmp = null;
	}

	/*
	 *	入力された画像を各FillType（拡大・縮小）させて出力する。
	 *
	 *	@param	in_bmp	画像サイズを可変させるBitmapデータ
	 *	@param	fill_type	画像サイズの可変方法
	 *	@return	可変されたBitmapデータ
	 */
	public Bitmap scaleAsFillType(Bitmap in_bmp, int fill_type) {
		ExtScreenLog.debug("WallPaperUtil_scaleAsFillType_in ");
		int m_padding;	// パディングの余りを格納
		float scalefactor = 0;	// 拡大率
		int temp_scaled_h = 0;	// 拡大後の高さ
		int temp_scaled_w = 0;	// 拡大後の幅
		Bitmap ret_bmp = null;	// 返すBitmap

		// Bitmapを受け取っているか確認
		if(in_bmp == null || in_bmp.isRecycled()){
			// A null or already recycled input gives null and leaves the held bitmaps untouched.
			return ret_bmp;
		}
		else{
			/* Bitmap領域の解放 */
			if (preview_bmp != null && !preview_bmp.isRecycled()) {
				// The previous result is recycled before a new one is built, so a bitmap returned
				// by an earlier call becomes unusable.
				preview_bmp.recycle();
				preview_bmp = null;
			}
			if (tmp_bmp != null && !tmp_bmp.isRecycled()) {
				tmp_bmp.recycle();
				tmp_bmp = null;
			}

			// 画像サイズ取得
			int width = in_bmp.getWidth();
			int height = in_bmp.getHeight();
			ExtScreenLog.debug("height:"+height+",width:"+width);

			switch(fill_type) {
				case 0://縦方向のリスケーリング
					// Type 0 fits the height. Example: mHeight 480 and a 160x240 image give factor
					// 2.0, so the image becomes 320x480.
					scalefactor = (float)mHeight/height;
					// Above the cap, the image is scaled by exactly 3 and can stay smaller than
					// the fill area; a 100-high image with mHeight 480 becomes 300 high.
					if(scalefactor > 3.0f){	// 3.0倍を超えては拡大しない
						temp_scaled_h = (int) (height * 3.0f);
						temp_scaled_w = (int) (width * 3.0f);
					}else{
						temp_scaled_h = mHeight;
						temp_scaled_w = (int) (width * scalefactor);
					}
					ExtScreenLog.debug("FILL_TYPE_HEIGHT:"+mHeight+","+mHeight);
					break;
				case 1://横方向のリスケーリング
					// Type 1 fits the width the same way and scales the height by the same factor.
					scalefactor = (float)mWidth/width;
						if(scalefactor > 3.0f){	// 3.0倍を超えては拡大しない
						temp_scaled_h = (int) (height * 3.0f);
						temp_scaled_w = (int) (width * 3.0f);
					}else{
						temp_scaled_h = (int) (height * scalefactor);
						temp_scaled_w = mWidth;
					}
					ExtScreenLog.debug("FILL_TYPE_WIDTH");
					break;
				default:
					// Any other type behaves like type 0.
					scalefactor = (float)mHeight/height;
					if(scalefactor > 3.0f){	// 3.0倍を超えては拡大しない
						temp_scaled_h = (int) (height * 3.0f);
						temp_scaled_w = (int) (width * 3.0f);
					}else{
						temp_scaled_h = mHeight;
						temp_scaled_w = (int) (width * scalefactor);
					}
					ExtScreenLog.debug("default");
					break;
			}

			// リスケーリング
			ExtScreenLog.debug("newHeight newWidth");
			ExtScreenLog.debug(temp_scaled_h+","+temp_scaled_w);
			Bitmap scaled_bmp = Bitmap.createScaledBitmap(in_bmp, temp_scaled_w, temp_scaled_h, true);	// bmpから新規にbitmapを生成（フィルターあり）

			// 元画像の解放
			if (in_bmp != scaled_bmp) {
				// The input is recycled only when a new bitmap was made, so in_bmp must not be
				// used after this call.
				in_bmp.recycle();
			}

			// 画像サイズ再取得
			width = scaled_bmp.getWidth();
			height = scaled_bmp.getHeight();
			int temp = width + height;
			ExtScreenLog.debug("s_width ,s_height");
			ExtScreenLog.debug(temp+"");

			// 表示サイズを超える部分を中央基準で切り取る
			//サイズ超えした時の対応
			switch(fill_type) {
				case 0:
					// The overflow is split by cutting m_padding/2 from the left, so an odd extra
					// pixel is dropped on the right. Example: width 900 with mWidth 800 keeps x 50
					// to 850.
					if(width > mWidth){
						m_padding = width - mWidth;
					}else{
						m_padding = 0;
					}
					ExtScreenLog.debug("FILL_TYPE_HEIGHT for padding:"+m_padding);
					preview_bmp = Bitmap.createBitmap(scaled_bmp, m_padding/2, 0, width - m_padding, height);
					break;
				case 1:
					if(height > mHeight){
						m_padding = height - mHeight;
					}else{
						m_padding = 0;
					}
					ExtScreenLog.debug("FILL_TYPE_WIDTH for padding:"+m_padding);
					// Type 1 crops vertical overflow the same way, around the vertical centre.
					preview_bmp = Bitmap.createBitmap(scaled_bmp, 0, m_padding/2, width, height - m_padding);
					break;
				default:
					if(width > mWidth){
						m_padding = width - mWidth;
					}else{
						m_padding = 0;
					}
					ExtScreenLog.debug("default for padding:"+m_padding);
					preview_bmp = Bitmap.createBitmap(scaled_bmp, m_padding/2, 0, width - m_padding, height);
					break;
			}

			/* Bitmap領域の解放 */
			if (scaled_bmp != null && scaled_bmp != preview_bmp && !scaled_bmp.isRecycled()) {
				scaled_bmp.recycle();
				System.gc();
			}

			ExtScreenLog.debug("WallPaperUtil_scaleAsFillType_out ");
			// The returned bitmap stays owned by this loader as preview_bmp.
			ret_bmp = preview_bmp;
		}
		return ret_bmp;
	}

	/*
	 * 指定したパスの画像を読み込み、FillTypeに合わせてリサイズしたビットマップを取得する。
	 *
	 * @param	image_path	画像ファイルパス
	 * @param	fill_type	画像サイズの可変方法
	 * @return	取得したビットマップ
	 */
	public Bitmap getBitmap(String image_path, int fill_type) {
		ExtScreenLog.debug("WallPaperUtil_getBitmap_in ");
		// Over either limit, the file is down-sampled while decoding.
		final float HEIGHT_MAX = 422.0f;	// 高さの許容値
		final float WIDTH_MAX = 696.0f;	// 幅の許容値

       	/* Bitmap領域の解放 */
		if (bmp != null && !bmp.isRecycled()) {
			bmp.recycle();
			bmp = null;
		}

		if (scale_bmp != null && !scale_bmp.isRecycled()) {
			scale_bmp.recycle();
			scale_bmp = null;
		}

        // 画像サイズを取得
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode only reads the image size into options, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(image_path, options);
        options.inJustDecodeBounds = false;

		if(options.outHeight > HEIGHT_MAX || options.outWidth > WIDTH_MAX){
			// The sample size comes from the height alone, truncated, and is at least 1. Example:
			// a height of 1266 gives 1266 / 422 = 3. An image over only the width limit gets 1 and
			// is decoded at full size.
			int im_size = (int) (options.outHeight / HEIGHT_MAX);	// リサイズ量を決定
			if(im_size <= 0){
				im_size = 1;
			}
			options.inSampleSize = im_size;
			bmp = BitmapFactory.decodeFile(image_path, options);

		}else{
			//BitmapDecorder設定
			bmp = BitmapFactory.decodeFile(image_path);
		}

		// A file that cannot be decoded gives null; the fields cleared above stay null.
		if(bmp == null){
			return null;
		}
		else{
			ExtScreenLog.debug("bmp.getWidth(),bmp.getHeight():"+bmp.getWidth()+","+bmp.getHeight());
		}

		// 画像サイズをリスケーリング
		scale_bmp = scaleAsFillType(bmp, fill_type);

		ExtScreenLog.debug("WallPaperUtil_getBitmap_out ");
		// The returned bitmap is also held as preview_bmp, and bmp has been recycled whenever
		// scaling made a new bitmap.
		return scale_bmp;
	}

	/**
	 * WallpaperUtil内で使用している全Bitmapを解放
	 */
	public void recycleAllBitmaps(){
		// Recycles every bitmap the loader holds, including the last one returned.
		ExtScreenLog.debug("WallPaperUtil_recycleAllBitmap_in ");

		if (bmp != null && !bmp.isRecycled()) {
			bmp.recycle();
			bmp = null;
		}

		if (scale_bmp != null && !scale_bmp.isRecycled()) {
			scale_bmp.recycle();
			scale_bmp = null;
		}

		if (preview_bmp != null && !preview_bmp.isRecycled()) {
			preview_bmp.recycle();
			preview_bmp = null;
		}

		if (tmp_bmp != null && !tmp_bmp.isRecycled()) {
			tmp_bmp.recycle();
			tmp_bmp = null;
		}

		ExtScreenLog.debug("WallPaperUtil_recycleAllBitmap_out ");
	}

	/**
	 * Fill設定の時の使用幅、高さ設定
	 * @param width 使用幅
	 * @param height 使用高さ
	 */
	public void setFillSize(int width, int height) {
		// Sets the targets for scaling and the limits for cropping in scaleAsFillType.
		mWidth = width;
		mHeight = height;
	}

	/**
	 * 指定したパスの画像データを読み込む（上限サイズを超える場合は縮小して読み込む）
	 * @param image_path 画像ファイルパス
	 * @param fill_type 画像サイズの可変方法（未使用）
	 * @return 読み込んだ画像
	 */
	public Bitmap getRawBitmap(String image_path, int fill_type) {
		ExtScreenLog.debug("WallPaperUtil_getRawBitmap_in ");
		// Larger limits than getBitmap, with the same height-based sample-size rule.
		final float HEIGHT_MAX = 728.0f;	// 高さの許容値
		final float WIDTH_MAX = 1392.0f;	// 幅の許容値

       	/* Bitmap領域の解放 */
		if (bmp != null && !bmp.isRecycled()) {
			bmp.recycle();
			bmp = null;
		}

		if (scale_bmp != null && !scale_bmp.isRecycled()) {
			scale_bmp.recycle();
			scale_bmp = null;
		}

        // 画像サイズを取得
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(image_path, options);
        options.inJustDecodeBounds = false;

		//画像サイズがHEIGHT_MAX、WIDTH_MAXを超える場合
		if(options.outHeight > HEIGHT_MAX || options.outWidth > WIDTH_MAX){
			int im_size = (int) (options.outHeight / HEIGHT_MAX);	// リサイズ量を決定

			if(im_size <= 0){
				im_size = 1;
			}
			options.inSampleSize = im_size;
			//BitmapDecorder設定
			bmp = BitmapFactory.decodeFile(image_path, options);

			ExtScreenLog.debug("HEIGHT_MAX or WIDTH_MAX is over");
			ExtScreenLog.debug(String.valueOf(im_size) + options.outHeight + options.outWidth);
		}else{
			//BitmapDecorder設定
			bmp = BitmapFactory.decodeFile(image_path);
		}

		if(bmp == null){
			ExtScreenLog.debug("bmp == null");
			return null;
		}
		else{
			ExtScreenLog.debug("bmp width,bmp height:"+bmp.getHeight()+","+bmp.getWidth());
		}
		// The result is held as bmp, so the next getBitmap or getRawBitmap call recycles it.
		return bmp;
	}

}
