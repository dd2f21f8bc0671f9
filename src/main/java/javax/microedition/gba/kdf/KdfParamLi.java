/*
 * Encodes a length as two bytes, high byte first, and create accepts only 1 to 65535; the public
 * constructor takes raw bytes without range checks.
 */
package javax.microedition.gba.kdf;

public class KdfParamLi extends KdfParam {
	private final static int TRANSFER_BASE = 256;
	private final static int MIN_VALUE = 1;
	private final static int MAX_VALUE = (TRANSFER_BASE * TRANSFER_BASE) - 1;

	public KdfParamLi(byte[] content) {
		super(content);
	}

	public static KdfParamLi create(int value) {
		if (value < MIN_VALUE) {
			throw new IllegalArgumentException("The value must be greater then 0.");
		}
		if (value > MAX_VALUE) {
			throw new IllegalArgumentException("The value must be less then " + (MAX_VALUE + 1) + ".");
		}
		byte[] content = new byte[2];
		// For 300 the low byte is 44 and the high byte is 1, giving 01 2C.
		content[1] = (byte) (value % TRANSFER_BASE);
		content[0] = (byte) (value / TRANSFER_BASE);
		KdfParamLi res = new KdfParamLi(content);
		return res;
	}
}
