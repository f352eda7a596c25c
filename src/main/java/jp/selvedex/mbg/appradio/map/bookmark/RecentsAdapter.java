/*
 * Adapter for the recents list held in RecentsView.items. It shows each item with one of three row
 * layouts chosen by its type: a search, a location, or a route with start and end. A row is
 * inflated only when the list offers no recycled view. Its text views are then cached in a
 * RecentsAddressHolder or RecentsRouteHolder stored as the view's tag, and each later bind only
 * sets text through that holder.
 */
package jp.selvedex.mbg.appradio.map.bookmark;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;

class RecentsAdapter
    extends BaseAdapter {
	
    /**
     * ListView keeps one recycle pool per view type, and getItemViewType must return a value below
     * this count, so item types must stay within 0 to 2.
     */
    final int VIEW_TYPE_COUNT = 3;
    final int TYPE_SEARCH = 0;
    final int TYPE_LOCATION = 1;
    final int TYPE_ROUTE = 2;

    final RecentsView owner;

    public RecentsAdapter(final RecentsView owner, Context context) {
		this.owner = owner;
		// Sets the shared static context that is used for inflation and string lookup.
		RecentsView.context = context;
	}
        
            

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public int getCount() {
        
    		return RecentsView.items.size();   	   
    }
    
    

    @Override
    public Object getItem(int position) {
        
        return position;
    }

    @Override
    public long getItemId(int position) {
        
        return position;
    }
    
    
    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }
    
    
    @Override
    public int getItemViewType(int position) {        
        // The type stored in the history row picks the layout, so a row only receives recycled
        // views of its own type.
        return ((RecentsItem) RecentsView.items.get(position)).type;
    }
    
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
                
        RecentsAddressHolder holderAddress = null;
        RecentsRouteHolder holderRoute = null;
                
        int type = getItemViewType(position);
        
        if (convertView == null) {
            
            switch (type) {                
                                        
            case TYPE_SEARCH:
                // Search rows use the screen-size layout chosen in RecentsView.
                convertView = LayoutInflater.from(RecentsView.context).inflate(
                        owner.searchLayout, null);    
                
                holderAddress = new RecentsAddressHolder(this);
                holderAddress.addressView = (TextView) convertView.findViewById(R.id.address);
                
                convertView.setTag(holderAddress);
                
                // setHeight takes pixels, so the address text is fixed at 77 pixels tall.
                holderAddress.addressView.setHeight(77);
                
                TextView text = (TextView) convertView.findViewById(R.id.label);
                
                // The label is set once at inflation because it is the same for every search row.
                text.setText(RecentsView.context.getString(R.string.STR_01_03_07_ID_01));
                break;
                
            case TYPE_LOCATION:
                // Passing parent with attachToRoot false lets the row take its layout parameters
                // without being added to the list.
                convertView = LayoutInflater.from(RecentsView.context).inflate(
                        R.layout.map_recents_location_info, parent, false);
                
                holderAddress = new RecentsAddressHolder(this);
                holderAddress.addressView = (TextView) convertView.findViewById(R.id.address);
                
                convertView.setTag(holderAddress);
                
                holderAddress.addressView.setHeight(77);
                break;
                
            case TYPE_ROUTE:

            	convertView = LayoutInflater.from(RecentsView.context).inflate(
            			owner.directionLayout, parent, false);
                                
                // The start and end blocks share the label id, so each label is looked up inside
                // its own RelativeLayout.
                final RelativeLayout startLayout = (RelativeLayout) convertView.findViewById(R.id.relativeLayout1);
                final RelativeLayout endLayout  = (RelativeLayout) convertView.findViewById(R.id.relativeLayout2);
                
                String lable1 = RecentsView.context.getString(R.string.STR_01_03_03_ID_01);
                String lable2 = RecentsView.context.getString(R.string.STR_01_03_03_ID_03);
                ((TextView) startLayout.findViewById(R.id.label)).setText(lable1);
                ((TextView) endLayout.findViewById(R.id.label)).setText(lable2);
                
                holderRoute = new RecentsRouteHolder(this);
                holderRoute.startView = (TextView) convertView.findViewById(R.id.start);
                holderRoute.endView = (TextView) convertView.findViewById(R.id.end);
                                
                convertView.setTag(holderRoute);
            
            default:
            }        

        } else {
        	
            // On reuse the holder comes back from the tag. Matching on type ensures the tag holds
            // the right holder class.
            switch (type) {
            case TYPE_SEARCH:
                holderAddress = (RecentsAddressHolder) convertView.getTag();
                break;
            case TYPE_LOCATION:
                holderAddress = (RecentsAddressHolder) convertView.getTag();
                break;
            case TYPE_ROUTE:
                holderRoute = (RecentsRouteHolder) convertView.getTag();
            default:
            }
        }
        
        // Route rows show title as the start and subtitle as the end. The other two types show
        // only title.
        switch (type) {
        case TYPE_SEARCH:
        	holderAddress.addressView.setText(((RecentsItem) RecentsView.items.get(position)).title);
        	break;
        case TYPE_LOCATION:
            holderAddress.addressView.setText(((RecentsItem) RecentsView.items.get(position)).title);
        	break;
        case TYPE_ROUTE:
            holderRoute.startView.setText(((RecentsItem) RecentsView.items.get(position)).title);
            holderRoute.endView.setText(((RecentsItem) RecentsView.items.get(position)).subtitle);
            break;
        default:
        }
        return convertView;
    }

}
