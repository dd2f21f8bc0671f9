package javax.microedition.gba.kdf;

/**
 * The interface for UTF-8 endoders which used in KdfParamPair.create(String); method.<br>
 */
public interface KdfParamUtf8Encoder {
	/**
	 * A null return makes KdfParamPair.create throw IllegalArgumentException.
	 */
	byte[] getUtf8Bytes(String param);
}
