package javax.microedition.gba;

/**
 * Name of the key a NAF session key holds.
 */
public enum NafKeyName {
	/**
	 * Ks_NAF, derived in the ME (GBA_ME).
	 */
	KS_NAF,

	/**
	 * Ks_ext_NAF, derived on the UICC (GBA_U).
	 */
	KS_EXT_NAF
}
