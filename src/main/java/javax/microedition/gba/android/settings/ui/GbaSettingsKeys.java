package javax.microedition.gba.android.settings.ui;

import java.util.HashMap;
import java.util.Map;

/**
 * Enumeration of settings fields for the GBA settings.
 */
public enum GbaSettingsKeys {

    /**
     * Authentication field preferences key.
     */
    AUTHENTICATION("auth_data"),

    /**
     * BSF field preferences key.
     */
    BSF("bsf_data"),
    
    /**
     * User agent preferences key.
     */
    USER_AGENT("useragent_data");

    /**
     * Map of GbaSettingsKeys values by key value.
     */
    private static Map<String, GbaSettingsKeys> map = new HashMap<String, GbaSettingsKeys>();

    /**
     * Key value.
     */
    private String key;

    static {
        // Constants are built before this block runs, and their constructor cannot use the static
        // map, so the map is filled here. A duplicate key would keep only the later constant.
        for (GbaSettingsKeys item : values()) {
            map.put(item.getKey(), item);
        }
    }

    /**
     * Constructor.
     * 
     * @param key
     *            Key of field.
     */
    private GbaSettingsKeys(final String key) {
        this.key = key;
    }

    /**
     * Get key.
     * 
     * @return Key of field.
     */
    public String getKey() {
        return key;
    }

    /**
     * Query enum value by key.
     * 
     * @param key
     *            Key
     * @return GbaSettingsKeys value or null.
     */
    public static GbaSettingsKeys getByKey(final String key) {
        // A null or unknown key returns null.
        return map.get(key);
    }
}
