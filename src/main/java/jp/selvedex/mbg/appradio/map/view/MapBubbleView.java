/*
 * Positions a popup bubble at a map coordinate. The constructor gives the view MapView layout
 * parameters in map mode, anchored at the bottom centre. showMsg stores the GeoPoint in a field
 * and in those parameters, then has the base class fill and show the text, so the bubble stays on
 * that spot as the map moves.
 */
package jp.selvedex.mbg.appradio.map.view;

import android.content.Context;
import android.view.Gravity;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;

/***********************************************
 * 地図吹き出しビュークラス
 ************************************************/
public class MapBubbleView extends PopBaseView {
	// 吹き出しの座標位置
	private GeoPoint m_objPoint = null;

	/***********************************************
	 * コンストラクタ									
	 ************************************************/
	public MapBubbleView( Context context ) {
		super(context);

		// MODE_MAP makes the point a map coordinate, and BOTTOM_CENTER puts the bubble's bottom
		// middle on that point, so the bubble sits above it; the point stays unset until the first
		// showMsg.
		MapView.LayoutParams objParam = new MapView.LayoutParams(0, 0, null, 0);
		objParam.mode = MapView.LayoutParams.MODE_MAP;
		objParam.width = LayoutParams.WRAP_CONTENT;
		objParam.height = LayoutParams.WRAP_CONTENT;
		objParam.alignment = MapView.LayoutParams.BOTTOM_CENTER;
		this.setLayoutParams(objParam);
		this.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
	}

	/***********************************************
	 * ステータスバーの表示	
	 ************************************************/
	public void showMsg( GeoPoint objPoint, String strData ) {
		showMsg( objPoint, strData, null );
	}

	public void showMsg( GeoPoint objPoint, String strData, String strTitle ) {
		m_objPoint = objPoint;
		MapView.LayoutParams param = (MapView.LayoutParams)this.getLayoutParams();
		// The new point must be in the parameters before super.showMsg, whose requestLayout then
		// places the bubble at it.
		param.point = objPoint;
		super.showMsg( strTitle, strData );
	}

	/***********************************************
	 * 座標情報取得												
	 ************************************************/
	public GeoPoint getPosition() {
		return m_objPoint;
	}

}
