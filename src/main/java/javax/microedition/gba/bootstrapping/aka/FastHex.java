/*
 * Converts between byte arrays and hexadecimal text; both directions go through HexRepresentation.
 * toStrUp is toStrLo's string with toUpperCase applied.
 */
package javax.microedition.gba.bootstrapping.aka;

/**
 * Hex conversions of byte arrays.
 */
public class FastHex {

	public static String toStrLo(final byte[] data) {
		return new HexRepresentation(data).getHexStr();
	}

	public static String toStrUp(final byte[] data) {
		return toStrLo(data).toUpperCase();
	}

	/**
	 * Accepts upper and lower case digits.
	 */
	public static byte[] toBytes(final String hexStr) {
		return new HexRepresentation(hexStr).getBytesData();
	}
}
