package javax.microedition.gba.kdf;

/**
 * Exception for an HmacSha256Calculator interface implementation.<br>
 */
public class HmacSha256CalculatorException extends Exception {
	private static final long serialVersionUID = 1L;

	/**
	 * Wraps the cause thrown while computing the HMAC.
	 */
	public HmacSha256CalculatorException(Throwable throwable) {
		super(throwable);
	}
}
