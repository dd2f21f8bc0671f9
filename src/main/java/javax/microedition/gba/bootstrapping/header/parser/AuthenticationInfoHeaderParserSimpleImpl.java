/*
 * Uses the inherited parsePartValue to read the six parameters qop, rspauth, cnonce, nc, opaque
 * and nonce from a header string. It rejects the input as soon as any one of them is missing, then
 * builds an AuthenticationInfoHeader from the values.
 */
package javax.microedition.gba.bootstrapping.header.parser;

import javax.microedition.gba.bootstrapping.header.AuthenticationInfoHeader;

@Deprecated
public class AuthenticationInfoHeaderParserSimpleImpl extends HeaderParserSimple implements AuthenticationInfoHeaderParser {

	private static final String PART_NAME_QOP = "qop";
	private static final String PART_NAME_RSPAUTH = "rspauth";
	private static final String PART_NAME_CNONCE = "cnonce";
	private static final String PART_NAME_NC = "nc";
	private static final String PART_NAME_OPAQUE = "opaque";
	private static final String PART_NAME_NONCE = "nonce";

	@Override
	public AuthenticationInfoHeader parse(String input) throws HeaderParserException {
		if (input == null) {
			throw new IllegalArgumentException("input must be not null.");
		}

		// The order of these checks decides which missing part is reported first. A value that is
		// present but empty, such as "qop=,", passes checkPart, because only null fails.
		String qopPart = parsePartValue(input, PART_NAME_QOP);
		checkPart(qopPart, PART_NAME_QOP);

		String rspauthPart = parsePartValue(input, PART_NAME_RSPAUTH);
		checkPart(rspauthPart, PART_NAME_RSPAUTH);

		String cnoncePart = parsePartValue(input, PART_NAME_CNONCE);
		checkPart(cnoncePart, PART_NAME_CNONCE);

		String ncPart = parsePartValue(input, PART_NAME_NC);
		checkPart(ncPart, PART_NAME_NC);

		String opaquePart = parsePartValue(input, PART_NAME_OPAQUE);
		checkPart(opaquePart, PART_NAME_OPAQUE);

		String noncePart = parsePartValue(input, PART_NAME_NONCE);
		checkPart(noncePart, PART_NAME_NONCE);

		AuthenticationInfoHeader authenticationInfoHeader = new AuthenticationInfoHeader(qopPart, rspauthPart, cnoncePart, ncPart, opaquePart, noncePart);
		return authenticationInfoHeader;
	}
}
