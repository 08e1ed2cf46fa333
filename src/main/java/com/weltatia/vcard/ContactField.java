package com.weltatia.vcard;

/**
 * One typed entry of a contact card: a phone number, e-mail, instant messenger or address.
 */
public final class ContactField
{
	public int type;
	public String value;
	public boolean preferred;
	public String label;
	/**
	 * Not set by the constructor, so it stays null until assigned.
	 */
	public String proto;

	public ContactField( int type, String value, boolean preferred, String label )
	{
		this.type = type;
		this.value = value;
		this.preferred = preferred;
		this.label = label;
	}
}
