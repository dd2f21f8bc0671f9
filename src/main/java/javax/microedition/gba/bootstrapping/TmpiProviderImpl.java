/*
 * Holds the most recent Tmpi in an AtomicReference, so reads, replacements and clearing from
 * different threads each see one whole value. A new Tmpi is built from the first 24 bytes of the
 * KDF output, Base64-encoded and given a fixed domain suffix. Clearing sets the reference to null,
 * which makes isTmpiAvailable false until the next store.
 */
package javax.microedition.gba.bootstrapping;

import android.util.Base64;
import android.util.Log;

import java.util.concurrent.atomic.AtomicReference;

import javax.microedition.gba.bootstrapping.wrappers.Tmpi;
import javax.microedition.gba.util.LogTag;

/**
 *
 *         Default {@link TmpiProvider}, keeping the last Tmpi in an
 *         {@link AtomicReference}.
 * 
 */
public class TmpiProviderImpl implements TmpiProvider {
    private static final String TAG = LogTag.getTag(TmpiProviderImpl.class);

    /**
     * NO_WRAP keeps the 24-byte input as a single 32-character line, so no line break ends up
     * inside the Tmpi value.
     */
    private static final int BASE64_CODING_FLAGS = Base64.NO_WRAP;
    private static final String TMPI_ENDING = "@tmpi.bsf.3gppnetwork.org";

    private AtomicReference<Tmpi> lastTmpiRef = new AtomicReference<Tmpi>(null);

    @Override
    public boolean isTmpiAvailable() {
        boolean isAvailable = lastTmpiRef.get() != null;

        return isAvailable;
    }

    @Override
    public Tmpi getLastTmpi() {
        Tmpi tmpi = lastTmpiRef.get();

        return tmpi;
    }

    @Override
    public void recalculateAndStoreNewTmpi(byte[] kdfTmpiOutput) {
        byte[] firstValue = calculate24MostSignificant(kdfTmpiOutput);
        String tempPart = calculateTempPart(firstValue);

        String tmpiValue = tempPart + TMPI_ENDING;
        Tmpi newTmpiValue = new Tmpi(tmpiValue);

        lastTmpiRef.set(newTmpiValue);
    }
    
    @Override
    public void clearOnUnsupportedByServer() {
        Log.i(TAG, "clearOnUnsupportedByServer()");
        
        lastTmpiRef.set(null);
    }

    /**
     * The input needs at least 24 bytes: a shorter or null array makes arraycopy throw.
     */
    private byte[] calculate24MostSignificant(byte[] kdfTmpiOutput) {
        byte[] result = new byte[24];
        System.arraycopy(kdfTmpiOutput, 0, result, 0, 24);

        return result;
    }

    private String calculateTempPart(byte[] mostSignificant24) {
        String result = Base64.encodeToString(mostSignificant24,
                BASE64_CODING_FLAGS);

        return result;
    }
}
