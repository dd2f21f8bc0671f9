package javax.microedition.gba.bootstrapping.aka;

/**
 * Represents AKA digest calculation exceptions. <br>
 *
 */
public class AkaDigestCalculationException extends Exception {
	/**
	 * Exception is Serializable, so a fixed serial version is declared.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Constructs new exception on the base of passed Throwable entity.
	 * @param throwable is Throwable entity to be used as base.
	 */
	public AkaDigestCalculationException(Throwable throwable) {
		// Used to carry causes such as the NoSuchAlgorithmException raised when no MD5 provider
		// exists.
		super(throwable);
	}

	/**
	 * Constructs new exception on the base of detailed message string.
	 * @param detailMessage is the message to be used in the exception.
	 */
	public AkaDigestCalculationException(String detailMessage) {
		super(detailMessage);
	}

}
