package javax.microedition.gba.android.settings.ui;

import java.util.HashMap;
import java.util.Map;

import javax.microedition.gba.android.R;

/**
 * Enumeration of settings fields for the BSF settings screen.
 */
public enum BsfSettingsKeys implements SettingsKeys {

    /**
     * Request uri field preferences key.
     */
    REQUEST_URI("bsf_request_uri", R.string.def_bsf_request_uri),

    /**
     * Host field preferences key.
     */
    HOST("bsf_host", R.string.def_bsf_host),

    /**
     * Port field preferences key.
     */
    PORT("bsf_port", R.string.def_bsf_port),

    /**
     * Username field preferences key.
     */
    USERNAME("bsf_username", R.string.def_bsf_username),

    /**
     * Realm field preferences key.
     */
    REALM("bsf_realm", R.string.def_bsf_realm),

    /**
     * Password field preferences key.
     */
    PASSW("bsf_passw", R.string.def_bsf_passw),

    /**
     * Forced full DNS name of BSF.
     */
    BSF_FULL_DNS_NAME("bsf_full_dns_name", R.string.def_bsf_full_dns_name),

    /**
     * Schema type preferences key.
     */
    HTTP_SCHEMA("schema_type", R.string.def_schema_type);

    /**
     * Map of BsfSettingsKeys values by key value.
     */
    private static Map<String, BsfSettingsKeys> map = new HashMap<String, BsfSettingsKeys>();

    /**
     * Key value.
     */
    private String key;

    /**
     * Default value id.
     */
    private int defaultValueId;

    static {
        // All constants exist before this block runs, and an enum constructor cannot touch the
        // static map, so it is filled here. A duplicate key would keep only the later constant.
        for (BsfSettingsKeys item : values()) {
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
    private BsfSettingsKeys(final String key, final int defaultValueId) {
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
        // This key must match the preference key in the BSF layout, because the activity finds
        // controls with it.
        return key;
    }

    /**
     * Get default value id.
     * 
     * @return Default value id.
     */
    @Override
    public int getDefaultValueId() {
        // The id names a string resource that holds the field's default value.
        return defaultValueId;
    }

    /**
     * Query enum value by key.
     * 
     * @param key
     *            Key
     * @return BsfSettingsKeys value or null.
     */
    public static BsfSettingsKeys getByKey(final String key) {
        // A null or unrecognised key yields null, so callers must check before switching on the
        // result.
        return map.get(key);
    }
}
