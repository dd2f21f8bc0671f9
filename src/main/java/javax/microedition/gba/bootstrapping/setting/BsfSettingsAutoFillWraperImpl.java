/*
 * Layers defaults over the user-editable BsfSettings. Each getter asks the delegate, if there is
 * one, and substitutes a fallback when the answer is null or empty. Scheme falls back to "http"
 * and request URI to "/", while host, realm and full DNS name fall back to values derived from the
 * IMPI through BsfFullDnsNameResolverImpl. Port 0 means unset and is resolved from the effective
 * scheme, so getPort depends on getSchema.
 */
package javax.microedition.gba.bootstrapping.setting;

import javax.microedition.gba.android.settings.BsfSettings;
import javax.microedition.gba.util.LogTag;

public class BsfSettingsAutoFillWraperImpl implements BsfSettings {
	private static final String TAG = LogTag.getTag(BsfSettingsAutoFillWraperImpl.class);

	private static final String DEFAULT_REQUEST_URI = "/";
	private static final String DEFAULT_SCHEMA = "http";
	private static final String SCHEMA_HTTPS_NAME = "https";
	private static final String SCHEMA_HTTP_NAME = "http";
	private static final int DEFAULT_BSF_PORT_4_HTTP = 8080;
	private static final int DEFAULT_BSF_PORT_4_HTTPS = 443;

	private final BsfSettings userEditableBsfSettings;
	private final BsfFullDnsNameResolver bsfFullDnsNameResolver;

	/**
	 * The IMPI is only checked when a derived value is first needed. A bad IMPI therefore throws
	 * IllegalArgumentException from getHost, getRealm or getBsfFullDnsName, not from this
	 * constructor.
	 */
	public BsfSettingsAutoFillWraperImpl(BsfSettings userEditableBsfSettings, String impi) {
		this.userEditableBsfSettings = userEditableBsfSettings;
		bsfFullDnsNameResolver = new BsfFullDnsNameResolverImpl(impi);
	}

	@Override
	public String getSchema() {
		String bsfSchema = null;
		if (userEditableBsfSettings != null) {
			bsfSchema = userEditableBsfSettings.getSchema();
		}
		if (isEmpty(bsfSchema)) {
			bsfSchema = DEFAULT_SCHEMA;
		}
		return bsfSchema;
	}

	@Override
	public String getRequesrtUri() {
		String requestUri = null;
		if (userEditableBsfSettings != null) {
			requestUri = userEditableBsfSettings.getRequesrtUri();
		}

		if (isEmpty(requestUri)) {
			requestUri = DEFAULT_REQUEST_URI;
		}
		return requestUri;
	}

	@Override
	public String getHost() {
		String bsfHost = null;
		if (userEditableBsfSettings != null) {
			bsfHost = userEditableBsfSettings.getHost();
		}
		if (isEmpty(bsfHost)) {
			bsfHost = bsfFullDnsNameResolver.getBsfFullDnsName();
		}
		return bsfHost;
	}

	@Override
	public String getUsername() {
		String username = null;
		if (userEditableBsfSettings != null) {
			username = userEditableBsfSettings.getUsername();
		}
		// Username has no fallback and may be null.
		return username;
	}

	@Override
	public String getRealm() {
		String realm = null;

		if (userEditableBsfSettings != null) {
			realm = userEditableBsfSettings.getRealm();
		}
		if (isEmpty(realm)) {
			realm = bsfFullDnsNameResolver.getBsfRealm();
		}
		return realm;
	}

	@Override
	public int getPort() {
		int bsfPort = 0;
		if (userEditableBsfSettings != null) {
			bsfPort = userEditableBsfSettings.getPort();
		}


		// A port of 0 counts as unset. An effective scheme of "https" in any case gives 443 and
		// anything else gives 8080; for example, a delegate scheme of "" becomes "http" and the
		// port becomes 8080.
		if (bsfPort == 0) {
			if (isCurrentSchemaHttps()) {
				bsfPort = DEFAULT_BSF_PORT_4_HTTPS;
			} else {
				bsfPort = DEFAULT_BSF_PORT_4_HTTP;
			}
		}
		return bsfPort;
	}

	private boolean isCurrentSchemaHttps() {
		String currentSchema = getSchema();
		boolean result = SCHEMA_HTTPS_NAME.equalsIgnoreCase(currentSchema);
		return result;
	}

	@Override
	public String getBsfFullDnsName() {
		String fullDnsName = null;
		if (userEditableBsfSettings != null) {
			fullDnsName = userEditableBsfSettings.getBsfFullDnsName();
		}
		if (isEmpty(fullDnsName)) {
			fullDnsName = bsfFullDnsNameResolver.getBsfFullDnsName();
		}
		return fullDnsName;
	}


	/**
	 * Null and "" both count as empty, but whitespace such as " " is kept.
	 */
	private boolean isEmpty(String strValue) {
		return strValue == null || strValue.length() == 0;
	}
}
