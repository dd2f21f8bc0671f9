/*
 * Turns a header string into a WwwAuthenticateHeader, or throws HeaderParserException.
 */
package javax.microedition.gba.bootstrapping.header.parser;

import javax.microedition.gba.bootstrapping.header.WwwAuthenticateHeader;

public interface WwwAuthenticateHeaderParser {

	WwwAuthenticateHeader parse(String input) throws HeaderParserException;
}
