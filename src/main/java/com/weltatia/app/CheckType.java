/*
 * Enumerates three check kinds: none, location and connectivity.
 */
package com.weltatia.app;

enum CheckType {
  None,
  Location,
  Connectivity
}
