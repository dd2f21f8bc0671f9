/*
 * Holds the card's answer to a GBA bootstrapping challenge and prints both fields in toString.
 */
package javax.microedition.gba.telephony;

import java.util.Arrays;

class GbaBootstrappingResponseImpl implements GbaBootstrappingResponse {

    private final byte[] auts;
    private final byte[] res;

    /**
     * Both arrays are stored without copying. calculateGbaBootstrappingResponse passes exactly one
     * of them as null.
     */
    public GbaBootstrappingResponseImpl(byte[] auts, byte[] res) {
        this.auts = auts;
        this.res = res;
    }

    @Override
    public byte[] getAuts() {
        return auts;
    }

    @Override
    public byte[] getRes() {
        return res;
    }

    @Override
	public String toString() {
		return "GbaBootstrappingResponseImpl [auts=" + Arrays.toString(auts)
				+ ", res=" + Arrays.toString(res) + "]";
	}

}
