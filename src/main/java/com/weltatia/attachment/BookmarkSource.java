/*
 * Turns a bookmark picked in BookmarkPickerActivity into an attachment. buildUri writes the title
 * and url extras, with a fixed application/json mime, to a temporary attachment JSON file and
 * records it as the single entry of the attachments list. It then writes a metadata JSON with a
 * random id, the JSON mime type and the bookmarks share type, and returns that file's uri. If the
 * attachment write fails, buildUri returns null without writing metadata. If only the metadata
 * write fails, it also returns null, but the attachment entry stays in place.
 */
package com.weltatia.attachment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.inject.Inject;
import com.weltatia.R;
import com.weltatia.app.Attachment;
import com.weltatia.app.BookmarkPickerActivity;
import com.weltatia.utils.MediaUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import roboguice.RoboGuice;

public final class BookmarkSource extends AttachmentSource {

    /**
     * Holds only the most recent bookmark attachment; getAttachments returns this same list, so it
     * reflects the last buildUri.
     */
    private ArrayList<Attachment> attachments = new ArrayList<Attachment>();  
      
    @Inject
    public BookmarkSource(Context context) {
        super(context);
        RoboGuice.getInjector(context).injectMembersWithoutViews(this);
    }

    @Override
    public final Map<Integer, Object[]> getPickerOptions() {
        Map<Integer, Object[]> map = new HashMap<Integer, Object[]>();
        map.put(R.string.title_bookmarks, new Object[] { context.getString(R.string.title_bookmarks), R.drawable.icon_bookmark });
        return map;
    }

    @Override
    public final Intent createPickerIntent(int type) {
        return new Intent(context, BookmarkPickerActivity.class);
    }
    
    @Override
    public final boolean isMultiple() {
        return false;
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
            // Every call draws a new id, so two picks of the same bookmark produce separate
            // metadata.
            json.put("id", MediaUtils.randomUuid());
            json.put("contentType", MediaUtils.getJsonMimeType());
            json.put("shareType", ShareType.SHARE_TYPE_BOOKMARKS.getValue());
            uri = MediaUtils.writeTempJson(json, "metadata", ".json");
    	}
    	catch (Exception e) {
    		e.printStackTrace();
    	}
    	
    	return uri;
    }    

	private boolean saveAttachment(Intent intent) {
		String results[] = new String[2];
		    	
		String title = intent.getExtras().getString("title");
        String url   = intent.getExtras().getString("url"); 
    	
    	try {
	    	JSONObject json = new JSONObject();
	    	json.put("title", title);
	        json.put("url", url);
	        json.put("mime", "application/json");       
	        
	    	Uri uri = MediaUtils.writeTempJson(json, "attachment", ".json");
	        
	    	results[0] = title;
	    	// The entry is labelled with the bookmark title and typed as JSON, matching the mime
	    	// stored in the file.
	    	results[1] = "application/json";
	    	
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
        // True once the attachment is written; false when writing it threw.
        return true;    	
	}  		
		
	@Override
	public final ArrayList<Attachment> getAttachments() {
		return this.attachments;
	}	    
}
