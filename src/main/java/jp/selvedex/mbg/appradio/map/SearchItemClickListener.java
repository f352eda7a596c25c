/*
 * Opens the pin info screen for a tapped search result. It reads the PlaceItem at the clicked
 * position from the list adapter, closes any open pin info activity, and starts a new one. The new
 * activity receives a rebuilt PlaceItem as a serializable extra.
 */
package jp.selvedex.mbg.appradio.map;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.google.android.maps.GeoPoint;

import jp.selvedex.mbg.appradio.map.geocode.PlaceItem;

/**
 * OnItemClickListener for the list in search result mode.
 */
class SearchItemClickListener implements OnItemClickListener {
    final searchlistActivity activity;

    SearchItemClickListener(searchlistActivity sra) {
        this.activity = sra;
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        // A null entry at the position makes the tap do nothing.
        Object itemObj = activity.adapter.getResultData(position);
        if(itemObj != null){
          double lati = ((PlaceItem)itemObj).getLatitude();
          double longi = ((PlaceItem)itemObj).getLongitude();
          if (MapPinInfoActivity.getInstance() != null) {
              MapPinInfoActivity.getInstance().finish();
          }
          Intent it = new Intent();
          it.setClass(activity, MapPinInfoActivity.class);
          it.putExtra("key_PinInfo_show_remBtn", false);
          
          // Coordinates pass through whole microdegrees and a float cast, so the copy can differ
          // slightly from the source; 35.5 becomes 35500000 and comes back as 35.5.
          GeoPoint pt = new GeoPoint((int) (lati * 1E6), (int) (longi * 1E6));
          PlaceItem newItem = new PlaceItem();
          newItem.setLatitude((float) pt.getLatitudeE6() / 1E6);
          newItem.setLongitude((float) pt.getLongitudeE6() / 1E6);
          newItem.setName(((PlaceItem)itemObj).getName());
          // The copy's address holds summary() of the tapped item.
          newItem.setAddress(((PlaceItem)itemObj).summary());
          
          Bundle b = new Bundle();
          b.putSerializable("key_PinInfo_ItemData", newItem);
          it.putExtras(b);
          activity.startActivity(it);
          
        }
    }
}
