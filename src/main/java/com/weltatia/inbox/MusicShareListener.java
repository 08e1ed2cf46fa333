/*
 * Left-button handler for music rows. After marking the row seen and checking that the named file
 * lies inside the row's directory, it shows the wait dialog. It then runs a MusicSaveTask in the
 * background with the path and the mime, title, album, artist and genre from the metadata.
 */
package com.weltatia.inbox;

import android.view.View;

import com.weltatia.utils.AttachmentHelper;
import com.weltatia.utils.MusicSaveTask;

import java.io.File;
import java.io.IOException;

final class MusicShareListener implements View.OnClickListener {
	private InboxAdapter adapter;
	private ItemViewHolder holder;

	MusicShareListener(InboxAdapter adapter, ItemViewHolder holder) {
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
		// optString returns an empty string for a missing key, so each absent tag reaches
		// MusicSaveTask as an empty string.
		String type = holder.metadata.optString("mime");
		String title = holder.metadata.optString("title");
		String album = holder.metadata.optString("album");
		String artist = holder.metadata.optString("artist");
		String genre = holder.metadata.optString("genre");
		AttachmentHelper helper = adapter.actions;
		helper.showWaitDialog();
		helper.mainApp.runInBackground(new MusicSaveTask(helper, filePath, type, title, album, artist, genre));
	}

	/**
	 * Both paths are made canonical before the prefix test, so . and .. parts and symbolic links
	 * are resolved first. A name that resolves to the directory itself or outside it returns
	 * false, as does any IOException.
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
