/*
 * Feeds MailAddressListActivity's mailAddresses list to a list view, one row per entry. Each entry
 * is used as a HashMap: its "KEY" value fills the row title and its "ELEMENT" value fills the row
 * text. A row layout is chosen by screen type only when no recycled view is passed in. Positions
 * double as items and ids. The constructor stores the context on the activity, and getView
 * inflates from it.
 */
package jp.selvedex.mbg.appradio.contacts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.HashMap;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.DeviceInfoLoader;

/**
 * メールアドレス一覧画面用のアダプタクラスです。<br>
 */
class MailAddressAdapter extends BaseAdapter {
	final MailAddressListActivity	activity;
	/**
	 * @param context コンテキスト
	 */
	public MailAddressAdapter(MailAddressListActivity activity, Context context) {
		this.activity = activity;
		// getView inflates from activity.context, so this assignment must happen before the list
		// asks for rows.
		activity.context = context;
	}
	
	/*
		@see android.widget.ListAdapter#areAllItemsEnabled()
	*/
	@Override
	public boolean areAllItemsEnabled() {
		// False makes the list query isEnabled per row; BaseAdapter's default still enables every
		// row.
		return false;
	}
	
	/*
		@see android.widget.ListAdapter#getCount()
	*/
	@Override
	public int getCount() {
		// Tracks mailAddresses.size() live; the adapter must be notified after the list changes.
		return activity.mailAddresses.size();
	}
	
	/*
		@see android.widget.ListAdapter#getItem(int)
	*/
	@Override
	public Object getItem(int arg0) {
		// Returns the position, not the map entry; MailItemClickListener reads mailAddresses
		// directly by position as well.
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
	public View getView(int			position,
						View		convertView,
						ViewGroup	parent) {
		View tempView = convertView;
		
		// A reused view keeps its original layout. Screen types 5 and 6 map to the same layout,
		// and any unlisted value takes the final one.
		if (null == tempView) {
			// pick the layout matching the screen type
			if (1 == DeviceInfoLoader.screenType) {
				tempView = LayoutInflater.from(activity.context).inflate(R.layout.contacts_mail_item854, null);
			} else if (0 == DeviceInfoLoader.screenType) {
				tempView = LayoutInflater.from(activity.context).inflate(R.layout.contacts_mail_item800, null);
			} else if (2 == DeviceInfoLoader.screenType) {
				tempView = LayoutInflater.from(activity.context).inflate(R.layout.contacts_mail_item960, null);
			} else if (3 == DeviceInfoLoader.screenType) {
				tempView = LayoutInflater.from(activity.context).inflate(R.layout.contacts_mail_item1280, null);
			} else if (4 == DeviceInfoLoader.screenType) {
				tempView = LayoutInflater.from(activity.context).inflate(R.layout.contacts_mail_item1184, null);
			} else if (5 == DeviceInfoLoader.screenType) {
				tempView = LayoutInflater.from(activity.context).inflate(R.layout.contacts_mail_item1920, null);
			} else if (6 == DeviceInfoLoader.screenType) {
				tempView = LayoutInflater.from(activity.context).inflate(R.layout.contacts_mail_item1920, null);
			} else {
				tempView = LayoutInflater.from(activity.context).inflate(R.layout.contacts_mail_item2560, null);
			}
		}
		
		// Every layout variant needs both the mail_item_title and mail_item_text ids.
		TextView titleText = (TextView) tempView.findViewById(R.id.mail_item_title);
		TextView valueText = (TextView) tempView.findViewById(R.id.mail_item_text);
		
		// A missing key makes get return null; a value that is not a CharSequence throws
		// ClassCastException here.
		titleText.setText((CharSequence) ((HashMap) activity.mailAddresses.get(position)).get("KEY"));
		valueText.setText((CharSequence) ((HashMap) activity.mailAddresses.get(position)).get("ELEMENT"));
		
		return tempView;
	}
}
