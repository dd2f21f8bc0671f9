/*
 * Computes HMAC-SHA-256 of the message s under key each time calculate runs. A fresh Mac is
 * created per call, so calls share no state.
 */
package javax.microedition.gba.kdf;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * HMAC-SHA-256 of S under the key, computed with javax.crypto.
 */
public class DefaultHmacSha256Calculator implements HmacSha256Calculator {
	private static final String ALGORITHM = "HmacSHA256";

	private final byte[] key;
	private final byte[] s;

	public DefaultHmacSha256Calculator(byte[] key, byte[] s) {
		this.key = key;
		this.s = s;
	}

	@Override
	public byte[] calculate() throws HmacSha256CalculatorException {
		try {
			Mac mac = Mac.getInstance(ALGORITHM);
			mac.init(new SecretKeySpec(key, ALGORITHM));
			return mac.doFinal(s);
		} catch (Exception e) {
			throw new HmacSha256CalculatorException(e);
		}
	}
}
