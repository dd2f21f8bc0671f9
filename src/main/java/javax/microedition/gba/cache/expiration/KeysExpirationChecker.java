package javax.microedition.gba.cache.expiration;

import javax.microedition.gba.NafSessionKey;
import javax.microedition.gba.cache.time.UtcTime;

/**
 * The interface for class for define the NAF session key expiration date. <br>
 */
public interface KeysExpirationChecker {
	/**
	 * Define is NAF session key not expired or not.<br>
	 * 
	 * @param nafSessionKey
	 *            NAF session key.
	 * @param curLocalUtcTime
	 *            the current time in the UTC format.
	 * @return TRUE if nafSessionKey is not expired, othewise FALSE.
	 */
	boolean isNotExpired(NafSessionKey nafSessionKey, UtcTime curLocalUtcTime);
}
