/*
 * Backs a list view of either search results or route steps. setResultList and setRouteList each
 * replace all rows with ItemData entries holding the source object under its key, set listType,
 * and notify the view. getObjectofPos later maps a tapped position back to that SearchResultData
 * or Step. Route lists and null inputs are padded with invalid placeholder rows up to emptyNum,
 * giving a fixed minimum row count. Only valid search rows show text in getView.
 */
package jp.selvedex.mbg.appradio.map;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;
import jp.selvedex.mbg.appradio.map.route.RouteData;
import jp.selvedex.mbg.appradio.map.route.RouteData.Step;
import jp.selvedex.mbg.appradio.map.search.SearchResultData;

public class MapListAdapter extends BaseAdapter{

	public static final int type_route = 1;//route
	public static final int type_search = 2;//search
	public static final int type_null = 0;
	
	public static final String key_title = "title";
	public static final String key_info = "textInfo";
	public static final String key_btnArrow = "btnarrow";
	public static final String key_routeresult = "routeresult";
	public static final String key_searchresult = "searchresult";
	
    private LayoutInflater mInflater; 
    private List<ItemData> listItems; 
    public int listType = 0;
    private int emptyNum = 7;
    searchlistActivity mcontext = null;
    private int mItemId;

	/**
	 * Placeholder rows and an unset listType yield null; a position outside the row list throws
	 * IndexOutOfBoundsException.
	 */
	public Object getObjectofPos(int pos) {
		ItemData item = listItems.get(pos);
		if (!item.isValid) {
			return null;
		}
		if ( listType == type_search) {
			SearchResultData objectData = (SearchResultData) (item.map
					.get(key_searchresult));
			return objectData;
		}

		if (listType == type_route) {
			Step objectData = (Step) (item.map.get(key_routeresult));
			return objectData;
		}

		return null;
	}

    /**
     * One row: map holds the display values and source object under the key_ constants, and
     * isValid separates real rows from placeholders.
     */
    class ItemData{
    	public Map<String, Object> map = new HashMap<String, Object>();
    	int itype;
    	int index;
    	boolean isValid = false;    
    }    
    
    public MapListAdapter(Context context,int itemID) {  
        mInflater = LayoutInflater.from(context);  
        listItems = new ArrayList<ItemData>() ;  
        // The context must be a searchlistActivity, otherwise this cast throws ClassCastException.
        mcontext = (searchlistActivity)context;
        listType = type_null;
        this.mItemId = itemID;
        
    }  
    
    public void setResultList( ArrayList<SearchResultData> list )
    {
    	if(list == null)
    	{
    		// Removing a list from itself clears every row.
    		listItems.removeAll( listItems );
    		listType = type_search;
    		fillEmptyList();
    		this.notifyDataSetChanged();
    		return;
    	}
    	
    	if(listItems.size()>0)
    	{
    		listItems.removeAll( listItems );
    	}
    	
    	
    	// Unlike setRouteList, a non-null result list is not padded, so an empty list leaves zero
    	// rows.
    	int listNum = list.size();
    	SearchResultData emergency = null;
    	ItemData ima = null;
    	for(int i = 0 ; i < listNum ; i++)
    	{
    		emergency = list.get(i);
    		ima = new ItemData();
    		// key_title holds the row number as an Integer, not text.
    		ima.map.put(key_title, i);
    		ima.map.put(key_info,  emergency.getmName());
    		ima.map.put(key_searchresult, emergency);
    		ima.index = i;
    		ima.isValid = true;
    		
    		listItems.add(ima);
    	}
    	
    	listType = type_search;
    	this.notifyDataSetChanged();
    }
    
    private void fillEmptyList()
    {
		// Pads up to emptyNum rows: with 3 rows present, 4 placeholders are added; with 7 or more,
		// none are.
		int fillnum = 0;
		fillnum = emptyNum;
		if (emptyNum > listItems.size()) {
			fillnum = emptyNum - listItems.size();
		} else {
			fillnum = 0;
		}

		
		ItemData ima = null;
		for (int ff = 0; ff < fillnum; ff++) {
			ima = new ItemData();
			ima.itype = listType;
			ima.index = ff;
			ima.isValid = false;

			listItems.add(ima);
		}
    }
    
    public void setRouteList(RouteData data)
    {
    	if(data == null)
    	{
    		listItems.removeAll( listItems );
    		listType = type_route;
    		fillEmptyList();    		
    		this.notifyDataSetChanged();
    		return;
    	}
    	listItems.removeAll( listItems );
    	
    	ArrayList<Step> stepList = data.getStepsList();
    	int listNum = stepList.size();
    	Step emergency = null;
    	ItemData ima = null;
    	for(int i = 0 ; i < listNum ; i++)
    	{
    		emergency = stepList.get(i);
    		ima = new ItemData();
    		ima.map.put(key_title, i);
    		ima.map.put(key_info,  emergency.getHtml_instructions());
    		ima.map.put(key_routeresult, emergency);
    		ima.index = i;
    		ima.isValid = true;
    		
    		listItems.add(ima);
    	}
    	
    	listType = type_route;
    	fillEmptyList();    	
    	this.notifyDataSetChanged();
    }
    
    @Override  
    public int getCount() {  
        return listItems.size();  
    }  
  
    @Override  
    public Object getItem(int position) { 
        return null;  
    }  
  
    @Override  
    public long getItemId(int position) {  
        return 0;  
    }  
  
    @Override  
    public View getView(final int position, View convertView, ViewGroup parent) {    
         if (convertView == null) {    
            // A recycled convertView is reused as is; a new row is inflated from the layout id
            // given to the constructor, without a parent.
            convertView = mInflater.inflate(mItemId, null);  

        } 
        
        TextView btnTitle = (TextView)convertView.findViewById(R.id.textViewTitle);      

        ItemData ima = listItems.get(position);
        
        // Only valid rows of a search list get their title text; other rows are cleared.
        if(ima.isValid && listType == type_search)
        {
			btnTitle.setText((String) ((ima.map.get(key_info))));
		}
        else
        {
			btnTitle.setText("");
		}
        

        
        return convertView;
        
    }  
}
