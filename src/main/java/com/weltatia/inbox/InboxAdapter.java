/*
 * Binds inbox rows from a cursor to list items, choosing a layout, click handlers and a background
 * loading task by each row's share type. getItemViewType gives each share type its own view type
 * id, so a recycled view comes back only for rows of that type and keeps the listeners set when it
 * was inflated. Every listener holds the row's ItemViewHolder, which getView refills for whichever
 * row the view now shows, so a click reads the current row's path, metadata and id.
 */
package com.weltatia.inbox;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.weltatia.R;
import com.weltatia.app.MainApp;
import com.weltatia.app.Toolbar;
import com.weltatia.attachment.ShareType;
import com.weltatia.db.InboxDatabase;
import com.weltatia.db.SimpleCursorLoader;
import com.weltatia.utils.AttachmentHelper;
import com.weltatia.utils.MediaUtils;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

import roboguice.RoboGuice;

@SuppressLint("DefaultLocale")
public final class InboxAdapter extends SimpleCursorAdapter {
	/**
	 * app and inboxStore are filled by the RoboGuice member injection in the constructor, not by
	 * its parameters.
	 */
	@Inject
	MainApp app;
	Activity activity;
	@Inject
	InboxDatabase inboxStore;
	PullToRefreshListView listView;
	Toolbar toolbar;
	SimpleCursorLoader loader;
	AttachmentHelper actions;
	/**
	 * typeIds and typeKinds are inverse maps filled together in getItemViewType. getView uses
	 * typeKinds to turn a view type id back into a share type.
	 */
	private HashMap<ShareType, Integer> typeIds = new HashMap<ShareType, Integer>();
	private HashMap<Integer, ShareType> typeKinds = new HashMap<Integer, ShareType>();

	@Inject
	public InboxAdapter(Toolbar toolbar, PullToRefreshListView listView, SimpleCursorLoader loader, Context context) {
		// No layout or target views are given because getView inflates and fills each row itself.
		// The cursor starts as null.
		super(context, 0, null, new String[] { BaseColumns._ID }, null, 0);
		// This must run before the injected fields are used. markSeen and the listeners depend on
		// app and inboxStore.
		RoboGuice.getInjector(context).injectMembersWithoutViews(this);
		// The context must be an Activity, or this cast throws ClassCastException.
		this.activity = (Activity) context;
		this.listView = listView;
		this.loader = loader;
		this.toolbar = toolbar;
		// mContext is the context the superclass kept from the constructor argument.
		actions = new AttachmentHelper(mContext, activity);
	}

	public final void setToolbar(Toolbar toolbar) {
		this.toolbar = toolbar;
	}

	@Override
	public final int getItemViewType(int position) {
		int typeId = 0;
		Cursor cur = getCursor();
		// With a closed cursor no column is read, and every row reports type 0.
		if (!cur.isClosed()) {
			int oldPosition = cur.getPosition();
			cur.moveToPosition(position);
			// share_type holds a ShareType ordinal. A value outside the enum's range throws
			// ArrayIndexOutOfBoundsException.
			ShareType type = ShareType.values()[cur.getInt(cur.getColumnIndex("share_type"))];
			// Restores the cursor, so this lookup leaves its position as it found it.
			cur.moveToPosition(oldPosition);
			// Each share type gets a view type id the first time it is seen
			if (typeIds.containsKey(type)) {
				typeId = typeIds.get(type);
			} else {
				// The new id is the map size before the put, so ids run 0, 1, 2 in first-seen
				// order. Rows of PICTURES, then MUSIC, then PICTURES again get 0, 1, 0.
				typeIds.put(type, typeIds.size());
				typeKinds.put(typeIds.get(type), type);
				typeId = typeIds.get(type);
			}
		}
		return typeId;
	}

	@Override
	public final int getViewTypeCount() {
		// Android requires each id from getItemViewType to stay below this count. Ids grow by one
		// per distinct share type seen.
		return 3000;
	}

	/**
	 * Marks the row seen and refreshes the toolbar count without blocking the caller, through
	 * MarkSeenRunnable.
	 */
	public final void markSeen(int rowId) {
		app.runInBackground(new MarkSeenRunnable(this, rowId));
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// getItemViewType assigns this row's type an id during this very call, so typeKinds
		// already holds it when looked up.
		ShareType type = typeKinds.get(getItemViewType(position));
		Context context = mContext;
		View view = convertView;
		ItemViewHolder holder;
		// New views are built only here. A recycled convertView already has the layout and
		// listeners for its share type and only gets its holder back.
		if (view == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			holder = new ItemViewHolder();
			// Picture rows use a separate layout whose thumbnail is the content preview. Their
			// holder's name and detail text stay unset.
			if (type == ShareType.SHARE_TYPE_PICTURES) {
				view = inflater.inflate(R.layout.inbox_item_image, null);
				holder.thumbnail = ((ImageView) view.findViewById(R.id.content_preview));
			} else {
				view = inflater.inflate(R.layout.inbox_item, null);
				holder.thumbnail = ((ImageView) view.findViewById(R.id.icon));
				holder.nameText = ((TextView) view.findViewById(R.id.title));
				holder.detailText = ((TextView) view.findViewById(R.id.description));
			}
			holder.senderText = ((TextView) view.findViewById(R.id.sender_name));
			holder.dateText = ((TextView) view.findViewById(R.id.recv_date));
			holder.overlay = ((ImageView) view.findViewById(R.id.new_marker));
			holder.leftButton = ((Button) view.findViewById(R.id.save_button));
			holder.rightButton = ((Button) view.findViewById(R.id.delete_button));
			// Every share type gets the delete handler on the right button.
			holder.rightButton.setOnClickListener(new DeleteClickListener(this, holder, context));
			// Calendar, message and profile rows get no row or left-button handler in this chain.
			if (type == ShareType.SHARE_TYPE_APPLICATIONS) {
				holder.leftButton.setText(activity.getString(R.string.label_install));
				View.OnClickListener listener = new MarketLinkListener(this, holder);
				view.setOnClickListener(listener);
				holder.leftButton.setOnClickListener(listener);
			} else if (type == ShareType.SHARE_TYPE_BOOKMARKS) {
				view.setOnClickListener(new WebLinkListener(this, holder));
				holder.leftButton.setOnClickListener(new BookmarkClickListener(this, holder));
			} else if (type == ShareType.SHARE_TYPE_CALENDAR) {
			} else if (type == ShareType.SHARE_TYPE_CONTACTS) {
				view.setOnClickListener(new ContactViewClickListener(this, holder));
				holder.leftButton.setOnClickListener(new SaveContentClickListener(this, holder));
			} else if (type == ShareType.SHARE_TYPE_DOCUMENTS) {
				view.setOnClickListener(new SendFileClickListener(this, holder));
				holder.leftButton.setOnClickListener(new SendEntryClickListener(this, holder));
			} else if (type == ShareType.SHARE_TYPE_MESSAGES) {
			} else if (type == ShareType.SHARE_TYPE_MUSIC) {
				view.setOnClickListener(new MusicOpenListener(this, holder));
				holder.leftButton.setOnClickListener(new MusicShareListener(this, holder));
			} else if (type == ShareType.SHARE_TYPE_PICTURES) {
				holder.thumbnail.setOnClickListener(new ImageShareListener(this, holder));
				holder.leftButton.setOnClickListener(new ImageSaveListener(this, holder));
			} else if (type == ShareType.SHARE_TYPE_PROFILE) {
			} else if (type == ShareType.SHARE_TYPE_RINGTONES) {
				view.setOnClickListener(new DocumentOpenListener(this, holder));
				holder.leftButton.setOnClickListener(new RingtoneSetListener(this, holder));
			} else if (type == ShareType.SHARE_TYPE_VIDEOS) {
				view.setOnClickListener(new VideoShareListener(this, holder));
				holder.leftButton.setOnClickListener(new DocumentShareListener(this, holder));
			}
			// The holder is stored on the view's tag, so a recycled view can recover it.
			view.setTag(holder);
		} else {
			holder = ((ItemViewHolder) view.getTag());
		}
		Cursor cur = getCursor();
		// Moves the cursor to this row before every column read below.
		cur.moveToPosition(position);
		String path = cur.getString(cur.getColumnIndex("content_path"));
		try {
			String metadataPath = path + "/" + MediaUtils.getMetadataFileName();
			// If the file is missing or cannot be read or parsed, the row keeps empty metadata, not
			// that of the holder's previous row.
			holder.metadataPath = metadataPath;
			holder.metadata = new JSONObject();
			if ((new File(metadataPath)).exists()) {
				JSONObject metadata = MediaUtils.readJsonFile(metadataPath);
				if (metadata != null) {
					holder.metadata = metadata;
				}
			}
		} catch (Exception e) {
			// Any failure while reading metadata is only printed, and binding continues with the
			// empty metadata set just before.
			e.printStackTrace();
		}
		// The content path is kept on the thumbnail's tag. The click listeners read it back as the
		// directory of the row's file, and the delete passes it to deleteByPath.
		holder.thumbnail.setTag(path);
		// holder.rowId stores the row's _ID, not its list position; markSeen and the other
		// callers receive that id.
		holder.rowId = cur.getInt(cur.getColumnIndex(BaseColumns._ID));
		holder.senderText.setText(cur.getString(cur.getColumnIndex("sender")));
		holder.dateText.setText(cur.getString(cur.getColumnIndex("date")));
		// The new marker shows only while the seen column is 0.
		holder.overlay.setVisibility(cur.getInt(cur.getColumnIndex("seen")) == 0 ? View.VISIBLE : View.GONE);
		// Each bind starts a fresh task for the row's type, given the holder it loads into.
		// Message rows start none.
		switch (type) {
		case SHARE_TYPE_APPLICATIONS:
			new IconLoadTask(app, activity, holder).execute();
			break;
		case SHARE_TYPE_BOOKMARKS:
			new BookmarkTask(app, activity, holder).execute();
			break;
		case SHARE_TYPE_CALENDAR:
			new RingtoneTask(app, activity, holder).execute();
			break;
		case SHARE_TYPE_CONTACTS:
			new ContactTask(app, activity, holder).execute();
			break;
		case SHARE_TYPE_DOCUMENTS:
			new DocumentTask(app, activity, holder).execute();
			break;
		case SHARE_TYPE_MESSAGES:
			break;
		case SHARE_TYPE_MUSIC:
			new ThumbnailLoadTask(app, activity, holder).execute();
			break;
		case SHARE_TYPE_PICTURES:
			new AttachmentThumbnailTask(app, activity, holder).execute();
			break;
		case SHARE_TYPE_PROFILE:
			new ContactInfoTask(app, activity, holder).execute();
			break;
		case SHARE_TYPE_RINGTONES:
			new RingtoneInfoTask(app, activity, holder).execute();
			break;
		case SHARE_TYPE_VIDEOS:
			new IconTask(app, activity, holder).execute();
			break;
		default:
			break;
		}
		return view;
	}
}
