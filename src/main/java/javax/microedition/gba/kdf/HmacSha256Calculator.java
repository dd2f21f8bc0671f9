package javax.microedition.gba.kdf;

/**
 * The interface for calculation of the HmacSHA256(Key,S).<br>
 * May be implemented differently.
 */
public interface HmacSha256Calculator {
	/**
	 * Do actual calculation according the implementation.
	 * 
	 * @return the calculated HMAC-SHA-256 value.
	 * @throws HmacSha256CalculatorException
	 *             if the calculation fails.
	 */
	public byte[] calculate() throws HmacSha256CalculatorException;
}
