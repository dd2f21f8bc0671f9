package javax.microedition.gba.telephony;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.concurrent.atomic.AtomicReference;

import javax.microedition.gba.util.LogTag;

/**
 * The SynchronizedSingleton implementation of TelephonySupport interface which
 * provided two separated sub interfaces, with own delegates:
 * <ul>
 * <li>TelephonySupportGbaMe interface has implementation of this:
 * TelephonySupportGbaMeImpl. It provides all of responsibilities of ME interface and
 * all common TelephonySupport methods;</li>
 * <li>TelephonySupportGbaU interface has implementation of this:
 * TelephonySupportGbaUImpl. It provides all of responsibilities of U interface.</li>
 * </ul>
 * The GBA ME and GBA U methods are synchronized on one lock to prevent
 * collisions on using of ISIM Application on UICC card. There is only one
 * instance for GBA U and GBA ME with access to ISIM application.
 *
 * @see TelephonySupport
 * @see TelephonySupportGbaMeImpl
 * @see TelephonySupportGbaUImpl
 */
public class TelephonySupportSynchronizedSingleton implements
        TelephonySupportGbaMe, TelephonySupportGbaU {

    private static final String TAG = LogTag
            .getTag(TelephonySupportSynchronizedSingleton.class);

    /**
     * Holds the single instance. It is set once under synchronizer and never cleared.
     */
    private static AtomicReference<TelephonySupportSynchronizedSingleton> instanceHolder = new AtomicReference<TelephonySupportSynchronizedSingleton>(
            null);

    private static AtomicReference<Context> contextHolder = new AtomicReference<Context>(
            null);

    /**
     * One lock is shared by all ME and U card operations and by instance creation. So lazy
     * creation can never overlap a card call, and only one call uses the ISIM application at a
     * time.
     */
    private static Object synchronizer = new Object();

    // GBA ME methods delegate
    private final TelephonySupportGbaMe delegateMe;

    // GBA U methods delegate
    private final TelephonySupportGbaU delegateU;

    /**
     * Private. Instances come only from instance(), so only one pair of delegates ever accesses
     * the ISIM.
     */
    private TelephonySupportSynchronizedSingleton(
            TelephonySupportGbaMe delegateMe, TelephonySupportGbaU delegateU) {
        super();

        // Both delegates are required, because every interface method forwards to one of them.
        if (delegateMe == null || delegateU == null) {
            throw new IllegalArgumentException(
                    "delegateMe and delegateU must be not null!");
        }

        this.delegateMe = delegateMe;
        this.delegateU = delegateU;
    }

    // base TelephonySupport methods from GBA ME interface

    @Override
    public String getImei() {
        // The basic read-only queries go to the ME delegate and do not take the lock.
        String imei = delegateMe.getImei();

        return imei;
    }

    @Override
    public String getImpi() {
        String impi = delegateMe.getImpi();

        return impi;
    }

    @Override
    public String[] getImpu() {
        String[] impu = delegateMe.getImpu();

        return impu;
    }

    @Override
    public String getNetworkCountryIso() {
        String networkCountryIso = delegateMe.getNetworkCountryIso();

        return networkCountryIso;
    }

    @Override
    public String getNetworkOperator() {
        String networkOperator = delegateMe.getNetworkOperator();

        return networkOperator;
    }

    @Override
    public boolean hasIccCard() {
        boolean hasIccCard = delegateMe.hasIccCard();

        return hasIccCard;
    }

    @Override
    public boolean hasIsim() {
        boolean hasIsim = delegateMe.hasIsim();

        return hasIsim;
    }

    @Override
    public boolean isGbaSupported() {
        boolean isGbaSupported = delegateMe.isGbaSupported();

        return isGbaSupported;
    }

    // GBA ME synchronized methods

    @Override
    public AkaResponse calculateAkaResponse(byte[] rand,
            byte[] autn) {

        // ME calculations share the lock with the U methods, so AKA and GBA bootstrapping never
        // interleave on the card.
        synchronized (synchronizer) {

            AkaResponse akaResponse = delegateMe.calculateAkaResponse(rand,
                    autn);

            return akaResponse;
        }

    }

    // GBA U synchronized methods

    @Override
    public GbaBootstrappingResponse calculateGbaBootstrappingResponse(
            byte[] rand, byte[] autn) {

        synchronized (synchronizer) {

            GbaBootstrappingResponse gbaBootstrappingResponse = delegateU
                    .calculateGbaBootstrappingResponse(rand, autn);

            return gbaBootstrappingResponse;
        }
    }

    @Override
    public byte[] calculateNafExternalKey(byte[] nafId) {

        synchronized (synchronizer) {

            byte[] result = delegateU.calculateNafExternalKey(nafId);

            return result;
        }

    }

    @Override
    public String getBtid() {

        // Even simple reads of bootstrapping data take the lock, so they never run at the same
        // time as setGbaBootstrappingParameters.
        synchronized (synchronizer) {

            String result = delegateU.getBtid();

            return result;
        }

    }

    @Override
    public String getKeyLifeTime() {

        synchronized (synchronizer) {

            String result = delegateU.getKeyLifeTime();

            return result;
        }

    }

    @Override
    public byte[] getRand() {

        synchronized (synchronizer) {

            byte[] result = delegateU.getRand();

            return result;
        }

    }

    @Override
    public void setGbaBootstrappingParameters(byte[] rand, String btid,
            String keyLifetime) {

        // Because the write holds the lock, readers of RAND, B-TID or lifetime see the values from
        // before or after the call, never a mix.
        synchronized (synchronizer) {

            delegateU.setGbaBootstrappingParameters(rand, btid, keyLifetime);

            return;
        }

    }

    // Context manipulations methods

    /**
     * Save Context in the static field for using of context in
     * instance()-aware manner.<br>
     * <strong>Notice:</strong> holding the context statically may leak it.
     *
     * @param context which will be statically saved for using in instance() of
     *            TelephonySupportSynchronizedSingleton
     */
    public static void initContext(Context context) {
        // Null is rejected here, so the instance getters fail only if this was never called.
        if (context == null) {
            throw new IllegalArgumentException("context must be not null!");
        }

        // A later call replaces the stored context. An instance that already exists keeps the
        // TelephonyManager it was built with.
        contextHolder.set(context);
    }

    // Singleton manipulations methods

    /**
     * Get synchronized TelephonySupportGbaMe instance. <br>
     * <strong>Notice:</strong> must be called after initContext() method.
     *
     * @return the synchronized instance of TelephonySupportGbaMe interface.
     */
    public static TelephonySupportGbaMe instanceMe() {

        // If initContext() has not run, the context is null and instance() throws
        // IllegalArgumentException.
        Context context = contextHolder.get();
        TelephonySupportGbaMe result = instance(context);

        return result;
    }

    /**
     * Get synchronized TelephonySupportGbaU instance. <br>
     * <strong>Notice:</strong> must be called after initContext() method.
     *
     * @return the synchronized instance of TelephonySupportGbaU interface.
     */
    public static TelephonySupportGbaU instanceU() {

        Context context = contextHolder.get();
        TelephonySupportGbaU result = instance(context);

        return result;
    }

    /**
     * Get synchronized TelephonySupport instance. <br>
     * <strong>Notice:</strong> must be called after initContext() method.
     *
     * @return the synchronized instance of TelephonySupport interface.
     */
    public static TelephonySupport instanceBase() {

        Context context = contextHolder.get();
        TelephonySupport result = instance(context);

        return result;
    }

    /**
     * Get synchronized TelephonySupportSynchronizedSingleton instance.
     *
     * @param context to provide a basic Context for services which are needed
     *            for Impl
     * @return the synchronized instance of TelephonySupportSynchronizedSingleton
     */
    public static TelephonySupportSynchronizedSingleton instance(
            Context context) {
        // This check runs even when the instance already exists, so a null context always throws.
        if (context == null) {
            throw new IllegalArgumentException("context must be not null!");
        }

        // The lock makes check-then-create atomic. The AtomicReference alone would not stop two
        // threads from building delegates at once.
        synchronized (synchronizer) {

            if (instanceHolder.get() == null) {

                // Only the context of the first successful call is used; contexts passed later are
                // ignored.
                TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);

                // Both delegates share one TelephonyManager obtained from that context.
                TelephonySupportGbaMe delegateMe = new TelephonySupportGbaMeImpl(
                        telephonyManager);
                TelephonySupportGbaU delegateU = new TelephonySupportGbaUImpl(
                        telephonyManager);
                TelephonySupportSynchronizedSingleton theInstanceOfSynchronizedSingleton = new TelephonySupportSynchronizedSingleton(
                        delegateMe, delegateU);

                instanceHolder.set(theInstanceOfSynchronizedSingleton);
            }

            return instanceHolder.get();
        }

    }

}
