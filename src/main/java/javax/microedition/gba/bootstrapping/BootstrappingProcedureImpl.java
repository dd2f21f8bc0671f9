/*
 * Runs GBA bootstrapping against a BSF and turns its answer into a NAF session key, leaving the
 * card-specific steps to subclasses. perform wraps performUnsafe, which loops over at most five
 * HTTP requests. The first is an initial request that carries only the username. After a 401
 * challenge comes a digest AKA request built from the challenge nonce. The abstract hooks compute
 * RES or AUTS from RAND and AUTN, refresh the TMPI, store the B-TID and key lifetime, and derive
 * the NAF key. The username field is rewritten on every round and read by the request builders, so
 * two concurrent perform calls on one instance would share it.
 */
package javax.microedition.gba.bootstrapping;

import java.io.IOException;
import java.net.URISyntaxException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.gba.BsfId;
import javax.microedition.gba.NafId;
import javax.microedition.gba.NafSessionKey;
import javax.microedition.gba.UaSecurityProtocolId;
import javax.microedition.gba.UaSecurityProtocolId.UaSecurityProtocol;
import javax.microedition.gba.android.settings.BsfSettings;
import javax.microedition.gba.android.settings.SettingsProvider;
import javax.microedition.gba.android.settings.UserAgentSettings;
import javax.microedition.gba.bootstrapping.aka.AkaDigestCalculationContext;
import javax.microedition.gba.bootstrapping.aka.AkaDigestCalculationException;
import javax.microedition.gba.bootstrapping.aka.AkaDigestCalculator;
import javax.microedition.gba.bootstrapping.aka.Algorithm;
import javax.microedition.gba.bootstrapping.aka.CustomizedAkaDigestCalculator;
import javax.microedition.gba.bootstrapping.aka.FastHex;
import javax.microedition.gba.bootstrapping.aka.HttpMethod;
import javax.microedition.gba.bootstrapping.aka.Qop;
import javax.microedition.gba.bootstrapping.aka.Username;
import javax.microedition.gba.bootstrapping.header.AuthenticationInfoHeader;
import javax.microedition.gba.bootstrapping.header.WwwAuthenticateHeader;
import javax.microedition.gba.bootstrapping.header.parser.HeaderParserException;
import javax.microedition.gba.bootstrapping.setting.SettingsProviderAutoFillWrapperImp;
import javax.microedition.gba.bootstrapping.wrappers.Auts;
import javax.microedition.gba.bootstrapping.wrappers.CNonce;
import javax.microedition.gba.bootstrapping.wrappers.Nc;
import javax.microedition.gba.bootstrapping.wrappers.Nonce;
import javax.microedition.gba.bootstrapping.wrappers.Tmpi;
import javax.microedition.gba.bootstrapping.xml.BsfResponseXmlParser;
import javax.microedition.gba.bootstrapping.xml.BsfResponseXmlParserException;
import javax.microedition.gba.bootstrapping.xml.BsfResponseXmlParserResult;
import javax.microedition.gba.bootstrapping.xml.DefaultBsfResponseXmlParser;
import javax.microedition.gba.kdf.HmacSha256CalculatorException;
import javax.microedition.gba.net.GbaHttpProvider;
import javax.microedition.gba.telephony.TelephonySupport;
import javax.microedition.gba.util.LogTag;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpUriRequest;

public abstract class BootstrappingProcedureImpl implements BootstrappingProcedure {

    private static final String TAG = LogTag.getTag(BootstrappingProcedureImpl.class);

    /**
     * Picked anew at the top of each request round in performUnsafe, then read by
     * getLastBsfResponse and sendFinalRequest for the digest and the Authorization header.
     */
    private Username username;
    /**
     * An ArrayList, so the same listener can be added twice, and remove drops only its first
     * occurrence.
     */
    private List<BootstrappingListener> listenerList = new ArrayList<BootstrappingListener>();
    private final String imei;
    protected final String impi;
    private final GbaHttpProvider httpProvider;
    private final SettingsProvider settingsProvider;
    private final UserAgentSettings userAgentSettings;
    private final BsfSettings bsfSettings;
    private final CNonceProvider cNonceProvider;
    protected final TmpiProvider tmpiProvider;
    private final AuthInfoResponseValidator authInfoResponseValidator;
    private final AkaDigestCalculator akaDigestCalculator;
    private final String realm;

    public BootstrappingProcedureImpl(
            GbaHttpProvider httpProvider,
            SettingsProvider userEditableSettingsProvider,
            CNonceProvider cNonceProvider,
            TmpiProvider tmpiProvider,
            AuthInfoResponseValidator authInfoResponseValidator,
            TelephonySupport telephonySupport) {

        // The IMEI and IMPI are read here once, so a null telephonySupport is rejected before any
        // field is set.
        if (telephonySupport == null) {
            throw new IllegalArgumentException("telephonySupport must be not null.");
        }
        this.imei = telephonySupport.getImei();
        this.impi = telephonySupport.getImpi();
        this.httpProvider = httpProvider;
        // The user-editable settings are wrapped together with the IMPI. User agent settings, BSF
        // settings and realm are read once here, while the BSF username is read again on every
        // request round.
        this.settingsProvider = new SettingsProviderAutoFillWrapperImp(userEditableSettingsProvider, impi);
        this.userAgentSettings = this.settingsProvider.getUserAgentSettings();
        this.bsfSettings = this.settingsProvider.getBsfSettings();
        this.cNonceProvider = cNonceProvider;
        this.tmpiProvider = tmpiProvider;
        this.authInfoResponseValidator = authInfoResponseValidator;
        this.akaDigestCalculator = new CustomizedAkaDigestCalculator();
        this.realm = this.bsfSettings.getRealm();
    }

    @Override
    public NafSessionKey perform(NafId nafId) throws BootstrappingException {
        // Every checked failure from performUnsafe is rewrapped as BootstrappingException; a
        // BootstrappingException it throws itself passes through unchanged.
        try {
            return performUnsafe(nafId);
        } catch (ClientProtocolException e) {
            throw new BootstrappingException(e);
        } catch (IOException e) {
            throw new BootstrappingException(e);
        } catch (HeaderParserException e) {
            throw new BootstrappingException(e);
        } catch (URISyntaxException e) {
            throw new BootstrappingException(e);
        } catch (HmacSha256CalculatorException e) {
            throw new BootstrappingException(e);
        } catch (AkaDigestCalculationException e) {
            throw new BootstrappingException(e);
        } catch (BsfResponseXmlParserException e) {
            throw new BootstrappingException(e);
        } catch (NoSuchAlgorithmException e) {
            throw new BootstrappingException(e);
        }
    }

    public boolean addBootstrappingListener(BootstrappingListener bootstrappingListener) {
        return listenerList.add(bootstrappingListener);
    }

    public boolean removeBootstrappingListener(BootstrappingListener bootstrappingListener) {
        return listenerList.remove(bootstrappingListener);
    }

    /**
     * Only forgets the registered listeners; the providers and settings given to the constructor
     * stay in place.
     */
    public void shutdown() {
        listenerList.clear();
    }

    protected NafSessionKey performUnsafe(NafId nafId)
            throws ClientProtocolException,
            IOException, HeaderParserException,
            URISyntaxException,
            BootstrappingException,
            AkaDigestCalculationException,
            NoSuchAlgorithmException,
            BsfResponseXmlParserException,
            HmacSha256CalculatorException {

        // Built once before the loop and reused by every TMPI recalculation in this call.
        BsfId bsfId4Tmpi = calculateBsfId4Tmpi(nafId);
        int currentBsfRequestNumber = 0;
        WwwAuthenticateHeader lastWwwAuthenticateHeader = null;
        BsfResponse lastBsfResponse = null;
        NafSessionKey nafSessionKey = null;
        // Each pass sends exactly one request, so the counter counts requests. Trace on success:
        // pass 1 sends the initial request and gets 401, pass 2 answers the challenge and gets
        // 200, and the loop breaks after two requests.
        do {
            currentBsfRequestNumber++;
            // Username precedence: a non-empty configured username, else the last TMPI if the
            // provider has one, else the IMPI. It is chosen before recalculateTmpi runs in this
            // pass, so a new TMPI is used only from the next pass on.
            if (bsfSettings.getUsername() != null && bsfSettings.getUsername().length() > 0) {
                username = new Username(bsfSettings.getUsername());
            } else if (tmpiProvider.isTmpiAvailable()) {
                Tmpi lastTmpi = tmpiProvider.getLastTmpi();
                username = new Username(lastTmpi);
            } else {
                username = new Username(impi);
            }

            // Without a challenge yet, the initial request is sent. Any status other than 401
            // leaves the header null, so the next pass sends the initial request again.
            if (lastWwwAuthenticateHeader == null) {
                lastBsfResponse = sendInitialRequest(username);
                if (lastBsfResponse.getStatusCode() == HttpStatus.SC_UNAUTHORIZED) {
                    lastWwwAuthenticateHeader = lastBsfResponse.getWwwAuthenticateHeader();
                }
            } else {
                // The challenge nonce carries RAND and AUTN, which the subclass turns into RES, or
                // into AUTS for resynchronisation.
                Nonce nonce = decodeNonce(lastWwwAuthenticateHeader);
                byte[] rand = nonce.getRand();
                byte[] autn = nonce.getAutn();
                AutsAndResProvider provider = calculateAuthAndRes(rand, autn);
                // lastBsfResponse is still the 401 that carried this challenge, so TMPI support is
                // judged from that response.
                if (lastBsfResponse.isTmpiSupportedByBsf()) {
                    recalculateTmpi(rand, bsfId4Tmpi);
                } else {
                    tmpiProvider.clearOnUnsupportedByServer();
                }

                BsfResponseResult bsfResponseResult = getLastBsfResponse(provider, lastWwwAuthenticateHeader, nonce);
                lastBsfResponse = bsfResponseResult.getBsfResponse();

                // On 200 the Authentication-Info header is checked against the digest just sent
                // before the XML body is parsed. B-TID and key lifetime are stored before the NAF
                // key is derived.
                if (lastBsfResponse.getStatusCode() == HttpStatus.SC_OK) {
                    AuthenticationInfoHeader authenticationInfoHeader = lastBsfResponse.getAuthenticationInfoHeader();
                    authInfoResponseValidator.validate(bsfResponseResult, authenticationInfoHeader, akaDigestCalculator);
                    nafSessionKey = parseBsfXmlFromResponse(lastBsfResponse);
                    storeNafKeyParameters(rand, nafSessionKey.getBtid(), nafSessionKey.getKeylifetime());
                    calculateNafKey(nafId, rand, nafSessionKey);
                    printUiccStatus();
                    break;
                } else if (lastBsfResponse.getStatusCode() == HttpStatus.SC_UNAUTHORIZED) {
                    lastWwwAuthenticateHeader = lastBsfResponse.getWwwAuthenticateHeader();
                }
            }
        } while (currentBsfRequestNumber < 5);

        // A null key here means all five passes ran without a 200; a 200 on the fifth pass sets
        // the key, which is then returned.
        if (currentBsfRequestNumber == 5 && nafSessionKey == null) {
            throw new BootstrappingException("The limit of requests was reached, key wasn't calculated.");
        }

        return nafSessionKey;
    }

    /**
     * Returns the AUTS and RES for this RAND and AUTN; getPassw rejects a null result with
     * IllegalStateException.
     */
    protected abstract AutsAndResProvider calculateAuthAndRes(byte[] rand, byte[] autn) throws BootstrappingException;

    /**
     * Called after storeNafKeyParameters, with a session key that holds only the B-TID and key
     * lifetime taken from the BSF XML.
     */
    protected abstract void calculateNafKey(NafId nafId, byte[] rand, NafSessionKey nafSessionKey) throws HmacSha256CalculatorException;

    protected abstract TelephonySupport getTelephonySupport();

    protected abstract void printUiccStatus();

    /**
     * Called before the final request only when the previous response reported TMPI support;
     * otherwise the TMPI provider is cleared instead.
     */
    protected abstract void recalculateTmpi(byte[] rand, BsfId bsfId) throws BootstrappingException, HmacSha256CalculatorException;

    /**
     * Receives RAND together with the B-TID and key lifetime parsed from the 200 response, before
     * calculateNafKey runs.
     */
    protected abstract void storeNafKeyParameters(byte[] rand, String btid, String keylifetime);

    /**
     * Combines the BSF DNS name with the Ua security protocol id for TMPI generation (3GPP TS
     * 33.220), as the BSF does. It is computed once per perform call and reused for every TMPI
     * recalculation in that call.
     */
    private BsfId calculateBsfId4Tmpi(NafId nafId) {
        String bsfFullDnsName = bsfSettings.getBsfFullDnsName();
        BsfId bsfId = new BsfId(bsfFullDnsName, UaSecurityProtocolId.createFrom5LastOctets(UaSecurityProtocol.UASP_3GPP_TMPI_GEN.getFiveOctetRepresentation()));
        return bsfId;
    }

    private BsfResponseResult getLastBsfResponse(AutsAndResProvider provider, WwwAuthenticateHeader lastWwwAuthenticateHeader, Nonce nonce)
            throws NoSuchAlgorithmException,
            AkaDigestCalculationException,
            ClientProtocolException,
            HeaderParserException, IOException,
            URISyntaxException {

        // A fresh nonce count and client nonce are made for every final request, while qop and
        // algorithm follow what the server offered in the challenge.
        Nc nc = Nc.createNext();
        CNonce cnonce = cNonceProvider.create();
        Qop qop = Qop.parseServerQop(lastWwwAuthenticateHeader.getQop());
        String passw = getPassw(provider);
        Algorithm algorithm = Algorithm.parseServerAlgorithm(lastWwwAuthenticateHeader.getAlgorithm());
        String digestUriValue = bsfSettings.getRequesrtUri();
        HttpMethod method = HttpMethod.GET;
        String opaque = lastWwwAuthenticateHeader.getOpaque();

        // The digest covers a GET on the configured request URI with an empty entity body, which
        // matches the GET that BsfRequest.build sends.
        AkaDigestCalculationContext akaDigestCalculationContext = new AkaDigestCalculationContext(qop, algorithm, username, realm, passw, nonce, cnonce, nc, method, digestUriValue, "");
        String response = akaDigestCalculator.calculateRequestDigest(akaDigestCalculationContext);

        Auts auts = null;
        // Any non-null AUTS array is attached to the request, whereas getPassw switches to the
        // empty password only for a non-empty one.
        byte[] autsBin = provider.getAuts();
        if (autsBin != null) {
            auts = new Auts(autsBin);
        }

        BsfResponse lastBsfResponse = sendFinalRequest(response, nc, cnonce, qop, algorithm, nonce, opaque, auts);

        // The opaque value, the context and the digest are kept with the response, so the
        // validator can check Authentication-Info against this exact request.
        return new BsfResponseResult(lastBsfResponse, opaque, akaDigestCalculationContext, response);
    }

    /**
     * Decodes the challenge nonce string into the RAND and AUTN pair used by the AKA step.
     */
    private Nonce decodeNonce(WwwAuthenticateHeader wwwAuthenticateHeader) {
        String nonceStr = wwwAuthenticateHeader.getNonce();
        NonceCoder nonceCoder = new DefaultNonceCoder();
        Nonce nonce = nonceCoder.decodeNonceString(nonceStr);
        return nonce;
    }

    /**
     * Only the B-TID and key lifetime come from the XML; the key value is left to calculateNafKey,
     * which receives this object.
     */
    private NafSessionKey parseBsfXmlFromResponse(BsfResponse bsfResponse) throws BsfResponseXmlParserException {
        BsfResponseXmlParser bsfResponseXmlParser = new DefaultBsfResponseXmlParser();
        String xmlFromResponse = bsfResponse.getXmlContent();
        BsfResponseXmlParserResult parserResult = bsfResponseXmlParser.parseXml(xmlFromResponse);
        NafSessionKey nafSessionKey = new NafSessionKey();
        nafSessionKey.setBtid(parserResult.getBtid());
        nafSessionKey.setKeylifetime(parserResult.getKeylifetime());
        return nafSessionKey;
    }

    /**
     * Sends the request that comes before any challenge; performUnsafe looks for a 401 with
     * WWW-Authenticate in return.
     */
    private BsfResponse sendInitialRequest(Username username) throws ClientProtocolException, IOException, HeaderParserException, URISyntaxException {

        BsfRequestInitial bsfRequestInitial = new BsfRequestInitial(bsfSettings, username, userAgentSettings, getGbaTypeIndicator(), realm, imei);
        HttpUriRequest httpUriRequest = bsfRequestInitial.build();
        BsfResponse bsfResponse = executeRequest(httpUriRequest);

        return bsfResponse;
    }

    /**
     * Sends the digest together with the same nc, cnonce, qop, algorithm, nonce and opaque used to
     * compute it. BsfRequestFinal throws IllegalStateException for an nc or digest that is not
     * lower-case hex of the right length.
     */
    private BsfResponse sendFinalRequest(String gbaBootstrappingResponse,
            Nc nc,
            CNonce cnonce,
            Qop qop,
            Algorithm algorithm,
            Nonce nonce,
            String opaque,
            Auts auts) throws HeaderParserException, ClientProtocolException, IOException, URISyntaxException {

        BsfRequestFinal bsfRequestFinal = new BsfRequestFinal(bsfSettings, username, userAgentSettings, getGbaTypeIndicator(), realm, gbaBootstrappingResponse, nc, cnonce, qop, algorithm, nonce, opaque, imei,
                auts);
        HttpUriRequest httpUriRequest = bsfRequestFinal.build();
        BsfResponse bsfResponse = executeRequest(httpUriRequest);
        return bsfResponse;
    }

    private BsfResponse executeRequest(HttpUriRequest httpUriRequest) throws ClientProtocolException, IOException, HeaderParserException {
        // Every request goes to the host, port and scheme in the BSF settings. The reply is parsed
        // into a BsfResponse, and header parse errors surface as HeaderParserException.
        HttpHost httpHost = new HttpHost(bsfSettings.getHost(), bsfSettings.getPort(), bsfSettings.getSchema());
        HttpResponse httpResponse = httpProvider.execute(httpHost, httpUriRequest, null);
        BsfResponse bsfResponse = BsfResponse.parseResponse(httpResponse);

        return bsfResponse;
    }

    /*
     * The digest password is empty when AUTS is present (resynchronisation);
     * otherwise it is the adjusted RES as upper-case hex.
     */
    private String getPassw(AutsAndResProvider provider) {
        // Example: an AUTS of {0x01} gives the empty password. A null or empty AUTS with a RES
        // that getPasswFix maps to {0x0A, 0xFF} gives "0AFF".
        if (provider == null) {
            throw new IllegalStateException("AutsAndResProvider cannot be null.");
        }
        byte[] auts = provider.getAuts();
        byte[] res = provider.getRes();
        String passw;
        if (auts != null && auts.length > 0) {
            passw = "";
        } else {
            byte[] fixedRes = TemporaryFixPasswordForGbaU.getPasswFix(res);
            passw = FastHex.toStrUp(fixedRes);
        }
        return passw;
    }
}
