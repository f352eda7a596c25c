/*
 * Keeps OverlayItems in a list that backs a map ItemizedOverlay, and addItem calls populate after
 * each append so the overlay rereads size and createItem.
 */
package jp.selvedex.mbg.appradio.SNS;

import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

/**
 * 地図上に自分の位置情報を示すアイテムをオーバレイする為に使用
 */
class ItemOverlayList extends ItemizedOverlay{
	protected ArrayList overlays = new ArrayList();
	protected Drawable marker = null;


	public ItemOverlayList(Drawable defaultMarker) {
		// boundCenterBottom places the marker so that its bottom centre sits on each item's point.
		super(ItemizedOverlay.boundCenterBottom(defaultMarker));
		marker = defaultMarker;

	}

	public void addItem(OverlayItem oi){

		overlays.add(oi);
		populate();
	}

	/**
	 * The index comes from populate and must be below size().
	 */
	protected OverlayItem createItem(int i){

		return((OverlayItem)overlays.get(i));
	}

	public int size(){

		return(overlays.size());
	}
}
