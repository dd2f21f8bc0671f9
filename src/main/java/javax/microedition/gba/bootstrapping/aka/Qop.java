package javax.microedition.gba.bootstrapping.aka;

import java.util.StringTokenizer;

/**
 * Qop wrapper, provides simple methods set for possible Qop values. Utility
 * class.
 * 
 */
public class Qop {

	// supported values
	private enum QopValues {
		QOP_UNSPECIFIED(""),
		QOP_AUTH(QOP_AUTH_NAME),
		QOP_AUTH_INT(QOP_AUTH_INT_NAME),

		// some values, which we don't support
		QOP_UNKNOWN_NOT_EMPTY("");

		private String name;

		private QopValues(final String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

	}

	private static final String QOP_AUTH_INT_NAME = "auth-int";
	private static final String QOP_AUTH_NAME = "auth";
	private static final String QOP_DEFAULT = QOP_AUTH_INT_NAME;

	private QopValues value = null;

	private Qop(final QopValues value) {
		super();
		this.value = value;
	}

	public boolean isAuth() {
		return value == QopValues.QOP_AUTH;
	}

	public boolean isAuthInt() {
		return value == QopValues.QOP_AUTH_INT;
	}

	public boolean isUnspecified() {
		return value == QopValues.QOP_UNSPECIFIED;
	}

	public String getName() {
		final String res = value.getName();
		return res;
	}

	/**
	 * Null or empty gives UNSPECIFIED; "auth" and "auth-int" match ignoring case. In a comma list
	 * only auth-int is taken, even when auth is listed: "auth, auth-int" gives auth-int after
	 * trimming. A single unknown value gives QOP_UNKNOWN_NOT_EMPTY, which the calculators reject.
	 */
	public static Qop parseServerQop(final String qopFromResponse) {
		Qop qopRes = null;
		if (qopFromResponse == null || qopFromResponse.length() == 0) {
			// means not specified
			qopRes = new Qop(QopValues.QOP_UNSPECIFIED);
		} else if (qopFromResponse.equalsIgnoreCase(QopValues.QOP_AUTH.getName())) {
			qopRes = new Qop(QopValues.QOP_AUTH);
		} else if (qopFromResponse.equalsIgnoreCase(QopValues.QOP_AUTH_INT.getName())) {
			qopRes = new Qop(QopValues.QOP_AUTH_INT);
		} else {
			if (qopFromResponse.contains(",")) {
				// a list of values: only auth-int is picked, otherwise null
				final StringTokenizer tk = new StringTokenizer(qopFromResponse, ",");
				while (tk.hasMoreTokens()) {
					final String curItem = tk.nextToken();
					final String trimmedItem = curItem.trim();
					if (trimmedItem.equalsIgnoreCase(QOP_AUTH_INT_NAME)) {
						qopRes = new Qop(QopValues.QOP_AUTH_INT);
						break;
					}
				}
			} else {
				// unsupported value, must not be used in digest calculation
				qopRes = new Qop(QopValues.QOP_UNKNOWN_NOT_EMPTY);
			}

		}

		return qopRes;
	}

	@Override
	public String toString() {
		return "Qop [value=" + value + "]";
	}

}
