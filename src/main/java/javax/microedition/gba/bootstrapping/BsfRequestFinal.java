/*
 * Builds the second bootstrapping request, which answers the BSF challenge with an Authorization
 * header carrying the AKA digest and the values it was computed from. The nonce count and the
 * digest are checked before the header is built. A bad value throws IllegalStateException from
 * build, so no request is returned.
 */
package javax.microedition.gba.bootstrapping;

import java.util.regex.Pattern;

import javax.microedition.gba.android.settings.BsfSettings;
import javax.microedition.gba.android.settings.UserAgentSettings;
import javax.microedition.gba.bootstrapping.aka.Algorithm;
import javax.microedition.gba.bootstrapping.aka.Qop;
import javax.microedition.gba.bootstrapping.aka.Username;
import javax.microedition.gba.bootstrapping.header.AuthorizationHeader;
import javax.microedition.gba.bootstrapping.header.AuthorizationHeaderFormatter;
import javax.microedition.gba.bootstrapping.wrappers.Auts;
import javax.microedition.gba.bootstrapping.wrappers.CNonce;
import javax.microedition.gba.bootstrapping.wrappers.GbaTypeIndicator;
import javax.microedition.gba.bootstrapping.wrappers.Nc;
import javax.microedition.gba.bootstrapping.wrappers.Nonce;
import javax.microedition.gba.util.LogTag;

import org.apache.http.client.methods.HttpUriRequest;

class BsfRequestFinal extends BsfRequest {

    private static final String TAG = LogTag.getTag(BsfRequestFinal.class);

    private final String realm;
    private final String response;
    private final Nc nc;
    private final CNonce cnonce;
    private final Qop qop;
    private final Algorithm algorithm;
    private final Nonce nonce;
    private final String opaque;
    private final Auts auts;

    public BsfRequestFinal(BsfSettings bsfSettings,
            Username username,
            UserAgentSettings userAgentSettings,
            GbaTypeIndicator gbaTypeIndicator,
            String realm,
            String response,
            Nc nc,
            CNonce cnonce,
            Qop qop,
            Algorithm algorithm,
            Nonce nonce,
            String opaque,
            String imei,
            Auts auts) {

        super(bsfSettings, username, userAgentSettings, gbaTypeIndicator, imei);

        this.realm = realm;
        this.response = response;
        this.nc = nc;
        this.cnonce = cnonce;
        this.qop = qop;
        this.algorithm = algorithm;
        this.nonce = nonce;
        this.opaque = opaque;
        this.auts = auts;
    }

    @Override
    protected void buildCustom(HttpUriRequest httpUriRequest) {
        String uri = bsfSettings.getRequesrtUri();
        validateNc();
        validateResponse();

        AuthorizationHeader authorizationHeader = new AuthorizationHeader(username.getValue(), realm, nonce.getValueStr(), uri, response, qop.getName(), nc.getValue(), cnonce.getValue(), opaque,
                algorithm.getAlgorithmFromResponse(), auts == null ? null : auts.getAutsHeaderParameterBase64());
        AuthorizationHeaderFormatter authorizationHeaderFormatter = new AuthorizationHeaderFormatter(authorizationHeader);
        String headerValue = authorizationHeaderFormatter.getHeaderValue();
        httpUriRequest.setHeader("Authorization", headerValue);
    }

    /**
     * The digest must be exactly 32 lower-case hex characters: "0123456789abcdef0123456789abcdef"
     * passes, and the same string in upper case throws.
     */
    private void validateResponse() {
        if (response == null || response.length() != 32 || !Pattern.compile("^[0-9abcdef]{32}$").matcher(response).matches()) {
            throw new IllegalStateException("Something wrong with response.");
        }

    }

    /**
     * The nonce count must be exactly 8 lower-case hex characters: "0000000a" passes, while
     * "0000000A" or "1" throws.
     */
    private void validateNc() {
        if (nc == null || nc.getValue() == null || nc.getValue().length() != 8 || !Pattern.compile("^[0-9abcdef]{8}$").matcher(nc.getValue()).matches()) {
            throw new IllegalStateException("Something wrong with nc.");
        }
    }
}
