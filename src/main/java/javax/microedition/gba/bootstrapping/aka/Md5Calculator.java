package javax.microedition.gba.bootstrapping.aka;

/**
 * MD5 hash result calculator interface. <br>
 *
 */
public interface Md5Calculator {
	
	/**
	 * Both overloads return a 16-byte MD5 result; the String form hashes the string's bytes.
	 */
	public Md5Result calculate(String dataStr);
	public Md5Result calculate(byte[] data);
	
}
