/*
 * Wraps a Date and renders it as a fixed-width UTC string of year-month-day, T, hour:minute:second
 * and Z. The string is cached on first use and compared against other strings in that layout.
 * Because every field is zero-padded and ordered from year down to second, plain string comparison
 * matches time order. Equality and hashing rely only on the wrapped Date.
 */
package javax.microedition.gba.cache.time;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.microedition.gba.util.LogTag;

public class UtcTime implements UtcTimeStringRepresentation, Comparable<String> {
	private static final String TAG = LogTag.getTag(UtcTime.class);

	public static final String UTC_TIMEZONE_NAME = "UTC";
	public static final String UTC_TIME_FORMAT = "yyyy-MM-ddThh:mm:ssZ";
	private final Date date;
	private String dateUtc;

	public UtcTime(Date date) {
		super();
		this.date = date;
	}

	public Date getDate() {
		return date;
	}

	@Override
	public String getUtcString() {
		// The string is built only once; date is final, so the cached value cannot go stale. A
		// Date at 7:57:11 UTC on 15 January 2010 yields 2010-01-15T07:57:11Z.
		if (dateUtc == null) {
			Calendar utcCalendar = getUtcCalendar();
			utcCalendar.setTime(date);
			int year = utcCalendar.get(Calendar.YEAR);
			int month = utcCalendar.get(Calendar.MONTH) + 1; // Note: zero based!
			int day = utcCalendar.get(Calendar.DAY_OF_MONTH);
			int hour = utcCalendar.get(Calendar.HOUR_OF_DAY);
			int min = utcCalendar.get(Calendar.MINUTE);
			int sec = utcCalendar.get(Calendar.SECOND);

			dateUtc = String.format(Locale.US, "%04d-%02d-%02dT%02d:%02d:%02dZ", year, month, day, hour, min, sec);
		}
		return dateUtc;
	}

	/**
	 * Pads on the left only: value 7 with length 2 gives 07, 123 with length 2 stays 123, and a
	 * length of zero or less gives an empty string.
	 */
	String fillLeftSideWithZerroes(int value, int estimatedLength) {
		String res = "";
		if (estimatedLength > 0) {
			res = value + "";
			int delta = estimatedLength - res.length();
			if (delta > 0) {
				for (int i = 0; i < delta; i++) {
					res = "0" + res;
				}
			}
		}
		return res;
	}

	@Override
	public int compareTo(String another) {
		/*
		 * Expected format: yyyy-MM-ddThh:mm:ssZ, e.g.:
		 * 
		 * 2010-01-15T07:57:11Z
		 */
		boolean utcTimeFormat = UtcTimeFormatUtil.isUtcTimeFormat(another);
		if (!utcTimeFormat) {
			throw new IllegalArgumentException("Wrong format of the parameter!");
		}
		String utcString = getUtcString();
		if (utcString == null) {
			// impossible state:
			throw new IllegalArgumentException("Wrong format of the internal representation!");
		}
		// Uppercasing lets a lowercase t or z in the argument compare as T and Z; a negative
		// result means this time is earlier than another.
		String upperCaseOfAnother = another.toUpperCase();
		int res = utcString.compareTo(upperCaseOfAnother);
		return res;
	}

	public static UtcTime getCurrent() {

		// The calendar holds the current instant; its Date does not depend on a time zone, and the
		// UTC zone matters only when fields are read in getUtcString.
		Calendar utcCalendarCurrent = getUtcCalendar();
		Date time = utcCalendarCurrent.getTime();
		UtcTime utcTime = new UtcTime(time);

		return utcTime;
	}

	public static Calendar getUtcCalendar() {
		TimeZone utcTimezone = TimeZone.getTimeZone(UTC_TIMEZONE_NAME);
		Calendar utcCalendarCurrent = Calendar.getInstance(utcTimezone);
		return utcCalendarCurrent;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((date == null) ? 0 : date.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		boolean result = true;
		if (this == obj) {
		} else if (obj == null) {
			result = false;
		} else if (getClass() != obj.getClass()) {
			result = false;
		} else {
			UtcTime other = (UtcTime) obj;
			if (date == null) {
				if (other.date != null) {
					result = false;
				}
			} else if (!date.equals(other.date)) {
				result = false;
			}
		}

		return result;
	}

	@Override
	public String toString() {
		return "UtcTime [date=" + date + ", dateUtc=" + getUtcString() + "]";
	}

}
