/*
 * Immutable holder for the parameters parsed from the BSF's Authentication-Info header, read back
 * through plain getters. Values are stored exactly as the parser supplies them; nothing is checked
 * here.
 */
package javax.microedition.gba.bootstrapping.header;

/**
 * Contains values of the Authentication-Info header of the BSF's final response.
 */
public class AuthenticationInfoHeader {
	private final String qop;
	private final String rspauth;
	private final String cnonce;
	private final String nonceCount;
	private final String opaque;
	private final String nonce;

	/**
	 * All six parameters are Strings, so the compiler cannot catch two swapped arguments. Callers
	 * must keep the order qop, rspauth, cnonce, nc, opaque, nonce.
	 */
	public AuthenticationInfoHeader(String qop, String rspauth, String cnonce, String nonceCount, String opaque, String nonce) {
		this.qop = qop;
		this.rspauth = rspauth;
		this.cnonce = cnonce;
		this.nonceCount = nonceCount;
		this.opaque = opaque;
		this.nonce = nonce;
	}

	public String getQop() {
		return qop;
	}

	public String getRspauth() {
		return rspauth;
	}

	public String getCnonce() {
		return cnonce;
	}

	/**
	 * @return the nc value.
	 */
	public String getNonceCount() {
		return nonceCount;
	}

	public String getOpaque() {
		return opaque;
	}

	public String getNonce() {
		return nonce;
	}
}
