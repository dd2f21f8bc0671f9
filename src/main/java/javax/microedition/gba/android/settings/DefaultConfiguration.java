/*
 * Builds settings snapshots from the app's default SharedPreferences and falls back to string
 * resources for any key not yet stored. It also relays every preference change key to the
 * registered ConfigurationListeners. The constructor registers the change listener with
 * SharedPreferences at once, and after unregister listeners receive no more events. Each
 * get*Settings call reads the stored values afresh and wraps them in a new immutable object.
 */
package javax.microedition.gba.android.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.gba.android.settings.ui.AuthenticationSettingsKeys;
import javax.microedition.gba.android.settings.ui.BsfSettingsKeys;
import javax.microedition.gba.android.settings.ui.SettingsKeys;
import javax.microedition.gba.android.settings.ui.UserAgentSettingsKeys;
import javax.microedition.gba.util.LogTag;

/**
 * Default implementation of {@link Configuration} backed up by Android's
 * {@link SharedPreferences} mechanism.
 * 
 */
public class DefaultConfiguration implements Configuration {

	private static final String TAG = LogTag.getTag(DefaultConfiguration.class);

	/**
	 * Plain list: duplicates are kept and notified once per entry, and access is not synchronized.
	 */
	private List<ConfigurationListener> listeners = new ArrayList<ConfigurationListener>();

	private final Context context;
	private final SharedPreferences sharedPreferences;

	public DefaultConfiguration(final Context context) {
		this.context = context;
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Field initializers run before the constructor body, so
		// sharedPreferencesChangeListenerImpl is already set when register() uses it.
		register();
	}

	private void register() {
		sharedPreferences.registerOnSharedPreferenceChangeListener(sharedPreferencesChangeListenerImpl);
	}
	
	public void unregister(){
		sharedPreferences.unregisterOnSharedPreferenceChangeListener(sharedPreferencesChangeListenerImpl);
	}

	private String getStringSettingValue(SettingsKeys settingsKeys) {
		final String settingKey = settingsKeys.getKey();
		int defaultValueId = settingsKeys.getDefaultValueId();
		Resources resources = context.getResources();
		// The resource default is looked up on every call, yet a stored value always wins when the
		// key exists; for example, a stored host replaces def_bsf_host.
		String defSettingValue = resources.getString(defaultValueId);
		return sharedPreferences.getString(settingKey, defSettingValue);
	}

	@Override
	public AuthSettings getAuthSettings() {
		String fullname = getStringSettingValue(AuthenticationSettingsKeys.FULLNAME);
		String nickname = getStringSettingValue(AuthenticationSettingsKeys.NICKNAME);
		String msisdn = getStringSettingValue(AuthenticationSettingsKeys.MSISDN);

		AuthSettings authSettings = new AuthSettingsImpl(fullname, nickname,
				msisdn);
		return authSettings;
	}

	@Override
	public BsfSettings getBsfSettings() {
		String requesrtUri = getStringSettingValue(BsfSettingsKeys.REQUEST_URI);
		String host = getStringSettingValue(BsfSettingsKeys.HOST);
		String username = getStringSettingValue(BsfSettingsKeys.USERNAME);
		String realm = getStringSettingValue(BsfSettingsKeys.REALM);
		String portStringValue = getStringSettingValue(BsfSettingsKeys.PORT);
		// An absent or empty port gives 0 and "8080" gives 8080, while a non-numeric string such
		// as "80a" makes parseInt throw NumberFormatException.
		int port = 0;
		if (portStringValue != null && portStringValue.length() > 0) {
			port = Integer.parseInt(portStringValue);
		}
		String bsfFullDnsName = getStringSettingValue(BsfSettingsKeys.BSF_FULL_DNS_NAME);
		String schema = getStringSettingValue(BsfSettingsKeys.HTTP_SCHEMA);

		BsfSettings bsfSettings = new BsfSettingsImpl(requesrtUri, host,
				username, realm, port, bsfFullDnsName, schema);
		return bsfSettings;
	}

	@Override
	public UserAgentSettings getUserAgentSettings() {
		String userAgentName = getStringSettingValue(UserAgentSettingsKeys.USER_AGENT_NAME);
		String userAgentVersion = getStringSettingValue(UserAgentSettingsKeys.USER_AGENT_VERSION);

		UserAgentSettings userAgentSettings = new UserAgentSettingsImpl(
				userAgentName, userAgentVersion);
		return userAgentSettings;
	}

	@Override
	public void addListener(ConfigurationListener listener) {
		if (listener != null) {
			listeners.add(listener);
		}
	}

	@Override
	public void removeListener(ConfigurationListener listener) {
		if (listener != null) {
			// List.remove drops only the first matching entry, so a listener added twice stays
			// registered once.
			listeners.remove(listener);
		}
	}

	/**
	 * Held in a field because SharedPreferences keeps only a weak reference to registered change
	 * listeners; a listener held nowhere else could be garbage-collected and stop firing.
	 */
	private SharedPreferences.OnSharedPreferenceChangeListener sharedPreferencesChangeListenerImpl = new SharedPreferences.OnSharedPreferenceChangeListener() {

		@Override
		public void onSharedPreferenceChanged(
				SharedPreferences sharedPreferences, String key) {
			// Notifies listeners in registration order, passing the raw preference key.
			for (ConfigurationListener listener : listeners) {
				listener.onChanged(key);
			}
		}
	};
}
