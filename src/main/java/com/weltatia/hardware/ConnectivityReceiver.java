package com.weltatia.hardware;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reads the state once per broadcast and sends the same result to every registered listener.
 */
final class ConnectivityReceiver extends BroadcastReceiver {
	
	private ConnectivityMonitor monitor;
	
	ConnectivityReceiver(ConnectivityMonitor monitor) {
		this.monitor = monitor;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		
		boolean isConnected = monitor.isConnected();
		
		// Iterates the live static set, so a listener that adds or removes listeners from inside
		// its callback can throw ConcurrentModificationException.
		for (ConnectivityListener listener : ConnectivityMonitor.listeners){
			if (isConnected){
				listener.onConnected();
			} else {
				listener.onDisconnected();
			}
		}
	}
}
