/*
 * Exposes the BTID, key and key lifetime of one GBA U NafSessionKey to a client over Binder. Each
 * getter reads its value from the wrapped key on every call.
 */
package javax.microedition.gba.android;

import android.os.RemoteException;

import javax.microedition.gba.NafSessionKey;
import javax.microedition.gba.util.LogTag;

/**
 * The implementation of the {@link IGbaUUaSessionParams} stub.
 */
public class IGbaUUaSessionParamsImpl extends IGbaUUaSessionParams.Stub {
    private final static String TAG = LogTag.getTag(IGbaUUaSessionParamsImpl.class);


    private NafSessionKey nafSessionKey;


    /**
     * Rejects null so the getters never dereference a null key; the key object is stored as given.
     */
    public IGbaUUaSessionParamsImpl(NafSessionKey nafSessionKey) {
        if (nafSessionKey == null) {
            throw new IllegalArgumentException("The nafSessionKey must be not null.");
        }

        this.nafSessionKey = nafSessionKey;
    }


    @Override
    public String getBTid() throws RemoteException {
        return nafSessionKey.getBtid();
    }


    @Override
    public byte[] getKsExtNaf() throws RemoteException {
        // Returns whatever array getKey yields, sent to the client as Ks_ext_NAF.
        return nafSessionKey.getKey();
    }


    @Override
    public String getKeyLifeTime() throws RemoteException {
        return nafSessionKey.getKeylifetime();
    }


    @Override
    public String toString() {
        return "IGbaUUaSessionParamsImpl [nafSessionKey=" + nafSessionKey + "]";
    }
}
