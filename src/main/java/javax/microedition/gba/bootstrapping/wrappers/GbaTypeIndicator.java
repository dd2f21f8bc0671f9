package javax.microedition.gba.bootstrapping.wrappers;

/**
 * Lists the two GBA variants, each carrying the fixed identifier string that getValue() returns.
 */
public enum GbaTypeIndicator {
    GBA_ME("3gpp-gba"),
    GBA_U("3gpp-gba-uicc");
    
    private final String value;

    private GbaTypeIndicator(String value) {
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }
    
}
