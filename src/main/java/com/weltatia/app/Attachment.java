/*
 * Carries one attachment's URI, display name and MIME type so it can pass between components as a
 * Parcelable. The Parcel constructor reads the three strings back in the order writeToParcel
 * writes them, and Android rebuilds instances through CREATOR.
 */
package com.weltatia.app;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class Attachment implements Parcelable
{
	private Uri uri;

	private String name;

	private String mimeType;

	public Attachment()
	{
		
	}
	public Attachment(Parcel p)
	{
		// The URI is parsed back whole from the string that writeToParcel wrote.
		this.uri = Uri.parse(p.readString());
		this.name = p.readString();
		this.mimeType = p.readString();
	}
	
	public final Uri getUri()
	{
		return this.uri;
	}

	public final void setUri(Uri uri)
	{
		this.uri = uri;
	}

	public final String getName()
	{
		return this.name;
	}

	public final void setName(String name)
	{
		this.name = name;
	}

	public final String getMimeType()
	{
		return this.mimeType;
	}

	public final void setMimeType(String mimeType)
	{
		this.mimeType = mimeType;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags)
	{
		// uri must be set before writing, because its toString result is written. The three writes
		// must keep this order to match the Parcel constructor.
		out.writeString(this.uri.toString());
		out.writeString(this.name);
		out.writeString(this.mimeType);
	}
	
	public static final Parcelable.Creator<Attachment> CREATOR = new AttachmentCreator();
	
}
