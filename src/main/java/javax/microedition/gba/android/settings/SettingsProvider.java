/*
 * Source of fresh authentication, BSF and user-agent settings objects.
 */
package javax.microedition.gba.android.settings;

public interface SettingsProvider {
	public AuthSettings getAuthSettings();
	public BsfSettings getBsfSettings();
	public UserAgentSettings getUserAgentSettings();
}
