/*
 * Posted to the UI thread once a download has been stored or has failed to store; it ends both
 * progress indicators and reloads the cursor so the new row appears.
 */
package com.weltatia.inbox;

final class DownloadFinishRunnable implements Runnable {
	private DownloadRunnable download;

	DownloadFinishRunnable( final DownloadRunnable download ) {
		this.download = download;
	}

	@Override
	public final void run() {
		download.fragment.showProgress( false );
		download.fragment.listView.onRefreshComplete();
		download.fragment.cursorLoader.forceLoad();
	}
}
