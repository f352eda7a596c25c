/*
 * Applies map-screen updates chosen by msg.what, using only fields and methods of the map
 * activity. Code 1 shows a route, and 2 shows search results as pins with a bubble on the first
 * one. Code 3 drops one pin at a pixel chosen by screen type. Code 6 starts searchRunnable on a
 * new thread and shows a placeholder bubble at locPoint, 7 fills that bubble with the string in
 * msg.obj, and 8 shows a toast. Codes 1 and 2 first close the route list, search list and pin info
 * activities through their static getInstance accessors. Codes 4 and 5 are accepted and ignored,
 * and any other code does nothing.
 */
package jp.selvedex.mbg.appradio.map;

import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.OverlayItem;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.DeviceInfoLoader;

class MapMessageHandler extends Handler {
    final AndroidStyleMainMapActivity mapActivity;

    MapMessageHandler(AndroidStyleMainMapActivity parent) {
        this.mapActivity = parent;
    }

    @Override
    public void handleMessage(Message msg) {

        
        // Code 1 sets operation mode 2 and function mode 262144, redraws, and swaps the search
        // list for the route list.
        if (msg.what == 1) {

            // update route and show
            mapActivity.mapOperationMode = 2;
            mapActivity.mapFunctionMode = 262144;
            mapActivity.drawMapLayer();
            mapActivity.showRouteOverview(true);
            mapActivity.setSearchListVisible(false);
            mapActivity.showRouteView(false, false);
            mapActivity.setRouteListVisible(true);
            mapActivity.setSearchListVisible(false);
            ProgressHelper.log("message route case!");

            // Each getInstance check skips an activity with no live instance.
            if (MapRouteListActivity.getInstance() != null) {
                MapRouteListActivity.getInstance().finish();
            }
            if (searchlistActivity.getInstance() != null) {
                searchlistActivity.getInstance().finish();
            }
            if (MapPinInfoActivity.getInstance() != null) {
                MapPinInfoActivity.getInstance().finish();
            }

            mapActivity.routeActive = true;
        } else if (msg.what == 2) {

            // Code 2 ends search input and the progress display, copies searchText into both the
            // address view and EditTextSearch, then shows the search list.
            mapActivity.finishSearchInput();
            ProgressHelper.dismissProgress();
            mapActivity.mainAddressView.setText(mapActivity.searchText);
            ((EditText) mapActivity.findViewById(R.id.EditTextSearch)).setText(mapActivity.searchText);
            mapActivity.mapOperationMode = 2;
            mapActivity.setRouteListVisible(false);
            mapActivity.setSearchListVisible(true);

            if (MapRouteListActivity.getInstance() != null) {
                MapRouteListActivity.getInstance().finish();
            }
            // A search started from inside the search list (isSearchInList is set by its editor
            // and voice listeners) keeps that activity open, refreshes it and clears the flag. Any
            // other search closes it.
            if (searchlistActivity.getInstance() != null) {
            	if(!searchlistActivity.getInstance().getIsSearchInList()){
            		 searchlistActivity.getInstance().finish();
            	}else{
            		searchlistActivity.getInstance().updateList();
            		searchlistActivity.getInstance().setIsSearchInList(false);
            	}
               
            }
            if (MapPinInfoActivity.getInstance() != null) {
                MapPinInfoActivity.getInstance().finish();
            }
            // show the search results on the map
            ValueHolder vh = mapActivity.getLayer(2);
            ((PinOverlay) vh.value).clearItems();
            // The layer 2 pin overlay is emptied first so a new search does not add to the
            // previous pins.
            mapActivity.hideLayers(4);
            mapActivity.drawMapLayer();

            OverlayItem showItem = null;
            // Coordinates become microdegree ints for GeoPoint; for example, latitude 35.5 gives
            // (int) 35500000.0 = 35500000, and any finer fraction is truncated.
            for (int i = 0; i < mapActivity.searchResults.size(); i++) {
                String snippetStr = mapActivity.searchResults.get(i).summary();

                GeoPoint geo = new GeoPoint((int) (mapActivity.searchResults.get(i).getLatitude() * 1E6),
                        (int) (mapActivity.searchResults.get(i).getLongitude() * 1E6));
                OverlayItem tmp = new OverlayItem(
                        geo,
                        mapActivity.searchResults.get(i).getName(),
                        snippetStr
                        );
                ((PinOverlay) vh.value).addItem(tmp);

                // The first result becomes the bubble's item. With no results, showItem stays null
                // and no bubble is shown.
                if (i == 0) {
                    showItem = tmp;
                }
            }
            ((PinOverlay) vh.value).setState(1);
            ((PinOverlay) vh.value).animatePins();
            
            if(showItem != null){
              mapActivity.bubbleView.setItemIndex(0);
              mapActivity.bubbleView.setItem(showItem);
              mapActivity.bubbleView.setPadding(0, 0, 5, mapActivity.mapPadding);
              mapActivity.bubbleView.show(showItem.getPoint(), showItem.getSnippet(), showItem.getTitle());
            }
            mapActivity.setSearchListVisible(true);

            ProgressHelper.log("message search case!");

            mapActivity.routeActive = true;
        } else if (msg.what == 3) {

            // no search results here force drop pin

            ValueHolder vh = mapActivity.getLayer(1);
            ((PinOverlay) vh.value).clearItems();
            // Code 3 clears the layer 1 pin overlay, hides layers as requested by 4 (passed to
            // hideLayers) and redraws before dropping a single pin.
            mapActivity.hideLayers(2);
            mapActivity.drawMapLayer();

            mapActivity.dropPinSet = true;

            // These are the pixel coordinates handed to fromPixels; the defaults equal the screen
            // type 2 values.
            int mapSizeX = 480;
            int mapLocY = 270;
            int dWidth = DeviceInfoLoader.screenType;
            // Known screen types map to fixed pixels; for example, type 3 gives (640, 360). Any
            // other type uses half the display size, so a 1280x720 display also gives (640, 360).
            switch (dWidth) {
            case 2:
                mapSizeX = 480;
                mapLocY = 270;
                break;
            case 3:
                mapSizeX = 640;
                mapLocY = 360;
                break;
            case 5:
                mapSizeX = 960;
                mapLocY = 540;
                break;
            case 1:
                mapSizeX = 427;
                mapLocY = 240;
                break;

            case 0:
                mapSizeX = 400;
                mapLocY = 240;
                break;
            
            default:
	        	DisplayMetrics sm;
	            sm= new DisplayMetrics();
	            sm=mapActivity.getResources().getDisplayMetrics();
	            mapSizeX=sm.widthPixels / 2;
	     		mapLocY=sm.heightPixels / 2;
            }

            // fromPixels uses the map's current projection, so where the pin lands depends on the
            // present pan and zoom.
            GeoPoint newLocPoint = mapActivity.mapView.getProjection().fromPixels(mapSizeX, mapLocY);
            GeoPoint geo = new GeoPoint(newLocPoint.getLatitudeE6(), newLocPoint.getLongitudeE6());

            String tip = mapActivity.getString(R.string.map_droppin_tip);

            OverlayItem tmp = new OverlayItem(geo, tip, "");
            ((PinOverlay) vh.value).addItem(tmp);
            ((PinOverlay) vh.value).animatePins();

            ProgressHelper.log("message droppin case!");

            mapActivity.routeActive = true;
        } else if (msg.what == 4 || msg.what == 5) {
            // These messages need no handling here.
        } else if (msg.what == 8) {
            // Code 8 shows a short toast using the activity's application context.
            Toast.makeText(mapActivity.appContext, R.string.STR_01_03_01_ID_02, Toast.LENGTH_SHORT).show();
        } else if (msg.what == 6) {
            // Code 6 does nothing unless locPoint is set. Otherwise the search runs on its own
            // thread while the bubble shows string ID_08 followed by "...".
            if (mapActivity.locPoint != null) {
                new Thread(mapActivity.searchRunnable).start();
                mapActivity.pinItem = new OverlayItem(mapActivity.locPoint, mapActivity.getString(R.string.STR_01_03_01_ID_99),
                        mapActivity.getString(R.string.STR_01_03_01_ID_99));
                mapActivity.bubbleView.setItem(mapActivity.pinItem);
                mapActivity.bubbleView.setPadding(0, 0, 5, 100);
                String searchStr = mapActivity.getString(R.string.STR_01_03_01_ID_08) + "...";
                mapActivity.bubbleView.show(mapActivity.locPoint, searchStr, searchStr);
                mapActivity.mapView.invalidate();
                mapActivity.routeActive = true;
            }

        } else if (msg.what == 7) {
            // Code 7 expects msg.obj to be a String. It becomes the bubble title and rebuilds
            // pinItem at locPoint, but the bubble is not shown again here.
            TextView tv = (TextView) mapActivity.bubbleView.findViewById(R.id.bubble_title);
            tv.setText((String) msg.obj);
            mapActivity.pinItem = new OverlayItem(mapActivity.locPoint, (String) msg.obj, (String) msg.obj);
            mapActivity.bubbleView.setPadding(0, 0, 5, 100);
            mapActivity.bubbleView.setItem(mapActivity.pinItem);
            mapActivity.routeActive = true;
        }

    }
}
