/*
 * Builds the file's path from the row's content directory, kept on the thumbnail's tag, and the
 * name in the row's metadata. It acts only when that path resolves inside the directory.
 */
package com.weltatia.inbox;

import android.view.View;

import java.io.File;
import java.io.IOException;

/**
 * Row click for ringtone entries: marks the entry seen, then passes the file and its mime type to
 * openRingtone.
 */
final class DocumentOpenListener implements android.view.View.OnClickListener {
	private InboxAdapter adapter;
	private ItemViewHolder holder;

	DocumentOpenListener(InboxAdapter adapter, ItemViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public final void onClick(View view) {
		// Seen is marked and the marker hidden before the path check, so a rejected path still
		// clears the new marker and does nothing else.
		adapter.markSeen(holder.rowId);
		holder.overlay.setVisibility(View.GONE);
		String parentPath = (String) holder.thumbnail.getTag();
		String fileName = holder.metadata.optString("name");
		String filePath = parentPath + '/' + fileName;
		if (!isWithin(parentPath, filePath)) {
			return;
		}
		String mime = holder.metadata.optString("mime");
		adapter.actions.openRingtone(filePath, mime);
	}

	/**
	 * Both paths are made canonical, which resolves . and .. and symbolic links. The target must
	 * then start with the base plus a separator. For base /d/7: name a gives /d/7/a and passes,
	 * name ../8/a gives /d/8/a and fails, and an empty name gives /d/7 itself and fails. Any
	 * IOException counts as outside.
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
