package javax.microedition.gba.bootstrapping.aka;

/**
 * Interface definition for Digest calculation operations. <br>
 *
 */
public interface AkaDigestCalculator {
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
	public String calculateRequestDigest(AkaDigestCalculationContext requestContext) throws AkaDigestCalculationException;

	/**
	 * Calculates client (UA side) digest value for Authentication-Info header. <br>
	 *
	 * @param requestContext
	 *            is the digest request context previously used by the client sending HTTP request to server.
	 * @param res
	 *            is the "rspauth" value received by the client with Authentication-Info server response header
	 * @param entityBody
	 *            is the entity body received in the server response
	 * @return the calculated digest in lower register hex symbols representation.
	 * @throws AkaDigestCalculationException
	 */
	public String calculateResponseDigest(AkaDigestCalculationContext requestContext, String res, String entityBody) throws AkaDigestCalculationException;
}
