package javax.microedition.gba.cache;

import javax.microedition.gba.GbaType;
import javax.microedition.gba.NafId;
import javax.microedition.gba.NafSessionKey;
import javax.microedition.gba.bootstrapping.BootstrappingException;
import javax.microedition.gba.bootstrapping.BootstrappingProcedure;
import javax.microedition.gba.util.LogTag;

/**
 * Returns a NAF session key, reusing a cached one when it is still valid. It builds a NafId from
 * the host name and protocol id and asks the cache whether an unexpired key exists for that id and
 * GBA type. It then either returns the cached key, or runs the bootstrapping procedure and stores
 * the result, replacing any earlier entry for that pair.
 */
public class CachingStrategyImpl implements CachingStrategy {
    
    private static final String TAG = LogTag.getTag(CachingStrategyImpl.class);
            

    @Override
    public NafSessionKey getKeys(
            BootstrappingProcedure bootstrappingProcedure,            
            boolean bypassCache,
            String nafFqdn,
            byte[] nafSecurProtocolId,
            GbaType gbaType,                         
            GbaKeysCache keysCache) throws BootstrappingException {
        
        NafId nafId = NafId.createFromNafFqdnAndProtocolId(nafFqdn, nafSecurProtocolId);
        
        boolean hasNotExpiredKey = keysCache.hasNotExpiredKey(nafId, gbaType);
        
        NafSessionKey nafSessionKey;
        
        // bypassCache forces a fresh bootstrap even when a valid key exists. The expiry check
        // above still runs, but its answer is ignored in that case.
        if (!hasNotExpiredKey || bypassCache) {
            nafSessionKey = bootstrappingProcedure.perform(nafId);
            keysCache.putKeys(nafId, gbaType, nafSessionKey);
        } else {
            nafSessionKey = keysCache.getKeys(nafId, gbaType);
        }
                
        return nafSessionKey;
    }

}
