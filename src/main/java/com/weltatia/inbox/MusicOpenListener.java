/*
 * Builds the file's path from the row's content directory, kept on the thumbnail's tag, and the
 * metadata name. It hands that path on only when it resolves inside the directory.
 */
package com.weltatia.inbox;

import android.view.View;

import java.io.File;
import java.io.IOException;

/**
 * Row click for music entries: marks the entry seen, then passes the file to openMusic.
 */
final class MusicOpenListener implements View.OnClickListener {
	private InboxAdapter adapter;
	private ItemViewHolder holder;

	MusicOpenListener(InboxAdapter adapter, ItemViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public final void onClick(View clicked) {
		// Seen is marked and the marker hidden first, so these happen even when the path check
		// below rejects the file.
		adapter.markSeen(holder.rowId);
		holder.overlay.setVisibility(View.GONE);
		String parentPath = (String) holder.thumbnail.getTag();
		String fileName = holder.metadata.optString("name");
		String filePath = parentPath + "/" + fileName;
		if (!isWithin(parentPath, filePath)) {
			return;
		}
		String mime = holder.metadata.optString("mime");
		adapter.actions.openMusic(filePath, mime);
	}

	/**
	 * Canonical forms are compared against the base plus a separator. For base /m/2, the name
	 * t.mp3 passes, ../5/t.mp3 fails, and a sibling /m/20/t.mp3 fails because it does not start
	 * with /m/2/. An IOException returns false.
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
