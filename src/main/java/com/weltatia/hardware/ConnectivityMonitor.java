/*
 * Watches network connectivity for the app and tells registered listeners whether a usable
 * connection exists. The constructor registers a ConnectivityReceiver for connectivity broadcasts
 * straight away, and unregister releases it. Each broadcast makes the receiver ask isConnected and
 * notify every listener in the static set. addListener also reports the current state at once, so
 * a new listener does not wait for the next broadcast.
 */
package com.weltatia.hardware;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.inject.Inject;

import java.util.HashSet;

import roboguice.RoboGuice;
import roboguice.inject.ContextSingleton;

@ContextSingleton
public class ConnectivityMonitor {
	
	/**
	 * Static, so every monitor instance and ConnectivityReceiver share one set; a listener already
	 * present is not added twice.
	 */
	static HashSet<ConnectivityListener> listeners = new HashSet<ConnectivityListener>();
	private boolean registered = false;
	private Context context;
	private ConnectivityReceiver receiver;
	@Inject ConnectivityManager connectivityManager;
	
	/**
	 * Members are injected before the receiver is built, because isConnected needs
	 * connectivityManager once broadcasts arrive.
	 */
	@Inject public ConnectivityMonitor(Context context){
		this.context = context;
		RoboGuice.getInjector(context).injectMembersWithoutViews(this);
		receiver = new ConnectivityReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		context.registerReceiver(receiver, filter);
		registered = true;
	}
	
	/**
	 * The flag keeps a second call from unregistering the same receiver twice.
	 */
	public final void unregister(){
		if (registered){
			context.unregisterReceiver(receiver);
		}
		registered = false;
	}
	
	public final void addListener(ConnectivityListener connectivityListener){
		listeners.add(connectivityListener);
		if (isConnected()){
			connectivityListener.onConnected();
		} else {
			connectivityListener.onDisconnected();
		}
	}
	
	public static void removeListener(ConnectivityListener connectivityListener){
		listeners.remove(connectivityListener);
	}
	
	/**
	 * A connected but roaming network counts as disconnected, so listeners only see onConnected
	 * for a non-roaming active network.
	 */
	public final boolean isConnected(){
		boolean connected = false;
		NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
		if ((netInfo != null) && (netInfo.isConnected())){
			connected = netInfo.isRoaming() ? false : true;
		}
		return connected;
	}
	
}
