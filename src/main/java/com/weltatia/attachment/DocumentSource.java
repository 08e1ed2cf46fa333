/*
 * Takes the result of DocumentPickerActivity, whose extras carry the document's uri, name, mime
 * and size. buildUri records that uri as the single attachment entry when it is present. Then, for
 * documents within the size limit, it writes a metadata JSON with the name, mime, size, a random
 * id and the documents share type, and returns that file's uri. Oversized documents and failed
 * writes return null.
 */
package com.weltatia.attachment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.inject.Inject;
import com.weltatia.R;
import com.weltatia.app.Attachment;
import com.weltatia.app.DocumentPickerActivity;
import com.weltatia.utils.MediaUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import roboguice.RoboGuice;

public class DocumentSource extends AttachmentSource {

    private ArrayList<Attachment> attachments = new ArrayList<Attachment>();

    @Inject
    public DocumentSource(Context context) {
        super(context);
        RoboGuice.getInjector(context).injectMembersWithoutViews(this);
    }

    @Override
    public final Map<Integer, Object[]> getPickerOptions() {
        Map<Integer, Object[]> map = new HashMap<Integer, Object[]>();
        map.put(R.string.title_music, new Object[] { context.getString(R.string.title_documents), R.drawable.icon_document });
        return map;
    }

    @Override
    public final Intent createPickerIntent(int type) {
        return new Intent(context, DocumentPickerActivity.class);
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
    	// The attachment points at the picked document itself, not at a written temp file; without
    	// this extra the list keeps its previous entry.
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
        String mime     = intent.getExtras().getString("mime");
        // Bundle.getLong yields 0 when the size extra is missing, and 0 passes the limit check
        // below.
        long size       = intent.getExtras().getLong("size");  
        Uri uri = null;

        // Metadata is only written for documents up to 50 MB
        if (size <= 52428800L) {
        	try {
		        JSONObject json = new JSONObject();
		        json.put("name", name);
		        json.put("mime", mime);
		        json.put("size", size);
		        json.put("id", MediaUtils.randomUuid());
		        json.put("shareType", ShareType.SHARE_TYPE_DOCUMENTS.getValue());
		
		        uri = MediaUtils.writeTempJson(json, "metadata", ".json");
        	}
        	catch (Exception e) {
        		e.printStackTrace();
        	}
        }
        
        return uri;
    }  	
}
