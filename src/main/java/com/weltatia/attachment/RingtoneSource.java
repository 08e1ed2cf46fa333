/*
 * Takes the result of RingtonePickerActivity, whose extras describe a ringtone's uri, name, title,
 * artist, mime and size. buildUri stores that uri as the only attachment entry. Then, for
 * ringtones within the size limit, it writes those fields, a random id and the ringtones share
 * type to a metadata JSON and returns that file's uri. Oversized ringtones and failed writes
 * return null.
 */
package com.weltatia.attachment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.inject.Inject;
import com.weltatia.R;
import com.weltatia.app.Attachment;
import com.weltatia.app.RingtonePickerActivity;
import com.weltatia.utils.MediaUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import roboguice.RoboGuice;

public final class RingtoneSource extends AttachmentSource {

    private ArrayList<Attachment> attachments = new ArrayList<Attachment>();

    @Inject
    public RingtoneSource(Context context) {
        super(context);
        RoboGuice.getInjector(context).injectMembersWithoutViews(this);
    }

    @Override
    public final Map<Integer, Object[]> getPickerOptions() {
        Map<Integer, Object[]> map = new HashMap<Integer, Object[]>();
        map.put(R.string.title_ringtones, new Object[] { context.getString(R.string.title_ringtones), R.drawable.icon_ringtone });
        return map;
    }

    @Override
    public final Intent createPickerIntent(int type) {
        return new Intent(context, RingtonePickerActivity.class);
    }

    @Override
    public final boolean isMultiple() {
        return false;
    }   
    
	@Override
	public final ArrayList<Attachment> getAttachments() {
		return this.attachments;
	}

    @Override
    public final Uri buildUri(Intent intent) {
    	// The attachment refers to the ringtone's own uri rather than a written file; without that
    	// extra the list keeps its previous entry.
    	Uri attachment = intent.getParcelableExtra("uri");
    	String results[] = new String[2];
    	    	
    	results[0] = intent.getExtras().getString("name");
    	results[1] = intent.getExtras().getString("mime");
    	
        if (attachment != null) {
            Attachment attch = new Attachment();
            attch.setUri(attachment);

            if (results.length > 0) {
            	attch.setName(results[0]);
            	attch.setMimeType(results[1]);
            }
            attachments.clear();
            attachments.add(attch);
        }    	
        
        String name     = intent.getExtras().getString("name");
        String title    = intent.getExtras().getString("title");
        String artist   = intent.getExtras().getString("artist");
        String mime     = intent.getExtras().getString("mime");
        // Bundle.getLong gives 0 when no size is supplied, so such a ringtone always passes the
        // check below.
        long size       = intent.getExtras().getLong("size");        
        Uri uri = null;

        // Metadata is only written for ringtones up to 50 MB
        if (size <= 52428800L) {
        	try {
		        JSONObject json = new JSONObject();
		        json.put("name", name);
		        json.put("title", title);
		        json.put("artist", artist);
		        json.put("mime", mime);
		        json.put("size", size);        
		        json.put("id", MediaUtils.randomUuid());
		        json.put("shareType", ShareType.SHARE_TYPE_RINGTONES.getValue());
		
		        // Any exception from the puts or the write is printed and leaves uri null.
		        uri = MediaUtils.writeTempJson(json, "metadata", ".json");
        	}
        	catch (Exception e) {
        		e.printStackTrace();
        	}
        }	
        return uri;
    }     
}
