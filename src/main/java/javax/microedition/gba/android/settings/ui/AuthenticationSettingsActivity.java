/*
 * Shows the stored nickname, full name and MSISDN as the summaries of the preferences loaded from
 * the authentication_settings resource, and keeps those summaries current. onCreate loads the
 * preferences, creates a DefaultConfiguration, registers this activity as its listener and fills
 * every summary. onChanged maps a reported field name to an AuthenticationSettingsKeys value and
 * refreshes only that field's summary. onDestroy detaches the listener and unregisters the
 * configuration.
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
 * Activity for authentication settings.
 */
public class AuthenticationSettingsActivity extends PreferenceActivity implements ConfigurationListener {

    /**
     * Tag name.
     */
    private static final String TAG = LogTag.getTag(AuthenticationSettingsActivity.class);

    /**
     * Configuration.
     */
    private Configuration configuration;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This must run before initAllControls, because findPreference only searches preferences
        // that have already been added. Each key used below must name a preference in this
        // resource.
        addPreferencesFromResource(R.layout.authentication_settings);

        this.configuration = new DefaultConfiguration(this);
        this.configuration.addListener(this);

        initAllControls();
    }

    @Override
    protected void onDestroy() {
        // Undoes the registration made in onCreate. Each activity creates its own configuration,
        // so it is released here before the framework tears the activity down.
        this.configuration.removeListener(this);
        this.configuration.unregister();
        super.onDestroy();
    }

    /**
     * Init all controls.
     */
    private void initAllControls() {
        initNicknameControl();
        initFullnameControl();
        initMsisdnControl();
    }

    /**
     * Init nickname field.
     */
    private void initNicknameControl() {
        Preference prefs = findPreference(AuthenticationSettingsKeys.NICKNAME.getKey());
        // The value is read from the configuration on every call, so calling this again after a
        // change shows the new stored value.
        prefs.setSummary(this.configuration.getAuthSettings().getNickname());
    }

    /**
     * Init fullname field.
     */
    private void initFullnameControl() {
        Preference prefs = findPreference(AuthenticationSettingsKeys.FULLNAME.getKey());
        prefs.setSummary(this.configuration.getAuthSettings().getFullname());
    }

    /**
     * Init msisdn field.
     */
    private void initMsisdnControl() {
        Preference prefs = findPreference(AuthenticationSettingsKeys.MSISDN.getKey());
        prefs.setSummary(this.configuration.getAuthSettings().getMsisdn());
    }

    /*
     * (non-Javadoc)
     * @see
     * javax.microedition.gba.android.settings.ConfigurationListener#onChanged(java.lang.String)
     */
    @Override
    public void onChanged(final String fieldName) {
        // getByKey returns null for any name that is not one of the three authentication keys, for
        // example "bsf_host". Such changes skip the switch and leave the summaries untouched.
        AuthenticationSettingsKeys field = AuthenticationSettingsKeys.getByKey(fieldName);
        if (field != null) {
            switch (field) {
                case NICKNAME:
                    initNicknameControl();
                    break;
                case FULLNAME:
                    initFullnameControl();
                    break;
                case MSISDN:
                    initMsisdnControl();
                    break;
                default:
                    break;
            }
        }
    }
}
