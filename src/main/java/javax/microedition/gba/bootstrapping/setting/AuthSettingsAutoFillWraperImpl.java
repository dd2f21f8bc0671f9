/*
 * Wraps the user-editable AuthSettings and passes through full name, nickname and MSISDN. A null
 * delegate makes every getter return null instead of throwing, and no defaults are filled in.
 */
package javax.microedition.gba.bootstrapping.setting;

import javax.microedition.gba.android.settings.AuthSettings;
import javax.microedition.gba.util.LogTag;

public class AuthSettingsAutoFillWraperImpl implements AuthSettings {
	private static final String TAG = LogTag.getTag(AuthSettingsAutoFillWraperImpl.class);

	private final AuthSettings userEditableAuthSettings;

	public AuthSettingsAutoFillWraperImpl(AuthSettings userEditableAuthSettings) {
		this.userEditableAuthSettings = userEditableAuthSettings;
	}


	@Override
	public String getFullname() {
		String fullname = null;
		// Empty strings are returned as they are; only a missing delegate yields null.
		if (userEditableAuthSettings != null) {
			fullname = userEditableAuthSettings.getFullname();
		}
		return fullname;
	}

	@Override
	public String getNickname() {
		String nickname = null;
		if (userEditableAuthSettings != null) {
			nickname = userEditableAuthSettings.getNickname();
		}
		return nickname;
	}

	@Override
	public String getMsisdn() {
		String msisdn = null;
		if (userEditableAuthSettings != null) {
			msisdn = userEditableAuthSettings.getMsisdn();
		}
		return msisdn;
	}
}
