/*
 * Supplies the single page of the preview gallery. getView builds a new touch image view for each
 * request from the bitmap Wallpaperpreview returns for the position. When that bitmap is missing
 * or recycled, a placeholder drawable is shown with touch turned off. The view fills its parent in
 * both directions.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;
import jp.selvedex.mbg.pioneerkit.common.ExtScreenLog;

public class WallpaperGalleryAdapter extends BaseAdapter
{
	final Wallpaperpreview outer;
	private Context context;

	/**
	 * コンストラクタ
	 *
	 * @param aOuter
	 *            プレビュー画面
	 * @param context
	 *            コンテキスト
	 */
	public WallpaperGalleryAdapter(Wallpaperpreview aOuter, Context context) {
		super();
		outer = aOuter;
		this.context = context;
	}

	/**
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		// Only position 0 exists, so the gallery shows one image.
		return 1;
	}

	/**
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		// Items carry no data; the position serves as both item and id.
		return Integer.valueOf(position);
	}

	/**
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		return Integer.valueOf(position);
	}

	/**
	 * @see android.widget.Adapter#getView(int, View, ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ExtScreenLog.debug("getView IN");

		// convertView is not reused, so each call creates a fresh view and fetches the bitmap
		// again.
		ImageViewTouch2 resImageView = new ImageViewTouch2(context);
		Bitmap bitmap = outer.getBitmap(position);//プレビュー画像読み込み
		if (bitmap == null||bitmap.isRecycled()) {
			//画像が取得できない場合は代替画像を表示する
			bitmap = BitmapFactory.decodeResource(context.getResources(),R.drawable.ic_gallery_empty2);
			resImageView.setImageBitmap(bitmap);
			// Touch is turned off only for the placeholder; a real image stays touchable.
			resImageView.setTouchEnabled(false);

			ExtScreenLog.debug("Error:getView is null");
			ExtScreenLog.debug("Error:getView is null");
		}
		resImageView.setImageBitmap(bitmap);

		resImageView.setLayoutParams(new Gallery.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		ExtScreenLog.debug("getView OUT");
		return resImageView;
	}

}
