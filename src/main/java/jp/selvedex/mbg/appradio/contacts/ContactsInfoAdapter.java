/*
 * Feeds the contact detail list. Row 0 is a header with photo, name, company and job, then come
 * rows built from activity.entries, and last a share row. The row kind comes only from the
 * position, compared against the activity's phoneCount, emailCount, websiteCount and streetCount.
 * So entries must be ordered as phones, then emails and websites, then streets, and
 * entries.get(position - 1) gives each row's "KEY" label and "ELEMENT" value.
 */
package jp.selvedex.mbg.appradio.contacts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.DeviceInfoLoader;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.DisplayUtils;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.EllipsizingTextView;

class ContactsInfoAdapter extends BaseAdapter {
	final ContactsInfoActivity activity;

	/**
	 * Writes the context into the activity's context field, which getView reads when it inflates
	 * rows.
	 */
	public ContactsInfoAdapter(ContactsInfoActivity contactsInfoActivity,
			Context context) {
		super();
		this.activity = contactsInfoActivity;
		this.activity.context = context;
	}

	/**
	 * Returning false makes the list ask isEnabled for each row, which keeps the header row from
	 * being clicked.
	 */
	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	/**
	 * Counts the header row and one row per entry, plus a share row only when mailEntries is not
	 * empty. For example, 4 entries and a non-empty mailEntries give 6 rows, and the last one, at
	 * position 5, is entries.size() + 1, which getView draws as the share row.
	 */
	@Override
	public int getCount() {
		int itemcount = activity.entries.size();

		if (activity.mailEntries.isEmpty()) {
			itemcount++;
		} else {
			itemcount++;
			itemcount++;
		}

		return itemcount;
	}

	@Override
	public Object getItem(int position) {
		// The item is the boxed position itself, not the row's entry map.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView,
			ViewGroup parent) {
		// A new row is inflated from the layout for the current DeviceInfoLoader.screenType.
		// Values 0 to 6 each pick their own layout and any other value uses the last one; a
		// recycled convertView is reused as it is.
		if (convertView == null) {
			if (1 == DeviceInfoLoader.screenType) {
				convertView = LayoutInflater.from(activity.context).inflate(R.layout.contacts_info_item854, null);
			} else if (DeviceInfoLoader.screenType == 0) {
				convertView = LayoutInflater.from(activity.context).inflate(R.layout.contacts_info_item800, null);
			} else if (2 == DeviceInfoLoader.screenType) {
				convertView = LayoutInflater.from(activity.context).inflate(R.layout.contacts_info_item960, null);
			} else if (3 == DeviceInfoLoader.screenType) {
				convertView = LayoutInflater.from(activity.context).inflate(R.layout.contacts_info_item1280, null);
			} else if (4 == DeviceInfoLoader.screenType) {
				convertView = LayoutInflater.from(activity.context).inflate(R.layout.contacts_info_item1184, null);
			} else if (5 == DeviceInfoLoader.screenType) {
				convertView = LayoutInflater.from(activity.context).inflate(R.layout.contacts_info_item1920, null);
			} else if (6 == DeviceInfoLoader.screenType) {
				convertView = LayoutInflater.from(activity.context).inflate(R.layout.contacts_info_item1794, null);
			} else {
				convertView = LayoutInflater.from(activity.context).inflate(R.layout.contacts_info_item2560, null);
			}
		}

		final RelativeLayout contactsInfoItem = (RelativeLayout) convertView.findViewById(R.id.contacts_info_item);
		final RelativeLayout phoneItem = (RelativeLayout) convertView.findViewById(R.id.phone_item);
		final RelativeLayout emailItem = (RelativeLayout) convertView.findViewById(R.id.email_item);
		final RelativeLayout addressItem = (RelativeLayout) convertView.findViewById(R.id.address_item);
		final RelativeLayout shareItem = (RelativeLayout) convertView.findViewById(R.id.share_item);

		// Each branch sets the visibility of all five sections, because a recycled row may still
		// show another kind; only the section for this position stays visible.
		if (0 == position) {
			phoneItem.setVisibility(ViewGroup.GONE);
			emailItem.setVisibility(ViewGroup.GONE);
			addressItem.setVisibility(ViewGroup.GONE);
			shareItem.setVisibility(ViewGroup.GONE);

			contactsInfoItem.setVisibility(ViewGroup.VISIBLE);

			TextView nameText = (TextView) contactsInfoItem.findViewById(R.id.contacts_info_name);
			TextView orgText = (TextView) contactsInfoItem.findViewById(R.id.contacts_info_comp);
			TextView jobText = (TextView) contactsInfoItem.findViewById(R.id.contacts_info_job);
			ImageView imageView = (ImageView) contactsInfoItem.findViewById(R.id.contacts_info_image);

			// A recycled bitmap cannot be drawn, so only a live one is set.
			if ((activity.photo != null) && !activity.photo.isRecycled()) {
				imageView.setImageBitmap(activity.photo);
			}

			nameText.setText(activity.contactName);
			orgText.setText(activity.company);
			jobText.setText(activity.job);

		} else if ((position <= activity.phoneCount) && (position > 0)) {
			// Positions 1 to phoneCount are phones; the header shifts entries by one, so position
			// 1 reads entries.get(0).
			emailItem.setVisibility(ViewGroup.GONE);
			addressItem.setVisibility(ViewGroup.GONE);
			shareItem.setVisibility(ViewGroup.GONE);
			contactsInfoItem.setVisibility(ViewGroup.GONE);

			phoneItem.setVisibility(ViewGroup.VISIBLE);
			TextView phoneTypeView = (TextView) phoneItem.findViewById(R.id.phone_item_type);
			TextView phoneNumberView = (TextView) phoneItem.findViewById(R.id.phone_item_text);
			phoneTypeView.setText((CharSequence) ((HashMap) activity.entries.get(position - 1)).get("KEY"));
			final String phoneNumber = (String) ((HashMap) activity.entries.get(position - 1)).get("ELEMENT");
			phoneNumberView.setText(phoneNumber);
			ImageView btn = (ImageView) convertView.findViewById(R.id.make_call_button);
			// A new listener gets this row's number, so a recycled call button dials the number
			// now shown.
			btn.setOnClickListener(new CallClickListener(this, phoneNumber));
		} else if (position <= activity.phoneCount + activity.emailCount
				+ activity.websiteCount) {
			// The next emailCount positions are emails, then websiteCount positions are websites,
			// shown in the same row kind. For example, with phoneCount 2 and emailCount 1,
			// position 3 is the email.
			addressItem.setVisibility(ViewGroup.GONE);
			shareItem.setVisibility(ViewGroup.GONE);
			contactsInfoItem.setVisibility(ViewGroup.GONE);
			phoneItem.setVisibility(ViewGroup.GONE);

			emailItem.setVisibility(ViewGroup.VISIBLE);
			TextView emailTypeView = (TextView) emailItem.findViewById(R.id.email_item_type);
			TextView emailRawView = (TextView) emailItem.findViewById(R.id.email_item_text);
			emailTypeView.setText((CharSequence) ((HashMap) activity.entries.get(position - 1)).get("KEY"));
			emailRawView.setText((CharSequence) ((HashMap) activity.entries.get(position - 1)).get("ELEMENT"));

		} else if (position > activity.phoneCount + activity.emailCount
				+ activity.websiteCount) {
			// The next streetCount positions are addresses; for example, counts of 2 phones, 1
			// email, 0 websites and 1 street make position 4 the address, read from
			// entries.get(3).
			if (position <= activity.phoneCount + activity.emailCount
					+ activity.websiteCount + activity.streetCount) {
				shareItem.setVisibility(ViewGroup.GONE);
				contactsInfoItem.setVisibility(ViewGroup.GONE);
				phoneItem.setVisibility(ViewGroup.GONE);
				emailItem.setVisibility(ViewGroup.GONE);

				addressItem.setVisibility(ViewGroup.VISIBLE);
				TextView streetTypeView = (TextView) addressItem.findViewById(R.id.address_item_type);

				EllipsizingTextView streetTextView = (EllipsizingTextView) addressItem.findViewById(R.id.address_item_text);

				streetTextView.setMaxLines(2);

				streetTypeView.setText((CharSequence) ((HashMap) activity.entries.get(position - 1)).get("KEY"));
				streetTextView.setText((CharSequence) ((HashMap) activity.entries.get(position - 1)).get("ELEMENT"));

				ImageView pinButton = (ImageView) addressItem.findViewById(R.id.map_pin_button);

				// The pin shows only when DisplayUtils reports feature 4, but the listener is
				// bound either way, and MapPinClickListener acts only when the screen came from
				// the map.
				if (DisplayUtils.isFeatureSupported(4)) {
					pinButton.setVisibility(View.VISIBLE);
				} else {
					pinButton.setVisibility(View.GONE);
				}

				pinButton.setOnClickListener(new MapPinClickListener(this, (String) ((HashMap) activity.entries.get(position - 1)).get("ELEMENT")));

			} else if (position == activity.entries.size() + 1) {
				// This row exists only when getCount added the extra row for a non-empty
				// mailEntries.
				contactsInfoItem.setVisibility(ViewGroup.GONE);
				phoneItem.setVisibility(ViewGroup.GONE);
				emailItem.setVisibility(ViewGroup.GONE);
				addressItem.setVisibility(ViewGroup.GONE);
				shareItem.setVisibility(ViewGroup.VISIBLE);

				Button shareButton = (Button) shareItem.findViewById(R.id.info_share_button);
				// When the screen came from the map, the share row is hidden; otherwise its button
				// calls the activity's installLayoutFactory through ShareClickListener.
				if (activity.isFromMap()) {
					shareItem.setVisibility(View.GONE);
					shareButton.setVisibility(View.GONE);
				} else {
					shareItem.setVisibility(View.VISIBLE);
					shareButton.setVisibility(View.VISIBLE);
					shareButton.setOnClickListener(new ShareClickListener(this));
				}
			}

		}

		return convertView;
	}

	@Override
	public boolean isEnabled(int position) {
		// Only the header at position 0 is disabled; every other row, the share row included, can
		// be clicked.
		if (0 == position) {
			return false;
		} else {
			return true;
		}
	}

}
