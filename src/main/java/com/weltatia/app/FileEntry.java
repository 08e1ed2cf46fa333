/*
 * Plain data holder for one file: URI, size, title and MIME type; UriNameComparator sorts these by
 * title.
 */
package com.weltatia.app;

import android.net.Uri;

final class FileEntry {
    Uri uri;
    long size;
    String title;
    String mimeType;
}
