package javax.microedition.gba.bootstrapping;

import android.util.Log;

import javax.microedition.gba.util.LogTag;
import javax.microedition.gba.util.Weird;

/**
 * The {@code TemporaryFixPasswordForGbaU} is temporary solution for GBA-U
 * passwords: a password of FIXABLE_LENGTH bytes starting with
 * FIRST_MAGIC_BYTE and SECOND_MAGIC_BYTE is reduced to the EXPECTED_LENGTH
 * bytes that follow them.
 */
public class TemporaryFixPasswordForGbaU implements Weird {

    private static final byte EXPECTED_LENGTH = 8;
    private static final byte FIXABLE_LENGTH = 10;
    private static final byte FIRST_MAGIC_BYTE = (byte) 0xDB;
    private static final byte SECOND_MAGIC_BYTE = (byte) 0x08;
    private static final String TAG = LogTag
            .getTag(TemporaryFixPasswordForGbaU.class);

    // fixable password is 10-bytes length with FIRST_MAGIC_BYTE as first byte
    // and SECOND_MAGIC_BYTE as second byte; the result is 8-bytes length
    /**
     * @param origPassw
     *            the incoming parameter
     * @return the fixed password, or {@code origPassw} if it does not need
     *         fixing.
     */
    public static byte[] getPasswFix(byte[] origPassw) {
        // An unchanged password is returned as the same array, and a new array is allocated only
        // when the prefix matches.
        byte[] res = origPassw;

        // Null input is returned as null, and the length check runs before indexing bytes 0 and 1.
        if (origPassw != null && origPassw.length == FIXABLE_LENGTH
                && origPassw[0] == FIRST_MAGIC_BYTE
                && origPassw[1] == SECOND_MAGIC_BYTE) {
            res = new byte[EXPECTED_LENGTH];
            // For example, DB 08 b0..b7 (10 bytes) yields b0..b7, dropping the two prefix bytes.
            System.arraycopy(origPassw, 2, res, 0, EXPECTED_LENGTH);

            Log.i(TAG, "getPasswFix()#   the magic just has happened");
        }

        return res;
    }

    @Override
    public void removeMeInProduction() {
        // Do nothing
    }
}
