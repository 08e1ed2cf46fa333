/*
 * Builds a numbered table of the picker options of every available share type, then turns one
 * option into a send. A click goes through ShareClickListener and SharePopupRunnable to a name
 * prompt or to showSourceDialog. A chosen row's key becomes the request code for
 * startActivityForResult, and onActivityResult hands the matching source to ActivityResultRunnable
 * in the background. sourceMap and sourceIdMap share the same keys, and the adapter and runnables
 * read them, so onCreate must run before any of them.
 */
package com.weltatia.inbox;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.weltatia.R;
import com.weltatia.app.StringResultCallback;
import com.weltatia.attachment.AttachmentSource;
import com.weltatia.attachment.DocumentSource;
import com.weltatia.attachment.ShareType;
import com.weltatia.hardware.ConnectivityListener;
import com.weltatia.utils.UserSettings;

import java.util.HashMap;
import java.util.Map;

import roboguice.inject.InjectView;
import com.weltatia.utils.DialogHelper;

/**
 * Share screen: lists the content sources and turns the chosen picker's result into a send.
 */
@Singleton
public class ShareFragment extends BaseFragment
		implements StringResultCallback, ConnectivityListener {
	public final void onSharingStart() {
	}

	/**
	 * Takes a name, such as the stored one passed by SharePopupRunnable. A null or blank name ends
	 * sharing with a message; anything else becomes the sender and is saved to settings.
	 */
	@Override
	public final void onResult(final String message) {
		if (message == null || message.trim().length() == 0) {
			mainApp.showMessage(getString(R.string.message_sharing_cancelled));

		} else {
			sender = message;
			settings.setFullName(message);
		}
	}
	
	/**
	 * Open downloads.
	 */
	public final void openDownloads() {
		// Sets a download flag in the toolbar's current fragment's arguments, creating the bundle
		// if it has none, then switches to the first tab.
		Fragment fragment = toolbar.getFragment();
		Bundle bundle = fragment.getArguments();
		if (bundle == null) {
			bundle = new Bundle();
		}
		bundle.putBoolean("launch_download", true);
		fragment.setArguments(bundle);
		toolbar.setTab(0);
	}

	@Override
	public final void onConnected() {
	}

	@Override
	public final void onDisconnected() {
	}

	/**
	 * The send screen that FragmentSwapRunnable fills with the share bundle and adds to the
	 * toolbar.
	 */
	@Inject
	SendFragment resultFragment;

	/** The share button. */
	@InjectView(R.id.btn_share_select) Button shareButton;
	
	/** The share image in the center. */
	@InjectView(R.id.share_center) ImageView shareCenter;
	private OnClickListener clickListener = new ShareClickListener(this);
	/** Hash Map to store available attachment options. */
	HashMap<Integer, Object[]> sourceMap;
	/** Hash Map to store source id. */
	HashMap<Integer, Integer> sourceIdMap;

	/**
	 * Null until filled from settings by the click listener or ActivityResultRunnable, or by
	 * onResult.
	 */
	String sender = null;

	@Inject
	UserSettings settings;

	@Override
	public void onCreate(final Bundle state) {
		super.onCreate(state);
		sourceMap = new HashMap<Integer, Object[]>();
		sourceIdMap = new HashMap<Integer, Integer>();
		// Keys start at 1 and rise by one per option, across types in enum order and within a type
		// in its option map's order. For example, a first source with options 10 and 11 and a
		// second with 7 give keys 1→10, 2→11 and 3→7.
		int count = 1;
		for (ShareType shareType : ShareType.values()) {
			AttachmentSource source = shareType.getSource(mainApp);
			if (shareType.isAvailable() && source != null) {
				Map<Integer, Object[]> options = source.getPickerOptions();
				for (int key : options.keySet()) {
					// Index 0 holds the option's value, which SourceAdapter reads as a label and
					// icon pair; index 1 holds the source itself.
					Object[] values = {options.get(key), source};
					sourceMap.put(count, values);
					sourceIdMap.put(count, key);
					count += 1;
				}
			}
		}
	}

	@Override
	public View onCreateView(
			final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_share, container, false);
		return rootView;
	}

	@Override
	public void onViewCreated(
			final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		shareButton.setOnClickListener(clickListener);
		shareCenter.setOnClickListener(clickListener);
	}

	@Override
	public void onStart() {
		super.onStart();
		trackScreen("ShareFragment");
	}

	@Override
	public void onResume() {
		super.onResume();
		startSensors();
		connectivityMonitor.addListener(this);
	}

	@Override
	public void onPause() {
		stopSensors();
		connectivityMonitor.removeListener(this);
		super.onPause();
		dismissDialog();
	}

	@Override
	public void onStop() {
		super.onStop();
		trackScreen("ShareFragment");
	}

	/**
	 * Shows the list of available content sources.
	 */
	final void showSourceDialog() {
		AlertDialog.Builder builder = DialogHelper.newBuilder(activity);
		builder.setTitle(R.string.title_select_content_source);
		// The rows are the sourceMap keys in HashMap key order.
		Integer[] options = new Integer[sourceMap.size()];
		sourceMap.keySet().toArray(options);
		final SourceAdapter adapter = new SourceAdapter(this, activity, options);
		// A tap hands the row position to SourceSelectListener, which maps it back to its key
		// through the adapter.
		builder.setAdapter(adapter, new SourceSelectListener(this, adapter));
		dialog = builder.create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		dialog.show();
	}

	/**
	 * Hands a file that another app shared to the Documents source, as a result of its picker.
	 */
	public final void importDocument(final Intent data) {
		// Each key whose source is a DocumentSource gets the intent, so several document options
		// each start their own background result run.
		for (Integer key : sourceMap.keySet()) {
			if (sourceMap.get(key)[1] instanceof DocumentSource) {
				onActivityResult(key, Activity.RESULT_OK, data);
			}
		}
	}

	@Override
	public void onActivityResult(
			final int requestCode, final int resultCode, final Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			// The request code is the sourceMap key passed by StartActivityRunnable, so it leads
			// back both to the source's own option key and to the source.
			int sourceId = sourceIdMap.get(requestCode);
			Object[] source = sourceMap.get(requestCode);
			if (source != null) {
				AttachmentSource attSource = (AttachmentSource) source[1];
				mainApp.runInBackground(new ActivityResultRunnable(this, attSource, sourceId, data));
			}

		}
	}
}
