package javax.microedition.gba.android.settings.ui;

/**
 * Interface for setting keys. This interface is implemented by all enums of settings keys.
 */
public interface SettingsKeys {

    /**
     * Get key.
     * 
     * @return Key of field.
     */
    String getKey();

    /**
     * Get default value id.
     * 
     * @return Default value id.
     */
    int getDefaultValueId();
}
