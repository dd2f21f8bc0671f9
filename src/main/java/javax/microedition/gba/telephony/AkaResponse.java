package javax.microedition.gba.telephony;

import javax.microedition.gba.bootstrapping.AutsAndResProvider;

/**
 * This is representation of result of calculation using current 3G AKA
 * algorithms performed on ISIM or USIM by RAND and AUTN.
 * */
public interface AkaResponse extends AutsAndResProvider {

    /**
     * Cipher key CK from the AKA run.
     */
    byte[] getCk();

    /**
     * Integrity key IK from the AKA run.
     */
    byte[] getIk();
}
