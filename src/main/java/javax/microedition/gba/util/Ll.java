package javax.microedition.gba.util;

/**
 * Finagling the log levels.
 */
public class Ll {

    /**
     * No logging.
     */
    public static final int LOGGING_SILENCE = 0;

    /**
     * All logging.
     */
    public static final int ALL = -1;

    /**
     * Minimal logging.
     */
    public static final int BASIC = 1;

    /**
     * Method started...
     */
    public static final int STARTED = 2;

    /**
     * Method finished...
     */
    public static final int FINISHED = 4;

    /**
     * Extracted some *AKA* to log.
     */
    public static final int AKA = 8;

    /**
     * Dumping runtime environment
     */
    public static final int RUNTIME_DUMP = 0x10;

    /**
     * Current logging level
     */
    public static final int CURRENT = Ll.AIDL_ENTRANCE | Ll.RUNTIME_DUMP;

    /**
     * HTTP traffic logging on/off. Supply a certain level to log HTTP traffic.
     */
    public static final int HTTP_TRAFFIC = 0x20;


    /**
     * KEYs are exposed if this logging is enabled.
     */
    public static final int KEYS = 0x40;

    /**
     * Enter to bootstrapping algorithm
     */
    public static final int BOOTSTRAPPING_ALG = 0x80;

    /**
     * Enter to AIDL
     */
    public static final int AIDL_ENTRANCE = 0x100;

    /**
     * Checks whether the given level shares any bit with the current level.
     *
     * @param level possible level to use
     *
     * @return yes or no
     */
    public static boolean ok(final int level) {
        // A level passes when it shares any bit with CURRENT. With CURRENT at 0x110,
        // ok(RUNTIME_DUMP) and ok(ALL) are true and ok(KEYS) is false. Zero never passes, and
        // because the test is > 0, a result with the sign bit set would also fail.
        return (CURRENT & level) > 0;
    }

    /**
     * Negation of {@link #ok(int)}.
     *
     * @param level possible level to use
     *
     * @return yes if the level is not enabled
     */
    public static boolean nope(final int level) {
        // This is true for LOGGING_SILENCE, since 0 shares no bit with any level.
        return !ok(level);
    }
}
