package com.weltatia.vcard;

import java.util.Vector;
import com.weltatia.utils.DialogHelper;

final class TelephoneHandler implements PropertyHandler
{
	private ContactCard vcard;

	TelephoneHandler(ContactCard vcard)
	{
		this.vcard = vcard;
	}
	@Override
	public final void handle(String fieldname, Vector<String> params, String fieldvalue)
	{
		// Type 1 is the default; a WORK parameter switches it to 2, and nothing here ever sets
		// another value.
		int fieldtype = 1;
		boolean preferred = false;
		String tag = null;
		String proto = null;
		
    	for (String param: params)
    	{
    		if ( param.equalsIgnoreCase("PREF"))
    		{
    			preferred = true;
    		}
    		else if ( param.equalsIgnoreCase("WORK"))
    		{
    			fieldtype = 2;
    		}
    		else
    		{
    			// Parameters not matched by keyword are split on "="; only PROTO and LABEL with a
    			// value after the "=" are kept, and all others are ignored.
    			String[] vs = DialogHelper.split(param, "=");
    			if ( vs.length > 1 )
    			{
    				String vname = vs[0];
    				if ( vname.equalsIgnoreCase("PROTO") )
    				{
    					proto = vs[1];
    				}
    				else if ( vname.equalsIgnoreCase("LABEL") )
    				{
    					tag = vs[1];
    				}
    			}
    		}
    	}
		ContactField field = new ContactField( fieldtype, fieldvalue, preferred, tag);
		field.proto = proto;
		// Every call adds a new field, so a card with repeated TEL lines keeps them all, in the
		// order they arrive.
		this.vcard.phones.add( field );
	}
}
