/*
 * Saves the wallpaper chosen in the preview and closes the screen. The click reads the selected
 * gallery view's image matrix to find where the scaled image sits. It turns that into a crop
 * rectangle (x, y, width, height) in the coordinates given by bitmapWidth and bitmapHeight. It
 * writes the rectangle, with the image choice, to the "setting_infos" preferences. List mode 1
 * from AppRecommendManager uses the plain keys, and every other mode uses the _AAM2 keys.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import jp.selvedex.mbg.appradio.recommend.AppRecommendManager;
import jp.selvedex.mbg.pioneerkit.common.ExtScreenLog;

class WallpaperApplyClickListener implements View.OnClickListener {
	final Wallpaperpreview outer;

    WallpaperApplyClickListener(Wallpaperpreview self) {
        outer = self;
    }

    @Override
    public void onClick(View arg0) {
		//位置情報をFloatで保存
        ExtScreenLog.debug("onClick IN");
		//プレビューImageView取得
		ImageView tmpimageView = (ImageView) outer.gallery.getSelectedView();
		final float bbottom,bright,bleft,btop;
		float bitmapX, bitmapY, bitmapWidth, bitmapHeight;
		// With no selected view, a fixed 280 by 280 crop at the origin is stored instead.
		if(tmpimageView != null){
			//値不足の場合補完
			if(outer.bitmap == null){
				ExtScreenLog.debug("Error:mBgPreviewBitmap is null");
				outer.bitmap = outer.bitmapLoader.getBitmap(outer.imagePath, outer.fillType);
				if(outer.bitmap == null){
					ExtScreenLog.debug("onClick OUT");
					return;
				}
			}

			//tmpimageViewに何かしら入っていたら処理を行う
			ExtScreenLog.debug("null!=tmpimageView IN");
			// The drawn image starts at (MTRANS_X, MTRANS_Y) and spans the drawable size times
			// MSCALE_X; only the x scale is read, so the same scale is used for both axes.
			Matrix matrix = tmpimageView.getImageMatrix();

			Rect rect = tmpimageView.getDrawable().getBounds();

			float[] values = new float[9];
			matrix.getValues(values);
			ImageBounds mBgImageBounds=new ImageBounds();
			float scale = values[Matrix.MSCALE_X];
			bleft = values[Matrix.MTRANS_X];
			btop = values[Matrix.MTRANS_Y];
			bright = bleft + (rect.width() * scale);
			bbottom = btop + (rect.height() * scale);

			mBgImageBounds.setLeft(bleft);
			mBgImageBounds.setTop(btop);
			mBgImageBounds.setRight(bright);
			mBgImageBounds.setBottom(bbottom);
			mBgImageBounds.setScale(scale);


            ExtScreenLog.debug("left,top,right,bottom");
            ExtScreenLog.debug(mBgImageBounds.getLeft()+","+mBgImageBounds.getTop()+","+mBgImageBounds.getRight()+","+mBgImageBounds.getBottom()+".");
            ExtScreenLog.debug("Scale");
            ExtScreenLog.debug(mBgImageBounds.getScale()+"");



			float mXPos = mBgImageBounds.getLeft();
			float mYPos = mBgImageBounds.getTop();
			float mScale = mBgImageBounds.getScale();

			// A positive left offset means the image starts inside the view, so there is no
			// horizontal crop. A negative offset becomes how far into the preview bitmap the
			// view's left edge falls. Example: left -150 at scale 1.5 gives x 100.
			if(mXPos > 0){
				mXPos = 0;
			}
			else if(mXPos < 0){
				mXPos = - (mXPos/mScale);
			}
			// Top is converted the same way but without clamping, so a positive top gives a
			// negative y.
			mYPos=-(mYPos/mScale);

			ExtScreenLog.debug("mPreviewWidth:"+outer.previewWidth);
			ExtScreenLog.debug("mBgPreviewBitmap.getWidth():"+outer.bitmap.getWidth());
			ExtScreenLog.debug("mBitmapWidth:"+outer.bitmapWidth+",mBitmapHeight:"+outer.bitmapHeight);

			float scale_factorX;
			float scale_factorY;
			if(outer.bitmap == null){
				ExtScreenLog.debug("Error:mBgPreviewBitmap is null");
			}
			// Ratios from preview-bitmap pixels to the stored size. Example: bitmapWidth 1392 over
			// a 696-wide preview gives 2.0, so x 100 becomes 200.
			scale_factorX = (float)outer.bitmapWidth/outer.bitmap.getWidth();
			scale_factorY = (float)outer.bitmapHeight/outer.bitmap.getHeight();
			ExtScreenLog.debug("scale_factorX,scale_factorY");
			ExtScreenLog.debug(scale_factorX+","+scale_factorY);
			float tmpillegalmBitmapX = mXPos * (scale_factorX);
			float tmpillegalmBitmapY = mYPos * (scale_factorY);
			bitmapX = tmpillegalmBitmapX;
			bitmapY = tmpillegalmBitmapY;


			final ViewGroup.LayoutParams lp = outer.gallery.getLayoutParams();
			float mWidth = lp.width;
			float mHeight = lp.height;
			// When x truncates to a nonzero value, the crop is the gallery size divided by scale.
			// Otherwise the width first drops the left margin on both sides. Example: lp.width
			// 800, left 50, scale 1.0 and factor 2.0 give (800 - 100) / 1.0 * 2.0 = 1400.
			if((int)tmpillegalmBitmapX != 0 ){
				bitmapWidth = ((mWidth) / mScale) * scale_factorX;
				bitmapHeight = ((mHeight)  / mScale) * scale_factorY;
			}else{
				bitmapWidth = ((lp.width -  mBgImageBounds.getLeft() * 2)/ (mScale)) * scale_factorX;
				bitmapHeight = ((lp.height)  / mScale) * scale_factorY;
			}
			ExtScreenLog.debug("null!=tmpimageView OUT");
		}
		else{
				bitmapX = 0.0f;
				bitmapY = 0.0f;
				bitmapWidth = 280.0f;
				bitmapHeight = 280.0f;
		}


		SharedPreferences sharedPreferences;
		sharedPreferences = outer.getSharedPreferences("setting_infos",Context.MODE_PRIVATE);
		// Mode 1 and all other modes keep separate wallpaper settings under different key names.
		if(AppRecommendManager.getInstance().getAppListMode() == 1) {
			// A null imageId stores the built-in wallpaper index with type 0; otherwise type 1 is
			// stored with the image path and fill type.
			if (outer.imageId == null) {
				sharedPreferences.edit().putInt("BACKGROUND", wallpaper.getCurrentIndex()).apply();// 選択位置保存
				sharedPreferences.edit().putInt("BACKGROUND_TYPE", 0).apply();
			} else {    // 画像を選択している場合
				sharedPreferences.edit().putInt("BACKGROUND_TYPE", 1).apply();
				sharedPreferences.edit().putString("IMAGE_PATH", outer.imagePath).apply();
			    sharedPreferences.edit().putInt("FILL_TYPE", outer.fillType).apply();
			}
			// Each value is written through its own editor and apply call.
			sharedPreferences.edit().putFloat("bitmapX", bitmapX).apply();
			sharedPreferences.edit().putFloat("bitmapY", bitmapY).apply();
			sharedPreferences.edit().putFloat("bitmapWidth", bitmapWidth).apply();
			sharedPreferences.edit().putFloat("bitmapHeight", bitmapHeight).apply();
		}
		else{
			if (outer.imageId == null) {
				sharedPreferences.edit().putInt("BACKGROUND_AAM2", wallpaper.getCurrentIndex()).apply();// 選択位置保存
				sharedPreferences.edit().putInt("BACKGROUND_TYPE_AAM2", 0).apply();
			} else {    // 画像を選択している場合
				sharedPreferences.edit().putInt("BACKGROUND_TYPE_AAM2", 1).apply();
				sharedPreferences.edit().putString("IMAGE_PATH_AAM2", outer.imagePath).apply();
				sharedPreferences.edit().putInt("FILL_TYPE_AAM2", outer.fillType).apply();
			}
			sharedPreferences.edit().putFloat("bitmapX_AAM2", bitmapX).apply();
			sharedPreferences.edit().putFloat("bitmapY_AAM2", bitmapY).apply();
			sharedPreferences.edit().putFloat("bitmapWidth_AAM2", bitmapWidth).apply();
			sharedPreferences.edit().putFloat("bitmapHeight_AAM2", bitmapHeight).apply();
		}
		ExtScreenLog.debug("onClick OUT");
		//プレビュー画面終了
		outer.finish();
	}
 }
