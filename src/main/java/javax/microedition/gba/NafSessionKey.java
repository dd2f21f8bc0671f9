/*
 * Holds one NAF session key with its B-TID, key bytes, lifetime text and NafKeyName. Every field
 * can be changed through a setter except the creation time, which is captured once when the object
 * is constructed. Equality and hashing ignore that creation time, so two keys with the same data
 * that were created at different moments are equal.
 */
package javax.microedition.gba;

import java.util.Arrays;

import javax.microedition.gba.cache.time.UtcTime;
import javax.microedition.gba.cache.time.UtcTimeStringRepresentation;

/**
 * Holds the NAF session key information.
 */
public class NafSessionKey {
	// fields
	private NafKeyName nafKeyName;

	/**
	 * UTC time of key creation.
	 */
	private final UtcTimeStringRepresentation keyCreationTimeUtc;
	private String btid;
	private byte[] key;
	private String keylifetime;

	// ctor's
	public NafSessionKey() {
		// Only the creation time is set; btid, key, keylifetime and nafKeyName start as null, and
		// equals and hashCode accept that.
		this.keyCreationTimeUtc = UtcTime.getCurrent();
	}

	public NafSessionKey(String btid, byte[] key, String keylifetime) {
		this.btid = btid;
		this.key = key;
		this.keylifetime = keylifetime;
		// The creation time comes from the clock, not from an argument, so a copy built with this
		// constructor gets a new time.
		this.keyCreationTimeUtc = UtcTime.getCurrent();
	}

	// properties
	public String getBtid() {
		return this.btid;
	}

	public void setBtid(String btid) {
		this.btid = btid;
	}

	public byte[] getKey() {
		return this.key;
	}

	public void setKey(byte[] key) {
		this.key = key;
	}

	public String getKeylifetime() {
		return this.keylifetime;
	}

	public void setKeylifetime(String keylifetime) {
		this.keylifetime = keylifetime;
	}

	public NafKeyName getNafKeyName() {
		return this.nafKeyName;
	}

	public void setNafKeyName(NafKeyName nafKeyName) {
		this.nafKeyName = nafKeyName;
	}

	public UtcTimeStringRepresentation getKeyCreationTimeUtc() {
		return keyCreationTimeUtc;
	}

	// methods
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// The hash depends on mutable fields, so it changes when a setter changes any of them.
		result = prime * result + ((btid == null) ? 0 : btid.hashCode());
		// Hashes the array contents, and a null array hashes to 0.
		result = prime * result + Arrays.hashCode(key);
		result = prime * result + ((keylifetime == null) ? 0 : keylifetime.hashCode());
		result = prime * result + ((nafKeyName != null) ? nafKeyName.hashCode() : 0);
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
		NafSessionKey other = (NafSessionKey) obj;
		if (btid == null) {
			if (other.btid != null) {
				return false;
			}
		} else if (!btid.equals(other.btid)) {
			return false;
		}
		// Compares the key bytes by content; two null keys are equal.
		if (!Arrays.equals(key, other.key)) {
			return false;
		}
		if (keylifetime == null) {
			if (other.keylifetime != null) {
				return false;
			}
		} else if (!keylifetime.equals(other.keylifetime)) {
			return false;
		}
		if (nafKeyName == null) {
			if (other.nafKeyName != null) {
				return false;
			}
		} else if (!nafKeyName.equals(other.nafKeyName)) {
			return false;
		}
		return true;
	}
}
