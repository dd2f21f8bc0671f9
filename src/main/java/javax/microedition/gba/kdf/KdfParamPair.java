/*
 * Couples an input P with its length L. Both factories build L from P's byte count, so pairs made
 * by them keep the two consistent.
 */
package javax.microedition.gba.kdf;

public class KdfParamPair {
	private final KdfParamPi kdfParamPi;
	private final KdfParamLi kdfParamLi;

	public KdfParamPair(KdfParamPi kdfParamPi, KdfParamLi kdfParamLi) {
		super();
		this.kdfParamPi = kdfParamPi;
		this.kdfParamLi = kdfParamLi;
	}

	public KdfParamPi getKdfParamPi() {
		return kdfParamPi;
	}

	public KdfParamLi getKdfParamLi() {
		return kdfParamLi;
	}

	public static KdfParamPair create(String param) {
		if (param == null) {
			throw new IllegalArgumentException("The param must be not null.");
		}
		KdfParamUtf8Encoder utf8Encoder = new KdfParamUtf8EncoderStandartImpl();
		// The string is first encoded as UTF-8, so gba-me becomes 6 bytes and L becomes 00 06.
		byte[] content = utf8Encoder.getUtf8Bytes(param);
		KdfParamPair pair = create(content);
		return pair;
	}

	public static KdfParamPair create(byte[] content) {
		if (content == null) {
			throw new IllegalArgumentException("The content must be not null.");
		}
		KdfParamPi pi = new KdfParamPi(content);
		// Empty content, or content longer than 65535 bytes, makes KdfParamLi.create throw
		// IllegalArgumentException.
		KdfParamLi li = KdfParamLi.create(content.length);
		KdfParamPair pair = new KdfParamPair(pi, li);
		return pair;
	}

	@Override
	public String toString() {
		return "KdfParamPair [kdfParamPi=" + kdfParamPi + ", kdfParamLi=" + kdfParamLi + "]";
	}

}
