/*
 * Turns what another app shares into a list of ImportItem rows with name, icon, size and
 * description. onCreate hides the home button and starts ImportLoadTask. loadItems routes by
 * action: ACTION_SEND with a stream goes to parseStream, ACTION_SEND with text becomes a single
 * text row, and ACTION_SEND_MULTIPLE goes to collectStreams, which reparses each stream as its own
 * single share. parseStream first copies the stream to a temp file, then picks the icon and labels
 * by MIME type and URI scheme, with resolveToFile giving vCards a file path. Any other intent
 * yields one "Unknown file type" row and an analytics event.
 */
package com.weltatia.app;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.inject.Inject;
import com.weltatia.R;
import com.weltatia.utils.MediaUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import com.weltatia.utils.DialogHelper;
import com.weltatia.utils.ViewHelper;

public class ImportDataActivity extends ListActivity
{
	 
	@Inject
	Context context;
	
	@Inject
	DialogHelper dialogHelper;
	
	
	DialogInterface.OnCancelListener cancelListener;
	Dialog progressDialog;

	public ImportDataActivity()
	{
		cancelListener = new ImportCancelListener(this);
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	
	    // The home button that ListActivity sets up is hidden here, so its close listener cannot
	    // be reached on this screen.
	    this.btnHome.setVisibility(View.GONE);
		if ( this.titlebar != null)
		{
			ViewHelper.setBackground(this.titlebar,getResources().getDrawable( R.drawable.titlebar_documents ));
			this.titlebar.setText(getString(R.string.label_share));
		}
	    
		
		new ImportLoadTask(this).execute();
	}

	@Override
	protected void onStart() 
	{
	    super.onStart();
	    EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() 
	{
	    super.onStop();
	    EasyTracker.getInstance(this).activityStop(this);
	}

	// Builds the list of items shared to this activity by the given intent
	final ArrayList<ImportItem> loadItems(Intent sourceIntent)
	{
		ArrayList<ImportItem> items = new ArrayList<ImportItem>();
		Bundle extras = sourceIntent.getExtras();
		String action = sourceIntent.getAction();
		if (extras != null)
		{
			// ACTION_SENDTO passes this check but matches neither branch below, so it returns an
			// empty list rather than the unknown row.
			boolean isShareAction = action != null && (action.equals(Intent.ACTION_SENDTO)
					|| action.equals(Intent.ACTION_SEND) || action.equals(Intent.ACTION_SEND_MULTIPLE));
			if (isShareAction)
			{
				if (Intent.ACTION_SEND.equals(action))
				{
					if (extras.containsKey(Intent.EXTRA_STREAM))
					{
						// A stream takes precedence: when EXTRA_STREAM is present, EXTRA_TEXT is
						// not read.
						return parseStream(sourceIntent);
					}
					if (extras.containsKey(Intent.EXTRA_TEXT))
					{
						items = new ArrayList<ImportItem>();
						String text = sourceIntent.getStringExtra(Intent.EXTRA_TEXT);
						// Empty or missing text returns an empty list, not the unknown row.
						if (!TextUtils.isEmpty(text))
						{
							ImportItem item = new ImportItem();
							item.name = text;
							item.icon = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.icon_document);
							items.add(item);
							return items;
						}
					}
					return items;
				}
				if (Intent.ACTION_SEND_MULTIPLE.equals(action))
				{
					items = collectStreams(sourceIntent);
				}
				return items;
			}
		}
		// Reached when there are no extras or the action is not a share action. The action,
		// possibly null, is written into the tracker's screen-name field and sent as an app view.
		ImportItem item = new ImportItem();
		item.name = "Unknown file type";
		items.add(item);
		EasyTracker tracker = EasyTracker.getInstance(this);
		tracker.set("&cd", "Unknown intent action for ImportDataActivity: " + action);
		tracker.send(MapBuilder.createAppView().build());
		return items;
	}

	final void showProgress()
	{
		// Dismisses any open dialog first, so only the newest one is referenced by progressDialog.
		dismissProgress();
		progressDialog = ProgressHud.showProgress(activity, getString(R.string.message_please_wait), cancelListener);
	}
	
	final void dismissProgress()
	{
		if (progressDialog != null)
		{
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	
	private ArrayList<ImportItem> parseStream(Intent sourceIntent)
	{
		// Returns a list with at most one item.
		ArrayList<ImportItem> items = new ArrayList<ImportItem>();
		ImportItem item = null;
	    Uri streaminput = sourceIntent.getParcelableExtra(Intent.EXTRA_STREAM);
	    File tempFile = null;
	    try
	    {
		    tempFile = MediaUtils.copyUriToTempFile(this.getApplicationContext(), 
	    		streaminput, "import", ".tmp");
	    }
	    catch (Exception e)
	    {
	    	e.printStackTrace();
	    	// If copying fails, tempFile stays null and a message is shown, and the check below
	    	// then returns an empty list.
	    	this.application.showMessage(getString(R.string.error_loading_content));
	    }
		    
	    String scheme, path;
		// The type comes from the intent, not the provider; collectStreams sets it per stream.
		String mimeval = sourceIntent.getType();
	    // The scheme and path are read only from a stream that is there; the check below skips a
	    // missing one.
	    scheme = streaminput != null ? streaminput.getScheme() : null;
	    path = streaminput != null ? streaminput.getPath() : null;

	    // An item is added only when type, stream and copy all exist; if any of them is null, the
	    // list comes back empty.
	    if ( mimeval != null && streaminput != null && tempFile != null)
	    {
	    	item = new ImportItem();
	    	// item.uri points at the temp copy, not at the shared stream, and size is the copy's
	    	// length.
	    	item.uri = Uri.fromFile(tempFile);
	    	item.size = tempFile.length();
	    	item.mime = mimeval;
	    	// The MIME type is matched by substring in this order, so a type containing both
	    	// "image" and "text" is treated as an image. A vCard type ("text/x-vcard") is left to
	    	// the contact branch.
	    	if ( mimeval.contains("image"))
	    	{
	    		item.icon = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.icon_picture_gallery);
    			
	    		// Only the file and content schemes fill in name and description; other schemes
	    		// leave them unset.
	    		if (TextUtils.equals(scheme, "file")) {
	    			item.name = MediaUtils.getFileName(path);
	    			// description holds the formatted file size, which is shown as the item's
	    			// second line.
	    			item.description = MediaUtils.formatFileSize(MediaUtils.getFileSize(path));	    			
	    		} else if (TextUtils.equals(scheme, "content")) {	    			
	    			// Name and size are read with the MediaStore.Images column keys here and in
	    			// each content branch below.
	    			item.name = MediaUtils.queryColumnString(this.getApplicationContext(), 
	    					streaminput, MediaStore.Images.Media.DISPLAY_NAME);	    			
	    			String size = MediaUtils.queryColumnString(this.getApplicationContext(),
	    					streaminput, MediaStore.Images.Media.SIZE);
	    			// A provider that does not know the size leaves it null; the copy's size is shown then.
	    			item.description = MediaUtils.formatFileSize(size != null ? Long.valueOf(size) : item.size);
	    		}
	    	}
	    	else if ( !mimeval.contains("vcard") && (mimeval.contains("application") || mimeval.contains("text")))
	    	{
	    		item.icon = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.icon_document);
	    		if (TextUtils.equals(scheme, "file"))
	    		{
	    			item.name = MediaUtils.getFileName(path);
	    			item.description = MediaUtils.formatFileSize(MediaUtils.getFileSize(path));
	    		} else if (TextUtils.equals(scheme, "content"))
	    		{
	    			item.name = MediaUtils.queryColumnString(this.getApplicationContext(),
	    					streaminput, MediaStore.Images.Media.DISPLAY_NAME);
	    			String size = MediaUtils.queryColumnString(this.getApplicationContext(),
	    					streaminput, MediaStore.Images.Media.SIZE);
	    			item.description = MediaUtils.formatFileSize(size != null ? Long.valueOf(size) : item.size);
	    		}
	    	}
	    	else if ( mimeval.contains("audio"))
	    	{
	    		// The audio and video branches fill the same fields as the image branch and differ
	    		// only in icon.
	    		item.icon = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.icon_music);
		    	if (TextUtils.equals(scheme, "file")) 
	    		{
	    			item.name = MediaUtils.getFileName(path);
	    			item.description = MediaUtils.formatFileSize(MediaUtils.getFileSize(path));
	    		} else if (TextUtils.equals(scheme, "content")) 
	    		{	    			
	    			item.name = MediaUtils.queryColumnString(this.getApplicationContext(), 
	    					streaminput, MediaStore.Images.Media.DISPLAY_NAME);	    			
	    			String size = MediaUtils.queryColumnString(this.getApplicationContext(),
	    					streaminput, MediaStore.Images.Media.SIZE);
	    			item.description = MediaUtils.formatFileSize(size != null ? Long.valueOf(size) : item.size);
	    		}
	    	}
	    	else if ( mimeval.contains("video"))
	    	{
	    		item.icon = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.icon_video);
	    		if (TextUtils.equals(scheme, "file")) 
	    		{
	    			item.name = MediaUtils.getFileName(path);
	    			item.description = MediaUtils.formatFileSize(MediaUtils.getFileSize(path));
	    		} else if (TextUtils.equals(scheme, "content")) 
	    		{	    			
	    			item.name = MediaUtils.queryColumnString(this.getApplicationContext(), 
	    					streaminput, MediaStore.Images.Media.DISPLAY_NAME);	    			
	    			String size = MediaUtils.queryColumnString(this.getApplicationContext(),
	    					streaminput, MediaStore.Images.Media.SIZE);
	    			item.description = MediaUtils.formatFileSize(size != null ? Long.valueOf(size) : item.size);
	    		}
	    	}
	    	else if ( mimeval.contains("vcard"))
	    	{
	    		// A vCard that does not come from a file URI is first saved through MediaUtils so
	    		// its path can be read; when that fails, the path of the copy is read.
	    		Uri fileUri = this.resolveToFile(streaminput);
	    		// For a non-file vCard whose save fails, the name is taken from the temp copy's
	    		// path.
	    		String fullPath = fileUri != null ? fileUri.getPath() : tempFile.getPath();
	    		item.name = MediaUtils.getFileName(fullPath);
    			MediaUtils.getFileSize(fullPath);
    			item.description = getString(R.string.label_contact);
    			item.icon = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.icon_contact);
	    	}
    		// A MIME type matching no branch, such as "font/ttf", still adds an item with only
    		// uri, size and mime set.
    		items.add(item);
	    }
		
		return items;
	}
	
	private ArrayList<ImportItem> collectStreams(Intent sourceIntent)
	{
		ArrayList<ImportItem> streams = new ArrayList<ImportItem>();
		List<Parcelable> list = sourceIntent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);

		// Each entry is cast to Uri, so the shared list must hold URIs.
		for ( Parcelable par : list)
		{
			// Each stream is parsed as a single share, typed by its provider when it knows the
			// type and by the share's common type otherwise.
			String type = getContentResolver().getType((Uri) par);
			Intent single = new Intent(Intent.ACTION_SEND);
			single.setType(type != null ? type : sourceIntent.getType());
			single.putExtra(Intent.EXTRA_STREAM, par);
			// Per-stream results are appended in share order. A stream that fails to copy adds
			// nothing, so the list can be shorter than the share.
			streams.addAll(parseStream(single));
		}
		
	    return streams;
	}
	
	

	/**
	 * Returns the stream's own URI for file streams; otherwise it returns the URI MediaUtils saves
	 * the vCard to, or null when saving throws.
	 */
	private Uri resolveToFile(Uri contacturi)
	{
		Uri fileUri = null;
		
	    // A file URI comes back as it is, so only non-file vCard streams are saved.
	    if ( !contacturi.getScheme().equals("file"))
	    {
	    	try 
	    	{
	    		fileUri = MediaUtils.saveVcardFromUri(this.context,contacturi);
			}
	    	catch (Exception e) 
			{
				e.printStackTrace();
			} 
	    }
	    else
	    {
	    	fileUri = contacturi;
	    }
	    return fileUri;
	}
		
		
}
