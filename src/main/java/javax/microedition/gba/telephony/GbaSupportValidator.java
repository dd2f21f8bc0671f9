package javax.microedition.gba.telephony;

import javax.microedition.gba.GbaType;

/**
 * This interface gives possibility to define type of supported GBA for device.
 * It also allows you to make validation of GBA ME or GBA U support.<br>
 * <strong>Notice:</strong> On mobile device with Android platform it is
 * implemented over next requirements:
 * <ul>
 * <li>GBA_ME with a UICC device must have a locked ISIM application support;</li>
 * <li>GBA_U with a UICC device must have a UICC application (USAT) support,
 * which is currently implemented over the Android by locked ISIM application.</li>
 * </ul>
 *
 * <strong>Notice:</strong> please use this interface to validate or get info
 * about GBA support. Do not compare properties of java system. Do not use
 * methods of TelephonySupport directly.
 *
 * @see TelephonySupport
 */
public interface GbaSupportValidator {

    /**
     * Gives information what type of GBA is supported for this
     * GbaSupportValidator.<br>
     * <strong>Notice:</strong> if GBA U implementation over locked ISIM does
     * not supported by ISIM card - this returns GBA_ME; GBA_NONE if ISIM does
     * not accessible or does not support ME and U modes.
     *
     * @return type of supported GBA profile for defined context
     * @see GbaType
     */
    GbaType getSupported();

    /**
     * Returns normally when GBA ME can be used. Otherwise it throws with a readable reason.
     */
    void validateGbaMeSupported() throws GbaSupportValidatorException;

    /**
     * Same contract as above for GBA U, which also needs the card to report GBA support.
     */
    void validateGbaUSupported() throws GbaSupportValidatorException;
}
