/*
 * Declares the key derivations that turn ck, ik, rand and impi, plus a BSF or NAF identifier, into
 * key bytes; any of them may fail with HmacSha256CalculatorException from the hash step.
 */
package javax.microedition.gba.kdf;

import javax.microedition.gba.BsfId;
import javax.microedition.gba.NafId;

public interface KeyCalculator {
	byte[] calculateTmpi(byte[] ck, byte[] ik, byte[] rand, String impi, BsfId bsfId)
			throws HmacSha256CalculatorException;

	byte[] calculateKsNaf(byte[] ck, byte[] ik, byte[] rand, String impi, NafId nafId)
			throws HmacSha256CalculatorException;

	byte[] calculateKsExtNaf(byte[] ck, byte[] ik, byte[] rand, String impi, NafId nafId)
			throws HmacSha256CalculatorException;

	byte[] calculateKsIntNaf(byte[] ck, byte[] ik, byte[] rand, String impi, NafId nafId)
			throws HmacSha256CalculatorException;
}
