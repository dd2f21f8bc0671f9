/*
 * Turns an HTTP reply from the BSF into an immutable value: the status code, the body text, the
 * header that goes with the status, and whether the Server header announces TMPI support.
 * parseResponse is the only way to build one. For 401 it requires and parses WWW-Authenticate, for
 * 200 Authentication-Info, and for other codes both header objects stay null. A missing required
 * header raises HeaderParserException, so a 401 or 200 response never reaches a caller without its
 * header object.
 */
package javax.microedition.gba.bootstrapping;

import java.io.IOException;

import javax.microedition.gba.bootstrapping.header.AuthenticationInfoHeader;
import javax.microedition.gba.bootstrapping.header.WwwAuthenticateHeader;
import javax.microedition.gba.bootstrapping.header.parser.AuthenticationInfoHeaderParserSimpleImpl;
import javax.microedition.gba.bootstrapping.header.parser.HeaderParserException;
import javax.microedition.gba.bootstrapping.header.parser.WwwAuthenticateHeaderParserSimpleImpl;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.util.EntityUtils;

/**
 * A BSF response: its status code and body, the challenge of a 401 and the Authentication-Info of
 * a 200.
 */
class BsfResponse {

    private static final String AUTHENTICATION_INFO_HEADER_NAME = "Authentication-Info";
    private static final String SERVER_HEADER_NAME = "Server";

    private final int statusCode;
    private final String xmlContent;
    private final WwwAuthenticateHeader wwwAuthenticateHeader;
    private final AuthenticationInfoHeader authenticationInfoHeader;
    private final boolean tmpiSupportedByBsf;

    private BsfResponse(int statusCode, String xmlContent, WwwAuthenticateHeader wwwAuthenticateHeader,
            AuthenticationInfoHeader authenticationInfoHeader, boolean tmpiSupportedByBsf) {
        this.statusCode = statusCode;
        this.xmlContent = xmlContent;
        this.wwwAuthenticateHeader = wwwAuthenticateHeader;
        this.authenticationInfoHeader = authenticationInfoHeader;
        this.tmpiSupportedByBsf = tmpiSupportedByBsf;
    }

    public static BsfResponse parseResponse(HttpResponse httpResponse) throws IOException, HeaderParserException {
        int statusCode = httpResponse.getStatusLine().getStatusCode();
        HttpEntity entity = httpResponse.getEntity();
        // A reply without an entity gives an empty body instead of null. EntityUtils.toString
        // consumes the entity, so the body can be read only once.
        String xmlContent = entity == null ? "" : EntityUtils.toString(entity);

        WwwAuthenticateHeader wwwAuthenticateHeader = null;
        AuthenticationInfoHeader authenticationInfoHeader = null;
        if (statusCode == HttpStatus.SC_UNAUTHORIZED) {
            String value = getHeaderValue(httpResponse, WwwAuthenticateHeader.HEADER_NAME);
            wwwAuthenticateHeader = new WwwAuthenticateHeaderParserSimpleImpl().parse(value);
        } else if (statusCode == HttpStatus.SC_OK) {
            String value = getHeaderValue(httpResponse, AUTHENTICATION_INFO_HEADER_NAME);
            authenticationInfoHeader = new AuthenticationInfoHeaderParserSimpleImpl().parse(value);
        }

        boolean tmpiSupportedByBsf = false;
        Header serverHeader = httpResponse.getFirstHeader(SERVER_HEADER_NAME);
        if (serverHeader != null) {
            // Trimming first keeps a leading space from producing an empty first token. The |=
            // keeps the flag true once any token equals BsfRequest.TMPI_INDICATOR, ignoring case;
            // e.g. with a Server value of "A B", either A or B matching sets it.
            for (String token : serverHeader.getValue().trim().split("\\s+")) {
                tmpiSupportedByBsf |= BsfRequest.TMPI_INDICATOR.equalsIgnoreCase(token);
            }
        }

        return new BsfResponse(statusCode, xmlContent, wwwAuthenticateHeader, authenticationInfoHeader, tmpiSupportedByBsf);
    }

    /**
     * Only the first header of that name is used. A missing one is reported as a parse failure, so
     * both status branches fail the same way.
     */
    private static String getHeaderValue(HttpResponse httpResponse, String headerName) throws HeaderParserException {
        Header header = httpResponse.getFirstHeader(headerName);
        if (header == null) {
            throw new HeaderParserException(headerName + " header not found.");
        }
        return header.getValue();
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getXmlContent() {
        return xmlContent;
    }

    public WwwAuthenticateHeader getWwwAuthenticateHeader() {
        return wwwAuthenticateHeader;
    }

    public AuthenticationInfoHeader getAuthenticationInfoHeader() {
        return authenticationInfoHeader;
    }

    public boolean isTmpiSupportedByBsf() {
        return tmpiSupportedByBsf;
    }
}
