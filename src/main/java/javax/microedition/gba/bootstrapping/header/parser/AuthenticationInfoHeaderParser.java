/*
 * Turns a header string into an AuthenticationInfoHeader, or throws HeaderParserException when it
 * cannot.
 */
package javax.microedition.gba.bootstrapping.header.parser;

import javax.microedition.gba.bootstrapping.header.AuthenticationInfoHeader;

public interface AuthenticationInfoHeaderParser {

	AuthenticationInfoHeader parse(String input) throws HeaderParserException;

}
