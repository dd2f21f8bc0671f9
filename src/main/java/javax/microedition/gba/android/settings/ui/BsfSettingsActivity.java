/*
 * Shows each stored BSF setting as the summary of its preference from the bsf_settings resource
 * and refreshes single summaries when the configuration reports a change. onCreate loads the
 * preferences, creates a DefaultConfiguration, registers as its listener and fills all summaries.
 * onChanged routes a field name through BsfSettingsKeys to the matching init method. onDestroy
 * detaches the listener and unregisters the configuration. The PASSW key has no init method and no
 * switch case, so no summary is ever set for it.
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
 * Activity for BSF settings.
 */
public class BsfSettingsActivity extends PreferenceActivity implements ConfigurationListener {

    /**
     * Tag name.
     */
    private static final String TAG = LogTag.getTag(BsfSettingsActivity.class);

    /**
     * Configuration.
     */
    private Configuration configuration;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This must come before initAllControls, since findPreference can only find preferences
        // already loaded from this resource.
        addPreferencesFromResource(R.layout.bsf_settings);

        this.configuration = new DefaultConfiguration(this);
        this.configuration.addListener(this);

        initAllControls();
    }

    @Override
    protected void onDestroy() {
        // Undoes the registration from onCreate and releases the configuration this activity
        // created, before the activity itself is destroyed.
        this.configuration.removeListener(this);
        this.configuration.unregister();
        super.onDestroy();
    }

    /**
     * Init all controls.
     */
    private void initAllControls() {
        // Each init method reads its value fresh from getBsfSettings, so the order of these calls
        // does not matter.
        initRequesrtUriControl();
        initHostControl();
        initUsernameControl();
        initRealmControl();
        initPortControl();
        initSchemaControl();
        initFullDnsNameControl();
    }

    /**
     * Init request uri field.
     */
    private void initRequesrtUriControl() {
        Preference prefs = findPreference(BsfSettingsKeys.REQUEST_URI.getKey());
        prefs.setSummary(this.configuration.getBsfSettings().getRequesrtUri());
    }

    /**
     * Init schema field.
     */
    private void initSchemaControl() {
        Preference prefs = findPreference(BsfSettingsKeys.HTTP_SCHEMA.getKey());
        prefs.setSummary(this.configuration.getBsfSettings().getSchema());
    }

    /**
     * Init host field.
     */
    private void initHostControl() {
        Preference prefs = findPreference(BsfSettingsKeys.HOST.getKey());
        prefs.setSummary(this.configuration.getBsfSettings().getHost());
    }

    /**
     * Init username field.
     */
    private void initUsernameControl() {
        Preference prefs = findPreference(BsfSettingsKeys.USERNAME.getKey());
        prefs.setSummary(this.configuration.getBsfSettings().getUsername());
    }

    /**
     * Init realm field.
     */
    private void initRealmControl() {
        Preference prefs = findPreference(BsfSettingsKeys.REALM.getKey());
        prefs.setSummary(this.configuration.getBsfSettings().getRealm());
    }

    /**
     * Init port field.
     */
    private void initPortControl() {
        Preference prefs = findPreference(BsfSettingsKeys.PORT.getKey());
        // A port of zero or below is shown as an empty summary rather than a number. For example,
        // 8080 gives "8080", while 0 or -1 gives "".
        int port = this.configuration.getBsfSettings().getPort();
        String portStr = "";
        if (port > 0) {
            portStr = String.valueOf(port);
        }
        prefs.setSummary(portStr);
    }

    /**
     * Init bsf full DNS name.
     */
    private void initFullDnsNameControl() {
        Preference prefs = findPreference(BsfSettingsKeys.BSF_FULL_DNS_NAME.getKey());
        // String.valueOf turns the returned value into text before it is set as the summary.
        prefs.setSummary(String.valueOf(this.configuration.getBsfSettings().getBsfFullDnsName()));
    }

    /*
     * (non-Javadoc)
     * @see
     * javax.microedition.gba.android.settings.ConfigurationListener#onChanged(java.lang.String)
     */
    @Override
    public void onChanged(final String fieldName) {
        // Only keys defined in BsfSettingsKeys resolve, and any other name yields null and is
        // ignored. PASSW resolves but falls to the default branch, so a password change updates no
        // summary.
        BsfSettingsKeys field = BsfSettingsKeys.getByKey(fieldName);
        if (field != null) {
            switch (field) {
                case REQUEST_URI:
                    initRequesrtUriControl();
                    break;
                case HOST:
                    initHostControl();
                    break;
                case BSF_FULL_DNS_NAME:
                    initFullDnsNameControl();
                    break;
                case USERNAME:
                    initUsernameControl();
                    break;
                case REALM:
                    initRealmControl(); 
                    break;
                case PORT: 
                    initPortControl();
                    break;
                case HTTP_SCHEMA: 
                    initSchemaControl();
                    break;

                default:
                    break;
            }
        }
    }
}
