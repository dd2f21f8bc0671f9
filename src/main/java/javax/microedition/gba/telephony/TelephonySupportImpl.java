package javax.microedition.gba.telephony;

import android.telephony.TelephonyManager;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.gba.bootstrapping.aka.FastHex;
import javax.microedition.gba.util.LogTag;

/**
 * This class implements the work with data provided by the TelephonyManager
 * class of Android API. Also it used for work with ISIM/USIM in GBA ME and GBA
 * U modes.
 *
 * @see android.telephony.TelephonyManager
 */
abstract class TelephonySupportImpl implements TelephonySupport {

    private static final String TAG = LogTag.getTag(TelephonySupportImpl.class);

    /**
     * Service n°2 of the ISIM service table (3GPP TS 31.103) is GBA: bit b2 of its first byte.
     */
    private static final int IST_GBA_MASK = 0x02;

    /**
     * Tag of a successful authentication of the card: its values (RES, and CK and IK for AKA)
     * follow.
     */
    protected static final byte SUCCESS_TAG = (byte) 0xDB;

    /**
     * Protected so that subclasses can call the card operations directly.
     */
    protected final TelephonyManager telephonyManager;

    /**
     * Fails fast on null so that every subclass can use telephonyManager without checks.
     */
    public TelephonySupportImpl(TelephonyManager telephonyManager) {
        super();
        if (telephonyManager == null) {
            throw new IllegalArgumentException(
                    "telephonyManager must be not null.");
        }
        this.telephonyManager = telephonyManager;
    }

    @Override
    public String getImei() {
        String imei = telephonyManager.getDeviceId();

        return imei;
    }

    @Override
    public String getImpi() {
        String impi = telephonyManager.getIsimImpi();

        return impi;
    }

    @Override
    public String[] getImpu() {
        String[] impu = telephonyManager.getIsimImpu();

        return impu;
    }

    @Override
    public String getNetworkCountryIso() {
        String networkCountryIso = telephonyManager.getNetworkCountryIso();
        return networkCountryIso;
    }

    @Override
    public String getNetworkOperator() {
        String networkOperator = telephonyManager.getNetworkOperator();
        return networkOperator;
    }

    @Override
    public boolean hasIccCard() {
        boolean hasIccCard = telephonyManager.hasIccCard();

        return hasIccCard;
    }

    @Override
    public boolean hasIsim() {
        boolean hasIsim= telephonyManager.isApplicationOnUicc(TelephonyManager.APPTYPE_ISIM);

        return hasIsim;
    }

    @Override
    public boolean isGbaSupported() {
        String ist = telephonyManager.getIsimIst();
        boolean isGbaSupported = ist != null && ist.length() >= 2
                && (FastHex.toBytes(ist.substring(0, 2))[0] & IST_GBA_MASK) != 0;

        return isGbaSupported;
    }

    /**
     * Runs an authentication of the ISIM (3GPP TS 31.102 §7.1.2): the tag (none when 0) and each
     * value with its length go to the card in Base64.
     *
     * @return the tag of the card's answer followed by its values, or null when the card gives no
     *         answer.
     */
    protected byte[][] authenticate(int authType, int tag, byte[]... values) {
        String answer = telephonyManager.getIccAuthentication(TelephonyManager.APPTYPE_ISIM,
                authType, Base64.encodeToString(joinLengthValues(tag, values), Base64.NO_WRAP));
        if (answer == null) {
            return null;
        }
        byte[] answerBin = Base64.decode(answer, Base64.DEFAULT);
        byte[][] answerValues = splitLengthValues(answerBin, 1);
        byte[][] result = new byte[answerValues.length + 1][];
        result[0] = new byte[] { answerBin[0] };
        System.arraycopy(answerValues, 0, result, 1, answerValues.length);
        return result;
    }

    /**
     * @return the tag (none when 0), then each value preceded by its one-byte length.
     */
    protected static byte[] joinLengthValues(int tag, byte[]... values) {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        if (tag != 0) {
            data.write(tag);
        }
        for (byte[] value : values) {
            data.write(value.length);
            data.write(value, 0, value.length);
        }
        return data.toByteArray();
    }

    /**
     * Splits "L value L value ..." from the offset on, each L being one byte. A zero length ends
     * the values, as does the end of the data.
     */
    protected static byte[][] splitLengthValues(byte[] data, int offset) {
        List<byte[]> values = new ArrayList<byte[]>();
        int i = offset;
        while (i < data.length && data[i] != 0) {
            int length = data[i] & 0xFF;
            values.add(Arrays.copyOfRange(data, i + 1, Math.min(i + 1 + length, data.length)));
            i += 1 + length;
        }
        return values.toArray(new byte[values.size()][]);
    }
}
