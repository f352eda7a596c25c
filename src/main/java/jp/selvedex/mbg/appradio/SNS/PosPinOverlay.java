/*
 * Map overlay that keeps its own list of items, all drawn with one marker. addOverlay appends an
 * item and calls populate, and ItemizedOverlay then reads the list back through size and
 * createItem.
 */
package jp.selvedex.mbg.appradio.SNS;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

  class PosPinOverlay extends ItemizedOverlay<OverlayItem>{
        
	    protected ArrayList<OverlayItem> mapOverlays=new ArrayList<OverlayItem>(); 
        protected Context mContext;
        protected Drawable mmarker=null;
        
        public PosPinOverlay(Drawable marker) {
          // boundCenterBottom sets the marker's bounds so that its bottom center sits on each
          // item's map point.
          super(boundCenterBottom(marker));
          
          mmarker = marker;
          
        }

        @Override
        protected OverlayItem createItem(int i) {
          return(mapOverlays.get(i));
        }

        @Override
        public int size() {
          return(mapOverlays.size());
        }

        public void addOverlay(OverlayItem overlay) {
            mapOverlays.add(overlay);  
            // populate must follow every change to the list, or the overlay keeps drawing the old
            // item set.
            populate();
          }
      }
