/*
 * Builds the first bootstrapping request. Its Authorization header names the user and realm but
 * carries an empty nonce and response, because no challenge has been received yet; performUnsafe
 * looks for the BSF to answer it with 401.
 */
package javax.microedition.gba.bootstrapping;

import javax.microedition.gba.android.settings.BsfSettings;
import javax.microedition.gba.android.settings.UserAgentSettings;
import javax.microedition.gba.bootstrapping.aka.Username;
import javax.microedition.gba.bootstrapping.header.AuthorizationHeader;
import javax.microedition.gba.bootstrapping.header.AuthorizationHeaderFormatter;
import javax.microedition.gba.bootstrapping.wrappers.GbaTypeIndicator;

import org.apache.http.client.methods.HttpUriRequest;

class BsfRequestInitial extends BsfRequest {

    private static final String INITIAL_NONCE_VALUE = "";
    private static final String INITIAL_RESPONSE_VALUE = "";

    private final String realm;

    public BsfRequestInitial(BsfSettings bsfSettings,
            Username username,
            UserAgentSettings userAgentSettings,
            GbaTypeIndicator gbaTypeIndicator,
            String realm,
            String imei) {
        super(bsfSettings, username, userAgentSettings, gbaTypeIndicator, imei);
        this.realm = realm;
    }

    @Override
    protected void buildCustom(HttpUriRequest httpUriRequest) {
        String uri = bsfSettings.getRequesrtUri();

        AuthorizationHeader authorizationHeader = new AuthorizationHeader(username.getValue(),
                realm,
                INITIAL_NONCE_VALUE,
                uri,
                INITIAL_RESPONSE_VALUE);
        AuthorizationHeaderFormatter authorizationHeaderFormatter = new AuthorizationHeaderFormatter(authorizationHeader);
        String headerValue = authorizationHeaderFormatter.getHeaderValue();
        httpUriRequest.setHeader("Authorization", headerValue);
    }

}
