/*
 * Read-only queries on the device, its network and its ISIM, including whether GBA is available.
 */
package javax.microedition.gba.telephony;

public interface TelephonySupport {

    String getImei();

    String getImpi();

    String[] getImpu();

    String getNetworkCountryIso();

    String getNetworkOperator();

    boolean hasIccCard();

    boolean hasIsim();

    boolean isGbaSupported();

}
