/*
 * Notified when a shake begins and when it ends.
 */
package com.weltatia.hardware;

public interface ShakeListener {

	void onShakeStart();

	void onShakeEnd();
}
