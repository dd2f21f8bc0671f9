package javax.microedition.gba.kdf;

/**
 * The KdfParamPi class defines the input parameter P for the key derivation function.
 */
public class KdfParamPi extends KdfParam {
	/**
	 * Protected, so instances come through KdfParamPair.create, which pairs each with its length.
	 */
	protected KdfParamPi(byte[] content) {
		super(content);
	}
}
