/*
 * Builds and parses the binary BSF identifier: the UTF-8 bytes of the DNS name followed by the
 * five protocol octets. One constructor assembles the binary form from the two parts, and the
 * other splits a binary form back into them. Both constructors fill every field, so an instance
 * never changes after construction. Equality and hashing depend only on the binary bytes.
 */
package javax.microedition.gba;

import java.util.Arrays;

import javax.microedition.gba.bootstrapping.aka.FastHex;
import javax.microedition.gba.kdf.ByteArrayWriter;
import javax.microedition.gba.kdf.KdfParamUtf8Encoder;
import javax.microedition.gba.kdf.KdfParamUtf8EncoderStandartImpl;

/***
 * Identifier of the BSF (Bootstrapping Server Function): the BSF full DNS name followed by the
 * five-octet Ua security protocol identifier.
 */
public class BsfId {
	private final String bsfFullDnsName;
	private final UaSecurityProtocolId uaSecurityProtocolId;

	/**
	 * Binary form that equals and hashCode compare; for a 10-byte name it holds 15 bytes, the name
	 * first and the protocol octets last.
	 */
	private final byte[] bsfIdBin;
	/**
	 * Hex text of bsfIdBin, used only by toString.
	 */
	private final String bsfIdBinHex;

	public BsfId(String bsfFullDnsName, UaSecurityProtocolId uaSecurityProtocolId) {
		if (bsfFullDnsName == null) {
			throw new IllegalArgumentException("The input parameter bsfFullDnsName must be not null.");
		}
		if (uaSecurityProtocolId == null) {
			throw new IllegalArgumentException("The input parameter uaSecurityProtocolId must be not null.");
		}

		this.bsfFullDnsName = bsfFullDnsName;
		this.uaSecurityProtocolId = uaSecurityProtocolId;

		// Built from the constructor arguments after both null checks, so createBsfIdBin never
		// sees null.
		this.bsfIdBin = createBsfIdBin(this.bsfFullDnsName, this.uaSecurityProtocolId);
		this.bsfIdBinHex = FastHex.toStrLo(this.bsfIdBin);
	}

	public BsfId(byte[] bsfIdBin) {
		if (bsfIdBin == null) {
			throw new IllegalArgumentException("The input parameter must be not null.");
		}
		// The name part must be at least one byte long: a 5-byte array is rejected, and a 6-byte
		// array gives a 1-byte name.
		if (bsfIdBin.length <= UaSecurityProtocolId.LENGTH) {
			throw new IllegalArgumentException("The length of input parameter must be greater then " + UaSecurityProtocolId.LENGTH + ". cerLen="
					+ bsfIdBin.length);
		}

		this.bsfIdBin = bsfIdBin;
		this.bsfIdBinHex = FastHex.toStrLo(this.bsfIdBin);

		// Takes every byte except the trailing five; for a 15-byte array that is bytes 0 to 9.
		this.bsfFullDnsName = new String(this.bsfIdBin, 0, this.bsfIdBin.length - UaSecurityProtocolId.LENGTH);
		this.uaSecurityProtocolId = UaSecurityProtocolId.createFrom5LastOctets(this.bsfIdBin);
	}

	private byte[] createBsfIdBin(String bsfFullDnsName, UaSecurityProtocolId uaSecurityProtocolId) {
		KdfParamUtf8Encoder utf8Encoder = new KdfParamUtf8EncoderStandartImpl();
		final byte[] bsfFullDnsNameBytes = utf8Encoder.getUtf8Bytes(bsfFullDnsName);
		final byte[] fiveOctets = uaSecurityProtocolId.getFiveOctets();

		// Capacity is exactly the combined length of the name and the protocol octets.
		ByteArrayWriter byteArrayWriter = new ByteArrayWriter(bsfFullDnsNameBytes.length + fiveOctets.length);
		byteArrayWriter.write(bsfFullDnsNameBytes);
		byteArrayWriter.write(fiveOctets);
		final byte[] bsfIdBin = byteArrayWriter.getResult();
		return bsfIdBin;
	}

	// properties
	public byte[] getBsfIdBin() {
		return bsfIdBin;
	}

	public String getBsfFullDnsName() {
		return bsfFullDnsName;
	}

	public UaSecurityProtocolId getUaSecurityProtocolId() {
		return uaSecurityProtocolId;
	}

	// methods
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Hashes only the binary bytes, so it stays consistent with equals.
		result = prime * result + Arrays.hashCode(this.bsfIdBin);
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
		// Exact class match, so an instance of a subclass is never equal to a BsfId.
		if (getClass() != obj.getClass()) {
			return false;
		}
		BsfId other = (BsfId) obj;
		if (!Arrays.equals(this.bsfIdBin, other.bsfIdBin)) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("BsfId [bsfIdBin=");
		builder.append(Arrays.toString(this.bsfIdBin));
		builder.append(", bsfIdBinHex=");
		builder.append(this.bsfIdBinHex);
		builder.append(", bsfFullDnsName=");
		builder.append(this.bsfFullDnsName);
		builder.append(", uaSecurityProtocolId=");
		builder.append(this.uaSecurityProtocolId);
		builder.append("]");
		return builder.toString();
	}
}
