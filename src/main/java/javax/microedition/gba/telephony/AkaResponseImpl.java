/*
 * Result of an AKA run. AUTS and RES are held by GbaBootstrappingResponseImpl, and the CK and IK
 * keys are exposed here through AkaResponse.
 */
package javax.microedition.gba.telephony;

class AkaResponseImpl extends GbaBootstrappingResponseImpl implements AkaResponse {

    /**
     * Kept and returned as given, without copying.
     */
    private final byte[] ck;
    private final byte[] ik;

    /**
     * A successful run gives RES, CK and IK with a null AUTS; a synchronisation failure gives AUTS
     * alone. toString leaves CK and IK out, so the log never carries the keys.
     */
    public AkaResponseImpl(byte[] auts, byte[] res, byte[] ck, byte[] ik) {
        super(auts, res);
        this.ck = ck;
        this.ik = ik;
    }

    @Override
    public byte[] getCk() {
        return ck;
    }

    @Override
    public byte[] getIk() {
        return ik;
    }
}
