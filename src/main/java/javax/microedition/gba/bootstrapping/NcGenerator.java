package javax.microedition.gba.bootstrapping;

/**
 * This is interface for {@code NcGenerator}. 
  * 
 *         NcGenerator is used to create NC values according to some basic
 *         rules.
 */
public interface NcGenerator {
    /**
     * The method returns new NC value. The value is in 8-letters lowercase
     * hexadecimal string. In some sense, this is string representation for some
     * number between 00000000 and FFFFFFFF.
     * 
     * Client will use the method when requesting new GBA securities for nearly
     * new CNonce. This implementation does support only simple strategy for
     * keeping in mind that value of currentNc has relation with BSF server.
     * 
     * @return not null NC value which has wider range then used before
     */
    String getNextNc();

    /**
     * The method returns new NC value. Because of this one is different from
     * previous one, the argument and method name. The value of currentNc MUST
     * be in 8-letters lowercase hexadecimal string. In some sense, this is
     * string representation for some number between 00000000 and FFFFFFFF.
     * 
     * Client will use the method when requesting new digest response for into
     * already existing CNonce. This implementation does support only simple
     * strategy for keeping in mind that value of currentNc has relation with
     * BSF server.
     * 
     * @param currentNc
     *            the method argument, which is currentNc value
     * @return not null NC value which has wider range then used before
     * @throws IllegalArgumentException
     *             for any argument doesn't fit to corresponding rule
     */
    String getNextNc(String currentNc);
}
