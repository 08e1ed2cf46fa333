/*
 * Turns a profile chosen in ProfilePickerActivity into an attachment. saveAttachment writes the
 * name, email, phone and icon extras, with a fixed application/json mime, to a temporary
 * attachment JSON file and keeps it as the single attachments entry. buildUri then writes a
 * metadata JSON with a random id, the JSON mime type and the profile share type, and returns that
 * file's uri, or null if that write throws.
 */
package com.weltatia.attachment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.weltatia.R;
import com.weltatia.app.Attachment;
import com.weltatia.app.ProfilePickerActivity;
import com.weltatia.utils.MediaUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import roboguice.RoboGuice;

public final class ProfileSource extends AttachmentSource {

    private ArrayList<Attachment> attachments = new ArrayList<Attachment>();

    public ProfileSource(Context context) {
        super(context);
        RoboGuice.getInjector(context).injectMembersWithoutViews(this);
    }

    @Override
    public final Map<Integer, Object[]> getPickerOptions() {
        Map<Integer, Object[]> map = new HashMap<Integer, Object[]>();
        map.put(R.string.title_profile, new Object[] { context.getString(R.string.title_profile), R.drawable.icon_contact });
        return map;
    }

    @Override
    public final Intent createPickerIntent(int type) {
    	return new Intent(context, ProfilePickerActivity.class);
    }

    @Override
    public final Uri buildUri(Intent intent) {
    	Uri uri = null;
    	saveAttachment(intent);
    	
    	try {
            JSONObject json = new JSONObject();
            // A new random id on each call keeps metadata from separate picks apart.
            json.put("id", MediaUtils.randomUuid());
            json.put("contentType", MediaUtils.getJsonMimeType());
            json.put("shareType", ShareType.SHARE_TYPE_PROFILE.getValue());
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
		String results[] = new String[2];
		    	
		String name  = intent.getExtras().getString("name");
        String email = intent.getExtras().getString("email"); 
        String phone = intent.getExtras().getString("phone");
        String icon  = intent.getExtras().getString("icon");
    	
    	try {
	    	JSONObject json = new JSONObject();
	    	json.put("name", name);
	        json.put("email", email);
	        json.put("phone", phone);
	        json.put("icon", icon);      
	        json.put("mime", "application/json");       
	        
	    	// The attachment's uri is this temp file, not a uri from the picker; a null result
	    	// leaves the list as it was.
	    	Uri uri = MediaUtils.writeTempJson(json, "attachment", ".json");
	        
	    	results[0] = name;
	    	// The entry is named after the profile name and typed as JSON, matching the mime
	    	// written into the file.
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
    		// Exceptions from building or writing the JSON are printed and swallowed, and the
    		// method still returns true.
    		e.printStackTrace();
    	}
        return true;
	}  	
	
	@Override
	public final ArrayList<Attachment> getAttachments() {
		return this.attachments;
	}	    
}
