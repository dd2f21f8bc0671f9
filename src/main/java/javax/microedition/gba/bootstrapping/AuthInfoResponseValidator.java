/*
 * Declares the check applied to the Authentication-Info header of a BSF response, given the stored
 * request result and a digest calculator that can recompute the expected response digest.
 */
package javax.microedition.gba.bootstrapping;

import javax.microedition.gba.bootstrapping.aka.AkaDigestCalculationException;
import javax.microedition.gba.bootstrapping.aka.AkaDigestCalculator;
import javax.microedition.gba.bootstrapping.header.AuthenticationInfoHeader;

/**
 * This interface defines a mechanism that validates a Authentication-Info header received in the response
 * from the BSF.
 */
public interface AuthInfoResponseValidator {

	void validate(BsfResponseResult bsfResponseResult, AuthenticationInfoHeader responseAuthenticationInfo,
			AkaDigestCalculator akaDigestCalculator) throws AkaDigestCalculationException, BootstrappingException;
	
}
