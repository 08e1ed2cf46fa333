/*
 * Tracks which step of a receive is pending, so failures can be reported for that step.
 */
package com.weltatia.inbox;

enum ReceiveState {
	None, Locating, Download
}
