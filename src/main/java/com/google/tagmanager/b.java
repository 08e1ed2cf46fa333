package com.google.tagmanager;

/**
 * Listener type for the toolbar's tab selection. Nothing calls a member on it, so it declares none.
 */
public interface b {
}
