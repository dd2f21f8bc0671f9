/*
 * Method names placed at the start of A2 when digest values are computed; each constant carries
 * the text getName returns.
 */
package javax.microedition.gba.bootstrapping.aka;

/**
 * The request method that starts A2 of the digest.
 */
public enum HttpMethod {
	GET("GET"),

	/**
	 * No method: A2 of the rspauth digest (RFC 2617) starts with an empty name.
	 */
	NONE("");

	private final String name;

	private HttpMethod(final String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
