/*
 * Carries out GBA U on the ISIM through Android TelephonyManager. RAND, B-TID and key lifetime are
 * read from and written to EF_GBABP with SELECT, READ BINARY and UPDATE BINARY APDUs on a logical
 * channel. The bootstrapping challenge and the NAF key derivation go through the inherited
 * authenticate, using the GBA security context tags. Each public method opens its own channel and
 * closes it when done. Problems are logged and show up as a null result.
 */
package javax.microedition.gba.telephony;

import android.telephony.TelephonyManager;
import android.util.Log;

import java.nio.charset.StandardCharsets;

import javax.microedition.gba.bootstrapping.aka.FastHex;
import javax.microedition.gba.util.LogTag;

class TelephonySupportGbaUImpl extends TelephonySupportImpl implements
        TelephonySupportGbaU {
    
    private static final String TAG = LogTag
            .getTag(TelephonySupportGbaUImpl.class);
    
    /**
     * EF_GBABP of the ISIM (3GPP TS 31.103): L RAND, L B-TID, L key lifetime.
     */
    private static final String EF_GBABP = "6FD5";
    /**
     * ISO 7816-4 instruction bytes, which transmit sends with class byte 0x00.
     */
    private static final int INS_SELECT = 0xA4;
    private static final int INS_READ_BINARY = 0xB0;
    private static final int INS_UPDATE_BINARY = 0xD6;
    /**
     * Status word the card appends to each hex response. transmit treats any other ending as a
     * failure.
     */
    private static final String SW_OK = "9000";

    /**
     * Tags of the GBA security context (3GPP TS 31.102 §7.1.2).
     */
    private static final int BOOTSTRAPPING_MODE_TAG = 0xDD;
    private static final int NAF_DERIVATION_MODE_TAG = 0xDE;

    public TelephonySupportGbaUImpl(TelephonyManager telephonyManager) {
        super(telephonyManager);
    }

    /**
     * There is no lock here; the singleton wrapper calls the U methods under its own lock.
     *
     * @return the logical channel to the ISIM application, or -1 when none can be opened.
     */
    private int openIsimChannel() {
        String isimAid = telephonyManager.getAidForAppType(TelephonyManager.APPTYPE_ISIM);
        return telephonyManager.iccOpenLogicalChannel(isimAid).getChannel();
    }

    /**
     * Sends one APDU on the channel.
     *
     * @return the response data, or null when the status word is not 9000.
     */
    private String transmit(int channelId, int instruction, int p1, int p2, int p3, String data) {
        String response = telephonyManager.iccTransmitApduLogicalChannel(channelId, 0x00,
                instruction, p1, p2, p3, data);
        // The status check ignores case, but the returned data keeps the card's case. For example,
        // "0a1b9000" yields "0a1b", and a response ending in any other four digits yields null.
        if (response == null || !response.toUpperCase().endsWith(SW_OK)) {
            Log.e(TAG, "APDU " + instruction + " failed: " + response);
            return null;
        }
        return response.substring(0, response.length() - SW_OK.length());
    }

    /**
     * Selects EF_GBABP on the channel.
     */
    private boolean selectGbaBootstrappingParameters(int channelId) {
        // P3 is 2 because the file identifier "6FD5" becomes two bytes once sent as hex.
        return transmit(channelId, INS_SELECT, 0x00, 0x0C, 2, EF_GBABP) != null;
    }

    /**
     * These getters read EF_GBABP on a logical channel to the ISIM application.
     *
     * @return RAND, B-TID and key lifetime, or null when the file can't be read.
     */
    private byte[][] readGbaBootstrappingParameters() {
        // On -1 the method returns before any close, since no channel exists.
        int channelId = openIsimChannel();
        if (channelId == -1) {
            Log.e(TAG, "unable to open logical channel");
            return null;
        }

        byte[][] parameters = null;
        if (selectGbaBootstrappingParameters(channelId)) {
            // The file has no tag, so the hex content is parsed as one-byte-length values starting
            // at its very first byte.
            String content = transmit(channelId, INS_READ_BINARY, 0, 0, 0, null);
            if (content != null && content.length() > 0) {
                parameters = splitLengthValues(FastHex.toBytes(content), 0);
            }
        }

        // The channel is closed on both the read path and the failed-select path, before the
        // result is checked.
        telephonyManager.iccCloseLogicalChannel(channelId);
        // Fewer than three values, as with an empty file or one starting with a zero length, gives
        // null. That lets the getters index 0 to 2 without checks. A fourth value is ignored.
        return parameters == null || parameters.length < 3 ? null : parameters;
    }

    @Override
    public byte[] getRand() {

        byte[] rand = null;
        // Each getter reads the file again on its own channel, so fetching all three values costs
        // three openings and reads.
        byte[][] parameters = readGbaBootstrappingParameters();
        if (parameters != null) {
            rand = parameters[0];
        }

        return rand;
    }

    @Override
    public String getBtid() {

        String btid = null;
        byte[][] parameters = readGbaBootstrappingParameters();
        if (parameters != null) {
            // B-TID and lifetime are decoded as ASCII, the same encoding
            // setGbaBootstrappingParameters writes.
            btid = new String(parameters[1], StandardCharsets.US_ASCII);
        }

        return btid;
    }

    @Override
    public String getKeyLifeTime() {

        String keyLifeTime = null;
        byte[][] parameters = readGbaBootstrappingParameters();
        if (parameters != null) {
            keyLifeTime = new String(parameters[2], StandardCharsets.US_ASCII);
        }

        return keyLifeTime;
    }

    @Override
    public void setGbaBootstrappingParameters(byte[] rand, String btid,
            String keyLifeTime) {

        try {
            int channelId = openIsimChannel();
            if (channelId == -1) {
                Log.e(TAG, "unable to open logical channel");
            }

            try {
                // Tag 0 writes no leading tag byte, giving the layout the reader splits. For
                // example, a 16-byte RAND, B-TID "abc" and lifetime "xy" become 0x10, the 16 RAND
                // bytes, 0x03 'a' 'b' 'c', 0x02 'x' 'y': 24 bytes, which is also P3. Each value
                // must be at most 255 bytes, since only the low byte of its length is written.
                byte[] contentBin = joinLengthValues(0, rand, btid.getBytes(StandardCharsets.US_ASCII),
                        keyLifeTime.getBytes(StandardCharsets.US_ASCII));
                if (selectGbaBootstrappingParameters(channelId)) {
                    transmit(channelId, INS_UPDATE_BINARY, 0, 0, contentBin.length, FastHex.toStrUp(contentBin));
                }
            } finally {
                telephonyManager.iccCloseLogicalChannel(channelId);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "error2:" + e);
        }
    }

    @Override
    public GbaBootstrappingResponse calculateGbaBootstrappingResponse(
            byte[] rand, byte[] autn) {

        byte[][] tmResponse = null;

        try {
            int channelId = openIsimChannel();
            if (channelId == -1) {
                Log.e(TAG, "unable to open logical channel");
                return null;
            }

            // "DD L RAND L AUTN" answers "DB L RES", or "DC L AUTS" when the SQN is out of range.
            try {
                tmResponse = authenticate(TelephonyManager.AUTHTYPE_GBA_BOOTSTRAP,
                        BOOTSTRAPPING_MODE_TAG, rand, autn);
            } finally {
                telephonyManager.iccCloseLogicalChannel(channelId);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "error2:" + e);
        }

        GbaBootstrappingResponse response = null;

        // Null stays when no channel opens, the card gives no answer or an exception was caught.
        if (tmResponse != null) {
            // Element 0 is the answer's tag and element 1 its first value. For an answer 0xDB 04
            // r1 r2 r3 r4, the result is {{0xDB},{r1..r4}}, so RES is r1..r4 and AUTS is null. Any
            // other tag stores that value as AUTS and leaves RES null.
            boolean success = tmResponse[0][0] == SUCCESS_TAG;
            byte[] auts = success ? null : tmResponse[1];
            byte[] res = success ? tmResponse[1] : null;

            response = new GbaBootstrappingResponseImpl(auts, res);
        }

        return response;
    }

    @Override
    public byte[] calculateNafExternalKey(byte[] nafId) {

        byte[] keyKsNaf = null;

        try {
            int channelId = openIsimChannel();
            if (channelId == -1) {
                Log.e(TAG, "unable to open logical channel");
                return null;
            }

            // "DE L NAF_Id L IMPI" answers "DB L Ks_ext_NAF".
            try {
                // The IMPI is sent as UTF-8 bytes after NAF_Id. A null IMPI throws here, lands in
                // the catch, and the method returns null.
                byte[][] answer = authenticate(TelephonyManager.AUTHTYPE_GBA_NAF_KEY_EXTERNAL,
                        NAF_DERIVATION_MODE_TAG, nafId, getImpi().getBytes(StandardCharsets.UTF_8));
                if (answer != null) {
                    // The first value after the answer's tag is taken as Ks_ext_NAF.
                    keyKsNaf = answer[1];
                }
            } finally {
                telephonyManager.iccCloseLogicalChannel(channelId);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "error2:" + e);
        }

        return keyKsNaf;
    }
}
