/*
 * Caches a bookmark row's icon, title and description views in the row's tag.
 */
package com.weltatia.app;

import android.widget.ImageView;
import android.widget.TextView;

public final class BookmarkViewHolder {
	ImageView icon;
	TextView title;
	TextView description;
}
