/*
 * Stand-in, test classpath only: the ISIM card, which this machine lacks. A Robolectric shadow of
 * TelephonyManager (registered in robolectric.properties) that answers the SDK calls the telephony
 * code makes: card and ISIM presence, IMPI/IMPU, the service table, the ISIM AID, logical channels,
 * the EF_GBABP file and getIccAuthentication for AKA, GBA bootstrapping and NAF derivation
 * (3GPP TS 31.102 §7.1.2, TS 31.103). The card is static, so every TelephonyManager sees the one
 * card that insert() put in.
 */
package javax.microedition.gba.stubs;

import android.telephony.IccOpenLogicalChannelResponse;
import android.telephony.TelephonyManager;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.Set;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTelephonyManager;

@Implements(TelephonyManager.class)
public class IsimCard extends ShadowTelephonyManager {
    public static final String ISIM_AID = "A0000000871004FF49FF0589";
    private static final String EF_GBABP = "6FD5";
    private static final int EF_GBABP_SIZE = 128;

    /**
     * The card lives in static fields, so unlike TelephonyManager, which answers per subscription,
     * every instance and subscription ID sees this one card.
     */
    private static boolean present;
    private static String impi;
    private static String[] impu;
    private static byte[] k;
    private static boolean gbaSupported;
    /** The highest SQN the card accepted (SQN_MS). */
    public static long sqnMs;
    private static byte[] efGbabp;
    private static byte[] ks;
    private static byte[] ksRand;
    private static final Set<Integer> openChannels = new HashSet<Integer>();
    private static final Set<Integer> selectedChannels = new HashSet<Integer>();
    private static int lastChannel;

    /** Puts in a card with an ISIM for the subscriber; the GBA bit of its service table as given. */
    public static synchronized void insert(String impi, String impu, byte[] k, boolean gbaSupported) {
        IsimCard.present = true;
        IsimCard.impi = impi;
        IsimCard.impu = new String[] { impu };
        IsimCard.k = k;
        IsimCard.gbaSupported = gbaSupported;
        sqnMs = 0;
        efGbabp = new byte[EF_GBABP_SIZE];
        ks = null;
        ksRand = null;
        openChannels.clear();
        selectedChannels.clear();
    }

    /** Takes the card out, and with it the ISIM application. */
    public static synchronized void removeIsim() {
        present = false;
    }

    /** @return how many logical channels stand open. */
    public static synchronized int openChannelCount() {
        return openChannels.size();
    }

    @Implementation
    protected boolean hasIccCard() {
        return present;
    }

    /** @return EF_GBABP as it stands on the card. */
    public static synchronized byte[] readEfGbabp() {
        return efGbabp.clone();
    }

    @Implementation
    protected boolean isApplicationOnUicc(int appType) {
        return present && appType == TelephonyManager.APPTYPE_ISIM;
    }

    @Implementation
    protected String getIsimIst() {
        // Unlike the real call, which reads the ISIM's own service table, this returns one of two
        // fixed hex strings chosen by the gbaSupported flag given to insert.
        return present ? (gbaSupported ? "0300" : "0100") : null;
    }

    @Implementation
    protected String getAidForAppType(int appType) {
        return isApplicationOnUicc(appType) ? ISIM_AID : null;
    }

    @Implementation
    protected String getIsimImpi() {
        return present ? impi : null;
    }

    @Implementation
    protected String[] getIsimImpu() {
        return present ? impu : null;
    }

    @Implementation
    protected IccOpenLogicalChannelResponse iccOpenLogicalChannel(String aid) {
        synchronized (IsimCard.class) {
            // Only the ISIM AID opens a channel, and neither caller permission nor carrier
            // privilege is checked, unlike TelephonyManager.
            if (!present || !ISIM_AID.equals(aid)) {
                return new IccOpenLogicalChannelResponse(IccOpenLogicalChannelResponse.INVALID_CHANNEL,
                        IccOpenLogicalChannelResponse.STATUS_NO_SUCH_ELEMENT, null);
            }
            lastChannel = lastChannel % 19 + 1;
            openChannels.add(lastChannel);
            return new IccOpenLogicalChannelResponse(lastChannel, IccOpenLogicalChannelResponse.STATUS_NO_ERROR, new byte[] { (byte) 0x90, 0x00 });
        }
    }

    @Implementation
    protected boolean iccCloseLogicalChannel(int channel) {
        synchronized (IsimCard.class) {
            selectedChannels.remove(channel);
            return openChannels.remove(channel);
        }
    }

    /** SELECT, READ BINARY and UPDATE BINARY of EF_GBABP; hex data, answers with a status word. */
    @Implementation
    protected String iccTransmitApduLogicalChannel(int channel, int cla, int instruction, int p1, int p2, int p3, String data) {
        synchronized (IsimCard.class) {
            // cla is ignored, and SELECT accepts only the EF_GBABP file ID in data, whatever p1
            // and p2 say.
            if (!openChannels.contains(channel)) {
                return "6881";
            }
            if (instruction == 0xA4) {
                if (!EF_GBABP.equalsIgnoreCase(data)) {
                    return "6A82";
                }
                selectedChannels.add(channel);
                return "9000";
            }
            if (!selectedChannels.contains(channel)) {
                return "6986";
            }
            int offset = (p1 << 8) | p2;
            if (instruction == 0xB0) {
                int length = p3 == 0 ? efGbabp.length - offset : p3;
                return hex(Arrays.copyOfRange(efGbabp, offset, offset + length)) + "9000";
            }
            if (instruction == 0xD6) {
                byte[] content = hexToBytes(data);
                if (offset + content.length > efGbabp.length) {
                    return "6700";
                }
                System.arraycopy(content, 0, efGbabp, offset, content.length);
                return "9000";
            }
            return "6D00";
        }
    }

    /**
     * AKA ("L RAND L AUTN"), GBA bootstrapping ("DD L RAND L AUTN", keeping Ks = CK || IK and RAND)
     * and NAF derivation ("DE L NAF_Id L IMPI"), Base64 in and out. No answer (null) for a MAC
     * that is not genuine, or for GBA without the GBA service.
     */
    @Implementation
    protected String getIccAuthentication(int appType, int authType, String data) {
        synchronized (IsimCard.class) {
            // As with the channel calls, no permission or carrier-privilege check comes before the
            // answer.
            if (!isApplicationOnUicc(appType)) {
                return null;
            }
            byte[] input = Base64.getDecoder().decode(data);
            boolean gba = authType == TelephonyManager.AUTHTYPE_GBA_BOOTSTRAP || authType == TelephonyManager.AUTHTYPE_GBA_NAF_KEY_EXTERNAL;
            if (gba && !gbaSupported) {
                return null;
            }
            byte[][] values = lengthValues(input, authType == TelephonyManager.AUTHTYPE_EAP_AKA ? 0 : 1);
            byte[] answer;
            if (authType == TelephonyManager.AUTHTYPE_GBA_NAF_KEY_EXTERNAL) {
                if (input[0] != (byte) 0xDE || ks == null) {
                    return null;
                }
                answer = tagged(0xDB, AkaAlgorithm.kdfGbaMe(ks, ksRand, new String(values[1], StandardCharsets.UTF_8), values[0]));
            } else {
                byte[] rand = values[0];
                long sqn = AkaAlgorithm.sqnOfAutn(k, rand, values[1]);
                if (sqn < 0) {
                    return null;
                }
                if (sqn <= sqnMs) {
                    answer = tagged(0xDC, AkaAlgorithm.auts(k, rand, sqnMs));
                } else {
                    sqnMs = sqn;
                    byte[] res = AkaAlgorithm.res(k, rand);
                    byte[] ck = AkaAlgorithm.ck(k, rand);
                    byte[] ik = AkaAlgorithm.ik(k, rand);
                    if (gba) {
                        ks = AkaAlgorithm.concat(ck, ik);
                        ksRand = rand;
                        answer = tagged(0xDB, res);
                    } else {
                        answer = tagged(0xDB, res, ck, ik);
                    }
                }
            }
            return Base64.getEncoder().encodeToString(answer);
        }
    }

    private static byte[] tagged(int tag, byte[]... values) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(tag);
        for (byte[] value : values) {
            out.write(value.length);
            out.write(value, 0, value.length);
        }
        return out.toByteArray();
    }

    private static byte[][] lengthValues(byte[] data, int offset) {
        byte[] first = Arrays.copyOfRange(data, offset + 1, offset + 1 + (data[offset] & 0xFF));
        int next = offset + 1 + first.length;
        byte[] second = Arrays.copyOfRange(data, next + 1, next + 1 + (data[next] & 0xFF));
        return new byte[][] { first, second };
    }

    public static String hex(byte[] data) {
        StringBuilder hex = new StringBuilder();
        for (byte b : data) {
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }

    public static byte[] hexToBytes(String hex) {
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return data;
    }
}
