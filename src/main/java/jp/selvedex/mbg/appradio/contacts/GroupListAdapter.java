/*
 * List adapter that shows one row per entry in GroupListActivity's groups list, each row
 * displaying that entry's groupName. A row layout is inflated from a screen-type-specific resource
 * only when the list passes in no view to reuse. Positions serve as both items and ids. The
 * constructor writes the given context into the activity's context field, and getView later reads
 * that field to inflate rows.
 */
package jp.selvedex.mbg.appradio.contacts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.DeviceInfoLoader;

class GroupListAdapter extends BaseAdapter {
	final GroupListActivity	activity;
	
	/**
	 * @param context コンテキスト
	 */
	public GroupListAdapter(GroupListActivity activity, Context context) {
		this.activity = activity;
		// Shared state: inflation reads activity.context, so this must be set before the first
		// getView call.
		activity.context = context;
	}
	
	/*
		@see android.widget.ListAdapter#areAllItemsEnabled()
	*/
	@Override
	public boolean areAllItemsEnabled() {
		// Returning false makes the list ask isEnabled for each row; BaseAdapter's default reports
		// every row as enabled.
		return false;
	}
	
	/*
		@see android.widget.ListAdapter#getCount()
	*/
	@Override
	public int getCount() {
		// The count follows groups.size() at call time, so changes to groups need the adapter to
		// be notified before the list shows them.
		return activity.groups.size();
	}
	
	/*
		@see android.widget.ListAdapter#getItem(int)
	*/
	@Override
	public Object getItem(int arg0) {
		// Returns the position itself as a boxed Integer, not the group, so callers must look up
		// groups themselves.
		return arg0;
	}
	
	/*
		@see android.widget.ListAdapter#getItemId(int)
	*/
	@Override
	public long getItemId(int arg0) {
		return arg0;
	}
	
	/*
		@see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	*/
	@Override
	public View getView(int position, View		convertView, ViewGroup	parent) {
		// A recycled convertView is reused as it is and keeps the layout chosen when it was first
		// inflated. Types 5 and 6 share one layout, and any unlisted screen type falls through to
		// the last layout.
		if (null == convertView) {
			// pick the layout matching the screen type
			if (1 == DeviceInfoLoader.screenType) {
				convertView = LayoutInflater.from(activity.context).inflate(R.layout.contacts_group_item854, null);
			} else if (0 == DeviceInfoLoader.screenType) {
				convertView = LayoutInflater.from(activity.context).inflate(R.layout.contacts_group_item800, null);
			} else if (2 == DeviceInfoLoader.screenType) {
				convertView = LayoutInflater.from(activity.context).inflate(R.layout.contacts_group_item960, null);
			} else if (3 == DeviceInfoLoader.screenType) {
				convertView = LayoutInflater.from(activity.context).inflate(R.layout.contacts_group_item1280, null);
			} else if (4 == DeviceInfoLoader.screenType) {
				convertView = LayoutInflater.from(activity.context).inflate(R.layout.contacts_group_item1184, null);
			} else if (5 == DeviceInfoLoader.screenType) {
				convertView = LayoutInflater.from(activity.context).inflate(R.layout.contacts_group_item1920, null);
			} else if (6 == DeviceInfoLoader.screenType) {
				convertView = LayoutInflater.from(activity.context).inflate(R.layout.contacts_group_item1920, null);
			} else {
				convertView = LayoutInflater.from(activity.context).inflate(R.layout.contacts_group_item2560, null);
			}
		}
		
		// Every layout variant must contain a TextView with id group_name, or this lookup returns
		// null.
		TextView groupText = (TextView) convertView.findViewById(R.id.group_name);
		groupText.setText(activity.groups.get(position).groupName);
		
		return convertView;
	}
}
