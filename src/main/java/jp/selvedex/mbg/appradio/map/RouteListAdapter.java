/*
 * Supplies the rows of a directions list built from the first route in DirectionsFetcher.routes.
 * Row 0 shows the route summary, row 1 the start address and the last row the end address. The
 * rows between show one step each, with its number, the first line of its instruction and its
 * distance. Two view types let the list recycle header rows and step rows separately, and getView
 * keeps each row's child views in a HeaderViewHolder or RouteViewHolder stored as the view's tag.
 * Every data method reads routes.get(0), so at least one route must be loaded before the list asks
 * for rows.
 */
package jp.selvedex.mbg.appradio.map;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;
import jp.selvedex.mbg.appradio.map.directions.DirectionsFetcher;

class RouteListAdapter extends BaseAdapter {
    private Context context;
    final MapRouteListActivity activity;
    
    /**
     * These are constant values, so getView can use them as case labels; getItemViewType returns
     * them, and they must stay within 0 to getViewTypeCount() - 1.
     */
    final int typeHeader = 0;
    final int typeRoute = 1;

    public RouteListAdapter(MapRouteListActivity mapRouteListActivity, Context activity) {
        super();
        this.activity = mapRouteListActivity;
        this.context = activity;
    } 
    
    /**
     * Three fixed rows are added to one row per step. For example, a route with 4 steps gives 7
     * rows: the summary, the start, steps at positions 2 to 5, and the end at 6.
     */
    @Override
    public int getCount() {
        return DirectionsFetcher.routes.get(0).getSteps().size() + 3;
    }
    
    public Object getItem(int position) {
        return position;
    }
    
    public long getItemId(int position) {
        return position;
    }
    
    /**
     * Positions 0, 1 and the last one are header rows and all others are step rows; with 7 rows,
     * positions 0, 1 and 6 are headers.
     */
    @Override
    public int getItemViewType(int position) {
        if (position <= 1  || position == getCount()-1) {
            return typeHeader;
        } else {
            return typeRoute;
        }
    }
    
    @Override
    public int getViewTypeCount() {
        return 2;
    }
    
    /**
     * A row is inflated and its holder built only when no view is offered for reuse; otherwise the
     * holder is read back from the tag. Because the list only hands back views of the same type,
     * the tag cast matches the type.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holderHeader = null;
        RouteViewHolder holderRoute = null; 
        int type = getItemViewType(position);

        if (convertView == null) {
            switch (type) {
            case typeHeader:
                convertView = LayoutInflater.from(context).inflate(
                        activity.iconLayoutRes, null);
                holderHeader = new HeaderViewHolder(this);
                holderHeader.icon = (ImageView) convertView
                        .findViewById(R.id.icon);
                holderHeader.routeInfo = 
                    (TextView) convertView.findViewById(R.id.routeInfo);
                convertView.setTag(holderHeader);
                break;
            case typeRoute:
                convertView = LayoutInflater.from(context).inflate(
                        activity.infoLayoutRes, parent, false);
                RelativeLayout tmp = 
                    (RelativeLayout) convertView.findViewById(R.id.relativeLayout1);
                holderRoute = new RouteViewHolder(this);
                holderRoute.number = (TextView) convertView
                        .findViewById(R.id.number);
                holderRoute.routeInfo = (TextView) 
                        tmp.findViewById(R.id.textViewRouteInfo);
                holderRoute.distance = (TextView) 
                        tmp.findViewById(R.id.textViewDistance);
                convertView.setTag(holderRoute);
                break;
            default:
                break;
            }
        } else {
            switch (type) {
            case typeHeader:
                holderHeader = (HeaderViewHolder) convertView.getTag();
                break;
            case typeRoute:
                holderRoute = (RouteViewHolder) convertView.getTag();
                break;
            default:
                break;
            }
        }
        
        // Assign data
        switch(type) {
        // The header content depends on the position: the overview icon with the route summary,
        // the start marker with the start address, or the goal marker with the end address, each
        // rendered from HTML.
        case typeHeader:
            if (position == 0) {
                holderHeader.icon.setImageResource(R.drawable.icon_route_overview);
                holderHeader.routeInfo.setText(Html.fromHtml(
                        DirectionsFetcher.getRouteSummary()));
            } else if (position == 1) {
                holderHeader.icon.setImageResource(R.drawable.place_mark_start);
                holderHeader.routeInfo.setText(Html.fromHtml(
                        DirectionsFetcher.routes.get(0).getStartAddress()));
            } else {
                holderHeader.icon.setImageResource(R.drawable.place_mark_goal);
                holderHeader.routeInfo.setText(Html.fromHtml(
                        DirectionsFetcher.routes.get(0).getEndAddress()));
            }
            break;

        case typeRoute:
            // Step rows begin at position 2, so position - 2 indexes the steps list; position 2
            // reads step 0.
            String html = DirectionsFetcher.routes.get(0).getSteps().get(position-2)
                    .getInstructions();
            String text = 
                android.text.Html.fromHtml(html).toString();
            // show only the first line of the instructions
            int index = text.indexOf("\n");
            String str;
            // For example, the text "Turn left\nToll road" is shown as "Turn left", and text
            // without a newline is shown whole.
            if (index !=-1) {
                str = text.substring(0, index);
            } else {
                str = text;
            }
            String numStr = new String();

            // Steps are shown numbered from 1: position 2 shows "1" and position 5 shows "4".
            numStr += (position-1);
            holderRoute.number.setText(numStr);
            holderRoute.routeInfo.setText(str);

            holderRoute.distance.setText(DirectionsFetcher.routes.get(0).getSteps()
                .get(position-2).getDistanceText());
        
            break;
        default:
            break;
        }
        return convertView;
    }
    
}
