/*
 * Parcelable creator that rebuilds Attachment objects from a Parcel and allocates Attachment
 * arrays.
 */
package com.weltatia.app;

import android.os.Parcel;
import android.os.Parcelable;

final class AttachmentCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel source) {
		return new Attachment(source);
	}

	@Override
	public final Object[] newArray(int size) {
		return new Attachment[size];
	}
}
