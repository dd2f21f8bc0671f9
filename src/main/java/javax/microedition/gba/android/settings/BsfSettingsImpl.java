/*
 * Immutable snapshot of the BSF connection settings, built by DefaultConfiguration from stored
 * preferences. Each getter returns the value fixed in the constructor, so a later preference edit
 * needs a new instance.
 */
package javax.microedition.gba.android.settings;

public class BsfSettingsImpl implements BsfSettings {

	private final String requesrtUri;
	private final String host;
	private final String username;
	private final String realm;
	private final int port;
	private final String bsfFullDnsName;
	private final String schema;

	/**
	 * Takes the values as given, without checks; DefaultConfiguration passes port 0 when the
	 * stored port string is empty.
	 */
	public BsfSettingsImpl(String requesrtUri, String host, String username,
			String realm, int port, String bsfFullDnsName, String schema) {
		super();
		this.requesrtUri = requesrtUri;
		this.host = host;
		this.username = username;
		this.realm = realm;
		this.port = port;
		this.bsfFullDnsName = bsfFullDnsName;
		this.schema = schema;
	}

	/**
	 * @return the schema
	 */
	public String getSchema() {
		return schema;
	}

	/**
	 * @return the requesrtUri
	 */
	public String getRequesrtUri() {
		return requesrtUri;
	}

	/**
	 * @return the host
	 */
	public String getHost() {
		return host;
	}

	/**
	 * @return the username
	 */
	public String getUsername() {
		return username;
	}

	/**
	 * @return the realm
	 */
	public String getRealm() {
		return realm;
	}

	/**
	 * @return the port
	 */
	public int getPort() {
		return port;
	}

	/**
	 * @return the bsfFullDnsName
	 */
	public String getBsfFullDnsName() {
		return bsfFullDnsName;
	}

	/**
	 * Lists every field in constructor order, with the schema last.
	 */
	@Override
	public String toString() {
		return "BsfSettingsImpl [requesrtUri=" + requesrtUri + ", host=" + host
				+ ", username=" + username + ", realm=" + realm + ", port="
				+ port + ", bsfFullDnsName=" + bsfFullDnsName + ", schema="
				+ schema + "]";
	}

}
