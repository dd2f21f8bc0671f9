package javax.microedition.gba.bootstrapping.aka;

import javax.microedition.gba.bootstrapping.wrappers.CNonce;
import javax.microedition.gba.bootstrapping.wrappers.Nonce;
import javax.microedition.gba.util.LogTag;

/**
 * Template AKA Digest calculator. Introduces possibility to override some
 * specific digest-parts calculator methods. Partial implementation of
 * <code> AkaDigestCalculator</code> interface.<br>
 * 
 */
public class CustomizedAkaDigestCalculator extends DefaultAkaDigestCalculator {
	private static final String TAG = LogTag.getTag(CustomizedAkaDigestCalculator.class);

	/**
	 * Calculates digest part - hA1 = H(A1). A1 by RFC2617 specification: <br>
	 * <code>
	 * A1 = unq(username-value) ":" unq(realm-value) ":" passwd
	 * </code><br>
	 * Here passwd is given in hex, so the hex form of the first part is
	 * joined with it and the resulting bytes are hashed.<br>
	 * 
	 * <br>
	 * If the &quot;algorithm&quot; directive's value is &quot;MD5-sess&quot;,
	 * then A1 is calculated only once - on the first request by the client
	 * following receipt of a WWW_AUTHENTICATE challenge from the server. This
	 * creates a 'session key' for the authentication of subsequent requests and
	 * responses which is different for each 'authentication session', thus
	 * limiting the amount of material hashed with any one key.<br>
	 * <code>
	 * A1 = H( unq(username-value) ":" unq(realm-value) ":" passwd )
	 * ":" unq(nonce-value) ":" unq(cnonce-value)
	 * </code>
	 * 
	 * @param algorithm
	 *            is the name of one-way hashing algorithm
	 * @param username
	 *            is user identification value
	 * @param realm
	 *            value as in the digest response
	 * @param passw
	 *            is the converted password from AKAv1 format to AKAv2 suitable
	 *            for MD5 hash generation
	 * @param nonce
	 *            unique nonce value, given by the server
	 * @param cnonce
	 *            client defined cnonce value
	 * @return the calculated digest value in lowercase hex representation
	 * @throws AkaDigestCalculationException
	 */
	@Override
	public String calculateHA1(final Algorithm algorithm, final Username username,
			final String realm, final String passw, final Nonce nonce,
			final CNonce cnonce) throws AkaDigestCalculationException {
		final String a1Res;
		final boolean isUnspecified = algorithm.isUnspecified();
		final boolean isMd5 = algorithm.isMd5();
		if (isUnspecified || isMd5) {
			// For MD5 or no algorithm, passw is taken as hex: "user:realm:" is hex-encoded, passw
			// appended, and the decoded bytes hashed, so passw's raw bytes enter A1. Example:
			// "u:r:" is 753a723a; with passw "0a0b" the bytes 75 3a 72 3a 0a 0b are hashed.
			final String firstPart = unq(username.getValue()) + SEPARATOR	+ unq(realm) + SEPARATOR;
			final String firstPartHex = FastHex.toStrLo(firstPart.getBytes());
			
			final String hexRes = firstPartHex + passw;
			final byte[] bytes = FastHex.toBytes(hexRes);
			
			a1Res = calculateH(bytes);
		} else {
			if (!algorithm.isMd5Sess()) {
				// Unknown algorithms are rejected here, not when the server value is parsed.
				throw new AkaDigestCalculationException( "Unsupported algorithm value, algorithm=" + algorithm);
			}
			// compute A1Sess

			String firstPart = unq(username.getValue()) + SEPARATOR	+ unq(realm) + SEPARATOR;
			// passw is hex here too, so its decoded bytes enter H(user:realm:passw) as above.
			firstPart = FastHex.toStrLo(firstPart.getBytes()) + passw;
			firstPart = calculateH(FastHex.toBytes(firstPart));
			
			final String partA1 = unq(nonce.getValueStr()) + SEPARATOR
					+ unq(cnonce.getValue());
			// Gives H(H(user:realm:passw):nonce:cnonce); nonce and cnonce are read only on this
			// path.
			a1Res = calculateH(firstPart + SEPARATOR + partA1);
		}
		return a1Res;
	}
}
