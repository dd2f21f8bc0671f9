package javax.microedition.gba.bootstrapping.header;

/**
 * Contains values of WWW-Authenticate header
 */
public class WwwAuthenticateHeader {
	/**
	 * WWW-Authenticate
	 */
	public static final String HEADER_NAME = "WWW-Authenticate";
	/**
	 * auth
	 */
	public static final String QOP_AUTH = "auth";
	/**
	 * auth-int
	 */
	public static final String QOP_AUTH_INT = "auth-int";

	/**
	 * Authentication scheme (Digest or Basic).
	 */
	private String type;

	/**
	 * realm="..."
	 * <p/>
	 * “string to discriminate among different protection spaces” (IETF RFC 2617).
	 */
	private String realm;

	/**
	 * nonce=
	 * "MjAwNC0wMy0wNCAxMjozMDo1MjplNjQ3MzhiMGM4MzJhMGQ5OWIxZGNjYTNmYTAxOTM5MA=="
	 */
	private String nonce;

	/**
	 * algorithm=AKAv1-MD5
	 * <p/>
	 * Refers to the algorithm used to create the digest.
	 */
	private String algorithm;

	/**
	 * qop="auth-int"
	 * <p/>
	 * Refers the ‘quality of protection’ directive. See IETF RFC 2617.
	 */
	private String qop;

	/**
	 * opaque="0dbe47ea4de9e562ac6e274b56193b71",
	 * <p/>
	 * Value received from the server, to be sent back within the Authorization header.
	 */
	private String opaque;

	/**
	 * stale. Set when the server reports that the nonce is stale.
	 */
	private boolean stale;


	/**
	 * Leaves every field null and stale false until the setters run.
	 */
	public WwwAuthenticateHeader() {
	}

	/**
	 * Values are stored as given, with no checks. The simple parser always passes "Digest" as type
	 * and false for stale.
	 */
	public WwwAuthenticateHeader(String type, String realm, String nonce, String algorithm, String qop, String opaque, boolean stale) {
		this.type = type;
		this.realm = realm;
		this.nonce = nonce;
		this.algorithm = algorithm;
		this.qop = qop;
		this.opaque = opaque;
		this.stale = stale;
	}

	public String getRealm() {
		return realm;
	}

	public void setRealm(String realm) {
		this.realm = realm;
	}

	public String getNonce() {
		return nonce;
	}

	public void setNonce(String nonce) {
		this.nonce = nonce;
	}

	public String getAlgorithm() {
		return algorithm;
	}

	/**
	 * Stores the text as given; getAlgorithm returns it unchanged whichever overload set it.
	 */
	public void setAlgorithm(String algorithm) {
		this.algorithm = algorithm;
	}

	public String getQop() {
		return qop;
	}

	public void setQop(String qop) {
		this.qop = qop;
	}

	public String getOpaque() {
		return opaque;
	}

	public void setOpaque(String opaque) {
		this.opaque = opaque;
	}

	/**
	 * Stores the header spelling, so Algorithm.AKAv1_MD5 is kept as "AKAv1-MD5". A null argument
	 * throws NullPointerException.
	 */
	public void setAlgorithm(Algorithm algorithm) {
		this.algorithm = algorithm.stringValue();
	}

	public void setStale(boolean stale) {
		this.stale = stale;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public boolean isStale() {
		return stale;
	}

	@Override
	public String toString() {
		return "WwwAuthenticateHeader [realm=" + realm + ", type=" + type + ", nonce=" + nonce + ", algorithm="
				+ algorithm + ", qop=" + qop + ", opaque=" + opaque + ", stale=" + stale + "]";
	}

}
