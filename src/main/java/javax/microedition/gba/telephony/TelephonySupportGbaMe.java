package javax.microedition.gba.telephony;

/**
 * The interface is wrapper of the Android implementation of telephony stack.
 * It gets for the GBA ME implementation basic information for users.<br>
 * <strong>Notice:</strong> The interface does not provide access to elements
 * which are closed by security clearance, like K.
 *
 * @see TelephonySupport
 *
 */
public interface TelephonySupportGbaMe extends TelephonySupport {

    /**
     * Calculate response for AKA authentication, using of:
     * <ul>
     * <li>RAND</li>
     * <li>AUTN</li>
     * </ul>
     *
     * @param rand RAND
     * @param autn AUTN
     * @return AKA response instance, consisted of <b>AUTS</b>, <b>RES</b>,
     *         <b>IK</b>, <b>CK</b>
     */
    AkaResponse calculateAkaResponse(byte[] rand, byte[] autn);

}
