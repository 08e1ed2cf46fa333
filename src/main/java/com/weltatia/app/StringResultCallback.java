/*
 * Receives the text a prompt produced; the listeners here pass null when the prompt gave no usable
 * text.
 */
package com.weltatia.app;

public interface StringResultCallback {
    void onResult(String text);
}
