package javax.microedition.gba.android.params;

/**
 * Contract for general input parameter validation.
 *
 */
public interface ParamValidator {
	/**
	 * Maximum allowed length of input params string length.
	 */
	public static final int MAX_INPUT_PARAM_LENGTH = 5000;

	/**
	 * Verifies that Simple String input parameter is not null and its length is
	 * not longer then {@value #MAX_INPUT_PARAM_LENGTH}.
	 * 
	 * @param paramName
	 *            where strParam validation is done
	 * @param strParam
	 *            validation is done
	 * @throws ParamValidatorException
	 *             if any errors detected
	 */
	public void checkStringParam(String paramName, String strParam)
			throws ParamValidatorException;

	/**
	 * Verifies that Simple Binary input parameter is not null and its length is
	 * not longer then {@value #MAX_INPUT_PARAM_LENGTH}.
	 * 
	 * @param paramName
	 *            where arrayParam validation is done
	 * @param arrayParam
	 *            validation is done
	 * @throws ParamValidatorException
	 *             if any errors detected
	 */	
	public void checkByteArrayParam(String paramName, byte[] arrayParam)
			throws ParamValidatorException;
}
