/*
 * Checks in isolation the rules bootstrapping rests on: AKA digest and rspauth calculation and
 * validation, parsing and formatting of the Digest headers, and the BSF XML parser. It also covers
 * the HTTP layer's handling of response bodies, expiry of keys at their UTC lifetime and the
 * filling of empty BSF settings from the IMPI. Inputs are built by hand; only the HTTP check talks
 * to a Bsf server.
 */
package javax.microedition.gba.bootstrapping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import javax.microedition.gba.NafSessionKey;
import javax.microedition.gba.android.settings.BsfSettings;
import javax.microedition.gba.android.settings.BsfSettingsImpl;
import javax.microedition.gba.bootstrapping.aka.AkaDigestCalculationContext;
import javax.microedition.gba.bootstrapping.aka.Algorithm;
import javax.microedition.gba.bootstrapping.aka.CustomizedAkaDigestCalculator;
import javax.microedition.gba.bootstrapping.aka.FastHex;
import javax.microedition.gba.bootstrapping.aka.HttpMethod;
import javax.microedition.gba.bootstrapping.aka.Qop;
import javax.microedition.gba.bootstrapping.aka.Username;
import javax.microedition.gba.bootstrapping.header.AuthenticationInfoHeader;
import javax.microedition.gba.bootstrapping.header.AuthorizationHeader;
import javax.microedition.gba.bootstrapping.header.AuthorizationHeaderFormatter;
import javax.microedition.gba.bootstrapping.header.WwwAuthenticateHeader;
import javax.microedition.gba.bootstrapping.header.parser.AuthenticationInfoHeaderParserSimpleImpl;
import javax.microedition.gba.bootstrapping.header.parser.HeaderParserException;
import javax.microedition.gba.bootstrapping.header.parser.WwwAuthenticateHeaderParserSimpleImpl;
import javax.microedition.gba.bootstrapping.setting.BsfSettingsAutoFillWraperImpl;
import javax.microedition.gba.bootstrapping.wrappers.CNonce;
import javax.microedition.gba.bootstrapping.wrappers.Nc;
import javax.microedition.gba.bootstrapping.wrappers.Nonce;
import javax.microedition.gba.bootstrapping.xml.BsfResponseXmlParserException;
import javax.microedition.gba.bootstrapping.xml.DefaultBsfResponseXmlParser;
import javax.microedition.gba.cache.expiration.KeysExpirationCheckerImproved;
import javax.microedition.gba.cache.time.UtcTime;
import javax.microedition.gba.net.GbaHttpProviderImpl;
import javax.microedition.gba.net.HttpLoggerImpl;
import javax.microedition.gba.stubs.AndroidHost;
import javax.microedition.gba.stubs.Bsf;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Date;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.util.EntityUtils;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The rules the bootstrapping rests on.
 */
@RunWith(AndroidHost.class)
public class BootstrappingRulesTest {
    /**
     * A complete Digest AKA challenge; the parser checks below remove or change one part of it at
     * a time.
     */
    private static final String CHALLENGE = "Digest realm=\"ims.example.org\", nonce=\"cmFuZA==\", algorithm=AKAv1-MD5, qop=\"auth-int\", opaque=\"5ccc\"";

    @Test
    public void theRspauthOfTheBsfMustMatchTheRequest() throws Exception {
        String xml = "<BootstrappingInfo><btid>b@bsf</btid><lifetime>2030-01-01T00:00:00Z</lifetime></BootstrappingInfo>";
        CustomizedAkaDigestCalculator calculator = new CustomizedAkaDigestCalculator();
        // The password is given as hex text; md5SessHashesThePasswordsBytesLikeMd5 shows that HA1
        // hashes the bytes it stands for.
        AkaDigestCalculationContext context = new AkaDigestCalculationContext(Qop.parseServerQop("auth-int"), Algorithm.parseServerAlgorithm("AKAv1-MD5"),
                new Username("user@ims.example.org"), "ims.example.org", "0A0B0C0D0E0F1011", new Nonce(null, null, null, "cmFuZA=="),
                CNonce.create("c0ffee"), Nc.create("00000001"), HttpMethod.GET, "/", "");
        String response = calculator.calculateRequestDigest(context);
        // rspauth is computed from the context, the request digest just made and the XML body, and
        // is put in the Authentication-Info header with the same cnonce, nc, opaque and nonce.
        String rspauth = calculator.calculateResponseDigest(context, response, xml);
        BasicHttpResponse httpResponse = new BasicHttpResponse(HttpVersion.HTTP_1_1, 200, "OK");
        httpResponse.setEntity(new StringEntity(xml));
        httpResponse.addHeader("Authentication-Info", "qop=auth-int, rspauth=\"" + rspauth + "\", cnonce=\"c0ffee\", nc=00000001, opaque=\"5ccc\", nonce=\"cmFuZA==\"");
        BsfResponse bsfResponse = BsfResponse.parseResponse(httpResponse);
        // The result pairs the parsed response with the opaque, context and request digest sent,
        // which the validator needs to compute the expected rspauth again.
        BsfResponseResult result = new BsfResponseResult(bsfResponse, "5ccc", context, response);
        AuthInfoResponseValidator validator = new AuthInfoResponseValidatorDefault();

        // The genuine header must pass without throwing.
        validator.validate(result, bsfResponse.getAuthenticationInfoHeader(), calculator);
        try {
            // The request digest differs from rspauth, so a header that echoes it back must be
            // rejected even though every other field matches.
            validator.validate(result, new AuthenticationInfoHeader("auth-int", response, "c0ffee", "00000001", "5ccc", "cmFuZA=="), calculator);
            fail("a wrong rspauth was accepted");
        } catch (BootstrappingException e) {
            assertTrue(e.getMessage().startsWith("RSPAUTH validation"));
        }
    }

    @Test
    public void md5SessHashesThePasswordsBytesLikeMd5() throws Exception {
        // For AKAv1-MD5, HA1 = MD5(username:realm:password) with the password taken as the bytes
        // of its hex text: 0A0B gives 0x0A 0x0B, not four characters.
        String md5Ha1 = new CustomizedAkaDigestCalculator().calculateHA1(Algorithm.parseServerAlgorithm("AKAv1-MD5"), new Username("u@d"), "d",
                "0A0B", null, null);
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        assertEquals(FastHex.toStrLo(md5.digest(new byte[] { 'u', '@', 'd', ':', 'd', ':', 0x0A, 0x0B })), md5Ha1);
        // For AKAv1-MD5-sess, HA1 is MD5 over the plain HA1 in lowercase hex, then the nonce and
        // cnonce, joined by colons.
        assertEquals(FastHex.toStrLo(md5.digest((md5Ha1 + ":cmFuZA==:c0ffee").getBytes(StandardCharsets.US_ASCII))),
                new CustomizedAkaDigestCalculator().calculateHA1(Algorithm.parseServerAlgorithm("AKAv1-MD5-sess"), new Username("u@d"), "d", "0A0B",
                        new Nonce(null, null, null, "cmFuZA=="), CNonce.create("c0ffee")));
    }

    @Test
    public void anEmptyBtidOrLifetimeIsAParserError() throws Exception {
        // Each document leaves one of the two required fields empty; the parser must throw rather
        // than return it.
        for (String xml : new String[] { "<BootstrappingInfo><btid/><lifetime>2030-01-01T00:00:00Z</lifetime></BootstrappingInfo>",
                "<BootstrappingInfo><btid>b@bsf</btid><lifetime></lifetime></BootstrappingInfo>" }) {
            try {
                new DefaultBsfResponseXmlParser().parseXml(xml);
                fail("parsed " + xml);
            } catch (BsfResponseXmlParserException e) {
                assertTrue(e.getMessage().startsWith("Something wrong with parsing"));
            }
        }
    }

    @Test
    public void theHttpLayerLeavesEachBodyToItsCaller() throws Exception {
        Bsf bsf = new Bsf();
        try {
            // This Bsf has no subscribers and answers 403; a HEAD reply has no body, so the
            // provider must return no entity.
            HttpHead head = new HttpHead("http://127.0.0.1:" + bsf.getPort() + "/");
            head.addHeader("Authorization", "Digest username=\"nobody@ims.example.org\"");
            HttpResponse response = new GbaHttpProviderImpl().execute(head);
            assertEquals(403, response.getStatusLine().getStatusCode());
            assertNull(response.getEntity());
        } finally {
            bsf.stop();
        }

        BasicHttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, 200, "OK");
        BasicHttpEntity streamed = new BasicHttpEntity();
        streamed.setContent(new ByteArrayInputStream("<BootstrappingInfo/>".getBytes(StandardCharsets.US_ASCII)));
        response.setEntity(streamed);
        // The entity is a one-shot stream, so logging must leave it unread: the caller reads the
        // whole body afterwards.
        new HttpLoggerImpl().logHttpResponse(response);
        assertEquals("<BootstrappingInfo/>", EntityUtils.toString(response.getEntity()));
    }

    @Test
    public void theHeaderParsersTakeEachPartByItsName() throws Exception {
        WwwAuthenticateHeader challenge = new WwwAuthenticateHeaderParserSimpleImpl().parse(CHALLENGE);
        assertEquals("ims.example.org", challenge.getRealm());
        assertEquals("cmFuZA==", challenge.getNonce());
        assertEquals("AKAv1-MD5", challenge.getAlgorithm());
        assertEquals("auth-int", challenge.getQop());
        assertEquals("5ccc", challenge.getOpaque());
        // A qop list stays one comma-separated string, with the quotes removed.
        assertEquals("auth,auth-int", new WwwAuthenticateHeaderParserSimpleImpl().parse(CHALLENGE.replace("\"auth-int\"", "\"auth,auth-int\"")).getQop());

        AuthenticationInfoHeader info = new AuthenticationInfoHeaderParserSimpleImpl().parse(
                "qop=auth-int, rspauth=\"ab\", cnonce=\"c1\", nc=00000002, opaque=\"op\", nonce=\"n1==\"");
        assertEquals("c1", info.getCnonce());
        assertEquals("n1==", info.getNonce());
        // nc is kept as text, leading zeros included.
        assertEquals("00000002", info.getNonceCount());

        // A challenge without opaque, or with a scheme other than Digest, is rejected; the pattern
        // accepts either message with or without a final period.
        for (String wrong : new String[] { CHALLENGE.replace(", opaque=\"5ccc\"", ""), CHALLENGE.replace("Digest", "Basic") }) {
            try {
                new WwwAuthenticateHeaderParserSimpleImpl().parse(wrong);
                fail("parsed " + wrong);
            } catch (HeaderParserException e) {
                assertTrue(e.getMessage().matches("(opaque|Digest) part not found\\.?"));
            }
        }
    }

    @Test
    public void theAuthorizationHeaderSendsOnlyTheGivenParameters() {
        // With only the five required values, the header lists just those, in this order, and
        // writes empty values as empty quoted strings.
        assertEquals("Digest username=\"u@d\", realm=\"d\", nonce=\"\", uri=\"/\", response=\"\"",
                new AuthorizationHeaderFormatter(new AuthorizationHeader("u@d", "d", "", "/", "")).getHeaderValue());
        // In the full form, qop, nc and algorithm are unquoted, the rest are quoted, and auts
        // comes last.
        assertEquals("Digest username=\"u@d\", realm=\"d\", nonce=\"n\", uri=\"/\", response=\"r\", qop=auth-int, nc=00000001, cnonce=\"c\", "
                + "opaque=\"o\", algorithm=AKAv1-MD5, auts=\"a\"",
                new AuthorizationHeaderFormatter(new AuthorizationHeader("u@d", "d", "n", "/", "r", "auth-int", "00000001", "c", "o", "AKAv1-MD5", "a"))
                        .getHeaderValue());
    }

    @Test
    public void aKeyExpiresAtItsUtcLifetime() {
        UtcTime now = new UtcTime(new Date(1262246400000L)); // 2009-12-31T08:00:00Z
        KeysExpirationCheckerImproved checker = new KeysExpirationCheckerImproved();
        // A lifetime one second after now is valid in either letter case; one equal to now is
        // expired, and one not in yyyy-MM-ddTHH:mm:ssZ form counts as expired even if it is later.
        assertTrue(checker.isNotExpired(new NafSessionKey("b", null, "2009-12-31T08:00:01Z"), now));
        assertTrue(checker.isNotExpired(new NafSessionKey("b", null, "2009-12-31t08:00:01z"), now));
        assertFalse(checker.isNotExpired(new NafSessionKey("b", null, "2009-12-31T08:00:00Z"), now));
        assertFalse(checker.isNotExpired(new NafSessionKey("b", null, "2010-12-31 08:00:01"), now));
        Locale locale = Locale.getDefault();
        // A locale such as ar-EG may format digits in another script; the UTC string must still
        // come out in ASCII, whatever the default.
        Locale.setDefault(Locale.forLanguageTag("ar-EG"));
        try {
            assertEquals("2009-12-31T08:00:00Z", new UtcTime(now.getDate()).getUtcString());
        } finally {
            // Restoring in finally keeps the changed default locale out of other tests.
            Locale.setDefault(locale);
        }
    }

    @Test
    public void emptyBsfSettingsAreFilledFromTheImpi() {
        // From empty settings, port 0 and an IMPI in ims.example.org, host and full DNS name
        // become bsf. plus the domain, the realm becomes the domain itself and the request uri
        // becomes /. The port becomes 8080, or 443 when the schema is https.
        BsfSettings filled = new BsfSettingsAutoFillWraperImpl(new BsfSettingsImpl("", "", "", "", 0, "", ""), "user@ims.example.org");
        assertEquals("bsf.ims.example.org", filled.getHost());
        assertEquals("bsf.ims.example.org", filled.getBsfFullDnsName());
        assertEquals("ims.example.org", filled.getRealm());
        assertEquals(8080, filled.getPort());
        assertEquals("/", filled.getRequesrtUri());
        assertEquals(443, new BsfSettingsAutoFillWraperImpl(new BsfSettingsImpl("", "", "", "", 0, "", "https"), "user@ims.example.org").getPort());
    }
}
