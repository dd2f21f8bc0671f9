package javax.microedition.gba.android.settings.ui;

import java.util.HashMap;
import java.util.Map;

import javax.microedition.gba.android.R;

/**
 * Enumeration of settings fields for the authentication screen.
 */
public enum AuthenticationSettingsKeys implements SettingsKeys {

    /**
     * Nickname preferences key.
     */
    NICKNAME("authentication_nickname", R.string.def_authentication_nickname),

    /**
     * Fullname preferences key.
     */
    FULLNAME("authentication_fullname", R.string.def_authentication_fullname),

    /**
     * Msisdn preferences key.
     */
    MSISDN("authentication_msisdn", R.string.def_authentication_msisdn);

    /**
     * Map of AuthenticationSettingsKeys values by key value.
     */
    private static Map<String, AuthenticationSettingsKeys> map = new HashMap<String, AuthenticationSettingsKeys>();

    /**
     * Key value.
     */
    private String key;

    /**
     * Default value id.
     */
    private int defaultValueId;

    static {
        // Enum constants are all constructed before this block runs, and an enum constructor may
        // not refer to the static map, so the map is filled here. Two constants with the same key
        // would leave only the later one in the map.
        for (AuthenticationSettingsKeys item : values()) {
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
    private AuthenticationSettingsKeys(final String key, final int defaultValueId) {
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
        // This key is also the preference key passed to findPreference, so it must match the key
        // in the layout resource.
        return key;
    }

    /**
     * Get default value id.
     * 
     * @return Default value id.
     */
    @Override
    public int getDefaultValueId() {
        // The id is a string resource holding the default value for this field.
        return defaultValueId;
    }

    /**
     * Query enum value by key.
     * 
     * @param key
     *            Key
     * @return AuthenticationSettingsKeys value or null.
     */
    public static AuthenticationSettingsKeys getByKey(final String key) {
        // A null or unknown key gives null, so callers must check the result.
        return map.get(key);
    }
}
