/*
 * Shows the stored user agent name and version as the summaries of the preferences from the
 * useragent_settings resource, and keeps them current. onCreate loads the preferences, registers
 * with a new DefaultConfiguration and fills both summaries. onChanged refreshes the one field
 * whose key it receives. onDestroy detaches the listener and unregisters the configuration.
 */
package javax.microedition.gba.android.settings.ui;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import javax.microedition.gba.android.R;
import javax.microedition.gba.android.settings.Configuration;
import javax.microedition.gba.android.settings.ConfigurationListener;
import javax.microedition.gba.android.settings.DefaultConfiguration;
import javax.microedition.gba.util.LogTag;

/**
 * Activity for user agent settings.
 */
public class UserAgentSettingsActivity extends PreferenceActivity implements ConfigurationListener {

    /**
     * Tag name.
     */
    private static final String TAG = LogTag.getTag(UserAgentSettingsActivity.class);

    /**
     * Configuration.
     */
    private Configuration configuration;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This must precede initAllControls, because findPreference only sees preferences already
        // added from this resource.
        addPreferencesFromResource(R.layout.useragent_settings);

        this.configuration = new DefaultConfiguration(this);
        this.configuration.addListener(this);

        initAllControls();
    }

    @Override
    protected void onDestroy() {
        // Undoes the registration from onCreate and releases the configuration owned by this
        // activity.
        this.configuration.removeListener(this);
        this.configuration.unregister();
        super.onDestroy();
    }

    /**
     * Init all controls.
     */
    private void initAllControls() {
        initUserAgentName();
        initUserAgentVersion();
    }

    /**
     * Init user agent name field.
     */
    private void initUserAgentName() {
        Preference prefs = findPreference(UserAgentSettingsKeys.USER_AGENT_NAME.getKey());
        // The name is read from the configuration on each call, so a repeated call shows the
        // latest stored value.
        prefs.setSummary(this.configuration.getUserAgentSettings().getUserAgentName());
    }

    /**
     * Init user agent version field.
     */
    private void initUserAgentVersion() {
        Preference prefs = findPreference(UserAgentSettingsKeys.USER_AGENT_VERSION.getKey());
        prefs.setSummary(this.configuration.getUserAgentSettings().getUserAgentVersion());
    }

    /*
     * (non-Javadoc)
     * @see
     * javax.microedition.gba.android.settings.ConfigurationListener#onChanged(java.lang.String)
     */
    @Override
    public void onChanged(final String fieldName) {
        // Names other than "user_agent_name" and "user_agent_version" map to null, and such
        // changes are ignored on this screen.
        UserAgentSettingsKeys field = UserAgentSettingsKeys.getByKey(fieldName);
        if (field != null) {
            switch (field) {
                case USER_AGENT_NAME:
                    initUserAgentName();
                    break;
                case USER_AGENT_VERSION:
                    initUserAgentVersion();
                    break;
                default:
                    break;
            }
        }
    }
}
