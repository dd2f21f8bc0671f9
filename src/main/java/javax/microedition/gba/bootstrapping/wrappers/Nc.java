/*
 * Holds a nonce-count string that cannot change. create(String) wraps a value as given.
 * createNext() asks a new DefaultNcGenerator for a first value. createNext(Nc) passes the previous
 * count's string so the generator can derive the next one. Each call builds its own generator, so
 * this class keeps no counter between calls.
 */
package javax.microedition.gba.bootstrapping.wrappers;

import javax.microedition.gba.bootstrapping.DefaultNcGenerator;
import javax.microedition.gba.bootstrapping.NcGenerator;

/**
 * Nonce usage counter, the value of the 3GPP-Authorization parameter nc.
 */
public class Nc {
    private final String value;

    private Nc(String val) {
        this.value = val;
    }
    
    public static Nc create(String val) {
        Nc nextNc = new Nc(val);
        return nextNc;
    }
    
    public static Nc createNext() {
        NcGenerator ncGenerator = new DefaultNcGenerator();
        String value = ncGenerator.getNextNc();
        
        Nc nextNc = new Nc(value);
        return nextNc;
    }
    
    public static Nc createNext(Nc nc) {
        Nc nextNc;
        // A null previous count falls back to the no-argument path instead of failing.
        if (nc == null) {
            nextNc = createNext();
        } else {
            NcGenerator ncGenerator = new DefaultNcGenerator();
            String value = ncGenerator.getNextNc(nc.getValue());
            nextNc = new Nc(value);
        }
        return nextNc;
    }
    
    /**
     * @return the value
     */
    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "Nc [value=" + value + "]";
    }
    
}
