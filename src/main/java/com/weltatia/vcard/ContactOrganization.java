package com.weltatia.vcard;

/**
 * The company and job title of a contact card.
 */
public final class ContactOrganization
{
	/**
	 * Both fields start null; nothing here requires either to be set.
	 */
	public String company;
	public String title;
}
