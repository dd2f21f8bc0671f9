package javax.microedition.gba.bootstrapping;

import java.util.regex.Pattern;

/**
 * 
 *         This is very simple implementation of {@code NcGenerator}. It
 *         generates values from 00000001 to FFFFFFFF handling simple rules:
 *         <blockquote> The cnonce-value MUST be different for each value of the
 *         nc count. </blockquote>
 */
public class DefaultNcGenerator implements NcGenerator {
    private static final byte MAX_IN_POS = 0x0F;
    private static final String PATTERN = "0123456789abcdef";

    /**
     * Holds one hex digit value (0..15) per position, most significant first, and these always
     * make up the last returned nc.
     */
    private byte[] current;

    public DefaultNcGenerator() {
        reInit();
    }

    private void reInit() {
        // Starting from all zeros makes the first getNextNc() return 00000001.
        current = new byte[] { 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0 };
    }

    @Override
    public String getNextNc() {
        calculateNext();
        String res = getStringRepresentation();
        return res;
    }

    @Override
    public String getNextNc(String currentNc) {
        // Only exactly eight lowercase hex digits pass, so uppercase input such as 0000000A is
        // rejected.
        if (currentNc == null || currentNc.length() != current.length
                || !Pattern.compile(
                        "^[0-9abcdef]{" + current.length + "}$").matcher(
                        currentNc).matches()) {
            throw new IllegalArgumentException(
                    "Something wrong with value of currentNc=" + currentNc);
        }
        // This overwrites the internal counter, so later getNextNc() calls continue from currentNc
        // plus one.
        for (int i = 0; i < current.length; i++) {
            // indexOf cannot return -1 here because the pattern check admits only characters found
            // in PATTERN.
            current[i] = (byte) PATTERN.indexOf(currentNc.charAt(i));
        }

        calculateNext();
        String res = getStringRepresentation();
        return res;
    }

    private String getStringRepresentation() {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < current.length; i++) {
            buf.append(PATTERN.charAt(current[i]));
        }
        return buf.toString();
    }

    private void calculateNext() {
        final int curIndex = current.length - 1;
        // For example, 0000000f becomes 00000010 once the carry is propagated.
        current[curIndex]++;
        recalculate(curIndex);
    }

    // Propagates the carry towards the most significant digit; wraps to zero on overflow.
    private void recalculate(final int curIndex) {
        if (curIndex > 0) {
            if (current[curIndex] > MAX_IN_POS) {
                current[curIndex] = 0;
                current[curIndex - 1]++;
                recalculate(curIndex - 1);
            }
        }
        else if (current[curIndex] > MAX_IN_POS) {
            // After ffffffff the next value is 00000000, not 00000001.
            reInit();
        }
    }
}
