/*
 * Gives Android log tags: a class's simple name cut to 23 characters, so TelephonySupportGbaMeImpl
 * (25) becomes TelephonySupportGbaMeIm.
 */
package javax.microedition.gba.util;

/**
 * Builds the log tag of a class.
 */
public class LogTag {

    /**
     * Android rejects longer tags.
     */
    private static final int MAX_TAG_LENGTH = 23;

    /**
     * @return the simple name of the class, cut to the length Android allows.
     */
    public static String getTag(final Class<?> clazz) {
        final String name = clazz.getSimpleName();
        return name.length() > MAX_TAG_LENGTH ? name.substring(0, MAX_TAG_LENGTH) : name;
    }
}
