package javax.microedition.gba.bootstrapping;

import java.security.NoSuchAlgorithmException;

import javax.microedition.gba.bootstrapping.wrappers.CNonce;

/**
 * The CNonceProvider is used to create CNonce values.
 * 
 */
public interface CNonceProvider {
    /**
     * The method will be used ONLY and ONLY when it is needed create CNonce. 
     * @return not null CNonce value
     * @throws NoSuchAlgorithmException 
     */
    CNonce create() throws NoSuchAlgorithmException;
}
