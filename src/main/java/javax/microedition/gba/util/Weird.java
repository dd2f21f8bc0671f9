package javax.microedition.gba.util;

/**
 * Marker interface for stuff to be removed in production.
 */
public interface Weird {

    /**
     * Despite warnings, shall annotate a method for future removal.
     */
    public void removeMeInProduction();
}
