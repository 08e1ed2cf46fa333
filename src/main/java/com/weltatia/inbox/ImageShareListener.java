/*
 * Click handler on the thumbnail of picture rows. It marks the row seen, updates the toolbar count
 * and checks the file path against the row's directory. It then shows the wait dialog and runs an
 * ImageOpenTask in the background with the path and the mime type from the metadata.
 */
package com.weltatia.inbox;

import android.view.View;

import com.weltatia.utils.AttachmentHelper;
import com.weltatia.utils.ImageOpenTask;

import java.io.File;
import java.io.IOException;

final class ImageShareListener implements View.OnClickListener {
	private InboxAdapter adapter;
	private ItemViewHolder holder;

	ImageShareListener(InboxAdapter adapter, ItemViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public final void onClick(View clicked) {
		// adapter.markSeen queues the store update in the background, while the count for the
		// toolbar is read here on the click thread.
		adapter.markSeen(holder.rowId);
		holder.overlay.setVisibility(View.GONE);
		int count = adapter.inboxStore.countUnseen();
		adapter.toolbar.setInboxCount(count);
		String parentPath = (String) holder.thumbnail.getTag();
		String fileName = holder.metadata.optString("name");
		String filePath = parentPath + "/" + fileName;
		if (!isWithin(parentPath, filePath)) {
			return;
		}
		String mime = holder.metadata.optString("mime");
		AttachmentHelper helper = adapter.actions;
		helper.showWaitDialog();
		helper.mainApp.runInBackground(new ImageOpenTask(helper, filePath, mime));
	}

	/**
	 * The target's canonical path must begin with the base's canonical path plus a separator. An
	 * empty name resolves to the base itself and fails, and so does any name whose .. parts leave
	 * it. An IOException also returns false.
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
