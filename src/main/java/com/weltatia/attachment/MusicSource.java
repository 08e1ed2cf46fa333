/*
 * Takes the result of MusicPickerActivity, whose extras describe a track's uri, name, title,
 * album, artist, genre, mime, size and an icon bitmap. buildUri first records the track uri as the
 * only attachment entry. Then, for tracks within the size limit, it writes those fields, a random
 * id and the music share type to a metadata JSON, storing the icon as Base64 text, and returns the
 * file's uri. Oversized tracks and failed writes return null, but the attachment entry set earlier
 * stays.
 */
package com.weltatia.attachment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.google.inject.Inject;
import com.weltatia.R;
import com.weltatia.app.Attachment;
import com.weltatia.app.MusicPickerActivity;
import com.weltatia.utils.MediaUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import roboguice.RoboGuice;

public final class MusicSource extends AttachmentSource {

    private ArrayList<Attachment> attachments = new ArrayList<Attachment>();

    @Inject
    public MusicSource(Context context) {
        super(context);
        RoboGuice.getInjector(context).injectMembersWithoutViews(this);
    }

    @Override
    public final Map<Integer, Object[]> getPickerOptions() {
        Map<Integer, Object[]> map = new HashMap<Integer, Object[]>();
        map.put(R.string.title_music, new Object[] { context.getString(R.string.title_music), R.drawable.icon_music });
        return map;
    }

    @Override
    public final Intent createPickerIntent(int type) {
        return new Intent(context, MusicPickerActivity.class);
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
    	Uri attachment = intent.getParcelableExtra("uri");
    	String results[] = new String[2];
    	    	
    	results[0] = intent.getExtras().getString("name");
    	results[1] = intent.getExtras().getString("mime");
    	
        // Without a uri extra, the list keeps whatever the previous pick left in it.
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
        String album    = intent.getExtras().getString("album");
        String artist   = intent.getExtras().getString("artist");
        String genre    = intent.getExtras().getString("genre");
        String mime     = intent.getExtras().getString("mime");
        long size       = intent.getExtras().getLong("size");      
        // The icon arrives as a parcelable Bitmap and is turned into Base64 text only while the
        // metadata is built.
        Bitmap bitmap   = intent.getParcelableExtra("icon");
  
        Uri uri = null;

        // Metadata is only written for tracks up to 50 MB
        if (size <= 52428800L) {
        	try {
                JSONObject json = new JSONObject();
                json.put("name", name);
                json.put("title", title);
                json.put("album", album);
                json.put("artist", artist);
                json.put("genre", genre);
                json.put("mime", mime);
                json.put("size", size);        
                // An exception from the encoding or any put lands in the catch below, before
                // writeTempJson runs, so the result is null and no metadata file is written.
                json.put("icon", MediaUtils.encodeBitmapBase64(bitmap));
    		    json.put("id", MediaUtils.randomUuid());
    		    json.put("shareType", ShareType.SHARE_TYPE_MUSIC.getValue());
    		
    		    uri = MediaUtils.writeTempJson(json, "metadata", ".json");
        	}
        	catch (Exception e) {
        		e.printStackTrace();
        	}
        }
        
        return uri;
    }    
}
