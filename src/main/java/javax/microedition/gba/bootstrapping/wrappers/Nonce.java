/*
 * Immutable holder for a decoded BSF nonce: the RAND and AUTN bytes, optional server specific
 * data, and the text it was decoded from.
 */
package javax.microedition.gba.bootstrapping.wrappers;

/**
 * GBA nonce from the BSF challenge: RAND, AUTN and optional server specific data, with the string
 * it was decoded from.
 */
public class Nonce {
    private final byte[] rand;
    private final byte[] autn;
    private final byte[] serverSpecificData;
    private final String valueStr;

    /**
     * The arrays are stored as given, not copied, so a caller that changes them later also changes
     * this nonce.
     */
    public Nonce(byte[] rand, byte[] autn, byte[] serverSpecificData, String valueStr) {
        this.rand = rand;
        this.autn = autn;
        this.serverSpecificData = serverSpecificData;
        this.valueStr = valueStr;
    }

    public byte[] getRand() {
        return rand;
    }

    public byte[] getAutn() {
        return autn;
    }

    public byte[] getServerSpecificData() {
        return serverSpecificData;
    }

    /**
     * @return the nonce as the BSF sent it.
     */
    public String getValueStr() {
        return valueStr;
    }

    @Override
    public String toString() {
        // Shows only the original string, not the byte arrays.
        return "Nonce [valueStr=" + valueStr + "]";
    }
}
