package javax.microedition.gba.android.settings.ui;

import java.util.HashMap;
import java.util.Map;

import javax.microedition.gba.android.R;

/**
 * Enumeration of settings fields for the user agent screen.
 */
public enum UserAgentSettingsKeys implements SettingsKeys {

    /**
     * User agent name key.
     */
    USER_AGENT_NAME("user_agent_name", R.string.def_user_agent_name),

    /**
     * User agent version key.
     */
    USER_AGENT_VERSION("user_agent_version", R.string.def_user_agent_version);

    /**
     * Map of UserAgentSettingsKeys values by key value.
     */
    private static Map<String, UserAgentSettingsKeys> map = new HashMap<String, UserAgentSettingsKeys>();

    /**
     * Key value.
     */
    private String key;

    /**
     * Default value id.
     */
    private int defaultValueId;

    static {
        // Every constant exists before this block runs, and the constructor cannot refer to the
        // static map, so lookup entries are added here. A duplicate key would keep only the later
        // constant.
        for (UserAgentSettingsKeys item : values()) {
            map.put(item.getKey(), item);
        }
    }

    /**
     * Constructor.
     * 
     * @param key
     *            Key of field.
     * @param defaultValueId
     *            Default value id.
     */
    private UserAgentSettingsKeys(final String key, final int defaultValueId) {
        this.key = key;
        this.defaultValueId = defaultValueId;
    }

    /**
     * Get key.
     * 
     * @return Key of field.
     */
    @Override
    public String getKey() {
        // This must equal the preference key in the user agent layout, since the activity looks
        // controls up with it.
        return key;
    }

    /**
     * Get default value id.
     * 
     * @return Default value id.
     */
    @Override
    public int getDefaultValueId() {
        // This is a string resource id for the field's default value.
        return defaultValueId;
    }

    /**
     * Query enum value by key.
     * 
     * @param key
     *            Key
     * @return UserAgentSettingsKeys value or null.
     */
    public static UserAgentSettingsKeys getByKey(final String key) {
        // Returns null for a null or unknown key, so callers must check.
        return map.get(key);
    }
}
