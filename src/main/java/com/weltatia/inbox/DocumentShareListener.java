/*
 * Left-button handler for video rows. After the same seen update and path check as the row click,
 * it shows the wait dialog and runs a VideoSaveTask in the background with the file path, its mime
 * type and its title from the row's metadata.
 */
package com.weltatia.inbox;

import android.view.View;

import com.weltatia.utils.AttachmentHelper;
import com.weltatia.utils.VideoSaveTask;

import java.io.File;
import java.io.IOException;

final class DocumentShareListener implements View.OnClickListener {
	private InboxAdapter adapter;
	private ItemViewHolder holder;

	DocumentShareListener(InboxAdapter adapter, ItemViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public final void onClick(View clicked) {
		adapter.markSeen(holder.rowId);
		holder.overlay.setVisibility(View.GONE);
		String parentPath = (String) holder.thumbnail.getTag();
		// optString returns an empty string for a missing key, so a row without a name yields the
		// directory itself, which isWithin rejects.
		String fileName = holder.metadata.optString("name");
		String filePath = parentPath + '/' + fileName;
		if (!isWithin(parentPath, filePath)) {
			return;
		}
		String type = holder.metadata.optString("mime");
		String subject = holder.metadata.optString("title");
		AttachmentHelper helper = adapter.actions;
		helper.showWaitDialog();
		helper.mainApp.runInBackground(new VideoSaveTask(helper, filePath, type, subject));
	}

	/**
	 * Compares canonical forms against the base plus a separator, so a sibling such as /d/70/x is
	 * not taken as inside /d/7 and a name with .. that climbs out fails. An IOException while
	 * resolving returns false.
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
