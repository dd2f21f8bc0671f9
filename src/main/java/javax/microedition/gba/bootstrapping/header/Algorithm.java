/*
 * Enumerates digest algorithms; each holds the exact token string that stringValue() returns,
 * while toString() gives a debug form.
 */
package javax.microedition.gba.bootstrapping.header;

public enum Algorithm {
	MD5("MD5"),
	MD5Sess("MD5Sess"),
	AKAv1_MD5("AKAv1-MD5");
	
	private final String strValue;

	private Algorithm(String strValue) {
		this.strValue = strValue;
	}

	public String stringValue() {
		return strValue;
	}

	@Override
	public String toString() {
		return "Algorithm{" +
				"strValue='" + strValue + '\'' +
				'}';
	}
}
