package javax.microedition.gba.bootstrapping.aka;

import java.security.NoSuchAlgorithmException;

import javax.microedition.gba.bootstrapping.wrappers.CNonce;
import javax.microedition.gba.bootstrapping.wrappers.Nc;
import javax.microedition.gba.bootstrapping.wrappers.Nonce;
import javax.microedition.gba.util.LogTag;

/**
 * Default AKA Digest calculator. Implementation of <code>AkaDigestCalculator</code> interface. <br>
 *
 */
public class DefaultAkaDigestCalculator implements AkaDigestCalculator {
	protected static final String QUOTE = "\"";
	protected static final String SEPARATOR = ":";
	private static final String TAG = LogTag.getTag(DefaultAkaDigestCalculator.class);

	/**
	 * Calculates client (UA side) digest value for Authentication-Info header. <br>
	 *
	 * @param lastRequestContext
	 *            is the digest request context previously used by the client sending HTTP request to server.
	 * @param res
	 *            is the "rspauth" value received by the client with Authentication-Info server response header
	 * @param entityBody
	 *            is the entity body received in the server response
	 * @return the calculated digest in lower register hex symbols representation.
	 * @throws AkaDigestCalculationException
	 */
	@Override
	public String calculateResponseDigest(final AkaDigestCalculationContext lastRequestContext, final String res, final String entityBody)
			throws AkaDigestCalculationException {
		// Repeats the request's values but takes the method from HttpMethod.NONE and the body from
		// the response, so A2 covers the response; the caller compares the result with rspauth.
		final AkaDigestCalculationContext responseContext = new AkaDigestCalculationContext(
				lastRequestContext.getQop(),
				lastRequestContext.getAlgorithm(),
				lastRequestContext.getUsername(), 
				lastRequestContext.getRealm(), 
				lastRequestContext.getPassw(),
				lastRequestContext.getNonce(), 
				lastRequestContext.getCnonce(), 
				lastRequestContext.getNc(), 
				HttpMethod.NONE, 
				lastRequestContext.getDigestUriValue(), 
				entityBody);
		
		final String responseDigest = calculateRequestDigest(responseContext);
		return responseDigest;
	}

	/**
	 * Calculates client (UA side) response digest. <br>
	 * Performs digest calculation in accordance with AKA specifications agreement (AKAv1), RFC 2617 and 3GPP TS 33.220 -
	 * GBA Generic Bootstrapping Architecture.<br>
	 * Proceeds all possible qop values (auth, auth-int) and different methods on basis of unified context of digest
	 * related data.
	 *
	 * @param requestContext
	 *            is the digest request context container with data, necessary for digest calculation
	 * @return the calculated digest in lower register hex symbols representation.
	 * @throws AkaDigestCalculationException
	 */
	@Override
	public String calculateRequestDigest(final AkaDigestCalculationContext requestContext)
			throws AkaDigestCalculationException {
		final Qop qop = requestContext.getQop();
		final Algorithm algorithm = requestContext.getAlgorithm();
		final Username username = requestContext.getUsername();
		final String realm = requestContext.getRealm();
		final String passw = requestContext.getPassw();
		final Nonce nonce = requestContext.getNonce();
		final CNonce cnonce = requestContext.getCnonce();
		final HttpMethod method = requestContext.getMethod();
		final String digestUriValue = requestContext.getDigestUriValue();
		final String entityBody = requestContext.getEntityBody();
		final Nc nc = requestContext.getNc();

		final String res;

		// For auth and auth-int the data is nonce:nc:cnonce:qop:HA2, so nc and cnonce must be set.
		// Example: nonce "abc", nc "00000001", cnonce "xyz", qop auth gives
		// "abc:00000001:xyz:auth:" followed by HA2.
		if (qop.isAuth() || qop.isAuthInt()) {
			// Goes through the overridable calculateHA1, so a subclass version such as
			// CustomizedAkaDigestCalculator's is used.
			final String secret = calculateHA1(algorithm, username, realm, passw, nonce, cnonce);
			final String data = unq(nonce.getValueStr()) + SEPARATOR + nc.getValue()
					+ SEPARATOR + unq(cnonce.getValue()) + SEPARATOR + unq(qop.getName())
					+ SEPARATOR + calculateHA2(qop, method, digestUriValue, entityBody);

			// Result is H(HA1 ":" data), the value sent as the response directive.
			res = calculateKd(secret, data);
		} else {
			// Any other qop, including an unsupported single value, stops the calculation.
			if (!qop.isUnspecified()) {
				throw new AkaDigestCalculationException("Unsupported qop value, qop=" + qop);
			}
			// default algorithm, RFC 2617
			final String secret = calculateHA1(algorithm, username, realm, passw, nonce, cnonce);
			// With no qop, RFC 2617 uses only nonce:HA2, without nc, cnonce or qop.
			final String data = unq(nonce.getValueStr()) + SEPARATOR + calculateHA2(qop, method, digestUriValue, entityBody);

			res = calculateKd(secret, data);
		}
		return res;
	}

	/**
	 * Hashes the string's bytes; the byte overload hashes data already decoded.
	 */
	public String calculateH(final String hInputString) throws AkaDigestCalculationException {
		final String hResultString = calculateMd5Hex(hInputString);
		return hResultString;
	}

	public String calculateH(final byte[] hInputData) throws AkaDigestCalculationException {
		final String hResultString = calculateMd5Hex(hInputData);
		return hResultString;
	}

	/**
	 * Calculates MD5 hex representation for input String.
	 *
	 * @param dataStr
	 *            is the String to count digest on
	 * @return the digest of the String in lower case hex representation
	 * @throws AkaDigestCalculationException
	 */
	private String calculateMd5Hex(final String dataStr) throws AkaDigestCalculationException {

		// A new calculator is made per hash, so concurrent calls never share one MessageDigest.
		final Md5Calculator md5Calculator = getMd5Calc();
		final Md5Result md5Result = md5Calculator.calculate(dataStr);
		final String hexRes = md5Result.getHexRepresentation();
		return hexRes;

	}

	/**
	 * Calculates MD5 hex representation for input bytes data.
	 *
	 * @param data
	 *            is the byte[] to count digest on
	 * @return the digest of the byte[] in lower case hex representation
	 * @throws AkaDigestCalculationException
	 */
	private String calculateMd5Hex(final byte[] data) throws AkaDigestCalculationException {
		final Md5Calculator md5Calculator = getMd5Calc();
		final Md5Result md5Result = md5Calculator.calculate(data);
		final String hexRes = md5Result.getHexRepresentation();
		return hexRes;
	}

	/**
	 *
	 * @return new Md5Calculator instance, ready to make MD5 digest calculations
	 * @throws AkaDigestCalculationException
	 */
	private Md5Calculator getMd5Calc() throws AkaDigestCalculationException {
		try {
			final Md5Calculator md5Calculator = new DefaultMd5Calculator();
			return md5Calculator;
		} catch (final NoSuchAlgorithmException e) {
			// Wrapped so callers only ever see AkaDigestCalculationException.
			throw new AkaDigestCalculationException(e);
		}
	}

	/**
	 * Calculates digest part - KD. By RFC2617 specification: <br>
	 * <code>KD(secret, data)</code><br>
	 * <code>= H(concat(secret, &quot;:&quot;, data))</code><br>
	 * the string &quot;secret&quot; is the hex-encoded result (H(A1)) and data
	 * is a message consisting of the concatenation of specified directives.
	 *
	 * @param secret
	 *            is the String with calculated digest passw in hex representation
	 * @param data
	 *            is a message consisting of the concatenation of specified directives
	 * @return the calculated digest value in lowercase hex representation
	 * @throws AkaDigestCalculationException
	 */
	private String calculateKd(final String secret, final String data) throws AkaDigestCalculationException {
		// Secret is HA1 as lowercase hex text, joined by ':' before hashing.
		final String concatenatedData = secret + SEPARATOR + data;
		final String kdResult = calculateH(concatenatedData);
		return kdResult;
	}

	/**
	 * Calculates digest part - A1. By RFC2617 specification: <br>
	 * <code>
	 * A1 = unq(username-value) ":" unq(realm-value) ":" passwd
	 * </code><br>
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
	 * @return the A1 string
	 * @throws AkaDigestCalculationException
	 */
	public String calculateA1(final Algorithm algorithm, final Username username,
			final String realm, final String passw, final Nonce nonce,
			final CNonce cnonce) throws AkaDigestCalculationException {
		final String a1Res;

		// No algorithm is handled exactly like MD5.
		if (algorithm.isUnspecified() || algorithm.isMd5()) {
			a1Res = unq(username.getValue()) + SEPARATOR + unq(realm) + SEPARATOR + passw;
		} else {

			if (!algorithm.isMd5Sess()) {
				throw new AkaDigestCalculationException(
						"Unsupported algorithm value, algorithm=" + algorithm);
			}

			// compute A1Sess
			String firstPart = unq(username.getValue()) + SEPARATOR	+ unq(realm) + SEPARATOR + passw;
			// The inner hash is joined as its hex text, not as raw bytes.
			firstPart = calculateH(firstPart);

			final String partA1 = unq(nonce.getValueStr()) + SEPARATOR
					+ unq(cnonce.getValue());
			// Returns A1 unhashed; calculateHA1 hashes it.
			a1Res = firstPart + SEPARATOR + partA1;
		}
		return a1Res;
	}

	/**
	 * Calculates digest part - A2. By RFC2617 specification: <br>
	 * If the &quot;qop&quot; directive's value is &quot;auth&quot; or is
	 * unspecified, then A2 is: <br>
	 * <code>
	 * A2 = Method ":" digest-uri-value
	 * </code><br>
	 * <br>
	 * If the &quot;qop&quot; value is &quot;auth-int&quot;, then A2 is: <br>
	 * <code>
	 * A2 = Method ":" digest-uri-value ":" H(entity-body)
	 * </code><br>
	 *
	 * @param qop
	 *            indicates &quot;quality of protection&quot; values supported
	 *            by the server
	 * @param method
	 *            is the Request Method
	 * @param entityBody
	 *            is the entity-body
	 * @param digestUriValue
	 *            is the digest-uri-value
	 * @return the A2 string
	 * @throws AkaDigestCalculationException
	 */
	public String calculateA2(final Qop qop, final HttpMethod method, final String digestUriValue,
			final String entityBody) throws AkaDigestCalculationException {
		String a2Res;

		// Unspecified qop and auth share the same A2.
		if (qop.isUnspecified() || qop.isAuth()) {
			a2Res = method.getName() + SEPARATOR + digestUriValue;
		} else {
			if (!qop.isAuthInt()) {
				throw new AkaDigestCalculationException("Unsupported qop value, qop=" + qop);
			}
			// calculate digest on the basis of qop='auth-int'
			a2Res = method.getName() + SEPARATOR + digestUriValue + SEPARATOR + calculateH(entityBody);
		}
		return a2Res;
	}

	/**
	 * Calculates digest part - hA1. By RFC2617 specification: <br>
	 * <code>HA1 = H(A1)</code>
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
	public String calculateHA1(final Algorithm algorithm, final Username username,
			final String realm, final String passw, final Nonce nonce,
			final CNonce cnonce) throws AkaDigestCalculationException {
		// CustomizedAkaDigestCalculator overrides this method and builds A1 itself, so calculateA1
		// is not used there.
		final String a1 = calculateA1(algorithm, username, realm, passw, nonce, cnonce);
		final String ha1Result = calculateH(a1);
		return ha1Result;
	}

	/**
	 * Calculates digest part - hA2. By RFC2617 specification: <br>
	 * <code>HA2 = H(A2)</code>
	 *
	 * @param qop
	 *            indicates &quot;quality of protection&quot; values supported
	 *            by the server
	 * @param method
	 *            is the Request Method
	 * @param entityBody
	 *            is the entity-body
	 * @param digestUriValue
	 *            is the digest-uri-value
	 * @return the calculated digest value in lowercase hex representation
	 * @throws AkaDigestCalculationException
	 */
	public String calculateHA2(final Qop qop, final HttpMethod method, final String digestUriValue,
			final String entityBody) throws AkaDigestCalculationException {
		final String a2 = calculateA2(qop, method, digestUriValue, entityBody);
		final String ha2Result = calculateH(a2);
		return ha2Result;
	}

	/**
	 * Eliminates quotes from source string.
	 *
	 * @param src
	 *            is source String to be converted
	 * @return the result of the conversion
	 */
	String unq(final String src) {
		String unqRes = src;
		// Strips one pair only when both ends are quoted: "\"realm\"" gives realm, "\"realm" stays
		// unchanged. src must not be null.
		if (src.startsWith(QUOTE) && src.endsWith(QUOTE)) {
			unqRes = src.substring(1, src.length() - 1);
		}
		return unqRes;
	}
}
