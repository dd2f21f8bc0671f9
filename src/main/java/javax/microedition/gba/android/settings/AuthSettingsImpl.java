/*
 * Immutable holder for the three authentication values that DefaultConfiguration reads from
 * preferences; values are stored as given, nulls included.
 */
package javax.microedition.gba.android.settings;

public class AuthSettingsImpl implements AuthSettings {

	private final String fullname;
	private final String nickname;
	private final String msisdn;

	public AuthSettingsImpl(String fullname, String nickname, String msisdn) {
		this.fullname = fullname;
		this.nickname = nickname;
		this.msisdn = msisdn;
	}

	@Override
	public String getFullname() {
		return fullname;
	}

	@Override
	public String getNickname() {
		return nickname;
	}

	@Override
	public String getMsisdn() {
		return msisdn;
	}

	@Override
	public String toString() {
		// Prints all three values, the MSISDN included, so anything that logs this object shows
		// the phone number.
		return "AuthSettingsImpl [fullname=" + fullname + ", nickname="
				+ nickname + ", msisdn=" + msisdn + "]";
	}
}
