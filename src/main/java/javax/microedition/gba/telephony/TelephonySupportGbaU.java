package javax.microedition.gba.telephony;

/**
 * The interface is wrapper of the Android implementation of telephony stack.
 * It gets for the GBA implementation basic information for users.<br>
 * <strong>Notice:</strong> this interface does not provide access to elements
 * which are closed by security clearance, like K, Ks_NAF.
 *
 * @see TelephonySupport
 *
 */
public interface TelephonySupportGbaU extends TelephonySupport {

    /**
     * Calculate response for bootstrapping authentication, using of:
     * <ul>
     * <li>RAND</li>
     * <li>AUTN</li>
     * </ul>
     *
     * @param rand RAND
     * @param autn AUTN
     * @return bootstrapping response instance, consisted of <b>AUTS</b>,
     *         which indicates to achieve authentication failure for next
     *         recalculation,and <b>RES</b>
     */
    GbaBootstrappingResponse calculateGbaBootstrappingResponse(byte[] rand,
            byte[] autn);

    /**
     * Calculate the external key form K_NAF, using of:
     * <ul>
     * <li>NAF_id</li>
     * </ul>
     *
     * @param nafId the NAF server authentication information
     * @return the external K_NAF key value
     */
    byte[] calculateNafExternalKey(byte[] nafId);

    /**
     * Gets B-TID information, part of identification information for the
     * current context.
     *
     * @return B-TID of current context
     */
    String getBtid();

    /**
     * Gets Lifetime of K_z keys. It is part of identification information for
     * the current context.
     *
     * @return Lifetime of K_z keys
     */
    String getKeyLifeTime();

    /**
     * Gets random challenge RAND, needed for calculation of
     * calculateGbaBootstrappingResponse.
     *
     * @return RAND random challenge
     */
    byte[] getRand();

    /**
     * Sets B-TID information, part of identification information for the
     * current context.
     *
     * @param rand RAND part of bootstrapping information stored in UICC's GBA
     *            application
     * @param btid B-TID part of bootstrapping information stored in UICC's GBA
     *            application
     * @param keyLifeTime K_z lifetime part of bootstrapping information stored
     *            in UICC's GBA application
     */
    void setGbaBootstrappingParameters(byte[] rand, String btid,
            String keyLifeTime);

}
