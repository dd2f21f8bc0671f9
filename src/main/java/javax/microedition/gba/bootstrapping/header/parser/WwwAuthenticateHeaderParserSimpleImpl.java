/*
 * Parses a Digest challenge string. It first requires the input to begin with "Digest", then pulls
 * realm, nonce, algorithm, qop and opaque through the inherited parsePartValue, failing on the
 * first one that is missing. It wraps the values in a WwwAuthenticateHeader.
 */
package javax.microedition.gba.bootstrapping.header.parser;

import javax.microedition.gba.bootstrapping.header.WwwAuthenticateHeader;

/**
 * Simple parser. May not work in some cases e.g. realm part equal some other part name.
 */
@Deprecated
public class WwwAuthenticateHeaderParserSimpleImpl extends HeaderParserSimple implements WwwAuthenticateHeaderParser {

	private static final String PART_NAME_OPAQUE = "opaque";
	private static final String PART_NAME_QOP = "qop";
	private static final String PART_NAME_ALGORITHM = "algorithm";
	private static final String PART_NAME_NONCE = "nonce";
	private static final String PART_NAME_REALM = "realm";
	private static final String PART_NAME_DIGEST = "Digest";

	@Override
	public WwwAuthenticateHeader parse(String input) throws HeaderParserException {
		if (input == null) {
			throw new IllegalArgumentException("input must be not null.");
		}

		// startsWith is case-sensitive and allows no leading spaces, so " Digest ..." or "digest
		// ..." is rejected.
		if (!checkType(input)) {
			throw new HeaderParserException("Digest part not found");
		}

		String realmPart = parsePartValue(input, PART_NAME_REALM);
		checkPart(realmPart, PART_NAME_REALM);

		String noncePart = parsePartValue(input, PART_NAME_NONCE);
		checkPart(noncePart, PART_NAME_NONCE);

		String algorithmPart = parsePartValue(input, PART_NAME_ALGORITHM);
		checkPart(algorithmPart, PART_NAME_ALGORITHM);

		String qopPart = parsePartValue(input, PART_NAME_QOP);
		checkPart(qopPart, PART_NAME_QOP);

		String opaquePart = parsePartValue(input, PART_NAME_OPAQUE);
		checkPart(opaquePart, PART_NAME_OPAQUE);

		// The type is fixed to "Digest" and stale to false, because no stale parameter is read.
		WwwAuthenticateHeader wwwAuthenticateHeader = new WwwAuthenticateHeader(PART_NAME_DIGEST, realmPart, noncePart, algorithmPart, qopPart, opaquePart, false);
		return wwwAuthenticateHeader;
	}

	private static boolean checkType(String input) {
		return input.startsWith(PART_NAME_DIGEST);
	}

}
