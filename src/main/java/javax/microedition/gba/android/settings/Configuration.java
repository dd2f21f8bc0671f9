package javax.microedition.gba.android.settings;

/**
 * Contract for management of stored user application configuration parameters.
 *
 */
public interface Configuration extends SettingsProvider {
	/**
	 * Registers a {@link Configuration} listener.
	 * 
	 * @param configurationListener
	 *            to add
	 */
	public void addListener(ConfigurationListener configurationListener);

	/**
	 * Unregisters a {@link Configuration} listener.
	 * 
	 * @param configurationListener
	 *            to remove
	 */
	public void removeListener(ConfigurationListener configurationListener);
	
	/**
	 * Stops delivery of change events to registered listeners. Call it once the configuration is
	 * no longer used.
	 */
	public void unregister();
}
