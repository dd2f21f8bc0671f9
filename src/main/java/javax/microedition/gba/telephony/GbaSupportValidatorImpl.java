/*
 * Decides GBA support from the TelephonySupport required at construction. getSupported maps ISIM
 * presence, IMPI and the ISIM GBA service flag to a GbaType. Each validate method throws
 * GbaSupportValidatorException naming the first requirement that fails. Every call queries the
 * telephony layer again, so results follow the card's current state.
 */
package javax.microedition.gba.telephony;

import javax.microedition.gba.GbaType;
import javax.microedition.gba.util.LogTag;

public class GbaSupportValidatorImpl implements GbaSupportValidator {

    private static final String TAG = LogTag.getTag(GbaSupportValidatorImpl.class);
    private final TelephonySupport telephonySupport;

    public GbaSupportValidatorImpl(TelephonySupport telephonySupport) {
        // A null is rejected here so the other methods can use the field without checks.
        if (telephonySupport == null) {
            throw new IllegalArgumentException("telephonySupport must be not null!");
        }
        this.telephonySupport = telephonySupport;
    }

    @Override
    public GbaType getSupported() {
        GbaType type = GbaType.GBA_NONE;

        telephonySupport.hasIccCard();
        boolean hasIsimCard = telephonySupport.hasIsim();
        boolean isGbaSupported = telephonySupport.isGbaSupported();

        // No ISIM gives GBA_NONE. With an ISIM, a null IMPI also gives GBA_NONE, a set GBA service
        // bit gives GBA_U, and anything else gives GBA_ME.
        if (hasIsimCard) {
            String impi = telephonySupport.getImpi();
            if (impi == null) {
                type = GbaType.GBA_NONE;
            } else if (isGbaSupported) {
                type = GbaType.GBA_U;
            } else {
                type = GbaType.GBA_ME;
            }
        }

        return type;
    }

    @Override
    public void validateGbaMeSupported() throws GbaSupportValidatorException {

        boolean hasIsimCard = telephonySupport.hasIsim();

        String msg = null;

        if (!hasIsimCard) {
            msg = "No ISIM. GBA ME is not supported.";
            throw new GbaSupportValidatorException(msg);
        }
    }

    @Override
    public void validateGbaUSupported() throws GbaSupportValidatorException {

        boolean hasIsimCard = telephonySupport.hasIsim();

        String msg = null;

        if (!hasIsimCard) {
            msg = "No ISIM. GBA U is not supported.";
            throw new GbaSupportValidatorException(msg);
        }

        // The checks run in order, so a device without an ISIM always gets the ISIM message, even
        // when the GBA flag would also fail.
        boolean isGbaSupported = telephonySupport.isGbaSupported();

        if (!isGbaSupported) {
            msg = "GBA U is not supported by ISIM.";
            throw new GbaSupportValidatorException(msg);
        }
    }

}
