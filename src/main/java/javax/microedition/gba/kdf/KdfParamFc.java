/*
 * FC is always the single byte 0x01; the private constructor leaves getDefaultFc as the only way
 * to build one.
 */
package javax.microedition.gba.kdf;

public class KdfParamFc extends KdfParam {
	private final static byte[] DEF_FC = new byte[] { 0x01 };

	private KdfParamFc(byte[] content) {
		super(content);
	}

	public static KdfParamFc getDefaultFc() {
		KdfParamFc kdfParamFc = new KdfParamFc(DEF_FC);
		return kdfParamFc;
	}

}
