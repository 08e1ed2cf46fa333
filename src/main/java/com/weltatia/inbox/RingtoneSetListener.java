/*
 * Left-button handler for ringtone rows. After the seen update and the path check, it shows the
 * wait dialog and runs a RingtoneSaveTask in the background with the file path and the mime, title
 * and artist from the metadata.
 */
package com.weltatia.inbox;

import android.view.View;

import com.weltatia.utils.AttachmentHelper;
import com.weltatia.utils.RingtoneSaveTask;

import java.io.File;
import java.io.IOException;

final class RingtoneSetListener implements View.OnClickListener {
	private InboxAdapter adapter;
	private ItemViewHolder holder;

	RingtoneSetListener(InboxAdapter adapter, ItemViewHolder holder) {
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
		String mime = holder.metadata.optString("mime");
		// The metadata's title and artist are passed as the ringtone's name and author.
		String name = holder.metadata.optString("title");
		String author = holder.metadata.optString("artist");
		AttachmentHelper helper = adapter.actions;
		helper.showWaitDialog();
		helper.mainApp.runInBackground(new RingtoneSaveTask(helper, filePath, mime, name, author));
	}

	/**
	 * For base /r/9 and name a.ogg the canonical target /r/9/a.ogg starts with /r/9/ and passes. A
	 * name of ../x.ogg gives /r/x.ogg and fails. An IOException while resolving returns false.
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
