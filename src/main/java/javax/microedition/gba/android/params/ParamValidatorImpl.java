/*
 * Rejects null or oversized String and byte array parameters by throwing ParamValidatorException
 * with a message that names the parameter.
 */
package javax.microedition.gba.android.params;

public class ParamValidatorImpl implements ParamValidator {

	@Override
	public void checkByteArrayParam(final String paramName, final byte[] arrayParam)
			throws ParamValidatorException {
		if (arrayParam == null) {
			throw new ParamValidatorException("This <" + paramName
					+ "> param must be not null.");
		}
		// A length of exactly MAX_INPUT_PARAM_LENGTH (5000) passes, while 5001 bytes fails; this
		// counts bytes, not characters.
		if (arrayParam.length > MAX_INPUT_PARAM_LENGTH) {
			throw new ParamValidatorException(
					"This <"
							+ paramName
							+ "> param's length can't be greater then maximum allowed parameter length. MAX="
							+ MAX_INPUT_PARAM_LENGTH);
		}
	}

	@Override
	public void checkStringParam(final String paramName, final String strParam)
			throws ParamValidatorException {
		if (strParam == null) {
			throw new ParamValidatorException("This <" + paramName
					+ "> param must be not null.");
		}

		// Counts UTF-16 char units, so a 5000-char string passes whatever its encoded byte size.
		if (strParam.length() > MAX_INPUT_PARAM_LENGTH) {
			throw new ParamValidatorException(
					"This <"
							+ paramName
							+ "> param's length can't be greater then maximum allowed parameter length. MAX="
							+ MAX_INPUT_PARAM_LENGTH);
		}
	}
}
