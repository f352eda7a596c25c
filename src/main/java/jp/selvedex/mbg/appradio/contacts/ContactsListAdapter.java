/*
 * Adapts a list of ContactEntry objects for the contacts list and its section index. Each row view
 * is inflated for the screen type and its children cached through ContactViewHolder. Drawing a row
 * asks the activity for the contact's company and job and loads the photo once, storing both back
 * on the entry. A letter header, taken from each entry's sortKey through getSectionLetter, marks
 * the first row of each letter.
 */
package jp.selvedex.mbg.appradio.contacts;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.ArrayList;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.DeviceInfoLoader;

class ContactsListAdapter extends BaseAdapter implements SectionIndexer {
	private LayoutInflater inflater;
	private ArrayList items;
	private String[] sections;
	final ContactsListActivity activity;

	public ContactsListAdapter(ContactsListActivity activity, Context context, ArrayList items) {
		super();
		this.activity = activity;
		inflater = LayoutInflater.from(context);
		this.items = items;

		// Builds one section label per item, in item order, so equal labels repeat across items.
		this.sections = new String[items.size()];
		for (int i = 0; i < items.size(); i++) {
			ContactEntry entry = (ContactEntry) items.get(i);
			sections[i] = activity.getSectionLetter(entry.sortKey);
		}
	}

	@Override
	public int getCount() {

		int ret = this.items.size();
		return ret;
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getPositionForSection(int section) {
		// Sections are one per item, so a section maps to the position of the same index.
		return section;

	}

	/**
	 * Every position reports section 0, whatever labels the constructor built.
	 */
	@Override
	public int getSectionForPosition(int position) {
		return 0;
	}

	@Override
	public Object[] getSections() {
		return this.sections;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContactViewHolder viewHolder;
		// A new row is inflated for the current screenType and its views are cached in a holder
		// kept as the view's tag; a recycled row gets its holder back from the tag. Types 5 and 6
		// share one layout.
		if (convertView == null) {
			if (1 == DeviceInfoLoader.screenType) {
				convertView = this.inflater.inflate(R.layout.contacts_list_item854, null);
			} else if (DeviceInfoLoader.screenType == 0) {
				convertView = this.inflater.inflate(R.layout.contacts_list_item800, null);
			} else if (2 == DeviceInfoLoader.screenType) {
				convertView = this.inflater.inflate(R.layout.contacts_list_item960, null);
			} else if (3 == DeviceInfoLoader.screenType) {
				convertView = this.inflater.inflate(R.layout.contacts_list_item1280, null);
			} else if (4 == DeviceInfoLoader.screenType) {
				convertView = this.inflater.inflate(R.layout.contacts_list_item1184, null);
			} else if (5 == DeviceInfoLoader.screenType) {
				convertView = this.inflater.inflate(R.layout.contacts_list_item1920, null);
			} else if (6 == DeviceInfoLoader.screenType) {
				convertView = this.inflater.inflate(R.layout.contacts_list_item1920, null);
			} else {
				convertView = this.inflater.inflate(R.layout.contacts_list_item2560, null);
			}
			viewHolder = new ContactViewHolder(this);
			viewHolder.sectionHeader = (TextView) convertView.findViewById(R.id.alpha);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.contact_name);
			viewHolder.companyView = (TextView) convertView.findViewById(R.id.contact_company);
			viewHolder.photoView = (ImageView) convertView.findViewById(R.id.contact_imageview);
			viewHolder.dividerView = (ImageView) convertView.findViewById(R.id.contact_divider);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ContactViewHolder) convertView.getTag();
		}

		Bitmap bitmap = null;

		ContactEntry entry;

		entry = (ContactEntry) this.items.get(position);
		String nameKey = entry.name;

		// queryOrganization runs each time the row is drawn, and its first two elements overwrite
		// the entry's company and job.
		String[] item = activity.queryOrganization(entry.contactId);


		entry.company = item[0];
		entry.job = item[1];
		String comKey = entry.company;

		// The photo is loaded only while entry.photo is null. With a photoId the activity loads
		// it, falling back to defaultPhoto if the result is null or recycled; without one
		// defaultPhoto is used. The entry keeps the result for later draws.
		if (entry.photo == null) {
			if (entry.photoId != null) {
				bitmap = this.activity.loadContactPhoto(entry.contactId);

				if ((bitmap == null) || bitmap.isRecycled()) {
					bitmap = this.activity.defaultPhoto;
					entry.photo = bitmap;
				}
			} else {
				bitmap = this.activity.defaultPhoto;
				entry.photo = bitmap;
			}
			((ContactEntry) this.items.get(position)).photo = bitmap;
		} else {
			bitmap = entry.photo;
		}

		viewHolder.nameView.setText(nameKey);
		viewHolder.companyView.setText(comKey);

		// A recycled bitmap is never set on the view.
		if ((bitmap != null) && !bitmap.isRecycled()) {
			viewHolder.photoView.setImageBitmap(bitmap);
		}

		// A header shows when this row's letter differs from the previous row's; row 0 compares
		// against a single space, so it gets a header unless its own label is a space.
		String keyBegin = activity.getSectionLetter(((ContactEntry) this.items.get(position)).sortKey);
		String compareKey = " ";
		if (position - 1 >= 0) {
			compareKey = activity.getSectionLetter(((ContactEntry) this.items.get(position - 1)).sortKey);
		}
		// Lists with fewer than five rows show no letter headers at all.
		if (this.getCount() < 5) {
			viewHolder.sectionHeader.setVisibility(View.GONE);
		} else if (!compareKey.equals(keyBegin)) {
			// A row that starts a letter hides its divider; rows within a letter show it instead.
			viewHolder.sectionHeader.setVisibility(View.VISIBLE);
			viewHolder.dividerView.setVisibility(View.GONE);
			viewHolder.sectionHeader.setText(keyBegin);
		} else {
			viewHolder.sectionHeader.setVisibility(View.GONE);
			viewHolder.dividerView.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
}
