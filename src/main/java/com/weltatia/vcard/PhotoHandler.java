package com.weltatia.vcard;

import java.util.Vector;

final class PhotoHandler implements PropertyHandler
{
	private ContactCard vcard;
	PhotoHandler(ContactCard vcard)
	{
		this.vcard = vcard;
	}
	
	@Override
	public final void handle( String fieldname, Vector<String> params, String fieldvalue )
	{
		// force encoding to iso-8859-1 only
		this.vcard.photo = new byte[ fieldvalue.length() ];
		for ( int jdx = 0 ; jdx < this.vcard.photo.length ; jdx++ )
		{
			// Each char is cut to its low eight bits, so the value must already hold one byte per
			// char; a char above 0xFF loses its high bits.
			this.vcard.photo[jdx] = (byte)fieldvalue.charAt(jdx);
		}
		
		// A VALUE=URL parameter is not looked at, so a URL value is stored as bytes like inline data.
	}
}
