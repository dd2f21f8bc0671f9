package javax.microedition.gba.cache;

import javax.microedition.gba.GbaType;
import javax.microedition.gba.NafId;

/**
 * Composite map key that pairs a NafId with a GbaType for DefaultGbaKeysCache. equals and hashCode
 * cover both fields, so keys built separately from equal NafIds and the same type find the same
 * entry. The setters allow fields to change after construction. Changing a key already stored in a
 * HashMap changes its hash, and lookups then miss that entry.
 */
class GbaKeysCacheEntryKey {

    private NafId nafId;
    private GbaType gbaType;
            
    public GbaKeysCacheEntryKey(NafId nafId, GbaType gbaType) {
        this.nafId = nafId;
        this.gbaType = gbaType;
    }

    /**
     * @return the gbaType
     */
    public GbaType getGbaType() {
        return gbaType;
    }

    /**
     * @param gbaType the gbaType to set
     */
    public void setGbaType(GbaType gbaType) {
        this.gbaType = gbaType;
    }

    /**
     * @return the nafId
     */
    public NafId getNafId() {
        return nafId;
    }

    /**
     * @param nafId the nafId to set
     */
    public void setNafId(NafId nafId) {
        this.nafId = nafId;
    }

    @Override
    public int hashCode() {
        // Uses a 31-multiplier combination. With gbaType hash g and nafId hash n the result is
        // 31*(31+g)+n, so g=2 and n=10 give 1033. Null fields count as 0.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((gbaType == null) ? 0 : gbaType.hashCode());
        result = prime * result + ((nafId != null) ? nafId.hashCode() : 0);
        return result;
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
        GbaKeysCacheEntryKey other = (GbaKeysCacheEntryKey) obj;
        // GbaType is compared by reference identity, while nafId below is compared with equals.
        if (gbaType != other.gbaType) {
            return false;
        }
        if (nafId == null) {
            if (other.nafId != null) {
                return false;
            }
        } else if (!nafId.equals(other.nafId)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "GbaKeysCacheEntryKey [nafId=" + nafId + ", gbaType=" + gbaType
                + "]";
    }

    
}
