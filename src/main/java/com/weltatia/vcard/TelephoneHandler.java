/*
 * Turns one vCard telephone property into a ContactField added to the card's phone list, reading
 * the PREF, WORK, PROTO and LABEL parameters.
 */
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
		// The type stays 1 unless a WORK parameter is seen.
		int fieldtype = 1;
		boolean preferred = false;
		String label = null;
		String proto = null;
		
    	// Example: the params WORK, PREF and LABEL=Desk give type 2, preferred and label "Desk";
    	// any other parameter, with or without "=", is ignored.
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
    			String[] nameAndValue = DialogHelper.split(param, "=");
    			if ( nameAndValue.length > 1 )
    			{
    				String paramName = nameAndValue[0];
    				if ( paramName.equalsIgnoreCase("PROTO") )
    				{
    					proto = nameAndValue[1];
    				}
    				else if ( paramName.equalsIgnoreCase("LABEL") )
    				{
    					label = nameAndValue[1];
    				}
    			}
    		}
    	}
		ContactField field = new ContactField( fieldtype, fieldvalue, preferred, label);
		field.proto = proto;
		this.vcard.phones.add( field );
	}
}
