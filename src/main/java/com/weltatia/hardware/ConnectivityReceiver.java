/*
 * Turns each connectivity broadcast into onConnected or onDisconnected calls on every listener in
 * ConnectivityMonitor's shared set.
 */
package com.weltatia.hardware;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

final class ConnectivityReceiver extends BroadcastReceiver {
	
	private ConnectivityMonitor monitor;
	
	ConnectivityReceiver(ConnectivityMonitor monitor) {
		this.monitor = monitor;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		
		// State is read once per broadcast, so every listener gets the same answer, and roaming
		// reports as disconnected.
		boolean isConnected = monitor.isConnected();
		
		// A copy, since a listener may add or remove listeners from inside its callback.
		for (ConnectivityListener listener : new ArrayList<ConnectivityListener>(ConnectivityMonitor.listeners)){
			if (isConnected){
				listener.onConnected();
			} else {
				listener.onDisconnected();
			}
		}
	}
}
