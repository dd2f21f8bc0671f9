/*
 * Checked exception that ParamValidatorImpl throws when it rejects an input parameter.
 */
package javax.microedition.gba.android.params;

public class ParamValidatorException extends Exception {

	private static final long serialVersionUID = 1L;

	public ParamValidatorException(final String detailMessage) {
		super(detailMessage);
	}
}
