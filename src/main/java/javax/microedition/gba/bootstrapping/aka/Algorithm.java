/*
 * Parses the algorithm directive of a server challenge into an immutable value holding an optional
 * AKA version prefix, the raw directive string and one of four classifications, which callers test
 * through the is-methods. A string that starts with the AKA version marker is split at its first
 * dash, and the rest is matched case-insensitively against MD5 and MD5-sess; otherwise the whole
 * string is matched.
 */
package javax.microedition.gba.bootstrapping.aka;

/**
 * Algorithm wrapper, provides simple methods set for possible Algorithm values. Utility class.
 */
public class Algorithm {
	private static final String AKA_SPLITTER = "-";
	private static final String AKA_VERSION = "AKAv";
	private static final String ALGORITHM_NAME_MD5 = "MD5";
	private static final String ALGORITHM_NAME_MD5_SESS = "MD5-sess";

	// supported values
	private enum AlgorithmValues {
		/**
		 * Unspecified and the unknown value both carry an empty name, so getName returns "" for
		 * both and only the is-methods tell them apart.
		 */
		ALGORITHM_UNSPECIFIED(""),
		ALGORITHM_MD5(ALGORITHM_NAME_MD5),
		ALGORITHM_MD5_SESS(ALGORITHM_NAME_MD5_SESS),

		// some values, which we don't support
		ALGORITHM_UNKNOWN_NOT_EMPTY("");

		private String name;

		private AlgorithmValues(final String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

	}

	/**
	 * Stays null unless the directive started with the AKA version marker and contained a dash.
	 */
	private final String akaVersion;
	private final AlgorithmValues value;

	// algorithm received from server
	private final String algorithmFromResponse;

	private Algorithm(final String akaVersion, final AlgorithmValues value, final String algorithmFromResponse) {
		super();
		this.akaVersion = akaVersion;
		this.value = value;
		this.algorithmFromResponse = algorithmFromResponse;
	}

	public boolean isMd5() {
		return value == AlgorithmValues.ALGORITHM_MD5;
	}

	public boolean isMd5Sess() {
		return value == AlgorithmValues.ALGORITHM_MD5_SESS;
	}

	public boolean isUnspecified() {
		return value == AlgorithmValues.ALGORITHM_UNSPECIFIED;
	}

	public String getName() {
		final String res = value.getName();
		return res;
	}

	public String getAlgorithmFromResponse() {
		return algorithmFromResponse;
	}

	public String getAkaVersion() {
		return akaVersion;
	}

	public static Algorithm parseServerAlgorithm(final String algorithmFromResponse) {
		String akaVer = null;
		String algName = null;

		if (algorithmFromResponse != null && algorithmFromResponse.startsWith(AKA_VERSION)) {
			// Only the first dash splits, so "AKAv1-MD5-sess" gives akaVer "AKAv1" and algName
			// "MD5-sess", while "AKAv1-MD5" gives "AKAv1" and "MD5".
			final int indexOfSplitter = algorithmFromResponse.indexOf(AKA_SPLITTER);
			if (indexOfSplitter > 0) {
				akaVer = algorithmFromResponse.substring(0, indexOfSplitter);
				algName = algorithmFromResponse.substring(indexOfSplitter + 1);
			}
		}

		// With no AKA prefix, no dash, or nothing after the dash, the whole input is matched:
		// "MD5" stays "MD5", and "AKAv1-" becomes "AKAv1-" and ends up unknown while akaVer keeps
		// "AKAv1".
		if (algName == null || algName.length() == 0) {
			// means we could not find in the algorithm string aka pattern
			// means just one algorithm without akav1/2 splitting has been set
			algName = algorithmFromResponse;
		}

		// process algorithm
		final Algorithm algorithmRes;
		// Null or empty input is treated as unspecified, not as an error.
		if (algName == null || algName.length() == 0) {
			algorithmRes = new Algorithm(akaVer, AlgorithmValues.ALGORITHM_UNSPECIFIED, algorithmFromResponse);
		} else if (algName.equalsIgnoreCase(AlgorithmValues.ALGORITHM_MD5.getName())) {
			algorithmRes = new Algorithm(akaVer, AlgorithmValues.ALGORITHM_MD5, algorithmFromResponse);
		} else if (algName.equalsIgnoreCase(AlgorithmValues.ALGORITHM_MD5_SESS.getName())) {
			algorithmRes = new Algorithm(akaVer, AlgorithmValues.ALGORITHM_MD5_SESS, algorithmFromResponse);
		} else {
			// Any other non-empty name, such as "SHA", is kept as unknown, and none of isMd5,
			// isMd5Sess or isUnspecified is true for it.
			algorithmRes = new Algorithm(akaVer, AlgorithmValues.ALGORITHM_UNKNOWN_NOT_EMPTY, algorithmFromResponse);
		}

		return algorithmRes;
	}

	@Override
	public String toString() {
		return "Algorithm [value=" + value + ", akaVersion=" + akaVersion + ", algorithmFromResponse="
				+ algorithmFromResponse + "]";
	}

}
