package javax.microedition.gba.telephony;

import javax.microedition.gba.bootstrapping.AutsAndResProvider;

/**
 * This is representation of result of GBA bootstrapping calculation using
 * current 3G AKA algorithms performed on ISIM or USIM by RAND and AUTN.
 * */
public interface GbaBootstrappingResponse extends AutsAndResProvider {
}
