package com.weltatia.app;

/**
 * Listener type for the toolbar's tab selection. Nothing calls a member on it, so it declares none.
 */
public interface TabSelectionListener {
}
