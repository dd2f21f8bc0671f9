/*
 * Runs the same header checks as the default validator plus nonce and opaque comparisons, in the
 * order qop, nonce, cnonce, nc, opaque, rspauth. Because THROW_EXCEPTION is false, each mismatch
 * is only logged and the next check still runs, so validate returns normally unless the digest
 * calculator throws AkaDigestCalculationException or a stored-side value is null and causes
 * NullPointerException. Opaque is taken from the result itself, while the other request values
 * come from its digest calculation context.
 */
package javax.microedition.gba.bootstrapping;

import android.util.Log;

import javax.microedition.gba.bootstrapping.aka.AkaDigestCalculationContext;
import javax.microedition.gba.bootstrapping.aka.AkaDigestCalculationException;
import javax.microedition.gba.bootstrapping.aka.AkaDigestCalculator;
import javax.microedition.gba.bootstrapping.header.AuthenticationInfoHeader;
import javax.microedition.gba.util.LogTag;
import javax.microedition.gba.util.Weird;

public class AuthInfoResponseValidatorImpl implements AuthInfoResponseValidator, Weird {

	private static final String TAG = LogTag.getTag(AuthInfoResponseValidatorImpl.class);
	
	/**
	 * Throwing exception is disabled; validation failures are only logged.
	 */
	private static final boolean THROW_EXCEPTION = false;
	
	/**
	 * This methods does following checks.
	 * <ol>
	 *  <li>{@link AuthInfoResponseValidatorImpl#validateQop}
	 *  <li>{@link AuthInfoResponseValidatorImpl#validateNonce}
	 *  <li>{@link AuthInfoResponseValidatorImpl#validateCnonce}
	 *  <li>{@link AuthInfoResponseValidatorImpl#validateNc}
	 *  <li>{@link AuthInfoResponseValidatorImpl#validateOpaque}
	 *  <li>{@link AuthInfoResponseValidatorImpl#validateRspauth}
	 * </ol>
	 * @param bsfResponseResult
	 * @param responseAuthenticationInfo
	 * @param akaDigestCalculator
	 * @throws AkaDigestCalculationException
	 */
	@Override
	public void validate(BsfResponseResult bsfResponseResult, AuthenticationInfoHeader responseAuthenticationInfo,
			AkaDigestCalculator akaDigestCalculator) throws AkaDigestCalculationException, BootstrappingException {
		// TS 33.220 p.4.4.2
		validateQop(bsfResponseResult, responseAuthenticationInfo);
		// The request nonce is read through getValueStr, its string form, for comparison with the
		// header's nonce.
		validateNonce(bsfResponseResult, responseAuthenticationInfo);
		validateCnonce(bsfResponseResult, responseAuthenticationInfo);
		validateNc(bsfResponseResult, responseAuthenticationInfo);
		// An opaque mismatch is logged like the others and does not stop the rspauth check that
		// follows.
		validateOpaque(bsfResponseResult, responseAuthenticationInfo);
		validateRspauth(bsfResponseResult, responseAuthenticationInfo, akaDigestCalculator);
	}
	
	
	private void validateRspauth(BsfResponseResult bsfResponseResult, AuthenticationInfoHeader receivedAI,
			AkaDigestCalculator akaDigestCalculator) throws AkaDigestCalculationException, BootstrappingException {
				
		String localRspauth = calculateLocalRspauth(bsfResponseResult, akaDigestCalculator);
		
		boolean check = localRspauth.equalsIgnoreCase(receivedAI.getRspauth());

		if( !check ){
			String errMsg = "RSPAUTH validation : " + localRspauth
			+ " not equal " + receivedAI.getRspauth();
			// With the constant false this branch is never taken; setting it true makes each check
			// throw at its first mismatch, without logging.
			if(THROW_EXCEPTION) {
				throw new BootstrappingException(errMsg);
			} else {
				Log.i(TAG, errMsg);
			}
		}
	}

	private void validateOpaque(BsfResponseResult bsfResponseResult, AuthenticationInfoHeader receivedAI)
			throws BootstrappingException {
		// Compares getOpaque of the stored result, not of its digest context, with the header's
		// opaque; a null stored opaque throws NullPointerException.
		boolean check = bsfResponseResult.getOpaque().equalsIgnoreCase(receivedAI.getOpaque());

		if( !check ){
			String errMsg = "OPAQUE validation : " + bsfResponseResult.getOpaque()
			+ " not equal " + receivedAI.getOpaque();
			if(THROW_EXCEPTION) {
				throw new BootstrappingException(errMsg);
			} else {
				Log.i(TAG, errMsg);
			}
		}
	}
	

	private void validateNc(BsfResponseResult bsfResponseResult, AuthenticationInfoHeader receivedAI)
			throws BootstrappingException {
		boolean check = bsfResponseResult.getRequestDigestCalculationContext().getNc().getValue().equalsIgnoreCase(
				receivedAI.getNonceCount());
		if( !check ){
			String errMsg = "NC validation : " + bsfResponseResult.getRequestDigestCalculationContext().getNc().getValue()
			+ " not equal " + receivedAI.getNonceCount();
			if(THROW_EXCEPTION) {
				throw new BootstrappingException(errMsg);
			} else {
				Log.i(TAG, errMsg);
			}
		}
	}

	
	private void validateCnonce(BsfResponseResult bsfResponseResult, AuthenticationInfoHeader receivedAI)
			throws BootstrappingException {
		boolean check = bsfResponseResult.getRequestDigestCalculationContext().getCnonce().getValue().equalsIgnoreCase(
				receivedAI.getCnonce());
		if( !check ){
			String errMsg = "CNONCE validation : " + bsfResponseResult.getRequestDigestCalculationContext().getCnonce().getValue()
			+ " not equal " + receivedAI.getCnonce();
			if(THROW_EXCEPTION) {
				throw new BootstrappingException(errMsg);
			} else {
				Log.i(TAG, errMsg);
			}
		}
	}


	private void validateNonce(BsfResponseResult bsfResponseResult,
			AuthenticationInfoHeader receivedAI) throws BootstrappingException {
		// Case is ignored, so a request nonce "abc" and a header nonce "ABC" count as equal and
		// nothing is logged.
		boolean check = bsfResponseResult.getRequestDigestCalculationContext().getNonce().getValueStr().equalsIgnoreCase(
				receivedAI.getNonce());
		if( !check ){
			String errMsg = "NONCE validation : " + bsfResponseResult.getRequestDigestCalculationContext().getNonce().getValueStr()
			+ " not equal " + receivedAI.getNonce();
			if(THROW_EXCEPTION) {
				throw new BootstrappingException(errMsg);
			} else {
				Log.i(TAG, errMsg);
			}
		}
	}
	
	private void validateQop(BsfResponseResult bsfResponseResult, AuthenticationInfoHeader receivedAI)
			throws BootstrappingException {
		boolean check = bsfResponseResult.getRequestDigestCalculationContext().getQop().getName().equalsIgnoreCase(receivedAI.getQop());

		if( !check ){
			String errMsg = "QOP validation : " + bsfResponseResult.getRequestDigestCalculationContext().getQop().getName()
			+ " not equal " + receivedAI.getQop();
			if(THROW_EXCEPTION) {
				throw new BootstrappingException(errMsg);
			} else {
				Log.i(TAG, errMsg);
			}
		}
	}


	/**
	 * Same recomputation as the default validator: context, stored response and BSF XML body go to
	 * calculateResponseDigest, whose exception passes straight up through validate.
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


	/**
	 * Has an empty body, so calling it has no effect.
	 */
	@Override
	public void removeMeInProduction() {
	}
	
}
