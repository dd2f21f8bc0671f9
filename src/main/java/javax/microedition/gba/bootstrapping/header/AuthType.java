/*
 * Maps authentication scheme and qop tokens to constants. The static block indexes each token in
 * lowercase, so parse() matches regardless of case.
 */
package javax.microedition.gba.bootstrapping.header;

import java.util.HashMap;
import java.util.Map;

public enum AuthType {
	DIGEST("Digest"), BASIC("basic"), AUTH("auth"), AUTH_INT("auth-int"), AKA("aka");

	private static final Map<String, AuthType> valuesMapping = new HashMap<String, AuthType>();
	static {
		for (AuthType authType : AuthType.values()) {
			valuesMapping.put(authType.stringValue.toLowerCase(), authType);
		}
	}

	private final String stringValue;

	private AuthType(String stringValue) {
		this.stringValue = stringValue;
	}

	public String stringValue() {
		return stringValue;
	}

	/**
	 * Null input throws NullPointerException and unknown tokens return null; for example,
	 * "AUTH-INT" gives AUTH_INT.
	 */
	public static AuthType parse(String stringValue) {
		return valuesMapping.get(stringValue.toLowerCase());
	}

}
