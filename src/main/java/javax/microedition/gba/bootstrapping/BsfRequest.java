/*
 * Builds the HTTP GET sent to the BSF during bootstrapping, and subclasses add their own headers.
 * build takes the URI from the settings, then sets Host, User-Agent, Accept and the IMEI header,
 * and finally calls buildCustom. A header that a subclass sets there therefore wins over any
 * earlier one with the same name.
 */
package javax.microedition.gba.bootstrapping;

import java.net.URI;
import java.net.URISyntaxException;

import javax.microedition.gba.android.settings.BsfSettings;
import javax.microedition.gba.android.settings.UserAgentSettings;
import javax.microedition.gba.bootstrapping.aka.Username;
import javax.microedition.gba.bootstrapping.wrappers.GbaTypeIndicator;

import org.apache.http.Header;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

abstract class BsfRequest {

    /**
     * Names TMPI support in the User-Agent, and in the BSF's Server header (3GPP TS 24.109).
     */
    static final String TMPI_INDICATOR = "3gpp-gba-tmpi";
    private static final String USER_AGENT_HEADER_SEPARATOR = "; ";
    private static final String USER_AGENT_HEADER_NAME = "User-Agent";
    private static final String ACCEPT_HEADER_NAME = "Accept";
    private static final String ACCEPT_HEADER_VALUE = "*/*";
    private static final String X_IMEI_HEADER_NAME = "X-TMUS-IMEI";
    private static final String HOST_HEADER_NAME = "Host";

    protected final BsfSettings bsfSettings;
    protected final Username username;
    private final UserAgentSettings userAgentSettings;
    private final GbaTypeIndicator gbaTypeIndicator;
    private final String imei;

    public BsfRequest(BsfSettings bsfSettings,
            Username username,
            UserAgentSettings userAgentSettings,
            GbaTypeIndicator gbaTypeIndicator,
            String imei) {

        this.bsfSettings = bsfSettings;
        this.username = username;
        this.userAgentSettings = userAgentSettings;
        this.gbaTypeIndicator = gbaTypeIndicator;
        this.imei = imei;
    }

    /**
     * setHeader replaces any earlier header of the same name, and buildCustom runs last. A
     * malformed request URI in the settings surfaces as URISyntaxException.
     */
    public HttpUriRequest build() throws URISyntaxException {
        URI uri = new URI(bsfSettings.getRequesrtUri());
        HttpUriRequest httpUriRequest = new HttpGet(uri);
        buildHost(httpUriRequest);
        buildUserAgent(httpUriRequest);
        buildAccept(httpUriRequest);
        buildXImei(httpUriRequest);
        buildCustom(httpUriRequest);
        return httpUriRequest;
    }

    /**
     * The Host header carries the BSF full DNS name from the settings, not the host value used for
     * the connection.
     */
    private void buildHost(HttpUriRequest httpUriRequest) {
        String headerValue = bsfSettings.getBsfFullDnsName();
        httpUriRequest.setHeader(HOST_HEADER_NAME, headerValue);
    }

    private void buildXImei(HttpUriRequest httpUriRequest) {
        httpUriRequest.setHeader(X_IMEI_HEADER_NAME, imei);
    }

    protected abstract void buildCustom(HttpUriRequest httpUriRequest);

    /**
     * Appends to any existing User-Agent. Example: name Agent, version 2.1 and indicator g give
     * "Agent; 2.1; g", with "; 3gpp-gba-tmpi" added when a subclass asks for it. An existing value
     * Old would become "Old Agent; 2.1; g", but the fresh request from build has none.
     */
    protected void buildUserAgent(HttpUriRequest httpUriRequest) {
        Header userAgentHeader = httpUriRequest.getFirstHeader(USER_AGENT_HEADER_NAME);
        String userAgentHeaderOldValue = null;
        if (userAgentHeader != null) {
            userAgentHeaderOldValue = userAgentHeader.getValue();
        }
        String userAgentHeaderNewValue =
                ((userAgentHeaderOldValue == null) ? "" : userAgentHeaderOldValue + " ")
                        + userAgentSettings.getUserAgentName()
                        + USER_AGENT_HEADER_SEPARATOR + userAgentSettings.getUserAgentVersion()
                        + USER_AGENT_HEADER_SEPARATOR + gbaTypeIndicator.getValue();

        if (isTmpiIndicatorNeeded()) {
            userAgentHeaderNewValue = userAgentHeaderNewValue + USER_AGENT_HEADER_SEPARATOR
                    + TMPI_INDICATOR;
        }
        httpUriRequest.setHeader(USER_AGENT_HEADER_NAME, userAgentHeaderNewValue);
    }

    protected void buildAccept(HttpUriRequest httpUriRequest) {
        httpUriRequest.setHeader(ACCEPT_HEADER_NAME, ACCEPT_HEADER_VALUE);
    }

    /**
     * BsfRequestInitial and BsfRequestFinal do not override this, so their User-Agent never
     * carries the TMPI token.
     */
    protected boolean isTmpiIndicatorNeeded() {
        return false;
    }

}
