/*
 * Read-only view of the user's full name, nickname and MSISDN.
 */
package javax.microedition.gba.android.settings;

public interface AuthSettings {
	public String getFullname();

	public String getNickname();

	public String getMsisdn();
}
