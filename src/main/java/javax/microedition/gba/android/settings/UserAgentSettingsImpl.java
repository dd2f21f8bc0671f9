/*
 * Immutable pair of user-agent name and version, filled by DefaultConfiguration from preferences
 * or their resource defaults; values are kept as passed, null included.
 */
package javax.microedition.gba.android.settings;

public class UserAgentSettingsImpl implements UserAgentSettings {

	private final String userAgentName;
	private final String userAgentVersion;

	public UserAgentSettingsImpl(String userAgentName, String userAgentVersion) {
		this.userAgentName = userAgentName;
		this.userAgentVersion = userAgentVersion;
	}

	@Override
	public String getUserAgentName() {
		return userAgentName;
	}

	@Override
	public String getUserAgentVersion() {
		return userAgentVersion;
	}

	@Override
	public String toString() {
		return "UserAgentSettingsImpl [userAgentName=" + userAgentName
				+ ", userAgentVersion=" + userAgentVersion + "]";
	}
}
