/*
 * Mutable set of date and time fields, filled one at a time through the setters and then compared
 * with a given current time by isNotExpired.
 */
package javax.microedition.gba.cache.time;

import java.util.Calendar;

/**
 * The fields of an expiration date as ExpirationDateParserImpl parses them; a field that did not
 * parse stays null.
 */
public class ExpirationDate {
	private Integer year;
	private Integer month;
	private Integer day;
	private Integer hour;
	private Integer min;
	private Integer sec;
	private Integer millisec;

	public void setYear(Integer year) {
		this.year = year;
	}

	public void setMonth(Integer month) {
		this.month = month;
	}

	public void setDay(Integer day) {
		this.day = day;
	}

	public void setHour(Integer hour) {
		this.hour = hour;
	}

	public void setMin(Integer min) {
		this.min = min;
	}

	public void setSec(Integer sec) {
		this.sec = sec;
	}

	public void setMillisec(Integer millisec) {
		this.millisec = millisec;
	}

	/**
	 * A date without year, month or day counts as expired; a missing time field counts as 0.
	 */
	public boolean isNotExpired(UtcTime utcTime) {
		if (year == null || month == null || day == null) {
			return false;
		}
		// The calendar is UTC. clear() wipes the fields it came filled with, so only the values
		// set below count.
		Calendar expiration = UtcTime.getUtcCalendar();
		expiration.clear();
		// Calendar months start at 0, hence month - 1; e.g. a parsed month 12 becomes index 11.
		// Hour, minute and second fall back to 0 when unset.
		expiration.set(year, month - 1, day, valueOf(hour), valueOf(min), valueOf(sec));
		expiration.set(Calendar.MILLISECOND, valueOf(millisec));
		// Strictly before, so at the exact expiration instant the date already counts as expired.
		return utcTime.getDate().before(expiration.getTime());
	}

	private static int valueOf(Integer field) {
		return field == null ? 0 : field;
	}
}
