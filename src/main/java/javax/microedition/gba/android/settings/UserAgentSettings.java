/*
 * Read-only view of the user-agent name and version strings.
 */
package javax.microedition.gba.android.settings;

public interface UserAgentSettings {

	public String getUserAgentName();

	public String getUserAgentVersion();
}
