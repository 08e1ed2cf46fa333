package com.weltatia.inbox;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.google.inject.Inject;
import com.weltatia.R;
import com.weltatia.utils.AttachmentHelper;
import com.weltatia.utils.MediaUtils;
import com.weltatia.vcard.ContactCard;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

import roboguice.RoboGuice;

/**
 * Fills a contact row with the card's photo, or a placeholder, and its display name.
 */
public final class ContactTask extends AsyncTask {

	/** The path. */
	private final String path;
	
	/** The json. */
	private JSONObject json;
	
	/** The contact. */
	private ContactCard contact;
	
	/** The holder ref. */
	private final WeakReference<ItemViewHolder> holderRef;

	/** The vcard parser. */
	private AttachmentHelper vcardParser;

	/** The context. */
	@Inject
	Context context;

	/**
	 * Instantiates a new contact task.
	 *
	 * @param ctx the ctx
	 * @param activity the activity
	 * @param holder the holder
	 */
	@Inject
	public ContactTask(final Context ctx, final Activity activity, final ItemViewHolder holder) {
		RoboGuice.getInjector(ctx).injectMembers(this);
		holderRef = new WeakReference<ItemViewHolder>(holder);
		path = (String) holder.thumbnail.getTag();
		// The vcard parser is built from the given context and activity, not from the injected
		// context.
		vcardParser = new AttachmentHelper(ctx, activity);
	}

	/* (non-Javadoc)
	 * @see android.os.AsyncTask#doInBackground(java.lang.Object[])
	 */
	@Override
	protected final Object doInBackground(final Object[] params) {
		return fetchVcardPhoto();
	}

	/**
	 * Fetch vcard photo.
	 *
	 * @return the bitmap
	 */
	private Bitmap fetchVcardPhoto() {
		// The unknown drawable is the fallback whenever the contact card has no photo.
		Bitmap bitmap = BitmapFactory
				.decodeResource(context.getResources(), R.drawable.unknown);
		try {
			String jsonData =
					MediaUtils.readTextFile(path + "/" + MediaUtils.getAttachmentFileName());
			json = new JSONObject(jsonData);
			String vcard = (String) json.get("vcard");
			contact = vcardParser.parseVcard(vcard);
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure returns null and leaves contact null, which onPostExecute then checks.
			return null;
		}
		// A card the parser cannot read also leaves contact null; the fallback is returned then.
		if (contact != null && contact.photo != null) {
			// The contact photo bytes take the place of the fallback; if they fail to decode, null
			// comes back.
			bitmap = BitmapFactory.decodeByteArray(contact.photo, 0, contact.photo.length);
		}
		return bitmap;

	}

	/* (non-Javadoc)
	 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
	 */
	@Override
	protected final void onPostExecute(final Object result) {
		Bitmap bitmap = (Bitmap) result;
		final ItemViewHolder holder = holderRef.get();
		if (holder != null) {
			final ImageView imageView = holder.thumbnail;
			String tag = (String) imageView.getTag();
			if (tag.compareTo(path) == 0) {
				if (bitmap != null) {
					imageView.setImageBitmap(bitmap);
				}
				// contact is null here when fetching failed, and the name is then left empty.
				holder.nameText.setText(contact != null ? contact.displayName : "");
				holder.detailText.setText(context.getString(R.string.label_contact));
			}
		}
	}
}
