/*
 * Turns the result of the application picker into a shareable attachment. createPickerIntent opens
 * ApplicationPickerActivity. buildUri takes the intent that picker returns and writes the app's
 * name, package, icon and mime extras to a temporary attachment JSON file. It then writes a
 * second, metadata JSON file carrying a random id, the JSON mime type and the applications share
 * type. The attachment entry is kept in the attachments list, which getAttachments returns as the
 * same list object, so callers read it after buildUri.
 */
package com.weltatia.attachment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.inject.Inject;
import com.weltatia.R;
import com.weltatia.app.ApplicationPickerActivity;
import com.weltatia.app.Attachment;
import com.weltatia.utils.MediaUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import roboguice.RoboGuice;

public final class ApplicationSource extends AttachmentSource {

    /**
     * Holds at most one entry, because each successful write clears the list before adding the new
     * pick.
     */
    private ArrayList<Attachment> attachments = new ArrayList<Attachment>();

    @Inject
    public ApplicationSource(Context context) {
        super(context);
        RoboGuice.getInjector(context).injectMembersWithoutViews(this);
    }

    @Override
    public final Map<Integer, Object[]> getPickerOptions() {
        Map<Integer, Object[]> map = new HashMap<Integer, Object[]>();
        map.put(R.string.title_applications,
                new Object[] {context.getString(R.string.title_applications), R.drawable.icon_application });
        return map;
    }

    @Override
    public final Intent createPickerIntent(int type) {
        return new Intent(context, ApplicationPickerActivity.class);
    }
    
    @Override
    public final boolean isMultiple() {
        return false;
    }
    
    /**
     * The attachment file is written first, and then a separate metadata file; the return value is
     * the metadata uri, or null if either write fails.
     */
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
            json.put("shareType", ShareType.SHARE_TYPE_APPLICATIONS.getValue());
            uri = MediaUtils.writeTempJson(json, "metadata", ".json");
    	}
    	catch (Exception e) {
    		e.printStackTrace();
    	}
    	
    	return uri;
    }       

	private boolean saveAttachment(Intent intent) {
		// Carries the name and mime type that label the attachment entry; Bundle.getString yields
		// null for any extra the picker left out.
		String results[] = new String[2];
		    	
		String name     = intent.getExtras().getString("name");
        String pkg      = intent.getExtras().getString("package");
        String icon     = intent.getExtras().getString("icon"); 
        String mimeType = intent.getExtras().getString("mime");
    	
    	try {
	    	JSONObject json = new JSONObject();
	    	json.put("name", name);
	        json.put("package", pkg);
	        json.put("icon", icon);
	        json.put("mime", mimeType);       
	        
	    	// The attachment's uri is this temp file rather than anything from the picked app.
	    	Uri uri = MediaUtils.writeTempJson(json, "attachment", ".json");
	        
	    	results[0] = name;
	    	results[1] = mimeType;
	    	
	        // When writeTempJson returns null, the list keeps its earlier entry and the method
	        // still returns true.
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
