/*
 * Attaches a picked contact as a vCard. createPickerIntent opens the system contact picker, and
 * buildUri passes the chosen contact uri to saveAttachment. saveAttachment uses readVCard to fetch
 * the contact's vCard text through the contacts provider, Base64-encodes it into a temporary
 * attachment JSON with a text/x-vcard mime, and keeps that file as the single attachments entry.
 * Only after that succeeds does buildUri write a metadata JSON with a random id, the JSON mime
 * type and the contacts share type, and return its uri.
 */
package com.weltatia.attachment;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.weltatia.R;
import com.weltatia.app.Attachment;
import com.weltatia.utils.MediaUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import roboguice.RoboGuice;

public final class VCardContactSource extends AttachmentSource {

	private ArrayList<Attachment> attachments = new ArrayList<Attachment>();

    public VCardContactSource(Context context) {
        super(context);
        RoboGuice.getInjector(context).injectMembersWithoutViews(this);
    }

    @Override
    public final Map<Integer, Object[]> getPickerOptions() {
        Map<Integer, Object[]> map = new HashMap<Integer, Object[]>();
        map.put(R.string.title_contacts, new Object[] { context.getString(R.string.title_contacts), R.drawable.icon_contact });
        return map;
    }

    @Override
    public final Intent createPickerIntent(int type) {
    	return new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
    }

    @Override
    public final Uri buildUri(Intent intent) {
    	Uri uri = null;
    	// Without its attachment no metadata is written, and null brings up the error dialog.
    	if (!saveAttachment(intent)) {
    		return null;
    	}
    	
    	try {
            JSONObject json = new JSONObject();
            json.put("id", MediaUtils.randomUuid());
            json.put("contentType", MediaUtils.getJsonMimeType());
            json.put("shareType", ShareType.SHARE_TYPE_CONTACTS.getValue());
            uri = MediaUtils.writeTempJson(json, "metadata", ".json");
    	}
    	catch (Exception e) {
    		e.printStackTrace();
    	}
    	
    	return uri;
    }      
 
    @Override
    public final boolean isMultiple() {
        return false;
    }
	
	private boolean saveAttachment(Intent intent) {
		try	{
    		Uri source = intent.getData();
		    // readVCard returns "" when the query yields nothing or reading fails; nothing is
		    // saved then.
		    String vCard = readVCard(source);
		    if (vCard.length() == 0) {
		    	return false;
		    }
		    // getBytes here and new String in readVCard both use the platform default charset, so
		    // the text round-trips before encoding.
		    vCard = MediaUtils.encodeBase64(vCard.getBytes());
	
		    JSONObject json = new JSONObject();
		    json.put("vcard", vCard);
		    json.put("mime", "text/x-vcard"); 
		    
		    Uri uri = MediaUtils.writeTempJson(json, "attachment", ".json");
	    	
	    	String results[] = new String[2];
	    	// The entry's name comes from MediaUtils.getAttachmentFileName, not from the contact.
	    	results[0] = MediaUtils.getAttachmentFileName();
	    	results[1] = "text/x-vcard";
	    	
	        if (uri != null) {
	            Attachment attachment = new Attachment();
	            attachment.setUri(uri);
	
	            if (results.length > 0) {
	                attachment.setName(results[0]);
	                attachment.setMimeType(results[1]);
	            }
	            
	            attachments.clear();
	            attachments.add(attachment);
	        }
	    	}
    	catch (Exception e) {
    		e.printStackTrace();
    		return false;
    	}
        return true;
	}    
	
	@Override
	public final ArrayList<Attachment> getAttachments() {
		return this.attachments;
	}	
		
	/**
	 * Queries the picked contact uri and, for each returned row, turns its lookup key into a vCard
	 * uri under CONTENT_VCARD_URI. It reads that whole vCard stream and appends it, so several
	 * rows yield their vCards concatenated in one string.
	 */
	private String readVCard(Uri uri) {
		Cursor cursor;
		String vCard = "";
		
		cursor = context.getContentResolver().query(uri, null, null, null, null);
		
		if (cursor != null) {
			try {
				cursor.moveToFirst();
	
				while (!cursor.isAfterLast()) {
					// The lookup key names the contact to the vCard endpoint; for example, a key K
					// gives CONTENT_VCARD_URI/K.
					String lookUpKey = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY));
					Uri uriVcard = ContactsContract.Contacts.CONTENT_VCARD_URI;
					
					if (uriVcard != null) {	
						uriVcard = Uri.withAppendedPath(uriVcard, lookUpKey);
						
						if (uriVcard != null) {		
							AssetFileDescriptor fd = context.getContentResolver().openAssetFileDescriptor(uriVcard, "r");
							// A null descriptor skips the row without adding text.
							if (fd != null) {
								FileInputStream is;
								ByteArrayOutputStream out = new ByteArrayOutputStream();
		
								is = fd.createInputStream();
								// The stream is read to its end, since the declared length may be
								// unknown and a single read() call may return less; closing it
								// closes the descriptor, also when a read throws.
								try {
									MediaUtils.copyStream(is, out);
								}
								finally {
									is.close();
								}
									
								vCard += new String(out.toByteArray());
							}						
						}
					}
					// The cursor advances whether or not a descriptor opens.
					cursor.moveToNext();
				} 
			}
			catch (Exception e) {
				e.printStackTrace();
				// A vCard read only in part is not returned.
				vCard = "";
			}
			finally {
				// The cursor is closed on every path, including after an exception in the loop.
				cursor.close();
			}
		}
	
		return vCard;
	}
}
