package javax.microedition.gba.cache;

import javax.microedition.gba.GbaType;
import javax.microedition.gba.NafSessionKey;
import javax.microedition.gba.bootstrapping.BootstrappingException;
import javax.microedition.gba.bootstrapping.BootstrappingProcedure;

/**
 * Contract for getting a NafSessionKey for a NAF host name, security protocol id and GBA type. The
 * caller supplies the bootstrapping procedure to run and the keys cache to consult. bypassCache
 * lets callers ask to skip cached keys.
 */
public interface CachingStrategy {
    
    NafSessionKey getKeys(
            BootstrappingProcedure bootstrappingProcedure, 
            boolean bypassCache,
            String nafFqdn,
            byte[] nafSecurProtocolId,
            GbaType gbaType,                         
            GbaKeysCache keysCache) throws BootstrappingException;
}
