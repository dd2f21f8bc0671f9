/*
 * Derives a key as HMAC-SHA-256, keyed by ck followed by ik, over a string S. S is FC followed by
 * each pair's P and L in the given order, and DefaultHmacSha256Calculator does the hash step.
 */
package javax.microedition.gba.kdf;

import javax.microedition.gba.util.LogTag;

public class KdfCalculator {
	private static final String TAG = LogTag.getTag(KdfCalculator.class);

	public byte[] calculateKdf(byte[] ck, byte[] ik, KdfParamFc kdfParamFc, KdfParamPair... kdfParamPairs)
			throws HmacSha256CalculatorException {
		byte[] ks = calculateKs(ck, ik);
		byte[] paramS = calculateS(kdfParamFc, kdfParamPairs);
		HmacSha256Calculator hmacSha256Calculator = new DefaultHmacSha256Calculator(ks, paramS);
		byte[] kdfResult = hmacSha256Calculator.calculate();
		return kdfResult;
	}

	private byte[] calculateKs(byte[] ck, byte[] ik) {
		// ck and ik must be non-null; a null array fails here with NullPointerException.
		int ksLen = ck.length + ik.length;
		ByteArrayWriter byteArrayWriter = new ByteArrayWriter(ksLen);
		byteArrayWriter.write(ck);
		byteArrayWriter.write(ik);
		byte[] ks = byteArrayWriter.getResult();
		return ks;
	}

	private byte[] calculateS(KdfParamFc kdfParamFc, KdfParamPair... kdfParamPairs) {
		if (kdfParamFc == null) {
			throw new IllegalArgumentException("The kdfParamFc must be not null.");
		}
		if (kdfParamPairs == null) {
			throw new IllegalArgumentException("The kdfParamPairs must be not null.");
		}

		// length of the S:
		int sLen = 0;

		// Lengths are summed first so the writer is sized to S exactly: an FC of 1 byte plus a
		// gba-me pair with a 6-byte P and a 2-byte L gives 9.
		sLen += kdfParamFc.getByteLength();

		for (KdfParamPair pair : kdfParamPairs) {
			KdfParamPi pi = pair.getKdfParamPi();
			sLen += pi.getByteLength();

			KdfParamLi li = pair.getKdfParamLi();
			sLen += li.getByteLength();
		}

		ByteArrayWriter byteArrayWriter = new ByteArrayWriter(sLen);

		byteArrayWriter.write(kdfParamFc.getByteContent());

		// The write order FC, P0, L0, P1, L1 and so on decides S, so reordering the pairs changes
		// the key.
		for (KdfParamPair pair : kdfParamPairs) {
			KdfParamPi pi = pair.getKdfParamPi();
			byteArrayWriter.write(pi.getByteContent());

			KdfParamLi li = pair.getKdfParamLi();
			byteArrayWriter.write(li.getByteContent());
		}
		byte[] s = byteArrayWriter.getResult();
		return s;
	}
}
