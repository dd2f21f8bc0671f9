package javax.microedition.gba.bootstrapping;

import javax.microedition.gba.bootstrapping.wrappers.Tmpi;

/**
 *
 *         TmpiProvider keeps the last calculated Tmpi value.
 * 
 */
public interface TmpiProvider {

    /**
     * The method shows is Tmpi available or not.
     * 
     * @return true - Tmpi available, false - Tmpi is NOT available
     */
    boolean isTmpiAvailable();

    /**
     * The method returns the last stored Tmpi.
     *  
     * @return Tmpi, or null if none is available
     */
    Tmpi getLastTmpi();

    /**
     * This method calculates a new Tmpi from the KDF output and stores it.
     * @see Tmpi
     * 
     * @param kdfTmpiOutput
     *            KDF calculated value
     */
    void recalculateAndStoreNewTmpi(byte[] kdfTmpiOutput);
    
    /**
     * The method should be invoked when BSF Server does not support Tmpi.
     * After getting invoking the method {@link #isTmpiAvailable()} will return false, until
     * a new Tmpi is stored.
     */
    void clearOnUnsupportedByServer();
}
