package javax.microedition.gba.android.settings;

/**
 * Contract for receiving Configuration update events.
 *
 */
public interface ConfigurationListener {

	/**
	 * Invoked when individual configuration parameter is changed.
	 * 
	 * @param key
	 *            of changed {@link Configuration} parameter.
	 */
	public void onChanged(String key);
}
