/*
 * Wraps a user-editable SettingsProvider so that each settings group comes back inside its
 * auto-fill wrapper. A fresh wrapper is built on every call from whatever the delegate returns at
 * that moment. A null delegate, or a null group from it, still yields a wrapper, so these getters
 * never return null. The IMPI given at construction goes only to the BSF settings wrapper, where
 * it supplies derived host and realm values.
 */
package javax.microedition.gba.bootstrapping.setting;

import javax.microedition.gba.android.settings.AuthSettings;
import javax.microedition.gba.android.settings.BsfSettings;
import javax.microedition.gba.android.settings.SettingsProvider;
import javax.microedition.gba.android.settings.UserAgentSettings;
import javax.microedition.gba.util.LogTag;

public class SettingsProviderAutoFillWrapperImp implements SettingsProvider {
	private static final String TAG = LogTag.getTag(SettingsProviderAutoFillWrapperImp.class);

	private final SettingsProvider userEditableSettingsProvider;
	private final String impi;

	public SettingsProviderAutoFillWrapperImp(SettingsProvider userEditableSettingsProvider, String impi) {
		this.userEditableSettingsProvider = userEditableSettingsProvider;
		this.impi = impi;
	}

	@Override
	public AuthSettings getAuthSettings() {
		AuthSettings authSettings = null;
		if (userEditableSettingsProvider != null) {
			authSettings = userEditableSettingsProvider.getAuthSettings();
		}
		AuthSettings authSettingsAutoFillWraper = new AuthSettingsAutoFillWraperImpl(authSettings);
		return authSettingsAutoFillWraper;
	}

	@Override
	public BsfSettings getBsfSettings() {
		BsfSettings bsfSettings = null;
		if (userEditableSettingsProvider != null) {
			bsfSettings = userEditableSettingsProvider.getBsfSettings();
		}
		// A new wrapper also means a new resolver, so the cached IMPI domain is not shared between
		// calls.
		BsfSettings bsfSettingsAutoFillWraper = new BsfSettingsAutoFillWraperImpl(bsfSettings, impi);
		return bsfSettingsAutoFillWraper;
	}

	@Override
	public UserAgentSettings getUserAgentSettings() {
		UserAgentSettings userAgentSettings = null;
		if (userEditableSettingsProvider != null) {
			userAgentSettings = userEditableSettingsProvider.getUserAgentSettings();
		}
		UserAgentSettings userAgentSettingsAutoFillWraper = new UserAgentSettingsAutoFillWrapperImpl(userAgentSettings);
		return userAgentSettingsAutoFillWraper;
	}

}
