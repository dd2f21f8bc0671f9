package javax.microedition.gba.cache;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import javax.microedition.gba.GbaType;
import javax.microedition.gba.NafId;
import javax.microedition.gba.NafSessionKey;
import javax.microedition.gba.cache.expiration.KeysExpirationChecker;
import javax.microedition.gba.cache.expiration.KeysExpirationCheckerImproved;
import javax.microedition.gba.cache.time.UtcTime;
import javax.microedition.gba.util.LogTag;

/**
 * In-memory keys cache backed by a HashMap keyed on the pair of NafId and GbaType. Every public
 * method rejects a null NafId or GbaType with IllegalArgumentException before it touches the map.
 * hasNotExpiredKey combines a presence check with an expiry check against the current UTC time,
 * while hasKey checks presence only. putKeys replaces any earlier key for the same pair. The map
 * has no locking of its own, and GbaKeysCacheSynchronizedSingleton wraps calls in a lock.
 */
public class DefaultGbaKeysCache implements GbaKeysCache {
    
    private static final String TAG = LogTag.getTag(DefaultGbaKeysCache.class);
    
    /**
     * Lookups rely on GbaKeysCacheEntryKey's equals and hashCode, so a new key object built from
     * equal inputs finds the stored entry.
     */
    private Map<GbaKeysCacheEntryKey, GbaKeysCacheEntry> map = new HashMap<GbaKeysCacheEntryKey, GbaKeysCacheEntry>();

    @Override
    public boolean hasNotExpiredKey(NafId nafId, GbaType gbaType) {
        checkKeyParameters(nafId, gbaType);
        
        GbaKeysCacheEntryKey key = new GbaKeysCacheEntryKey(nafId, gbaType);
                
        boolean res = map.containsKey(key);
        Log.i(TAG, "   containsKey=" + res);
        
        if (res) {
            GbaKeysCacheEntry gbaKeysCacheEntry = map.get(key);
            NafSessionKey nafSessionKey = gbaKeysCacheEntry.getNafSessionKey();
            
            KeysExpirationChecker keysExpirationChecker = new KeysExpirationCheckerImproved();
            UtcTime curLocalUtcTime = UtcTime.getCurrent();
            // A present key counts only if the checker reports it valid at this moment. An expired
            // entry stays in the map until the next putKeys for the same pair replaces it.
            res = keysExpirationChecker.isNotExpired(nafSessionKey, curLocalUtcTime);
        }
        
        Log.i(TAG, "   hasNotExpiredKey(...)   res=" + res);
        
        return res;
    }
    
    @Override
    public boolean hasKey(NafId nafId, GbaType gbaType) {
        checkKeyParameters(nafId, gbaType);
        
        GbaKeysCacheEntryKey key = new GbaKeysCacheEntryKey(nafId, gbaType);
                
        boolean res = map.containsKey(key);
        return res;
    }

    @Override
    public NafSessionKey getKeys(NafId nafId, GbaType gbaType) {
        checkKeyParameters(nafId, gbaType);
        
        GbaKeysCacheEntryKey key = new GbaKeysCacheEntryKey(nafId, gbaType);
        // For a pair that was never stored, get returns null and the next line throws
        // NullPointerException. Call this only after hasKey or hasNotExpiredKey has returned true.
        GbaKeysCacheEntry entry = map.get(key);
        
        NafSessionKey nafSessionKey = entry.getNafSessionKey();
        
        return nafSessionKey;
    }

    @Override
    public void putKeys(NafId nafId, GbaType gbaType, NafSessionKey sessionKey) {
        checkKeyParameters(nafId, gbaType);
        // Refusing null keys means a stored entry always holds a non-null NafSessionKey.
        if (sessionKey == null) {
            throw new IllegalArgumentException("The sessionKey mus be not null.");
        }
        
        // We must copy the key properties into the new Key.
        GbaKeysCacheEntryKey key = new GbaKeysCacheEntryKey(nafId, gbaType);
        GbaKeysCacheEntry entry = new GbaKeysCacheEntry(sessionKey);

        map.put(key, entry);
    }

    
    /**
     * Shared guard for all four public methods, so a null part of the composite key never reaches
     * the map.
     */
    private void checkKeyParameters(NafId nafId, GbaType gbaType) {
        if (nafId == null) {
            throw new IllegalArgumentException("The nafId mus be not null.");
        }
        if (gbaType == null) {
            throw new IllegalArgumentException("The gbaType mus be not null.");
        }
    }
    
    
}
