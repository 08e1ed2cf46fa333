/*
 * Marks the row seen and builds the file's path from the row's directory and the metadata name.
 * Only a path that resolves inside that directory reaches the background task, together with the
 * metadata's mime type.
 */
package com.weltatia.inbox;

import android.view.View;

import com.weltatia.utils.AttachmentHelper;
import com.weltatia.utils.VideoOpenTask;

import java.io.File;
import java.io.IOException;

/**
 * Row click for video entries: copies the file to the cache in the background through
 * VideoOpenTask, which then opens the copy.
 */
final class VideoShareListener implements View.OnClickListener {
	private InboxAdapter adapter;
	private ItemViewHolder holder;


	VideoShareListener(InboxAdapter adapter, ItemViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public final void onClick(View clicked) {
		adapter.markSeen(holder.rowId);
		holder.overlay.setVisibility(View.GONE);
		String parentPath = (String) holder.thumbnail.getTag();
		String fileName = holder.metadata.optString("name");
		String filePath = parentPath + "/" + fileName;
		if (!isWithin(parentPath, filePath)) {
			return;
		}
		String type = holder.metadata.optString("mime");
		AttachmentHelper helper = adapter.actions;
		// The wait dialog goes up on the UI thread before the task is queued.
		helper.showWaitDialog();
		helper.mainApp.runInBackground(new VideoOpenTask(helper, filePath, type));
	}

	/**
	 * The target must start with the canonical base plus a separator. An empty name yields the
	 * base itself and fails, and so does a name whose .. parts lead out of it. An IOException
	 * counts as outside.
	 */
	private static boolean isWithin(String parentPath, String filePath) {
		try {
			String base = new File(parentPath + "/").getCanonicalPath();
			String target = new File(filePath).getCanonicalPath();
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
}
