package javax.microedition.gba.bootstrapping.setting;

import java.util.StringTokenizer;

import javax.microedition.gba.util.LogTag;

public class BsfFullDnsNameResolverImpl implements BsfFullDnsNameResolver {
	private static final String TAG = LogTag.getTag(BsfFullDnsNameResolverImpl.class);
	private static final String DEFAULT_BSF_PREFIX = "bsf.";

	private String impiDomain;
	private final String impi;

	public BsfFullDnsNameResolverImpl(String impi) {
		this.impi = impi;
	}

	/**
	 * The domain is parsed on first use and cached. A failed parse caches nothing, so each later
	 * call throws again.
	 */
	private String getImpiDomain() {
		if (impiDomain == null) {
			impiDomain = parseImpiDomain(impi);
		}
		return impiDomain;
	}

	@Override
	public String getBsfFullDnsName() {
		String bsfHost = DEFAULT_BSF_PREFIX + getImpiDomain();
		return bsfHost;
	}

	@Override
	public String getBsfRealm() {
		String realm = getImpiDomain();
		return realm;
	}

	private String parseImpiDomain(String impi) {
		if (impi == null || impi.length() == 0 || !impi.contains("@")) {
			throw new IllegalArgumentException("Something wrong with impi=" + impi);
		}
		StringTokenizer st = new StringTokenizer(impi, "@"); // tokenize a string with '@'
		st.nextToken(); // usernamepart
		String domainPart = st.nextToken();
		return domainPart;
	}
}
