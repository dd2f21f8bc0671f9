/*
 * Runs every derivation through KdfCalculator with FC 0x01 and four pairs in a fixed order: a
 * label string, rand, impi and the identifier bytes. Only the label and the identifier differ
 * between methods, and that choice alone separates their outputs.
 */
package javax.microedition.gba.kdf;

import javax.microedition.gba.BsfId;
import javax.microedition.gba.NafId;
import javax.microedition.gba.util.LogTag;

public class KeyCalculatorImpl implements KeyCalculator {
     private static final String TAG = LogTag.getTag(KeyCalculatorImpl.class);

	public static final String STR_GBA_ME = "gba-me";
	public static final String STR_GBA_U = "gba-u";

	@Override
	public byte[] calculateTmpi(byte[] ck, byte[] ik, byte[] rand, String impi,
			BsfId bsfId) throws HmacSha256CalculatorException {
		// bsfId must be non-null; its binary form becomes the last pair.
		byte[] bsfIdBin = bsfId.getBsfIdBin();
		KdfCalculator kdfCalculator = new KdfCalculator();
		KdfParamFc kdfParamFc = KdfParamFc.getDefaultFc();
		// Pair order matters because S concatenates the pairs as given; rand and impi must be
		// non-null and non-empty, or KdfParamPair.create throws IllegalArgumentException.
		KdfParamPair pair0 = KdfParamPair.create(STR_GBA_ME);
		KdfParamPair pair1 = KdfParamPair.create(rand);
		KdfParamPair pair2 = KdfParamPair.create(impi);
		KdfParamPair pair3 = KdfParamPair.create(bsfIdBin);

		byte[] res = kdfCalculator.calculateKdf(ck, ik, kdfParamFc, pair0,
				pair1, pair2, pair3);
		return res;

	}

	@Override
	public byte[] calculateKsNaf(byte[] ck, byte[] ik, byte[] rand, String impi,
			NafId nafId) throws HmacSha256CalculatorException {
		byte[] nafIdBin = nafId.getNafIdBin();
		KdfCalculator kdfCalculator = new KdfCalculator();
		KdfParamFc kdfParamFc = KdfParamFc.getDefaultFc();
		KdfParamPair pair0 = KdfParamPair.create(STR_GBA_ME);
		KdfParamPair pair1 = KdfParamPair.create(rand);
		KdfParamPair pair2 = KdfParamPair.create(impi);
		KdfParamPair pair3 = KdfParamPair.create(nafIdBin);

		byte[] res = kdfCalculator.calculateKdf(ck, ik, kdfParamFc, pair0,
				pair1, pair2, pair3);
		return res;

	}

	@Override
	public byte[] calculateKsExtNaf(byte[] ck, byte[] ik, byte[] rand,
			String impi, NafId nafId) throws HmacSha256CalculatorException {
		// Delegates to calculateKsNaf, so for the same inputs both methods return identical bytes.
		byte[] res = calculateKsNaf(ck, ik, rand, impi, nafId);
		return res;
	}

	@Override
	public byte[] calculateKsIntNaf(byte[] ck, byte[] ik, byte[] rand,
			String impi, NafId nafId) throws HmacSha256CalculatorException {
		byte[] nafIdBin = nafId.getNafIdBin();
		KdfCalculator kdfCalculator = new KdfCalculator();
		KdfParamFc kdfParamFc = KdfParamFc.getDefaultFc();
		// The gba-u label replaces gba-me, which changes S and therefore the derived key even when
		// all other inputs are identical.
		KdfParamPair pair0 = KdfParamPair.create(STR_GBA_U);
		KdfParamPair pair1 = KdfParamPair.create(rand);
		KdfParamPair pair2 = KdfParamPair.create(impi);
		KdfParamPair pair3 = KdfParamPair.create(nafIdBin);

		byte[] res = kdfCalculator.calculateKdf(ck, ik, kdfParamFc, pair0,
				pair1, pair2, pair3);
		return res;
	}

}
