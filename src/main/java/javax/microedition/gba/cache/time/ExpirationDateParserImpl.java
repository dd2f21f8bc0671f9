/*
 * Splits a UTC time string into date and time parts and fills an ExpirationDate with year, month,
 * day, hour, minute, second and millisecond numbers. parseUTC cuts the input at T, drops anything
 * from Z on, then hands each part to its own helper. Both helpers read fields left to right and
 * stop at the first field that is not a number, recording that field as null. Every non-null input
 * yields a new ExpirationDate, even when no field parses.
 */
package javax.microedition.gba.cache.time;

import java.util.StringTokenizer;

import javax.microedition.gba.util.LogTag;

/**
 * Implementation for ExpirationDateParser interface. <br>
 * Performs parse of the expiration date.<br>
 */
public class ExpirationDateParserImpl implements ExpirationDateParser {
	private static final String DATE_END = "T";
	private static final String TIME_END = "Z";
	private static final String DATE_DELIM = "-";
	private static final String TIME_DELIM = ":";
	private static final String MILLISEC_DELIM = ".";
	private static final String TAG = LogTag.getTag(ExpirationDateParserImpl.class);

	@Override
	public ExpirationDate parseUTC(String utcTime) {
		ExpirationDate expirationDateResult = null;

		if (utcTime != null) {
			String datePart = null;
			String timePart = null;

			// Trace for 2010-01-15T07:57:11Z: the first token is 2010-01-15 and the second is
			// 07:57:11Z, which the Z cut turns into 07:57:11.
			if (utcTime.contains(DATE_END)) {
				StringTokenizer st = new StringTokenizer(utcTime, DATE_END);
				if (st.hasMoreTokens()) {
					datePart = st.nextToken();
				}
				if (st.hasMoreTokens()) {
					timePart = st.nextToken();
					// check for the time zone marker and if exists - acept all
					// values before the marker:
					if (timePart.contains(TIME_END)) {
						st = new StringTokenizer(timePart, TIME_END);
						if (st.hasMoreTokens()) {
							timePart = st.nextToken();
						}
					}
				}
			} else {
				// Without a T the whole input is read as a date and the time part stays null, so
				// the time helper sets nothing.
				datePart = utcTime;
			}

			expirationDateResult = new ExpirationDate();
			parseYearMonthDayPart(datePart, expirationDateResult);
			parseHourMinSecMillisecPart(timePart, expirationDateResult);
		}
		return expirationDateResult;
	}

	private void parseYearMonthDayPart(String datePart,
			ExpirationDate expirationDateResult) {
		if (datePart != null) {
			if (expirationDateResult == null) {
				throw new IllegalArgumentException(
						"The expirationDateResult must be not null.");
			}
			StringTokenizer st = new StringTokenizer(datePart, DATE_DELIM);
			Integer year;
			Integer month;
			Integer day;
			if (st.hasMoreTokens()) {
				String yearStr = st.nextToken();
				year = parseInt(yearStr);

				expirationDateResult.setYear(year);

				// A field that did not parse is still stored as null and later fields are skipped,
				// so 2010-xx-15 gives year 2010, month null and no day.
				if (year != null) {

					if (st.hasMoreTokens()) {
						String monthStr = st.nextToken();
						month = parseInt(monthStr);

						expirationDateResult.setMonth(month);

						if (month != null) {

							if (st.hasMoreTokens()) {
								String dayStr = st.nextToken();
								day = parseInt(dayStr);

								expirationDateResult.setDay(day);
							}
						}
					}
				}

			}
		}
	}

	private void parseHourMinSecMillisecPart(String timePart,
			ExpirationDate expirationDateResult) {
		if (timePart != null) {
			if (expirationDateResult == null) {
				throw new IllegalArgumentException(
						"The expirationDateResult must be not null.");
			}
			StringTokenizer st = new StringTokenizer(timePart, TIME_DELIM);
			Integer hour;
			Integer min;
			Integer sec;
			Integer milisec;
			if (st.hasMoreTokens()) {
				String hourStr = st.nextToken();
				hour = parseInt(hourStr);
				expirationDateResult.setHour(hour);
				if (hour != null) {

					if (st.hasMoreTokens()) {
						String minStr = st.nextToken();
						min = parseInt(minStr);
						expirationDateResult.setMin(min);
						if (min != null) {
							if (st.hasMoreTokens()) {
								String secStr = st.nextToken();
								// A fraction such as 11.250 is split into seconds 11 and
								// milliseconds 250; the millisecond setter is called only when a
								// fraction is present.
								if (secStr.contains(MILLISEC_DELIM)) {
									st = new StringTokenizer(secStr, MILLISEC_DELIM);
									if (st.hasMoreTokens()) {
										secStr = st.nextToken();
									}
									if (st.hasMoreTokens()) {
										String milisecStr = st.nextToken();
										milisec = parseInt(milisecStr);
										expirationDateResult.setMillisec(milisec);
									}
								}
								sec = parseInt(secStr);
								expirationDateResult.setSec(sec);
							}
						}
					}
				}
			}
		}
	}

	private Integer parseInt(String imput) {

		Integer integer;
		// Null, empty and non-numeric input all map to null, which the callers use to stop reading
		// further fields.
		if ((imput == null) || imput.length() == 0) {
			integer = null;
		} else {
			integer = null;
			try {
				integer = Integer.parseInt(imput);
			} catch (NumberFormatException e) {
				// not a number: the result stays null
			}
		}

		return integer;
	}

}
