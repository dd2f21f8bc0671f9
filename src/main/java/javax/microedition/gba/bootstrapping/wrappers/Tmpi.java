/*
 * Holds a temporary identity string that cannot change, returned by getContent() exactly as it was
 * passed in.
 */
package javax.microedition.gba.bootstrapping.wrappers;

/**
 * Temporary Identity
 */
public class Tmpi {

    private final String tmpiValue;
    
    public Tmpi(String tmpiValue) {
        this.tmpiValue = tmpiValue;
    }

    public String getContent() {
        return this.tmpiValue;
    }
    
}
