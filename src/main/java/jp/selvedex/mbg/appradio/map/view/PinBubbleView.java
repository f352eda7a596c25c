/*
 * A pin popup bubble that also holds the OverlayItem it belongs to. showMsg records the
 * coordinate, writes it into the view's MapView layout parameters and lets the base class fill and
 * show the bubble. getPosition returns the last coordinate passed in. The nested PinTapListener
 * hands callers the tapped OverlayItem.
 */
package jp.selvedex.mbg.appradio.map.view;

import android.content.Context;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

/***********************************************
 * ピン吹き出しビュークラス
 ************************************************/
public class PinBubbleView extends PopBaseView {
	// オーバーレイアイテム
	private OverlayItem		m_item;
	// 吹き出しの座標位置
	private GeoPoint m_objPoint = null;

	/***********************************************
	 * コンストラクタ									
	 ************************************************/
	public PinBubbleView( Context context ) {
		super(context);
	}

	/***********************************************
	 * オーバーレイアイテム設定										
	 ************************************************/
	public void setOverlayItem( OverlayItem item ) {
		// The item is only stored here and handed back by getOverlayItem; nothing else in this
		// class reads it.
		m_item = item;
	}

	/***********************************************
	 * オーバーレイアイテム取得										
	 ************************************************/
	public OverlayItem getOverlayItem() {
		return m_item;
	}

	/***********************************************
	 * ステータスバーの表示										
	 ************************************************/
	public void showMsg( GeoPoint objPoint, String strData ) {
		showMsg( objPoint, strData, null );
	}

	public void showMsg( GeoPoint objPoint, String strData, String strTitle ) {
		m_objPoint = objPoint;
		// Unlike MapBubbleView, this class sets no layout parameters of its own, so the view must
		// already carry MapView.LayoutParams when showMsg runs, or this cast fails.
		MapView.LayoutParams param = (MapView.LayoutParams)this.getLayoutParams();
		param.point = objPoint;
		super.showMsg( strTitle, strData );
	}

	/***********************************************
	 * 座標情報取得												
	 ************************************************/
	public GeoPoint getPosition() {
		return m_objPoint;
	}

	/***********************************************
	 * 拡張リスナー
	 ************************************************/
	public interface PinTapListener {
		public void onTap( OverlayItem item );
	}

}
