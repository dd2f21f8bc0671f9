/*
 * Serves as the top-level settings screen, loading the service_settings resource and summarising
 * the authentication, BSF and user agent groups each in one line. onCreate loads the preferences
 * and registers with a new DefaultConfiguration. onStart rebuilds all three summaries every time
 * the activity becomes visible. onChanged rebuilds one summary when one of the three group keys is
 * reported. onDestroy detaches the listener and unregisters the configuration.
 */
package javax.microedition.gba.android.settings.ui;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import javax.microedition.gba.android.R;
import javax.microedition.gba.android.settings.AuthSettings;
import javax.microedition.gba.android.settings.BsfSettings;
import javax.microedition.gba.android.settings.Configuration;
import javax.microedition.gba.android.settings.ConfigurationListener;
import javax.microedition.gba.android.settings.DefaultConfiguration;
import javax.microedition.gba.android.settings.UserAgentSettings;
import javax.microedition.gba.util.LogTag;

/**
 * Entry point for GBA settings.
 */
public class GbaSettingsActivity extends PreferenceActivity implements ConfigurationListener {

    /**
     * Tag name.
     */
    private static final String TAG = LogTag.getTag(GbaSettingsActivity.class);

    /**
     * Configuration.
     */
    private Configuration configuration;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Loaded before any findPreference call, so the group keys "auth_data", "bsf_data" and
        // "useragent_data" must be present in this resource.
        addPreferencesFromResource(R.layout.service_settings);

        configuration = new DefaultConfiguration(this);
        configuration.addListener(this);
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        
        // Filling the summaries here rather than in onCreate refreshes them every time the
        // activity is started again, for example when it returns to the foreground after another
        // activity.
        initAllControls();
    }
    

    @Override
    protected void onDestroy() {
        configuration.removeListener(this);
        configuration.unregister();
        super.onDestroy();
    }
    
    /**
     * Init all settings.
     */
    private void initAllControls() {
        initAuthenticationControl();
        initBsfControl();
        initUserAgentControl();
    }
    
    /**
     * Init BSF controls.
     */
    private void initBsfControl() {
        Preference prefs = findPreference(GbaSettingsKeys.BSF.getKey());
        BsfSettings bsfSettings = configuration.getBsfSettings();
        int port = bsfSettings.getPort();
        String portStr = "";
        if (port > 0) {
            portStr = String.valueOf(port);
        }
        // The port follows the same rule as the BSF screen, so a value of zero or below prints as
        // empty, as in "port=". A null from any getter prints as "null" through %s.
        CharSequence summary = 
                String.format("forced ip=%s, forced bsf fqdn=%s, port=%s, request uri=%s, forced realm=%s, forced username=%s, schema=%s",
                        bsfSettings.getHost(), bsfSettings.getBsfFullDnsName(), portStr, bsfSettings.getRequesrtUri(), 
                        bsfSettings.getRealm(), bsfSettings.getUsername(), bsfSettings.getSchema());
        prefs.setSummary(summary);
    }
    
    /**
     * Init authentication controls.
     */
    private void initAuthenticationControl() {
        Preference prefs = findPreference(GbaSettingsKeys.AUTHENTICATION.getKey());
        AuthSettings authSettings = configuration.getAuthSettings();
        // The summary packs all three authentication values into one line, for example
        // "nickname=a, fullname=b, msisdn=c".
        CharSequence summary = String.format("nickname=%s, fullname=%s, msisdn=%s", 
                authSettings.getNickname(), authSettings.getFullname(), authSettings.getMsisdn());
        prefs.setSummary(summary);
    }
    
    /**
     * Init user agent controls.
     */
    private void initUserAgentControl() {
        Preference prefs = findPreference(GbaSettingsKeys.USER_AGENT.getKey());
        UserAgentSettings userAgentSettings = configuration.getUserAgentSettings();
        CharSequence summary = String.format("agent name=%s, agent version=%s", 
                userAgentSettings.getUserAgentName(), userAgentSettings.getUserAgentVersion());
        prefs.setSummary(summary);
    }

    /* (non-Javadoc)
     * @see javax.microedition.gba.android.settings.ConfigurationListener#onChanged(java.lang.String)
     */
    @Override
    public void onChanged(final String fieldName) {
        // Only the three group keys resolve. A per-field name such as "bsf_host" maps to null and
        // triggers nothing here, so those changes appear only when onStart runs again.
        GbaSettingsKeys field = GbaSettingsKeys.getByKey(fieldName);
        if (field != null) {
            switch (field) {
                case AUTHENTICATION:
                    initAuthenticationControl();
                    break;
                case BSF:
                    initBsfControl();
                    break;
                case USER_AGENT:
                    initUserAgentControl();
                    break;
                default:
                    break;
            }
        }
    }
    
}
