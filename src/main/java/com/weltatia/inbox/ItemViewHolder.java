/*
 * Holds the views and data of one inbox row; the thumbnail's tag carries the row's storage folder
 * path, which listeners and load tasks read.
 */
package com.weltatia.inbox;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONObject;

public final class ItemViewHolder {
	ImageView thumbnail;
	TextView nameText;
	TextView dateText;
	TextView senderText;
	TextView detailText;
	Button leftButton;
	Button rightButton;
	JSONObject metadata;
	int rowId;
	String metadataPath;
	ImageView overlay;
}
