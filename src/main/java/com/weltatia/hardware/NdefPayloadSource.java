/*
 * Supplies the MIME type and bytes that NFC Beam pushes.
 */
package com.weltatia.hardware;

public interface NdefPayloadSource {
	String getMimeType();

	byte[] getPayload();
}
