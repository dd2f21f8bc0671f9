package javax.microedition.gba.cache;

import javax.microedition.gba.GbaType;
import javax.microedition.gba.NafId;
import javax.microedition.gba.NafSessionKey;

/**
 * Entries are addressed by the NafId and GbaType pair. hasKey ignores expiry, while
 * hasNotExpiredKey checks it.
 */
public interface GbaKeysCache {
    boolean hasNotExpiredKey(NafId nafId, GbaType gbaType);
    boolean hasKey(NafId nafId, GbaType gbaType);
    
    /**
     * Returns the keys based on the given NafId and the GbaType
     * if any exists.
     */
    NafSessionKey getKeys(NafId nafId, GbaType gbaType);
    
    void putKeys(NafId nafId, GbaType gbaType, NafSessionKey sessionKey);
}
