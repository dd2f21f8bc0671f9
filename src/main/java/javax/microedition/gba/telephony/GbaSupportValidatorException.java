/*
 * Checked exception for a missing GBA requirement, carrying either a message or a cause.
 */
package javax.microedition.gba.telephony;

public class GbaSupportValidatorException extends Exception {

	private static final long serialVersionUID = 1L;

	public GbaSupportValidatorException(Throwable throwable) {
		super(throwable);
	}

	public GbaSupportValidatorException(String description) {
		super(description);
	}
}
