/*
 * Decides whether a NAF session key is still valid. It reads the key's lifetime string, parses it
 * into an ExpirationDate with ExpirationDateParserImpl and asks that date whether it has expired
 * at the given UTC time. Null arguments or a null lifetime raise IllegalArgumentException. A
 * lifetime that fails the UTC format check, or that parses to null, counts as expired.
 */
package javax.microedition.gba.cache.expiration;

import javax.microedition.gba.NafSessionKey;
import javax.microedition.gba.cache.time.ExpirationDate;
import javax.microedition.gba.cache.time.ExpirationDateParser;
import javax.microedition.gba.cache.time.ExpirationDateParserImpl;
import javax.microedition.gba.cache.time.UtcTime;
import javax.microedition.gba.cache.time.UtcTimeFormatUtil;
import javax.microedition.gba.util.LogTag;

/**
 * Default implementation for KeysExpirationChecker interface.<br>
 */
public class KeysExpirationCheckerDefault implements KeysExpirationChecker {
	private static final String TAG = LogTag.getTag(KeysExpirationCheckerDefault.class);

	@Override
	public boolean isNotExpired(NafSessionKey nafSessionKey, UtcTime curLocalUtcTime) {
		if (nafSessionKey == null) {
			throw new IllegalArgumentException("nafSessionKey must be not null!");
		}
		if (curLocalUtcTime == null) {
			throw new IllegalArgumentException("curLocalUtcTime must be not null!");
		}

		String utcKeylifetime = nafSessionKey.getKeylifetime();
		if (utcKeylifetime == null) {
			throw new IllegalArgumentException("utcKeylifetime must be not null!");
		}

		// Starts false, so any path that cannot establish validity reports the key as expired.
		boolean result = false;
		boolean isUtcTimeFormat = UtcTimeFormatUtil.isUtcTimeFormat(utcKeylifetime);
		if (isUtcTimeFormat) {
			ExpirationDateParser expirationDateParser = new ExpirationDateParserImpl();
			ExpirationDate expirationDate = expirationDateParser.parseUTC(utcKeylifetime);
			if (expirationDate != null) {
				result = expirationDate.isNotExpired(curLocalUtcTime);
			}

		}

		return result;
	}

}
