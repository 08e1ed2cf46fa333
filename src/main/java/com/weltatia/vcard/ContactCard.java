/*
 * The constructor drives the reading: it joins each property's physical lines and hands the result
 * to parseProperty, until that returns false or the reader runs out. parseProperty splits the head
 * into name and bare parameters, decodes the value, and either passes it to a handler from the
 * handlers map or fills the public fields and lists itself. The static helpers work only on the
 * parameter list and the value text. The lists are filled in the order the properties appear.
 */
package com.weltatia.vcard;

import com.weltatia.utils.MediaUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Vector;
import com.weltatia.utils.DialogHelper;

/**
 * A contact read from a vCard 2.1 or 3.0 text: folded lines are joined, each NAME;PARAMS:VALUE line
 * is split, quoted-printable values are decoded, TEL goes to TelephoneHandler and PHOTO (base64
 * decoded) to PhotoHandler, and the other properties fill the fields below. Reading stops at the
 * first END:VCARD.
 */
public final class ContactCard
{
	/**
	 * The name after the leading "X-" becomes the entry's proto unless a PROTO parameter set one;
	 * e.g. X-SKYPE-USERNAME gives "SKYPE-USERNAME".
	 */
	private static final String[] IM_PROPERTIES = { "X-AIM", "X-MSN", "X-YAHOO", "X-ICQ", "X-JABBER",
			"X-GOOGLE-TALK", "X-SKYPE-USERNAME", "X-QQ" };

	public String displayName;
	public String firstName;
	public String lastName;
	public String birthday;
	public String notes;
	public byte[] photo;
	public ArrayList<ContactField> emails = new ArrayList<ContactField>();
	public ArrayList<ContactField> phones = new ArrayList<ContactField>();
	public ArrayList<ContactField> ims = new ArrayList<ContactField>();
	public ArrayList<ContactField> addresses = new ArrayList<ContactField>();
	public ArrayList<ContactOrganization> organizations = new ArrayList<ContactOrganization>();

	/**
	 * Keyed by upper-cased property name without group prefix; a name found here skips every
	 * built-in branch of parseProperty.
	 */
	private HashMap<String, PropertyHandler> handlers = new HashMap<String, PropertyHandler>();

	public ContactCard( BufferedReader reader ) throws IOException
	{
		// Registered before reading starts, since parseProperty consults the map from the first
		// line on.
		handlers.put( "TEL", new TelephoneHandler( this ) );
		handlers.put( "PHOTO", new PhotoHandler( this ) );

		// line always holds the next physical line not yet used: the inner loop reads ahead to
		// find continuation lines, and the outer loop starts the next property from that
		// lookahead.
		String line = reader.readLine();
		while ( line != null )
		{
			StringBuilder property = new StringBuilder( line );
			line = reader.readLine();
			while ( line != null )
			{
				// An empty line ends the property, as it has no first character to test.
				if ( line.length() > 0 && ( line.charAt( 0 ) == ' ' || line.charAt( 0 ) == '\t' ) )
				{
					// A folded line: the break and the one whitespace character after it go.
					property.append( line, 1, line.length() );
				}
				else if ( property.length() > 0 && property.charAt( property.length() - 1 ) == '='
						&& isQuotedPrintable( property ) )
				{
					// A quoted-printable soft line break: the '=' and the break go.
					property.setLength( property.length() - 1 );
					// e.g. "NOTE;ENCODING=QUOTED-PRINTABLE:Hello=" followed by "World" becomes
					// "NOTE;ENCODING=QUOTED-PRINTABLE:HelloWorld".
					property.append( line );
				}
				else
				{
					break;
				}
				line = reader.readLine();
			}

			// Lines after END:VCARD are left unread in the reader.
			if ( !parseProperty( property.toString() ) )
			{
				break;
			}
		}
	}

	private static boolean isQuotedPrintable( CharSequence property )
	{
		String text = property.toString();
		int colon = text.indexOf( ':' );
		// Only the text before the first colon is searched, so the word inside a value does not
		// count; with no colon the whole text is searched.
		String head = colon < 0 ? text : text.substring( 0, colon );
		return head.toUpperCase( Locale.US ).contains( "QUOTED-PRINTABLE" );
	}

	/**
	 * Handles one unfolded property line; returns false at END:VCARD.
	 */
	private boolean parseProperty( String property ) throws IOException
	{
		int colon = -1;
		boolean quoted = false;
		// Colons inside double quotes belong to parameter values, e.g. LABEL="a:b", so the first
		// colon outside quotes ends the head.
		for ( int idx = 0 ; idx < property.length() ; idx++ )
		{
			char c = property.charAt( idx );
			if ( c == '"' )
			{
				quoted = !quoted;
			}
			else if ( c == ':' && !quoted )
			{
				colon = idx;
				break;
			}
		}
		if ( colon < 0 )
		{
			// A line with no such colon, such as a blank one, is skipped and reading goes on.
			return true;
		}

		// split always gives at least one element, so head[0] exists even when the line starts
		// with ':'; the name is then empty and matches no branch.
		String[] head = property.substring( 0, colon ).split( ";" );
		String name = head[0].trim().toUpperCase( Locale.US );
		// A group prefix such as "item1." is dropped.
		name = name.substring( name.lastIndexOf( '.' ) + 1 );

		// vCard 3.0 writes TYPE=WORK,PREF where 2.1 writes WORK;PREF: both give the bare types.
		Vector<String> params = new Vector<String>();
		for ( int idx = 1 ; idx < head.length ; idx++ )
		{
			String param = head[idx].trim();
			if ( param.toUpperCase( Locale.US ).startsWith( "TYPE=" ) )
			{
				// e.g. TYPE="WORK",PREF gives WORK and PREF; case is kept, so later tests compare
				// without case.
				for ( String type : param.substring( 5 ).split( "," ) )
				{
					params.add( type.replace( "\"", "" ) );
				}
			}
			else if ( param.length() > 0 )
			{
				// Other parameters, such as ENCODING=BASE64 or CHARSET=UTF-8, are kept whole;
				// empty ones from ";;" are dropped.
				params.add( param );
			}
		}

		String value = property.substring( colon + 1 );
		// Decoding comes before the END check and the dispatch, so every branch and handler sees
		// decoded text.
		if ( hasEncoding( params, "QUOTED-PRINTABLE" ) )
		{
			value = decodeQuotedPrintable( value, charset( params ) );
		}

		if ( name.equals( "END" ) && value.trim().equalsIgnoreCase( "VCARD" ) )
		{
			return false;
		}

		PropertyHandler handler = handlers.get( name );
		if ( handler != null )
		{
			// ISO-8859-1 maps each byte 0 to 255 to the char with the same code, so the decoded
			// bytes pass through the String unchanged.
			if ( name.equals( "PHOTO" ) && ( hasEncoding( params, "BASE64" ) || hasEncoding( params, "B" ) ) )
			{
				// PhotoHandler takes one byte per char.
				value = new String( MediaUtils.decodeBase64( value ), "ISO-8859-1" );
			}
			// Handlers receive the decoded value and the bare parameters; TEL and PHOTO never
			// reach the branches below.
			handler.handle( name, params, value );
		}
		else if ( name.equals( "FN" ) )
		{
			displayName = unescape( value );
		}
		else if ( name.equals( "N" ) )
		{
			// N is family;given;middle;prefix;suffix.
			ArrayList<String> parts = splitComponents( value );
			// e.g. "Doe;John;;;" gives lastName Doe and firstName John; an empty component gives
			// null.
			lastName = parts.size() > 0 ? parts.get( 0 ) : null;
			firstName = parts.size() > 1 ? parts.get( 1 ) : null;
		}
		else if ( name.equals( "BDAY" ) )
		{
			birthday = value.trim();
		}
		else if ( name.equals( "NOTE" ) )
		{
			notes = unescape( value );
		}
		else if ( name.equals( "EMAIL" ) )
		{
			emails.add( field( params, unescape( value ) ) );
		}
		else if ( name.equals( "ADR" ) )
		{
			// ADR is po box;extended;street;locality;region;postal code;country.
			StringBuilder address = new StringBuilder();
			// Empty components come back as null and are skipped: ";;Main St 1;Berlin;;10115;DE"
			// gives "Main St 1, Berlin, 10115, DE".
			for ( String part : splitComponents( value ) )
			{
				if ( part != null )
				{
					if ( address.length() > 0 )
					{
						address.append( ", " );
					}
					address.append( part );
				}
			}
			addresses.add( field( params, address.toString() ) );
		}
		else if ( name.equals( "IMPP" ) )
		{
			// IMPP holds a URI such as xmpp:alice@example.com.
			int schemeEnd = value.indexOf( ':' );
			// Without a colon schemeEnd is -1 and the whole value is kept; a scheme found here
			// replaces any proto a PROTO parameter set.
			ContactField im = field( params, unescape( value.substring( schemeEnd + 1 ) ) );
			if ( schemeEnd > 0 )
			{
				im.proto = value.substring( 0, schemeEnd );
			}
			ims.add( im );
		}
		else if ( isImProperty( name ) )
		{
			ContactField im = field( params, unescape( value ) );
			// A PROTO parameter wins over the proto taken from the name.
			if ( im.proto == null )
			{
				im.proto = name.substring( 2 );
			}
			ims.add( im );
		}
		else if ( name.equals( "ORG" ) )
		{
			ArrayList<String> parts = splitComponents( value );
			ContactOrganization org = lastOrganization();
			// ORG fills the last organization while its company is unset, so ORG and TITLE in
			// either order share one entry, and a second ORG starts a new one.
			if ( org == null || org.company != null )
			{
				org = new ContactOrganization();
				organizations.add( org );
			}
			// Only the first component is kept; any units after ';' are dropped.
			org.company = parts.size() > 0 ? parts.get( 0 ) : null;
		}
		else if ( name.equals( "TITLE" ) )
		{
			ContactOrganization org = lastOrganization();
			if ( org == null || org.title != null )
			{
				org = new ContactOrganization();
				organizations.add( org );
			}
			org.title = unescape( value );
		}
		return true;
	}

	private ContactOrganization lastOrganization()
	{
		return organizations.isEmpty() ? null : organizations.get( organizations.size() - 1 );
	}

	private static boolean isImProperty( String name )
	{
		for ( String im : IM_PROPERTIES )
		{
			if ( im.equals( name ) )
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * An e-mail, messenger or address entry: type 1 home, 2 work, 3 labelled, 4 mobile.
	 */
	private static ContactField field( Vector<String> params, String value )
	{
		// Type 1 unless a parameter says otherwise; later parameters override earlier ones, so
		// WORK;CELL gives 4.
		int fieldtype = 1;
		boolean preferred = false;
		String label = null;
		String proto = null;

		for ( String param : params )
		{
			if ( param.equalsIgnoreCase( "PREF" ) )
			{
				preferred = true;
			}
			else if ( param.equalsIgnoreCase( "WORK" ) )
			{
				fieldtype = 2;
			}
			else if ( param.equalsIgnoreCase( "CELL" ) )
			{
				fieldtype = 4;
			}
			else
			{
				// e.g. LABEL=Office gives type 3 with label Office; "LABEL=" splits to just LABEL
				// and is ignored.
				String[] nameAndValue = DialogHelper.split( param, "=" );
				if ( nameAndValue.length > 1 )
				{
					if ( nameAndValue[0].equalsIgnoreCase( "LABEL" ) )
					{
						fieldtype = 3;
						label = nameAndValue[1];
					}
					else if ( nameAndValue[0].equalsIgnoreCase( "PROTO" ) )
					{
						proto = nameAndValue[1];
					}
				}
			}
		}
		ContactField field = new ContactField( fieldtype, value, preferred, label );
		field.proto = proto;
		return field;
	}

	/**
	 * True for ENCODING=name or, as vCard 2.1 allows, the bare name.
	 */
	private static boolean hasEncoding( Vector<String> params, String encoding )
	{
		for ( String param : params )
		{
			// Case is ignored, so encoding=b and B both match.
			if ( param.equalsIgnoreCase( encoding ) || param.equalsIgnoreCase( "ENCODING=" + encoding ) )
			{
				return true;
			}
		}
		return false;
	}

	private static String charset( Vector<String> params )
	{
		for ( String param : params )
		{
			if ( param.toUpperCase( Locale.US ).startsWith( "CHARSET=" ) )
			{
				// The text after CHARSET= is passed on as written, e.g. ISO-8859-1.
				return param.substring( 8 );
			}
		}
		return "UTF-8";
	}

	private static String decodeQuotedPrintable( String value, String charset ) throws IOException
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		for ( int idx = 0 ; idx < value.length() ; idx++ )
		{
			char c = value.charAt( idx );
			// An '=' counts as an escape only with two hex digits after it, otherwise it is
			// written as is; e.g. "=C3=A9" gives bytes C3 A9, which UTF-8 reads as é.
			if ( c == '=' && idx + 2 < value.length() && Character.digit( value.charAt( idx + 1 ), 16 ) >= 0
					&& Character.digit( value.charAt( idx + 2 ), 16 ) >= 0 )
			{
				bytes.write( Integer.parseInt( value.substring( idx + 1, idx + 3 ), 16 ) );
				idx += 2;
			}
			else
			{
				// The cast keeps only the low eight bits of the char.
				bytes.write( (byte) c );
			}
		}
		// An unknown charset name throws UnsupportedEncodingException, an IOException, which
		// leaves the constructor.
		return bytes.toString( charset );
	}

	/**
	 * Splits a structured value at the unescaped ';' and unescapes each part; empty parts are null.
	 */
	private static ArrayList<String> splitComponents( String value )
	{
		ArrayList<String> parts = new ArrayList<String>();
		StringBuilder part = new StringBuilder();
		for ( int idx = 0 ; idx < value.length() ; idx++ )
		{
			char c = value.charAt( idx );
			// An escaped character keeps its backslash here so "\;" does not split; unescape
			// removes it later, e.g. "a\;b;c" gives "a;b" and "c".
			if ( c == '\\' && idx + 1 < value.length() )
			{
				part.append( c ).append( value.charAt( ++idx ) );
			}
			else if ( c == ';' )
			{
				parts.add( part.length() > 0 ? unescape( part.toString() ) : null );
				part.setLength( 0 );
			}
			else
			{
				part.append( c );
			}
		}
		// The last part is added after the loop, so a value without ';' gives one part and an
		// empty value gives a single null.
		parts.add( part.length() > 0 ? unescape( part.toString() ) : null );
		return parts;
	}

	/**
	 * Undoes the text escapes: \n is a line break, \, \; and \\ the character itself.
	 */
	private static String unescape( String value )
	{
		StringBuilder text = new StringBuilder();
		for ( int idx = 0 ; idx < value.length() ; idx++ )
		{
			char c = value.charAt( idx );
			// A lone trailing backslash is kept as it is.
			if ( c == '\\' && idx + 1 < value.length() )
			{
				char next = value.charAt( ++idx );
				// Any other escaped character, such as ':', also stands for itself.
				text.append( next == 'n' || next == 'N' ? '\n' : next );
			}
			else
			{
				text.append( c );
			}
		}
		return text.toString();
	}
}
