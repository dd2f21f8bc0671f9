/*
 * Computes MD5 digests through one MessageDigest held per instance and wraps each 16-byte digest
 * in an Md5Result. String input is first encoded to bytes and then goes through the byte path.
 */
package javax.microedition.gba.bootstrapping.aka;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 hash result calculator. Wrapper on 
 * <code> java.security.MessageDigest</code> instance. <br>
 *
 */
public class DefaultMd5Calculator implements Md5Calculator{
	
	private static final String ALGORITHM_MD5 = "MD5";

	private MessageDigest messageDigest;
	
	public DefaultMd5Calculator() throws NoSuchAlgorithmException {
		super();
		// Throws NoSuchAlgorithmException to the caller if the platform offers no MD5 provider.
		messageDigest = MessageDigest.getInstance(ALGORITHM_MD5);
	}
	
	@Override
	public Md5Result calculate(final String dataStr) {
		// String.getBytes() encodes with the platform default charset.
		final byte[] data = dataStr.getBytes();
		final Md5Result md5Result = calculate(data);
		return md5Result;
	}

	@Override
	public Md5Result calculate(final byte[] data) {
		// The digest object is shared state of this instance, so it is not suited to concurrent
		// calls.
		messageDigest.reset();

		final byte[] digestRes = messageDigest.digest(data);
		final Md5Result md5Result = new Md5Result(digestRes);
		return md5Result;
	}

}
