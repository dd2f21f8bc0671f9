package javax.microedition.gba.cache.time;

/**
 * The interface for UtcTime objects which can be converted to the UTC string presentation.<br>
 */
public interface UtcTimeStringRepresentation {

	/**
	 * Return UTC time as string.
	 * 
	 * @return UTC time as string.
	 */
	String getUtcString();
}
