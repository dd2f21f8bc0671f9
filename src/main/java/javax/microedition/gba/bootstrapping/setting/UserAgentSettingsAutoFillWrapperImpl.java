/*
 * Passes the user agent name and version through from the user-editable UserAgentSettings. With no
 * delegate both getters return null, and no defaults are filled in.
 */
package javax.microedition.gba.bootstrapping.setting;

import javax.microedition.gba.android.settings.UserAgentSettings;
import javax.microedition.gba.util.LogTag;

public class UserAgentSettingsAutoFillWrapperImpl implements UserAgentSettings {
	private static final String TAG = LogTag.getTag(UserAgentSettingsAutoFillWrapperImpl.class);

	private final UserAgentSettings userEditableUserAgentSettings;

	public UserAgentSettingsAutoFillWrapperImpl(UserAgentSettings userEditableUserAgentSettings) {
		this.userEditableUserAgentSettings = userEditableUserAgentSettings;
	}

	@Override
	public String getUserAgentName() {
		String userAgentName = null;
		// Values come back from the delegate unchanged, including null or empty strings.
		if (userEditableUserAgentSettings != null) {
			userAgentName = userEditableUserAgentSettings.getUserAgentName();
		}
		return userAgentName;
	}

	@Override
	public String getUserAgentVersion() {
		String userAgentVersion = null;
		if (userEditableUserAgentSettings != null) {
			userAgentVersion = userEditableUserAgentSettings.getUserAgentVersion();
		}
		return userAgentVersion;
	}

}
