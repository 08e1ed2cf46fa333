/*
 * Left-button handler for picture rows. It marks the row seen, refreshes the toolbar's unseen
 * count, checks that the named file lies inside the row's content directory, then shows the wait
 * dialog and runs an ImageSaveTask on that path in the background.
 */
package com.weltatia.inbox;

import android.view.View;

import com.weltatia.utils.AttachmentHelper;
import com.weltatia.utils.ImageSaveTask;

import java.io.File;
import java.io.IOException;

final class ImageSaveListener implements View.OnClickListener {
	private InboxAdapter adapter;
	private ItemViewHolder holder;

	ImageSaveListener(InboxAdapter adapter, ItemViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public final void onClick(View clicked) {
		// Unlike the adapter's markSeen, this marks and counts on the click thread, so the count
		// shown next already leaves this row out.
		adapter.inboxStore.markSeen(holder.rowId);
		holder.overlay.setVisibility(View.GONE);
		int count = adapter.inboxStore.countUnseen();
		adapter.toolbar.setInboxCount(count);
		String parentPath = (String) holder.thumbnail.getTag();
		String fileName = holder.metadata.optString("name");
		String filePath = parentPath + "/" + fileName;
		if (!isWithin(parentPath, filePath)) {
			return;
		}
		AttachmentHelper helper = adapter.actions;
		helper.showWaitDialog();
		helper.mainApp.runInBackground(new ImageSaveTask(helper, filePath));
	}

	/**
	 * Canonical paths are compared. For base /d/3 and name p.jpg the target is /d/3/p.jpg and
	 * passes, while ../4/p.jpg resolves to /d/4/p.jpg and fails. An IOException also returns
	 * false.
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
