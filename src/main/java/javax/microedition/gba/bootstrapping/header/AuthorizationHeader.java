/*
 * Immutable set of Digest parameters for the Authorization header sent to the BSF.
 * AuthorizationHeaderFormatter reads it through the getters and skips every null field.
 */
package javax.microedition.gba.bootstrapping.header;

/**
 * Contains values of the Authorization header sent to the BSF. Values left null are not sent.
 */
public class AuthorizationHeader {
	private final String username;
	private final String realm;
	private final String nonce;
	private final String uri;
	private final String response;
	private final String qop;
	private final String nc;
	private final String cnonce;
	private final String opaque;
	private final String algorithm;
	private final String auts;

	/**
	 * The initial request's header: no challenge has been answered yet.
	 */
	public AuthorizationHeader(String username, String realm, String nonce, String uri, String response) {
		// Leaves qop, nc, cnonce, opaque, algorithm and auts null, so the formatter writes only
		// username, realm, nonce, uri and response.
		this(username, realm, nonce, uri, response, null, null, null, null, null, null);
	}

	/**
	 * All eleven parameters are Strings, so swapped arguments compile silently. The order must
	 * match the field order above.
	 */
	public AuthorizationHeader(String username, String realm, String nonce, String uri, String response, String qop, String nc, String cnonce,
			String opaque, String algorithm, String auts) {
		this.username = username;
		this.realm = realm;
		this.nonce = nonce;
		this.uri = uri;
		this.response = response;
		this.qop = qop;
		this.nc = nc;
		this.cnonce = cnonce;
		this.opaque = opaque;
		this.algorithm = algorithm;
		this.auts = auts;
	}

	public String getUsername() {
		return username;
	}

	public String getRealm() {
		return realm;
	}

	public String getNonce() {
		return nonce;
	}

	public String getUri() {
		return uri;
	}

	public String getResponse() {
		return response;
	}

	public String getQop() {
		return qop;
	}

	public String getNc() {
		return nc;
	}

	public String getCnonce() {
		return cnonce;
	}

	public String getOpaque() {
		return opaque;
	}

	public String getAlgorithm() {
		return algorithm;
	}

	public String getAuts() {
		return auts;
	}
}
