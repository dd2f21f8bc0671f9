/*
 * Checked exception for failed bootstrapping steps, built from either a message or a wrapped
 * cause.
 */
package javax.microedition.gba.bootstrapping;

public class BootstrappingException extends Exception {

	private static final long serialVersionUID = 1L;

	public BootstrappingException(Throwable throwable) {
		super(throwable);
	}

	public BootstrappingException(String detailMessage) {
		super(detailMessage);
	}
	
}
