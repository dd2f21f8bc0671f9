package javax.microedition.gba.cache.time;

/**
 * The interface for the expiration date parser. <br>
 * Performs parse of the expiration date.<br>
 */
public interface ExpirationDateParser {
	/**
	 * Parse string presentation of the UTC time and return ExpirationDate object contained the parsed
	 * values.
	 * 
	 * @param utcTime
	 *            string presentation of the UTC time.
	 * @return ExpirationDate object if the utcTime parameter is parsed successfully, otherwise NULL.
	 */
	ExpirationDate parseUTC(String utcTime);
}
