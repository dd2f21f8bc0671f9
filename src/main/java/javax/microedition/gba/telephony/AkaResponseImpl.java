package javax.microedition.gba.telephony;

import java.util.Arrays;

class AkaResponseImpl implements AkaResponse {

    private final byte[] auts;
    private final byte[] res;
    private final byte[] ck;
    private final byte[] ik;

    /**
     * A successful run gives RES, CK and IK with a null AUTS; a synchronisation failure gives AUTS
     * alone.
     */
    public AkaResponseImpl(byte[] auts, byte[] res, byte[] ck, byte[] ik) {
        this.auts = auts;
        this.res = res;
        this.ck = ck;
        this.ik = ik;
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
    public byte[] getCk() {
        return ck;
    }

    @Override
    public byte[] getIk() {
        return ik;
    }

    /**
     * CK and IK are left out, so the log never carries the keys.
     */
    @Override
    public String toString() {
        return "AkaResponseImpl [auts=" + Arrays.toString(auts) + ", res=" + Arrays.toString(res) + "]";
    }
}
