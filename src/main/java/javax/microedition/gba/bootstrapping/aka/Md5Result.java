package javax.microedition.gba.bootstrapping.aka;

/**
 * MD5 result wrapper. Common implementation of MD5 result storage for calculators of MD5 hash.<br>
 * 
 */
public class Md5Result {
	private static final int DEFAULT_DIGEST_LEN = 16;

	// md5 digest always has 16 bytes length
	private byte[] digestBytes;
	
	public Md5Result(final byte[] digestBytes) {
		super();
		// Anything but 16 bytes is rejected, so every instance holds a whole MD5 digest.
		if(digestBytes == null || digestBytes.length != DEFAULT_DIGEST_LEN){
			throw new IllegalArgumentException("Something wrong with digestBytes.");
		}
		this.digestBytes = digestBytes;
	}
	
	public byte[] getBytesRepresentation() {
		return digestBytes;
	}
	
	public String getHexRepresentation(){
		// get hex 
		final String result = FastHex.toStrLo(digestBytes);
		return result;
	}
	
}
