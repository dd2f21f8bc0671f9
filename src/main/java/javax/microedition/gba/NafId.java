/*
 * Builds and parses the binary NAF identifier: the UTF-8 bytes of the NAF domain name followed by
 * a five-octet security protocol identifier. Both constructors are private and are reached only
 * through the two static factories at the end. One path validates the parts and concatenates them;
 * the other validates a binary form and splits it back. All fields are final, and equality and
 * hashing use only the binary bytes.
 */
package javax.microedition.gba;

import java.util.Arrays;

import javax.microedition.gba.bootstrapping.aka.FastHex;
import javax.microedition.gba.kdf.ByteArrayWriter;
import javax.microedition.gba.kdf.KdfParamUtf8Encoder;
import javax.microedition.gba.kdf.KdfParamUtf8EncoderStandartImpl;

/***
 * NAF identifier, constructed as:
 * NAF_id = NAF domain name | NAF security protocol identifier,
 * where the vertical bar indicates concatenation and the NAF security protocol
 * identifier consists of five octets.
 */

public class NafId {

	/**
	 * Binary form compared by equals and hashCode.
	 */
	private final byte[] nafIdBin;
	/**
	 * Hex text of nafIdBin, used only by toString.
	 */
	private final String nafIdBinHex;

	private final String nafFqdn;
	private final UaSecurityProtocolId uaSecurityProtocolId;

	private NafId(String nafFqdn, byte[] nafSecurProtocolId) {
		if (nafFqdn == null) {
			throw new IllegalArgumentException("The parameter nafFqdn must be not null.");
		}
		if (nafSecurProtocolId == null) {
			throw new IllegalArgumentException("The parameter nafSecurProtocolId must be not null.");
		}
		// Exactly five octets are required here, unlike the byte-array constructor, which requires
		// more than five bytes in total.
		if (nafSecurProtocolId.length != UaSecurityProtocolId.LENGTH) {
			throw new IllegalArgumentException("The length of the parameter nafSecurProtocolId " + "must be equal to " + UaSecurityProtocolId.LENGTH
					+ ". cerLen=" + nafSecurProtocolId.length);
		}
		// createNafIdBin works from the parameters rather than the fields, so it can run before
		// nafFqdn is assigned.
		this.nafIdBin = createNafIdBin(nafFqdn, nafSecurProtocolId);
		this.nafIdBinHex = FastHex.toStrLo(this.nafIdBin);

		this.nafFqdn = nafFqdn;
		// Given exactly five bytes, createFrom5LastOctets copies all of them into a new array.
		this.uaSecurityProtocolId = UaSecurityProtocolId.createFrom5LastOctets(nafSecurProtocolId);
	}

	private NafId(byte[] nafIdBin) {
		if (nafIdBin == null) {
			throw new IllegalArgumentException("The input parameter must be not null.");
		}
		// Requires at least one name byte: a 5-byte array is rejected, and a 6-byte array yields a
		// 1-byte domain name.
		if (nafIdBin.length <= UaSecurityProtocolId.LENGTH) {
			throw new IllegalArgumentException("The length of input parameter must be greater then " + UaSecurityProtocolId.LENGTH + ". cerLen="
					+ nafIdBin.length);
		}

		this.nafIdBin = nafIdBin;
		this.nafIdBinHex = FastHex.toStrLo(this.nafIdBin);

		// The domain name is every byte except the last five; for a 20-byte array that is bytes 0
		// to 14.
		this.nafFqdn = new String(this.nafIdBin, 0, this.nafIdBin.length - UaSecurityProtocolId.LENGTH);
		this.uaSecurityProtocolId = UaSecurityProtocolId.createFrom5LastOctets(this.nafIdBin);
	}

	private byte[] createNafIdBin(String nafFqdn, byte[] nafSecurProtocolId) {
		KdfParamUtf8Encoder utf8Encoder = new KdfParamUtf8EncoderStandartImpl();
		final byte[] nafFqdnBytes = utf8Encoder.getUtf8Bytes(nafFqdn);

		// Sized exactly to the name bytes plus the five octets.
		ByteArrayWriter byteArrayWriter = new ByteArrayWriter(nafFqdnBytes.length + UaSecurityProtocolId.LENGTH);
		byteArrayWriter.write(nafFqdnBytes);
		byteArrayWriter.write(nafSecurProtocolId);
		final byte[] nafIdBin = byteArrayWriter.getResult();
		return nafIdBin;
	}

	// properties
	public byte[] getNafIdBin() {
		return nafIdBin;
	}

	public String getNafFqdn() {
		return nafFqdn;
	}

	public UaSecurityProtocolId getUaSecurityProtocolId() {
		return uaSecurityProtocolId;
	}

	// methods
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + Arrays.hashCode(nafIdBin);
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Exact class comparison, so a subclass instance never matches.
		if (getClass() != obj.getClass()) {
			return false;
		}
		NafId other = (NafId) obj;
		if (!Arrays.equals(nafIdBin, other.nafIdBin)) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("NafId [nafIdBin=");
		builder.append(Arrays.toString(nafIdBin));
		builder.append(", nafIdBinHex=");
		builder.append(nafIdBinHex);
		builder.append(", nafFqdn=");
		builder.append(nafFqdn);
		builder.append(", uaSecurityProtocolId=");
		builder.append(uaSecurityProtocolId);
		builder.append("]");
		return builder.toString();
	}

	// static factory methods for clarity

	/**
	 * Creates the NAF id from its binary form (domain name bytes followed by five protocol octets).
	 */
	public static NafId createFromBytes(byte[] nafIdBytes) {
		// Throws IllegalArgumentException for null input or for input of five bytes or fewer.
		NafId nafId = new NafId(nafIdBytes);
		return nafId;
	}

	/**
	 * Creates the NAF id from the NAF domain name and the five-octet security protocol identifier.
	 */
	public static NafId createFromNafFqdnAndProtocolId(String nafFqdn, byte[] nafSecurProtocolId) {
		// Throws IllegalArgumentException when either argument is null or the octet array is not
		// five bytes long.
		NafId nafId = new NafId(nafFqdn, nafSecurProtocolId);
		return nafId;
	}

}
