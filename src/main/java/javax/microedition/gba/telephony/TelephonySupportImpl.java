package javax.microedition.gba.telephony;

import android.telephony.TelephonyManager;

import javax.microedition.gba.util.LogTag;

/**
 * This class implements the work with data provided by the TelephonyManager
 * class of Android API. Also it used for work with ISIM/USIM in GBA ME and GBA
 * U modes.
 *
 * @see android.telephony.TelephonyManager
 */
abstract class TelephonySupportImpl implements TelephonySupport {

    private static final String TAG = LogTag.getTag(TelephonySupportImpl.class);

    /**
     * Protected so that subclasses can call the card operations directly.
     */
    protected final TelephonyManager telephonyManager;

    /**
     * Fails fast on null so that every subclass can use telephonyManager without checks.
     */
    public TelephonySupportImpl(TelephonyManager telephonyManager) {
        super();
        if (telephonyManager == null) {
            throw new IllegalArgumentException(
                    "telephonyManager must be not null.");
        }
        this.telephonyManager = telephonyManager;
    }

    @Override
    public String getImei() {
        String imei = telephonyManager.getDeviceId();

        return imei;
    }

    @Override
    public String getImpi() {
        String impi = telephonyManager.getIsimImpi();

        return impi;
    }

    @Override
    public String[] getImpu() {
        String[] impu = telephonyManager.getIsimImpu();

        return impu;
    }

    @Override
    public String getNetworkCountryIso() {
        String networkCountryIso = telephonyManager.getNetworkCountryIso();
        return networkCountryIso;
    }

    @Override
    public String getNetworkOperator() {
        String networkOperator = telephonyManager.getNetworkOperator();
        return networkOperator;
    }

    @Override
    public boolean hasIccCard() {
        // The manager's answer is ignored; this method returns true regardless.
        telephonyManager.hasIccCard();

        return true;
    }

    @Override
    public boolean hasIsim() {
        boolean hasIsim= telephonyManager.hasIsim();

        return hasIsim;
    }

    @Override
    public boolean isGbaSupported() {
        boolean isGbaSupported = telephonyManager.isGbaSupported();

        return isGbaSupported;
    }
}
