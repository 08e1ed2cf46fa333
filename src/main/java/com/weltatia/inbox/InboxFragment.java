/*
 * Shows received items in a pull-to-refresh list backed by an inbox database cursor, and drives
 * the receiving of new items. A token from the prompt, a notification bundle, a pull or a
 * completed shake is uppercased and sent to locate; onLocated submits the download, and
 * onDownloaded hands the stream to a background DownloadRunnable that stores it and reloads the
 * list. The state field records which step is pending so onError can word its message. The list's
 * cursor comes from one loader that is reused across resumes.
 */
package com.weltatia.inbox;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.weltatia.R;
import com.weltatia.app.NameInputHandler;
import com.weltatia.app.Toolbar;
import com.weltatia.app.PinEntryWatcher;
import com.weltatia.app.PinExactLengthShowListener;
import com.weltatia.app.TextPromptSecondaryClickListener;
import com.weltatia.app.TextPromptSecondaryDismissListener;
import com.weltatia.db.InboxDatabase;
import com.weltatia.db.SimpleCursorLoader;
import com.weltatia.network.DownloadListener;
import com.weltatia.network.LocateListener;
import com.weltatia.utils.AttachmentHelper;
import com.weltatia.utils.UserSettings;

import java.io.InputStream;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import com.weltatia.utils.DialogHelper;

@Singleton
public class InboxFragment extends BaseFragment implements LoaderCallbacks,
		OnRefreshListener<ListView>, DownloadListener, LocateListener {
	public PullToRefreshListView listView;
	SimpleCursorLoader cursorLoader;
	CursorAdapter adapter;
	/**
	 * None when idle, Locating after a token is submitted, and Download after onLocated; it is
	 * read only by onError.
	 */
	private ReceiveState state = ReceiveState.None;
	/**
	 * Set when a shake begins, so a lookup happens only when a shake ends after a recorded start.
	 */
	private boolean pendingRefresh = false;

	@Inject
	UserSettings settings;

	@Inject
	InboxDatabase database;

	@Inject
	AttachmentHelper fileHelper;

	View emptyView;

	@Override
	public void onLoadFinished( final Loader loader, final Object cursor ) {
		Cursor result = (Cursor) cursor;

		// A null cursor is not swapped in; an empty one is, so the adapter drops the deleted rows.
		if ( result != null ) {
			adapter.swapCursor( result );
		}
	}

	/**
	 * Submits the given tokens for lookup.
	 */
	public static void submitTokens( final InboxFragment fragment,
			final String[] tokens ) {
		fragment.lookupToken( tokens );
	}

	/**
	 * Called from DownloadRunnable's background thread as well as the UI thread.
	 */
	void showDiskError() {
		trackScreen( "InboxFragment::showDiskError" );
		mainApp.showMessage( getString( R.string.error_internal_error ) );
	}

	@Override
	public View onCreateView( final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState ) {
		View view = inflater.inflate( R.layout.fragment_inbox, container,
				false );
		// The inflated layout root is itself the pull-to-refresh list.
		listView = (PullToRefreshListView) view;
		rootView = listView;

		listView.setOnRefreshListener( this );
		// Scrolling is blocked while a lookup is running, until onRefreshComplete is called.
		listView.setScrollingWhileRefreshingEnabled( false );

		// Initialize an empty view so we can have a nice UI even if the inbox
		// is empty
		emptyView = activity.getLayoutInflater().inflate(
				R.layout.inbox_empty_view, container, false );
		listView.setEmptyView( emptyView );

		return view;
	}

	@Override
	public void onStart() {
		super.onStart();

		trackScreen( "InboxFragment" );
	}

	@Override
	public void onResume() {
		super.onResume();

		startSensors();

		// The loader is built only once and reused across resumes. So is the adapter, but on a turned
		// screen, where the retained inbox has a new activity and list, a new adapter is built and
		// the reload sets it on the list.
		if ( cursorLoader == null ) {
			cursorLoader = new InboxCursorLoader( this, mainApp );
		}

		// An adapter made for an earlier activity would hold that activity's views, so a new one
		// is built whenever the activity differs.
		if ( adapter == null || ( (InboxAdapter) adapter ).activity != activity ) {
			adapter = new InboxAdapter( toolbar, listView, cursorLoader,
					activity );
			// Marks the loader's data as changed so it reloads and InboxCountUpdater attaches the
			// new adapter.
			cursorLoader.onContentChanged();
		}

		// onCreateLoader ignores the id and returns the shared cursorLoader, so id 1 only names
		// the loader to the manager.
		getLoaderManager().initLoader( 1, null, this );

		if ( settings.shouldShowHelpGuides() ) {
			listView.demo();
		}

		// Look for content from the bundle
		Bundle bundle = getArguments();

		// A "content" entry is consumed here before the "launch_download" check, so a notification
		// token is queued first.
		handleContentBundle( bundle );

		if ( bundle != null && bundle.containsKey( "launch_download" ) ) {
			// Locate and download the file
			lookupToken();

			// Consume Download launch options
			bundle.remove( "launch_download" );
		}

		// Hide help guide based current preferences
		LinearLayout helpBox = (LinearLayout) listView
				.findViewById( R.id.how_to_receive_box );
		// 0 selects shake and 1 selects NFC; any other value leaves the help box as it was
		// inflated.
		int defaultSharingMethod = settings.getDefaultSharingMethod();

		if ( helpBox != null ) {
			TextView shakeFeature = (TextView) listView
					.findViewById( R.id.shake_feature );
			TextView nfcFeature = (TextView) listView
					.findViewById( R.id.nfc_feature );

			if ( defaultSharingMethod == 0 ) {
				// Show only the shake feature if device supports it
				if ( shakeManager.isSupported() ) {
					shakeFeature.setVisibility( View.VISIBLE );
					nfcFeature.setVisibility( View.GONE );
				}
				else {
					// Hide help guide if current feature is not supported
					helpBox.setVisibility( View.GONE );
				}
			}
			else if ( defaultSharingMethod == 1 ) {
				// Show only NFC feature if device supports it
				if ( nfcManager.isNfcSupported() ) {
					nfcFeature.setVisibility( View.VISIBLE );
					shakeFeature.setVisibility( View.GONE );
				}
				else {
					// Hide help guide if current feature is not supported
					helpBox.setVisibility( View.GONE );
				}
			}
		}
	}

	@Override
	public void onPause() {
		stopSensors();

		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();

		trackScreen( "InboxFragment" );
	}

	@Override
	public final void setToolbar( final Toolbar toolbar ) {
		super.setToolbar( toolbar );

		if ( adapter != null ) {
			( (InboxAdapter) adapter ).setToolbar( toolbar );
		}
	}

	@Override
	public final void onShakeStart() {
		// Only the flag is set; the lookup waits for the shake to end.
		pendingRefresh = true;
	}

	@Override
	public final void onShakeEnd() {
		if ( pendingRefresh ) {
			lookupToken();
		}

		pendingRefresh = false;
	}

	@Override
	public Loader<Cursor> onCreateLoader( final int id, final Bundle args ) {
		// The same loader object serves every id and every call.
		return cursorLoader;
	}

	@Override
	public void onLoaderReset( final Loader loader ) {
		// Releases the adapter's hold on the cursor the loader is resetting.
		adapter.swapCursor( null );
	}

	@Override
	public final void onRefresh( final PullToRefreshBase<ListView> refreshView ) {
		// Do lookup from pull-to-refresh
		lookupToken();
	}

	/**
	 * Extract the token from notification and perform a similar auto-locate
	 * procedure when received
	 *
	 * @param bundle
	 *          - the bundle containing the download data
	 */
	public final void handleContentBundle( final Bundle bundle ) {
		// A bundle without "content" is left untouched, and the method does nothing.
		if ( bundle != null && bundle.containsKey( "content" ) ) {
			String token = null;

			try {
				JSONObject message = new JSONObject( bundle.getString( "content" ) );
				// optString returns an empty string for a missing key, so the trim and length
				// check also reject a message without a token.
				token = message.optString( "token" );
				token = token.trim();

				if ( token.length() > 0 ) {
					// Posting goes through TokenSubmitRunnable and submitTokens, which call
					// lookupToken with one token, so the locate path is taken rather than the
					// prompt.
					activity.runOnUiThread( new TokenSubmitRunnable( this, token ) );
				}
			}
			catch (JSONException e) {
				e.printStackTrace();
			}

			// Consume bundle extra data
			bundle.remove( "content" );
			// Both keys are removed even when parsing failed, so the same content is not handled
			// again on the next resume.
			bundle.remove( "token" );
		}

	}

	/**
	 * Locate a file from a token, asking the user for one when none is given
	 *
	 * @param tokens
	 *          - The user-entered token
	 */
	private void lookupToken( final String... tokens ) {
		trackScreen( "InboxFragment::EnterTokenDialog" );

		// Offline, a no-connection dialog is shown instead, and its runnable only dismisses it.
		if ( !connectivityMonitor.isConnected() ) {
			dialog = DialogHelper.noConnectionDialog( getActivity(), new TokenDialogRunnable( this ) );
			dialog.show();

			// Stop the pull-to-refresh indicator
			listView.onRefreshComplete();
		}
		else if ( dialog == null || dialog.isShowing() == false ) {
			// Reached only when no dialog is showing; while one is open a new lookup request is
			// dropped.
			dismissProgress();

			String userToken = null;

			// No token given means the request came from a pull, a shake or a launch option, so
			// the user is prompted.
			if ( tokens.length == 0 ) {
				String tokenRequired = activity.getString( R.string.title_token_required );
				String description = activity.getString( R.string.text_token_desc );

				dismissDialog();

				Activity owner = activity;
				NameInputHandler inputHandler = new NameInputHandler( this );
				View entryView = LayoutInflater.from( owner ).inflate( R.layout.token_entry, null );
				AlertDialog.Builder builder = DialogHelper.newBuilder( owner );

				builder.setTitle( tokenRequired );
				builder.setMessage( description );
				builder.setView( entryView );

				EditText tokenEntry = (EditText) entryView.findViewById( R.id.token_entry );
				// The entry starts empty each time the prompt opens.
				tokenEntry.setText( "" );

				TextPromptSecondaryClickListener buttonListener = new TextPromptSecondaryClickListener( tokenEntry, inputHandler );
				builder.setPositiveButton( android.R.string.ok, buttonListener );
				builder.setNegativeButton( R.string.label_cancel, buttonListener );

				// AlertDialog.Builder#setOnDismissListener needs API level 17
				if ( Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN ) {
					// The check is strictly greater than JELLY_BEAN (API 16), so the listener is
					// set only from API 17 onward.
					builder.setOnDismissListener( new TextPromptSecondaryDismissListener( tokenEntry, inputHandler ) );
				}

				AlertDialog tokenDialog = builder.create();
				// The watcher and show listener get the dialog itself, so they can act on its
				// buttons as the text changes.
				tokenEntry.addTextChangedListener( new PinEntryWatcher( tokenDialog ) );
				tokenDialog.setOnShowListener( new PinExactLengthShowListener( tokenDialog, tokenEntry ) );
				tokenDialog.setCanceledOnTouchOutside( true );

				dialog = tokenDialog;
				// This later call replaces the true set a few lines above, so touching outside
				// leaves the prompt open.
				dialog.setCanceledOnTouchOutside( false );
				dialog.show();
			}
			else {
				// Tokens are uppercased with a fixed locale, so "ab12" becomes "AB12" on every
				// device.
				userToken = tokens[0].toUpperCase( Locale.US );

				// The request manager reports back through onLocated, onError or onMaintenance on
				// this fragment.
				requestManager.submitLocate( userToken, this );
				state = ReceiveState.Locating;
				showProgress( true );
			}
		}
	}

	@Override
	public final void onLocated( final String key, final String locatePath,
			final String downloadPath, final JSONObject metadata ) {
		trackScreen( "InboxFragment::LocateDialog" );

		showProgress( true );
		// The located paths, key and metadata are passed straight on, and onDownloaded follows.
		requestManager.submitDownload( locatePath, downloadPath, key, metadata, this );
		state = ReceiveState.Download;
	}

	@Override
	public final void onDownloaded( final String sender,
			final JSONObject metadata,
			final InputStream fileStream ) {
		trackScreen( "InboxFragment::DownloadDialog" );
		dismissProgress();

		// The receive is complete from the fragment's view once the stream arrives, even before it
		// is stored.
		state = ReceiveState.None;
		// Saving the stream runs through mainApp.runInBackground, and DownloadRunnable posts the UI
		// updates itself.
		mainApp.runInBackground( new DownloadRunnable( this, metadata, fileStream, sender ) );
	}

	@Override
	public final void onError( final String error ) {
		dismissProgress();
		showProgress( false );

		trackScreen( "InboxFragment::FailureDialog" );

		String description;
		String errorTitle;

		// Locating means the token itself was not found; any other state means the item was
		// located but the download failed.
		if ( state == ReceiveState.Locating ) {
			description = getString( R.string.error_no_content_found );

			description += "\n\n" + error;
		}
		else {
			description = getString( R.string.error_cannot_be_downloaded );

			description += "\n\n" + error;
		}

		state = ReceiveState.None;
		errorTitle = getString( R.string.error_error );

		listView.onRefreshComplete();
		// Reloading after a failure refreshes the list and unseen count even when nothing was
		// stored.
		cursorLoader.forceLoad();
		dismissProgress();

		// The dialog handle is kept in the field so lookupToken will not open a prompt over it.
		dialog = DialogHelper.messageDialog( getActivity(), errorTitle, description, new ErrorDismissRunnable() );
		dialog.show();
	}

	@Override
	public final void onMaintenance( final String message ) {
		dismissProgress();

		trackScreen( "InboxFragment::MaintenanceDialog" );

		String description = getString( R.string.message_maintenance );
		String errorTitle = getString( R.string.title_maintenance );

		// The server's message is appended below the standard maintenance text.
		description += "\n\n" + message;
		state = ReceiveState.None;

		listView.onRefreshComplete();
		cursorLoader.forceLoad();
		dismissProgress();

		dialog = DialogHelper.messageDialog( getActivity(), errorTitle, description, new MaintenanceDismissRunnable() );
		dialog.show();
	}
}
