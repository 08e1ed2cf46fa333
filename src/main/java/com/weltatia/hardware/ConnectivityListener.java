/*
 * Receives connected or disconnected notices from ConnectivityMonitor and its broadcast receiver.
 */
package com.weltatia.hardware;

public interface ConnectivityListener {
		
	void onConnected();
	void onDisconnected();
}
