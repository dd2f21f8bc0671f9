package javax.microedition.gba.cache;

import javax.microedition.gba.NafSessionKey;

/**
 * Package-private holder for one cached NafSessionKey, used as the map value in
 * DefaultGbaKeysCache. Equality and hash depend only on the held key, and null is allowed on
 * either side. The setter can swap the key after construction, which changes the hash code.
 */
class GbaKeysCacheEntry {

    private NafSessionKey nafSessionKey;
        
    public GbaKeysCacheEntry(NafSessionKey nafSessionKey) {
        this.nafSessionKey = nafSessionKey;
    }
    
    /**
     * @return the nafSessionKey
     */
    public NafSessionKey getNafSessionKey() {
        return nafSessionKey;
    }

    /**
     * @param nafSessionKey the nafSessionKey to set
     */
    public void setNafSessionKey(NafSessionKey nafSessionKey) {
        this.nafSessionKey = nafSessionKey;
    }

    
    @Override
    public int hashCode() {
        // The hash is 31 plus the held key's hash, or 31 when the key is null. A key hashing to 5
        // gives 36.
        return 31 + (nafSessionKey == null ? 0 : nafSessionKey.hashCode());
    }
    
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        GbaKeysCacheEntry other = (GbaKeysCacheEntry) obj;
        if (nafSessionKey == null) {
            if (other.nafSessionKey != null) {
                return false;
            }
        } else if (!nafSessionKey.equals(other.nafSessionKey)) {
            return false;
        }
        return true;
    }    
    
}
