/*
 * Wraps five Ua security protocol octets and maps them to two enums. The first octet is looked up
 * in a static map of OrganizationOctet values. All five octets are matched by scanning the
 * UaSecurityProtocol constants. Both lookups return null when nothing matches. Instances are
 * created only through createFrom5LastOctets, which copies the tail of a binary NAF or BSF id.
 */
package javax.microedition.gba;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.microedition.gba.bootstrapping.aka.FastHex;

/***
 * Ua security protocol identifier of five octets. The first (organization) octet indicates which
 * organization is responsible for allocating the rest of the octets.
 */
public class UaSecurityProtocolId {

	/**
	 * BsfId and NafId also use this length to split the protocol octets off their binary ids.
	 */
	public static final int LENGTH = 5;

	private final byte[] fiveOctets;
	private final String fiveOctetsHex;

	/**
	 * The only caller passes a new array of exactly LENGTH bytes.
	 */
	private UaSecurityProtocolId(byte[] fiveOctets) {
		if (fiveOctets == null) {
			throw new IllegalArgumentException("The input parameter must be not null.");
		}
		if (fiveOctets.length != LENGTH) {
			throw new IllegalArgumentException("The length of input parameter must be " + LENGTH + ". cerLen=" + fiveOctets.length);
		}
		this.fiveOctets = fiveOctets;
		this.fiveOctetsHex = FastHex.toStrLo(this.fiveOctets);
	}

	public byte[] getFiveOctets() {
		return this.fiveOctets;
	}

	public OrganizationOctet getOrganization() {
		// For an octet such as 0x05, which no constant uses, getByValue returns null.
		byte organizationOctetValue = this.fiveOctets[0];
		OrganizationOctet organizationOctet = OrganizationOctet.getByValue(organizationOctetValue);
		return organizationOctet;
	}

	public UaSecurityProtocol getUaSecurityProtocolEnumValue() {
		// Returns null unless all five octets equal one constant's octets.
		UaSecurityProtocol result = UaSecurityProtocol.getByOctets(this.fiveOctets);
		return result;
	}

	/**
	 * Creates the identifier from the last five octets of a binary NAF or BSF id.
	 */
	public static UaSecurityProtocolId createFrom5LastOctets(byte[] binNafOrBsfId) {
		byte[] fiveOctets = new byte[LENGTH];
		// Copies from offset length minus 5; for a 15-byte id that is bytes 10 to 14. An array
		// shorter than five bytes makes System.arraycopy throw IndexOutOfBoundsException, and null
		// throws NullPointerException. The instance holds its own copy, not the caller's array.
		System.arraycopy(binNafOrBsfId, binNafOrBsfId.length - LENGTH, fiveOctets, 0, LENGTH);
		final UaSecurityProtocolId uaSecurityProtocolId = new UaSecurityProtocolId(fiveOctets);
		return uaSecurityProtocolId;
	}

	// methods
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + Arrays.hashCode(this.fiveOctets);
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
		if (getClass() != obj.getClass()) {
			return false;
		}
		UaSecurityProtocolId other = (UaSecurityProtocolId) obj;
		if (!Arrays.equals(this.fiveOctets, other.fiveOctets)) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("UaSecurityProtocolId [fiveOctets=");
		builder.append(Arrays.toString(this.fiveOctets));
		builder.append(", fiveOctetsHex=");
		builder.append(this.fiveOctetsHex);
		builder.append("]");
		return builder.toString();
	}

	// enums
	public static enum OrganizationOctet {
		OO_DEFAULT_UNSPECIFIED(0x00), OO_3GPP(0x01), OO_3GPP2(0x02), OO_OPEN_MOBILE_ALIANCE(0x03), OO_GSMA(0x04), OO_PRIVATE_RANGE(0xFF);

		/**
		 * Keyed by the signed byte, so OO_PRIVATE_RANGE is stored under (byte) 0xFF, which is -1.
		 * A lookup with that same byte still finds it.
		 */
		private static Map<Byte, OrganizationOctet> map = new HashMap<Byte, OrganizationOctet>();
		static {
			// Runs after all constants are constructed, so values() returns the full set.
			for (OrganizationOctet item : OrganizationOctet.values())
				map.put(item.getValue(), item);
		}

		private final byte value;

		private OrganizationOctet(int value) {
			// Narrowing cast: 0xFF becomes -1, and values up to 0x7F keep their numeric value.
			this.value = (byte) value;
		}

		public byte getValue() {
			return this.value;
		}

		public boolean isOrganizationSpecific() {
			return (this.value >= 0x01 && this.value <= 0xFE);
		}

		public static OrganizationOctet getByValue(byte value) {
			return map.get(value);
		}
	}

	/**
	 * Each constant fixes all five octets. UASP_3GPP_24109, for example, is 0x01 0x00 0x00 0x00
	 * 0x02.
	 */
	public static enum UaSecurityProtocol {
		UASP_3GPP_33221(OrganizationOctet.OO_3GPP, 0, 0, 0x00, 0x00), // 3GPP TS 33.221
		UASP_3GPP_33246(OrganizationOctet.OO_3GPP, 0, 0, 0x00, 0x01), // 3GPP TS 33.246
		UASP_3GPP_24109(OrganizationOctet.OO_3GPP, 0, 0, 0x00, 0x02), // 3GPP TS 24.109
		UASP_3GPP_26237_HTTP(OrganizationOctet.OO_3GPP, 0, 0, 0x00, 0x03), // 3GPP TS 26.237 HTTP
		UASP_3GPP_26237_SIP(OrganizationOctet.OO_3GPP, 0, 0, 0x00, 0x04), // 3GPP TS 26.237 SIP
		UASP_3GPP_33224(OrganizationOctet.OO_3GPP, 0, 0, 0x00, 0x05), // 3GPP TS 33.224
		UASP_3GPP_33328(OrganizationOctet.OO_3GPP, 0, 0, 0x00, 0x06), // 3GPP TS 33.328

		UASP_3GPP_TMPI_GEN(OrganizationOctet.OO_3GPP, 0, 0, 0x01, 0x00),

		UASP_3GPP_TLS_RSA_WITH_3DES_EDE_CBC_SHA(OrganizationOctet.OO_3GPP, 0, 1, 0x00, 0x0a);

		private final OrganizationOctet organizationOctet;

		private final byte octet2;
		private final byte octet3;
		private final byte octet4;
		private final byte octet5;

		private UaSecurityProtocol(OrganizationOctet organizationOctet, int octet2, int octet3, int octet4, int octet5) {
			this.organizationOctet = organizationOctet;
			this.octet2 = (byte) octet2;
			this.octet3 = (byte) octet3;
			this.octet4 = (byte) octet4;
			this.octet5 = (byte) octet5;
		}

		public OrganizationOctet getOrganizationOctet() {
			return this.organizationOctet;
		}

		public byte getB2() {
			return this.octet2;
		}

		public byte getB3() {
			return this.octet3;
		}

		public byte getB4() {
			return this.octet4;
		}

		public byte getB5() {
			return this.octet5;
		}

		public byte[] getFiveOctetRepresentation() {
			// Builds a new array on each call, so getByOctets allocates once for every constant it
			// checks.
			final byte[] result = { this.organizationOctet.getValue(), this.octet2, this.octet3, this.octet4, this.octet5 };
			return result;
		}

		public static UaSecurityProtocol getByOctets(byte[] fiveOctets) {
			UaSecurityProtocol[] uaSecurityProtocols = UaSecurityProtocol.values();
			for (UaSecurityProtocol uaSecurityProtocol : uaSecurityProtocols) {
				// Arrays.equals checks both length and content, so a null array or one not five
				// bytes long matches nothing, and the method returns null.
				if (Arrays.equals(fiveOctets, uaSecurityProtocol.getFiveOctetRepresentation())) {
					return uaSecurityProtocol;
				}
			}
			return null;
		}
	}

}
