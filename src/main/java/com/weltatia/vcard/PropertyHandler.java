/*
 * Receives one parsed vCard property: its name, parameter strings and value.
 */
package com.weltatia.vcard;

import java.util.Vector;

interface PropertyHandler
{
	public void handle( String name, Vector<String> params, String value );
}
