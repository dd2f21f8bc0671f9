/*
 * Stand-in, test classpath only: the AKA algorithm that the ISIM card stand-in and the BSF
 * stand-in share with a subscriber's K. It is the test algorithm of 3GPP TS 34.108 §8.1.2 (XOR of
 * K and RAND), with the key derivation function of TS 33.220 Annex B on HMAC-SHA-256.
 */
package javax.microedition.gba.stubs;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class AkaAlgorithm {
    public static final int RES_LENGTH = 8;
    private static final byte[] AMF = { (byte) 0x80, 0x00 };
    private static final byte[] RESYNC_AMF = { 0x00, 0x00 };

    private AkaAlgorithm() {
    }

    private static byte[] xdout(byte[] k, byte[] rand) {
        byte[] xdout = new byte[16];
        for (int i = 0; i < 16; i++) {
            xdout[i] = (byte) (k[i] ^ rand[i]);
        }
        return xdout;
    }

    /** f2. */
    public static byte[] res(byte[] k, byte[] rand) {
        return Arrays.copyOf(xdout(k, rand), RES_LENGTH);
    }

    /** f3: XDOUT turned left by one byte. */
    public static byte[] ck(byte[] k, byte[] rand) {
        return rotate(xdout(k, rand), 1);
    }

    /** f4: XDOUT turned left by two bytes. */
    public static byte[] ik(byte[] k, byte[] rand) {
        return rotate(xdout(k, rand), 2);
    }

    /** f5 (and f5* here): bytes 3 to 8 of XDOUT. */
    private static byte[] ak(byte[] k, byte[] rand) {
        return Arrays.copyOfRange(xdout(k, rand), 3, 9);
    }

    /** f1 (and f1* with the resynchronisation AMF): XDOUT xor SQN || AMF, 8 bytes. */
    private static byte[] mac(byte[] k, byte[] rand, byte[] sqn, byte[] amf) {
        byte[] cdout = concat(sqn, amf);
        byte[] mac = Arrays.copyOf(xdout(k, rand), 8);
        for (int i = 0; i < 8; i++) {
            mac[i] ^= cdout[i];
        }
        return mac;
    }

    /** AUTN = SQN xor AK || AMF || MAC. */
    public static byte[] autn(byte[] k, byte[] rand, long sqn) {
        byte[] sqnBin = sqnBytes(sqn);
        return concat(xor(sqnBin, ak(k, rand)), AMF, mac(k, rand, sqnBin, AMF));
    }

    /**
     * @return the SQN of a genuine AUTN, or -1 when its MAC is wrong.
     */
    public static long sqnOfAutn(byte[] k, byte[] rand, byte[] autn) {
        byte[] sqnBin = xor(Arrays.copyOf(autn, 6), ak(k, rand));
        byte[] amf = Arrays.copyOfRange(autn, 6, 8);
        boolean genuine = Arrays.equals(mac(k, rand, sqnBin, amf), Arrays.copyOfRange(autn, 8, 16));
        return genuine ? toLong(sqnBin) : -1;
    }

    /** AUTS = SQN_MS xor AK || MAC-S. */
    public static byte[] auts(byte[] k, byte[] rand, long sqnMs) {
        byte[] sqnBin = sqnBytes(sqnMs);
        return concat(xor(sqnBin, ak(k, rand)), mac(k, rand, sqnBin, RESYNC_AMF));
    }

    /**
     * @return SQN_MS of a genuine AUTS, or -1 when its MAC-S is wrong.
     */
    public static long sqnOfAuts(byte[] k, byte[] rand, byte[] auts) {
        byte[] sqnBin = xor(Arrays.copyOf(auts, 6), ak(k, rand));
        boolean genuine = Arrays.equals(mac(k, rand, sqnBin, RESYNC_AMF), Arrays.copyOfRange(auts, 6, 14));
        return genuine ? toLong(sqnBin) : -1;
    }

    /**
     * KDF(key, "gba-me", RAND, IMPI, id): HMAC-SHA-256 of 0x01 || P0 || L0 || ... || P3 || L3.
     */
    public static byte[] kdfGbaMe(byte[] key, byte[] rand, String impi, byte[] id) {
        ByteArrayOutputStream s = new ByteArrayOutputStream();
        s.write(0x01);
        for (byte[] p : new byte[][] { "gba-me".getBytes(StandardCharsets.UTF_8), rand, impi.getBytes(StandardCharsets.UTF_8), id }) {
            s.write(p, 0, p.length);
            s.write(p.length >> 8);
            s.write(p.length & 0xFF);
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return mac.doFinal(s.toByteArray());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }

    private static byte[] rotate(byte[] data, int by) {
        return concat(Arrays.copyOfRange(data, by, data.length), Arrays.copyOf(data, by));
    }

    private static byte[] xor(byte[] a, byte[] b) {
        byte[] result = new byte[a.length];
        for (int i = 0; i < a.length; i++) {
            result[i] = (byte) (a[i] ^ b[i]);
        }
        return result;
    }

    private static byte[] sqnBytes(long sqn) {
        byte[] sqnBin = new byte[6];
        for (int i = 5; i >= 0; i--, sqn >>= 8) {
            sqnBin[i] = (byte) sqn;
        }
        return sqnBin;
    }

    private static long toLong(byte[] sqnBin) {
        long sqn = 0;
        for (byte b : sqnBin) {
            sqn = (sqn << 8) | (b & 0xFF);
        }
        return sqn;
    }
}
