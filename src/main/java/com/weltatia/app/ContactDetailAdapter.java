/*
 * Flattens a parsed ContactCard into list rows, each a Pair of row type and payload keyed by
 * position. The constructor fixes the order: photo, name, then sections for birthday, e-mails,
 * phones, IMs, notes, organizations and addresses, each led by a header row. getView inflates a
 * layout per type and fills it. E-mail and phone rows get view tags that ContactItemClickListener
 * turns into intents. getItemViewType and getViewTypeCount make the ListView recycle a row only
 * into a row of the same type.
 */
package com.weltatia.app;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltatia.R;
import com.weltatia.vcard.ContactCard;
import com.weltatia.vcard.ContactField;
import com.weltatia.vcard.ContactOrganization;

import java.util.HashMap;

// Row types: 0 photo, 1 IM, 2 name, 3 birthday, 4 e-mail, 5 phone,
// 6 address, 7 notes, 8 organization, 9 section header.
final class ContactDetailAdapter extends BaseAdapter {
	/**
	 * Used to inflate row layouts in getView.
	 */
	private Context context;
	/**
	 * Position to Pair(row type, payload). Every insert uses count++, so the keys run without gaps
	 * from 0 to count - 1.
	 */
	private HashMap<Integer, Pair> items = new HashMap<Integer, Pair>();
	/**
	 * Row total, and also the key the next inserted row receives.
	 */
	private int count = 0;
	
	public ContactDetailAdapter(ContactViewActivity activity, Context context, ContactCard card) {
		this.context = context;
		// The photo is kept as raw bytes and decoded only when its row is bound.
		if (card.photo != null) this.items.put(this.count++, Pair.create(0, card.photo));
		
		if (card.firstName != null || card.lastName != null) {
			// With firstName "Ada" and no lastName this builds "Ada " with a trailing space; with
			// both it builds "Ada Lovelace".
			String fullName = "";
			if (card.firstName != null) fullName += card.firstName + " ";
			if (card.lastName != null) fullName += card.lastName;
			this.items.put(this.count++, Pair.create(2, fullName));
		}
		
		if (card.birthday != null) {
			// A header row comes before its section's values, so each section takes one row more
			// than its values.
			this.items.put(this.count++, Pair.create(9, activity.getString(R.string.label_contact_birthday)));
			this.items.put(this.count++, Pair.create(3, card.birthday));
		}
		
		// Null or empty lists add no header at all; for example two e-mails and one phone give
		// header, e-mail, e-mail, header, phone.
		if (card.emails != null && card.emails.size() > 0) {
			this.items.put(this.count++, Pair.create(9, activity.getString(R.string.label_contact_email)));
			for (ContactField field : card.emails) {
				this.items.put(this.count++, Pair.create(4, field));
			}
		}
		
		if (card.phones != null && card.phones.size() > 0) {
			this.items.put(this.count++, Pair.create(9, activity.getString(R.string.label_contact_phones)));
			for (ContactField field : card.phones) {
				this.items.put(this.count++, Pair.create(5, field));
			}
		}
		
		if (card.ims != null && card.ims.size() > 0) {
			this.items.put(this.count++, Pair.create(9, activity.getString(R.string.label_contact_ims)));
			for (ContactField field : card.ims) {
				this.items.put(this.count++, Pair.create(1, field));
			}
		}
		
		// Notes are a single string, so this section always has exactly one value row.
		if (card.notes != null) {
			this.items.put(this.count++, Pair.create(9, activity.getString(R.string.label_contact_notes)));
			this.items.put(this.count++, Pair.create(7, card.notes));
		}
		
		if (card.organizations != null && card.organizations.size() > 0) {
			this.items.put(this.count++, Pair.create(9, activity.getString(R.string.label_contact_organizations)));
			for (ContactOrganization org : card.organizations) {
				this.items.put(this.count++, Pair.create(8, org));
			}
		}
		
		if (card.addresses != null && card.addresses.size() > 0) {
			this.items.put(this.count++, Pair.create(9, activity.getString(R.string.label_contact_address)));
			for (ContactField field : card.addresses) {
				this.items.put(this.count++, Pair.create(6, field));
			}
		}
	}
	
	@Override public final int getItemViewType(int position) {
		Pair item = (Pair) this.getItem(position);
		// Relies on every Pair's first being a boxed int from 0 to 9, as the constructor stores
		// it.
		return (Integer) item.first;
	}
	
	@Override public final int getViewTypeCount() {
		// Must cover the row types 0 to 9, because ListView requires each getItemViewType result
		// to be below this count.
		return 10;
	}

	@Override
	public final View getView(int pos, View view, ViewGroup parent) {
		Pair item = (Pair) this.getItem(pos);
		int type = (Integer) item.first;
		
		// A recycled view always comes from a row of the same type, so only a fresh row needs a
		// layout chosen here.
		if (view == null) {
			switch (type) {
				case 0:
					view = LayoutInflater.from(this.context).inflate(R.layout.contact_image_item, null);
					break;
				case 1:
				case 4:
				case 5:
				case 6:
				case 8:
					// Two-line rows: text1 holds the value and text2 its type label.
					view = LayoutInflater.from(this.context).inflate(android.R.layout.simple_list_item_2, null);
					break;
				case 2:
				case 3:
				case 7:
					view = LayoutInflater.from(this.context).inflate(android.R.layout.simple_list_item_1, null);
					break;
				case 9:
					view = LayoutInflater.from(this.context).inflate(R.layout.contact_header_item, null);
					break;
			}
		}
		
		// Clears any tag a recycled e-mail or phone row left behind; rows without a tag are
		// ignored by the click listener.
		view.setTag(null);
		
		switch (type) {
			case 0:
				// BitmapFactory returns null for bytes it cannot decode, and the ImageView then
				// shows nothing.
				byte[] imageData = (byte[]) item.second;
				((ImageView) view.findViewById(R.id.photo)).setImageBitmap(BitmapFactory.decodeByteArray(
						imageData, 0, imageData.length)
				);
				break;
			case 1:
				ContactField imField = (ContactField) item.second;
				((TextView) view.findViewById(android.R.id.text1)).setText(imField.value);
				// Codes here: 1 home, 2 work, 3 the field's own label, 4 mobile; any other code
				// leaves text2 untouched.
				switch (imField.type) {
					case 1: ((TextView) view.findViewById(android.R.id.text2)).setText(R.string.phoneTypeHome); break;
					case 2: ((TextView) view.findViewById(android.R.id.text2)).setText(R.string.phoneTypeWork); break;
					case 3: ((TextView) view.findViewById(android.R.id.text2)).setText(imField.label); break;
					case 4: ((TextView) view.findViewById(android.R.id.text2)).setText(R.string.phoneTypeMobile); break;
				}
				break;
			case 2:
			case 3:
			case 7:
				((TextView) view.findViewById(android.R.id.text1)).setText((String)item.second);
				break;
			case 4:
				ContactField emailField = (ContactField) item.second;
				((TextView) view.findViewById(android.R.id.text1)).setText(emailField.value);
				// The bare address is the tag; the click listener treats any tag not starting with
				// "tel:" as an e-mail recipient.
				view.setTag(emailField.value);
				switch (emailField.type) {
					case 1: ((TextView) view.findViewById(android.R.id.text2)).setText(R.string.phoneTypeHome); break;
					case 2: ((TextView) view.findViewById(android.R.id.text2)).setText(R.string.phoneTypeWork); break;
					case 3: ((TextView) view.findViewById(android.R.id.text2)).setText(emailField.label); break;
					case 4: ((TextView) view.findViewById(android.R.id.text2)).setText(R.string.phoneTypeMobile); break;
				}
				break;
			case 5:
				ContactField phoneField = (ContactField) item.second;
				((TextView) view.findViewById(android.R.id.text1)).setText(phoneField.value);
				// The "tel:" prefix both marks the row as a phone and makes the tag a dialable
				// URI, e.g. "555 0100" becomes "tel:555 0100".
				view.setTag("tel:" + phoneField.value);
				// Phone codes use their own mapping: 2 is mobile, 3 work, and 7 the field's own
				// label; codes outside 1 to 20 leave text2 untouched.
				switch (phoneField.type) {
					case 1: ((TextView) view.findViewById(android.R.id.text2)).setText(R.string.phoneTypeHome); break;
					case 2: ((TextView) view.findViewById(android.R.id.text2)).setText(R.string.phoneTypeMobile); break;
					case 3: ((TextView) view.findViewById(android.R.id.text2)).setText(R.string.phoneTypeWork); break;
					case 4: ((TextView) view.findViewById(android.R.id.text2)).setText(R.string.phoneTypeFaxWork); break;
					case 5: ((TextView) view.findViewById(android.R.id.text2)).setText(R.string.phoneTypeFaxHome); break;
					case 6: ((TextView) view.findViewById(android.R.id.text2)).setText(R.string.phoneTypePager); break;
					case 7: ((TextView) view.findViewById(android.R.id.text2)).setText(phoneField.label); break;
					case 8: ((TextView) view.findViewById(android.R.id.text2)).setText(R.string.phoneTypeCallback); break;
					case 9: ((TextView) view.findViewById(android.R.id.text2)).setText(R.string.phoneTypeCar); break;
					case 10: ((TextView) view.findViewById(android.R.id.text2)).setText(R.string.phoneTypeCompanyMain); break;
					case 11: ((TextView) view.findViewById(android.R.id.text2)).setText(R.string.phoneTypeIsdn); break;
					case 12: ((TextView) view.findViewById(android.R.id.text2)).setText(R.string.phoneTypeMain); break;
					case 13: ((TextView) view.findViewById(android.R.id.text2)).setText(R.string.phoneTypeOtherFax); break;
					case 14: ((TextView) view.findViewById(android.R.id.text2)).setText(R.string.phoneTypeRadio); break;
					case 15: ((TextView) view.findViewById(android.R.id.text2)).setText(R.string.phoneTypeTelex); break;
					case 16: ((TextView) view.findViewById(android.R.id.text2)).setText(R.string.phoneTypeTtyTdd); break;
					case 17: ((TextView) view.findViewById(android.R.id.text2)).setText(R.string.phoneTypeWorkMobile); break;
					case 18: ((TextView) view.findViewById(android.R.id.text2)).setText(R.string.phoneTypeWorkPager); break;
					case 19: ((TextView) view.findViewById(android.R.id.text2)).setText(R.string.phoneTypeAssistant); break;
					case 20: ((TextView) view.findViewById(android.R.id.text2)).setText(R.string.phoneTypeMms); break;
				}
				break;
			case 6:
				ContactField addressField = (ContactField) item.second;
				((TextView) view.findViewById(android.R.id.text1)).setText(addressField.value);
				switch (addressField.type) {
					case 1: ((TextView) view.findViewById(android.R.id.text2)).setText(R.string.phoneTypeHome); break;
					case 2: ((TextView) view.findViewById(android.R.id.text2)).setText(R.string.phoneTypeWork); break;
					case 3: ((TextView) view.findViewById(android.R.id.text2)).setText(addressField.label); break;
					case 4: ((TextView) view.findViewById(android.R.id.text2)).setText(R.string.phoneTypeMobile); break;
				}
				break;
			case 8:
				// The company is shown on the first line and the job title on the second.
				ContactOrganization org = (ContactOrganization) item.second;
				((TextView) view.findViewById(android.R.id.text1)).setText(org.company);
				((TextView) view.findViewById(android.R.id.text2)).setText(org.title);
				break;
			case 9:
				((TextView) view.findViewById(R.id.title)).setText((String)item.second);
				break;
		}
		
		return view;
	}

	@Override
	public final int getCount() {
		// Equals the number of rows the constructor inserted.
		return this.count;
	}

	@Override
	public final Object getItem(int pos) {
		// Looks up the boxed position; a position not below count returns null.
		return this.items.get(pos);
	}

	@Override
	public final long getItemId(int pos) {
		// Ids are just positions, so they are not stable if a new adapter is built.
		return pos;
	}
}
