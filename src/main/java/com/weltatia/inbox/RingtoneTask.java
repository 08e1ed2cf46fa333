package com.weltatia.inbox;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.google.inject.Inject;
import com.weltatia.R;

import roboguice.RoboGuice;

/**
 * Decodes the ringtone icon for a calendar row, but applies nothing.
 */
public final class RingtoneTask extends AsyncTask {

	/** The context. */
	@Inject
	Context context;

	/**
	 * Instantiates a new ringtone task.
	 *
	 * @param ctx the ctx
	 * @param activity the activity
	 * @param holder the holder
	 */
	@Inject
	public RingtoneTask(final Context ctx, final Activity activity, final ItemViewHolder holder) {
		// Only members are injected; the holder is not used.
		RoboGuice.getInjector(ctx).injectMembers(this);
	}

	/* (non-Javadoc)
	 * @see android.os.AsyncTask#doInBackground(java.lang.Object[])
	 */
	@Override
	protected final Object doInBackground(final Object[] params) {
		// The fixed ringtone icon is decoded but never applied, since onPostExecute does nothing.
		return BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_ringtone);

	}

	/* (non-Javadoc)
	 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
	 */
	@Override
	protected final void onPostExecute(final Object result) {
	}
}
