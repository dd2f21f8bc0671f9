/*
 * Checked exception that the header parsers throw when required input is missing.
 */
package javax.microedition.gba.bootstrapping.header.parser;

public class HeaderParserException extends Exception {

	private static final long serialVersionUID = 1L;

	public HeaderParserException(String detailMessage) {
		super(detailMessage);
	}

}
