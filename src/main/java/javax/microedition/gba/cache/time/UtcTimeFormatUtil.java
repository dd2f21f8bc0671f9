/*
 * Tells whether a string has the UTC time layout exactly. matches() covers the whole string, so
 * surrounding spaces or fractional seconds fail, and null gives false. Only the layout is checked:
 * a month of 13 still matches.
 */
package javax.microedition.gba.cache.time;

import java.util.regex.Pattern;

/**
 * Checks the UTC time format yyyy-MM-ddThh:mm:ssZ, e.g. 2010-01-15T07:57:11Z; T and Z may be in
 * either case.
 */
public class UtcTimeFormatUtil {
	private static final Pattern UTC_TIME_PATTERN = Pattern.compile("\\d{4}-\\d{2}-\\d{2}[Tt]\\d{2}:\\d{2}:\\d{2}[Zz]");

	public static boolean isUtcTimeFormat(String utcTime) {
		return utcTime != null && UTC_TIME_PATTERN.matcher(utcTime).matches();
	}
}
