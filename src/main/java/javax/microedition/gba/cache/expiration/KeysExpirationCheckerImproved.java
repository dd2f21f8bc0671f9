/*
 * Decides key validity without building an ExpirationDate. Once the lifetime passes the UTC format
 * check, it is compared as a string against the current time's formatted UTC string. Null
 * arguments or a null lifetime raise IllegalArgumentException, and a lifetime outside the format
 * counts as expired.
 */
package javax.microedition.gba.cache.expiration;

import javax.microedition.gba.NafSessionKey;
import javax.microedition.gba.cache.time.UtcTime;
import javax.microedition.gba.cache.time.UtcTimeFormatUtil;
import javax.microedition.gba.util.LogTag;

public class KeysExpirationCheckerImproved implements KeysExpirationChecker {
	private static final String TAG = LogTag.getTag(KeysExpirationCheckerImproved.class);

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

		boolean result = false;
		boolean isUtcTimeFormat = UtcTimeFormatUtil.isUtcTimeFormat(utcKeylifetime);
		if (isUtcTimeFormat) {
			// A negative result means now is earlier than the lifetime, e.g. now
			// 2010-01-15T07:57:11Z against 2010-01-16T00:00:00Z; a lifetime equal to now already
			// counts as expired.
			int compareResult = curLocalUtcTime.compareTo(utcKeylifetime);
			if (compareResult < 0) {
				result = true;
			} else {
				result = false;
			}
		}

		return result;
	}

}
