/*
 * Turns a KDF parameter string into its UTF-8 bytes; a null param throws NullPointerException.
 */
package javax.microedition.gba.kdf;

import java.nio.charset.StandardCharsets;

/**
 * Encodes with the platform's UTF-8 charset.
 */
public class KdfParamUtf8EncoderStandartImpl implements KdfParamUtf8Encoder {

	@Override
	public byte[] getUtf8Bytes(String param) {
		return param.getBytes(StandardCharsets.UTF_8);
	}
}
