/*
 * Lets the user attach a picture from either the gallery or the camera. createPickerIntent builds
 * a GET_CONTENT image request, or a capture request whose output goes to a temp PNG uri remembered
 * in cameraOutputUri. buildUri then resolves the picked or captured image, reads its name, mime
 * type and size into fields, and stores it as the single attachment entry. For images within the
 * size limit it also writes a metadata JSON and returns that file's uri. createPickerIntent must
 * run before buildUri for the same pick, because buildUri depends on cameraOutputUri.
 */
package com.weltatia.attachment;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import com.weltatia.R;
import com.weltatia.app.Attachment;
import com.weltatia.utils.MediaUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import roboguice.RoboGuice;

public final class PictureSource extends AttachmentSource {

	/**
	 * Per-pick details filled by saveAttachment and read by buildUri; they persist between picks,
	 * and only mimeType is reset at the start of each one.
	 */
	private String fileName;
	private String mimeType;
	private long fileSize;
	
    private ArrayList<Attachment> attachments = new ArrayList<Attachment>();

    /**
     * Set when the camera is chosen and cleared when the gallery is, so a gallery result reads
     * the intent data.
     */
    private Uri cameraOutputUri = null;

    public PictureSource(Context context) {
        super(context);
        RoboGuice.getInjector(context).injectMembersWithoutViews(this);
    }

    @Override
    public final Map<Integer, Object[]> getPickerOptions() {
        Map<Integer, Object[]> map = new HashMap<Integer, Object[]>();
        map.put(R.string.title_gallery,
                new Object[] {
                        context.getString(R.string.title_gallery), R.drawable.icon_picture_gallery });
        map.put(R.string.title_camera,
                new Object[] {
                        context.getString(R.string.title_camera), R.drawable.icon_picture_camera });
        return map;
    }

    @Override
    public final Intent createPickerIntent(int type) {
        Intent intent = null;
        // The camera option is matched by its title resource; any other type falls through to the
        // gallery.
        if (type == R.string.title_camera) {
            cameraOutputUri = MediaUtils.createTempPngUri(context);
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraOutputUri);
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        } else {
            cameraOutputUri = null;
            intent = new Intent(Intent.ACTION_GET_CONTENT,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // CATEGORY_OPENABLE restricts the choice to items that can be opened as a stream.
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
        }

        return intent;
    }

    @Override
    public final boolean isMultiple() {
        return true;
    }
    
	@Override
	public final ArrayList<Attachment> getAttachments() {
		return this.attachments;
	}

    @Override
    public final Uri buildUri(Intent intent) {
        this.saveAttachment(intent);
        
        Uri uri = null;
        // Metadata is only written for images up to 50 MB
        if (fileSize <= 52428800L && mimeType != null && mimeType.contains("image/")) {
	        try {
                JSONObject json = new JSONObject();
                json.put("name", fileName);
                json.put("mime", mimeType);
                json.put("size", fileSize);        
    		    json.put("id", MediaUtils.randomUuid());
    		    json.put("shareType", ShareType.SHARE_TYPE_PICTURES.getValue());
	    		
			    uri = MediaUtils.writeTempJson(json, "metadata", ".json");
        		}
			catch(Exception e) {
				e.printStackTrace();
			}
        }
        return uri;
    }
    
    private boolean saveAttachment(Intent intent) {
    	Uri source = null;
    	// A pick that yields no type is refused instead of taking the previous pick's type.
    	mimeType = null;
    	// A camera pick reads its own output uri instead of the result intent.
    	if (this.cameraOutputUri != null) {
            source = this.cameraOutputUri;
        } else {
            source = intent.getData();
        }

    	if (source != null) {
	        // Uris from the com.android.gallery3d provider are rewritten to the
	        // com.google.android.gallery3d authority before any lookup.
	        if (TextUtils.equals(source.getAuthority(), "com.android.gallery3d.provider")) {
	            source = Uri.parse(source.toString().replace("com.android.gallery3d", "com.google.android.gallery3d"));
	        }
		
	        String scheme = source.getScheme();
	        // File uris are inspected on disk through their path, and content uris are queried
	        // through the resolver. Any other scheme leaves fileName and fileSize from the
	        // previous pick, with mimeType null.
	        if (TextUtils.equals(scheme, ContentResolver.SCHEME_FILE)) {
	            String path = source.getPath();
	
	            fileName = MediaUtils.getFileName(path);
	            mimeType = MediaUtils.getMimeType(path);
	            fileSize = MediaUtils.getFileSize(path);
	            
	            // Only a camera capture is copied into the public pictures folder and registered
	            // as an image; an IOException is printed and the pick carries on.
	            if (this.cameraOutputUri != null) {
	            	try {   
	            		File file = MediaUtils.copyToPublicFolder(path, Environment.DIRECTORY_PICTURES);
	            		MediaUtils.insertImage(context, file);  		  		
	            	}
	            	catch(IOException ex) {
	            		ex.printStackTrace();
	            	}
	            }
	        }
	        else if (TextUtils.equals(scheme, ContentResolver.SCHEME_CONTENT)) {
	            fileName = MediaUtils.queryColumnString(context, source, OpenableColumns.DISPLAY_NAME);
	            // The provider gives the type even where it has no mime_type column.
	            mimeType = context.getContentResolver().getType(source);
	            // A provider that does not know the size leaves _size null; the size is then 0.
	            String size = MediaUtils.queryColumnString(context, source, "_size");
	            fileSize = size != null ? Long.valueOf(size) : 0;
	        }
    	}
    	
    	String results[] = new String[2];
    	results[0] = fileName;
    	results[1] = mimeType;
    	
        // A null source leaves the attachment list untouched, and the method returns true in every
        // case.
        if (source != null) {
            Attachment attachment = new Attachment();
            attachment.setUri(source);

            if (results.length > 0) {
                attachment.setName(results[0]);
                attachment.setMimeType(results[1]);
            }
            attachments.clear();
            attachments.add(attachment);
        }
        return true;
    }    
}
