/*
 * Checks the Authentication-Info header returned by the BSF against the values used in the
 * request: qop, cnonce and nc are compared with the request digest context, then rspauth is
 * compared with a digest recomputed locally. Checks run in a fixed order, and the first mismatch
 * logs both values and throws BootstrappingException, so any later checks are skipped. Comparisons
 * ignore case, and a null received value always counts as a mismatch because equalsIgnoreCase
 * returns false for null.
 */
package javax.microedition.gba.bootstrapping;

import android.util.Log;

import javax.microedition.gba.bootstrapping.aka.AkaDigestCalculationContext;
import javax.microedition.gba.bootstrapping.aka.AkaDigestCalculationException;
import javax.microedition.gba.bootstrapping.aka.AkaDigestCalculator;
import javax.microedition.gba.bootstrapping.header.AuthenticationInfoHeader;
import javax.microedition.gba.util.LogTag;

/**
 * This class is specialized to 3GPP so that it check only some fields in the response.
 */
public class AuthInfoResponseValidatorDefault implements AuthInfoResponseValidator {

	/**
	 * Log tag used for every mismatch message before the exception is thrown.
	 */
	private static final String TAG = LogTag.getTag(AuthInfoResponseValidatorDefault.class);
		
	/**
	 * This methods does following checks.
	 * <ol>
	 *  <li>{@link AuthInfoResponseValidatorDefault#validateQop}
	 *  <li>{@link AuthInfoResponseValidatorDefault#validateCnonce}
	 *  <li>{@link AuthInfoResponseValidatorDefault#validateNc}
	 *  <li>{@link AuthInfoResponseValidatorDefault#validateRspauth}
	 * </ol>
	 * Any failed check throws a {@link BootstrappingException}.
	 * @param bsfResponseResult
	 * @param responseAuthenticationInfo
	 * @param akaDigestCalculator
	 * @throws AkaDigestCalculationException
	 * @throws BootstrappingException
	 */
	@Override
	public void validate(BsfResponseResult bsfResponseResult, AuthenticationInfoHeader responseAuthenticationInfo,
			AkaDigestCalculator akaDigestCalculator) throws AkaDigestCalculationException, BootstrappingException {
		// TS 33.220 p.4.4.2
		validateQop(bsfResponseResult, responseAuthenticationInfo);

		// Runs only after qop matched; the cnonce echoed by the BSF must equal the client nonce
		// held in the request context.
		validateCnonce(bsfResponseResult, responseAuthenticationInfo);

		// nc is compared as a string, so "00000001" and "1" differ even though they could name the
		// same count.
		validateNc(bsfResponseResult, responseAuthenticationInfo);
		
		// rspauth: the value in the header is compared against a locally calculated one.
		validateRspauth(bsfResponseResult, responseAuthenticationInfo, akaDigestCalculator);
	}
	
	
	private void validateQop(BsfResponseResult bsfResponseResult, AuthenticationInfoHeader receivedAI)
			throws BootstrappingException {
		// The request side is the receiver of equalsIgnoreCase, so a null context, qop or name
		// throws NullPointerException rather than BootstrappingException; request "auth-int"
		// against received "AUTH-INT" passes.
		boolean check = bsfResponseResult.getRequestDigestCalculationContext().getQop().getName().equalsIgnoreCase(receivedAI.getQop());

		if( !check ){
			String errMsg = "QOP validation : " + bsfResponseResult.getRequestDigestCalculationContext().getQop().getName()
			+ " not equal " + receivedAI.getQop();
			Log.i(TAG, errMsg);
			throw new BootstrappingException(errMsg);
		}
	}

	private void validateCnonce(BsfResponseResult bsfResponseResult, AuthenticationInfoHeader receivedAI)
			throws BootstrappingException {
		boolean check = bsfResponseResult.getRequestDigestCalculationContext().getCnonce().getValue().equalsIgnoreCase(
				receivedAI.getCnonce());
		if( !check ){
			String errMsg = "CNONCE validation : " + bsfResponseResult.getRequestDigestCalculationContext().getCnonce().getValue()
			+ " not equal " + receivedAI.getCnonce();
			Log.i(TAG, errMsg);
			throw new BootstrappingException(errMsg);
		}
	}

	private void validateNc(BsfResponseResult bsfResponseResult, AuthenticationInfoHeader receivedAI)
			throws BootstrappingException {
		boolean check = bsfResponseResult.getRequestDigestCalculationContext().getNc().getValue().equalsIgnoreCase(
				receivedAI.getNonceCount());
		if( !check ){
			String errMsg = "NC validation : " + bsfResponseResult.getRequestDigestCalculationContext().getNc().getValue()
			+ " not equal " + receivedAI.getNonceCount();
			Log.i(TAG, errMsg);
			throw new BootstrappingException(errMsg);
		}
	}


	/**
	 * The only check that calls the calculator, so it alone can throw
	 * AkaDigestCalculationException; it runs after the plain field comparisons.
	 */
	private void validateRspauth(BsfResponseResult bsfResponseResult, AuthenticationInfoHeader receivedAI,
			AkaDigestCalculator akaDigestCalculator) throws AkaDigestCalculationException, BootstrappingException {
				
		String localRspauth = calculateLocalRspauth(bsfResponseResult, akaDigestCalculator);
		
		// Values differing only in letter case, such as "ab12" and "AB12", count as equal.
		boolean check = localRspauth.equalsIgnoreCase(receivedAI.getRspauth());

		if( !check ){
			String errMsg = "RSPAUTH validation : " + localRspauth
			+ " not equal " + receivedAI.getRspauth();
			Log.i(TAG, errMsg);
			throw new BootstrappingException(errMsg);
		}
	}


	/**
	 * Recomputes rspauth from three parts of the stored result: the request digest context, the
	 * stored response string and the XML body of the BSF reply.
	 */
	private String calculateLocalRspauth(BsfResponseResult bsfResponseResult,
			AkaDigestCalculator akaDigestCalculator) throws AkaDigestCalculationException {
		AkaDigestCalculationContext requestDigestCalculationContext = bsfResponseResult
				.getRequestDigestCalculationContext();
		String response = bsfResponseResult
				.getResponse();
		String xmlContent = bsfResponseResult
				.getBsfResponse()
				.getXmlContent();

		String localRspauth = akaDigestCalculator.calculateResponseDigest(
				requestDigestCalculationContext, response, xmlContent);
		
		return localRspauth;
	}
	
}
