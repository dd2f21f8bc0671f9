/*
 * Builds the Authorization header value from an AuthorizationHeader. It pairs each parameter name
 * with its rendered value, then appends only the non-null pairs after the scheme name from
 * AuthType.DIGEST.
 */
package javax.microedition.gba.bootstrapping.header;

/**
 * Formats an {@link AuthorizationHeader} as the RFC 2617 Digest value, parameters separated by
 * ", "; qop, nc and algorithm are tokens, the others quoted strings.
 */
public class AuthorizationHeaderFormatter {
	private final AuthorizationHeader header;

	public AuthorizationHeaderFormatter(AuthorizationHeader header) {
		this.header = header;
	}

	public String getHeaderValue() {
		// The array fixes the output order. quote keeps null as null, so a missing quoted
		// parameter is still skipped.
		String[][] parameters = {
				{ "username", quote(header.getUsername()) },
				{ "realm", quote(header.getRealm()) },
				{ "nonce", quote(header.getNonce()) },
				{ "uri", quote(header.getUri()) },
				{ "response", quote(header.getResponse()) },
				{ "qop", header.getQop() },
				{ "nc", header.getNc() },
				{ "cnonce", quote(header.getCnonce()) },
				{ "opaque", quote(header.getOpaque()) },
				{ "algorithm", header.getAlgorithm() },
				{ "auts", quote(header.getAuts()) } };
		StringBuilder value = new StringBuilder(AuthType.DIGEST.stringValue());
		// The first parameter follows the scheme after one space, later ones after ", "; e.g. only
		// username u and realm r give the scheme followed by username="u", realm="r".
		String separator = " ";
		for (String[] parameter : parameters) {
			if (parameter[1] != null) {
				value.append(separator).append(parameter[0]).append('=').append(parameter[1]);
				separator = ", ";
			}
		}
		return value.toString();
	}

	private static String quote(String value) {
		return value == null ? null : "\"" + value + "\"";
	}
}
