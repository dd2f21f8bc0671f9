/*
 * Read-only view of the BSF connection settings: request URI, host, port, username, realm, DNS
 * name and schema.
 */
package javax.microedition.gba.android.settings;

public interface BsfSettings {
	public String getRequesrtUri();
    public String getHost();
    public String getUsername();
    public String getRealm();
    public int getPort();
    public String getBsfFullDnsName();
    public String getSchema();
}
