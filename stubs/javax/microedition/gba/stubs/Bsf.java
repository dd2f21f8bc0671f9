/*
 * Stand-in, test classpath only: the BSF, a network server this machine lacks. An HTTP server on
 * 127.0.0.1 (ephemeral port) doing the bootstrapping of 3GPP TS 24.109 with HTTP Digest AKA
 * (RFC 3310) for its subscribers, with the AKA algorithm the ISIM card stand-in shares.
 */
package javax.microedition.gba.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Bsf implements HttpHandler {
    private static final String TMPI_TOKEN = "3gpp-gba-tmpi";
    private static final String TMPI_ENDING = "@tmpi.bsf.3gppnetwork.org";
    /** Ua security protocol identifier for TMPI generation (TS 33.220). */
    private static final byte[] TMPI_PROTOCOL_ID = { 0x01, 0x00, 0x00, 0x01, 0x00 };
    private static final Pattern PARAMETER = Pattern.compile("(\\w+)=(\"([^\"]*)\"|[^,\\s]*)");

    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, byte[]> keys = new ConcurrentHashMap<String, byte[]>();
    private final Map<String, Long> sequenceNumbers = new ConcurrentHashMap<String, Long>();
    private final Map<String, String> tmpis = new ConcurrentHashMap<String, String>();
    private final Map<String, byte[][]> challenges = new ConcurrentHashMap<String, byte[][]>();
    private final Map<String, Object[]> sessions = new ConcurrentHashMap<String, Object[]>();

    /** Each request as received: the URI, then its headers. */
    public final List<Map<String, String>> requests = new ArrayList<Map<String, String>>();
    /** Says Server: 3gpp-gba-tmpi and accepts the TMPIs it derives. */
    public volatile boolean advertiseTmpi;
    public volatile int lifetimeSeconds = 3600;
    public volatile long delayMillis;

    public Bsf() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public void addSubscriber(String impi, byte[] k) {
        keys.put(impi, k);
        sequenceNumbers.put(impi, 0L);
    }

    /** @return the Ks_NAF the NAF gets from this BSF for the B-TID, or null for an unknown B-TID. */
    public byte[] ksNaf(String btid, byte[] nafId) {
        Object[] session = sessions.get(btid);
        return session == null ? null : AkaAlgorithm.kdfGbaMe((byte[]) session[2], (byte[]) session[1], (String) session[0], nafId);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> request = new HashMap<String, String>();
        request.put("uri", exchange.getRequestURI().toString());
        for (String name : exchange.getRequestHeaders().keySet()) {
            request.put(name.toLowerCase(), exchange.getRequestHeaders().getFirst(name));
        }
        synchronized (requests) {
            requests.add(request);
        }
        try {
            Thread.sleep(delayMillis);
        } catch (InterruptedException e) {
            return;
        }
        if (advertiseTmpi) {
            exchange.getResponseHeaders().set("Server", TMPI_TOKEN);
        }

        Map<String, String> authorization = parameters(request.get("authorization"));
        String username = authorization.get("username");
        String impi = tmpis.containsKey(username) ? tmpis.get(username) : username;
        byte[] k = impi == null ? null : keys.get(impi);
        // Any username without a stored key, including a TMPI this instance never derived, gets
        // 403 at once and no challenge.
        if (k == null) {
            send(exchange, 403, "");
            return;
        }
        String nonce = authorization.get("nonce");
        byte[][] challenge = nonce == null ? null : challenges.remove(nonce);
        String auts = authorization.get("auts");
        if (challenge != null && auts != null) {
            long sqnMs = AkaAlgorithm.sqnOfAuts(k, challenge[0], Base64.getDecoder().decode(auts));
            if (sqnMs >= 0) {
                sequenceNumbers.put(impi, sqnMs);
            }
        } else if (challenge != null) {
            String ha1 = md5(AkaAlgorithm.concat((username + ":" + authorization.get("realm") + ":").getBytes(StandardCharsets.UTF_8), challenge[1]));
            String uri = authorization.get("uri");
            String prefix = ha1 + ":" + nonce + ":" + authorization.get("nc") + ":" + authorization.get("cnonce") + ":auth-int:";
            // The digest is checked against method GET and an empty body whatever the request
            // actually sent, since neither the request method nor its body is read.
            if (md5(prefix + md5("GET:" + uri + ":" + md5(""))).equals(authorization.get("response"))) {
                bootstrapped(exchange, impi, challenge, authorization, prefix, uri, String.valueOf(request.get("host")).split(":")[0]);
                return;
            }
        }
        challenge(exchange, impi, k);
    }

    private void challenge(HttpExchange exchange, String impi, byte[] k) throws IOException {
        byte[] rand = new byte[16];
        random.nextBytes(rand);
        // SQN is a counter kept here per subscriber and raised by one for each challenge, whereas
        // a real BSF takes its authentication vectors from the HSS.
        long sqn = sequenceNumbers.get(impi) + 1;
        sequenceNumbers.put(impi, sqn);
        String nonce = Base64.getEncoder().encodeToString(AkaAlgorithm.concat(rand, AkaAlgorithm.autn(k, rand, sqn)));
        String opaque = IsimCard.hex(Arrays.copyOf(rand, 8)).toLowerCase();
        challenges.put(nonce, new byte[][] { rand, AkaAlgorithm.res(k, rand), AkaAlgorithm.ck(k, rand), AkaAlgorithm.ik(k, rand), opaque.getBytes(StandardCharsets.US_ASCII) });
        String realm = impi.substring(impi.indexOf('@') + 1);
        exchange.getResponseHeaders().set("WWW-Authenticate",
                "Digest realm=\"" + realm + "\", nonce=\"" + nonce + "\", algorithm=AKAv1-MD5, qop=\"auth-int\", opaque=\"" + opaque + "\"");
        send(exchange, 401, "");
    }

    private void bootstrapped(HttpExchange exchange, String impi, byte[][] challenge, Map<String, String> authorization, String prefix, String uri, String host)
            throws IOException {
        byte[] rand = challenge[0];
        byte[] ks = AkaAlgorithm.concat(challenge[2], challenge[3]);
        // The B-TID's host part is taken from the client's Host header with any port removed, not
        // from a configured BSF server name.
        String btid = Base64.getEncoder().encodeToString(rand) + "@" + host;
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        String lifetime = utc.format(new Date(System.currentTimeMillis() + lifetimeSeconds * 1000L));
        sessions.put(btid, new Object[] { impi, rand, ks });
        if (advertiseTmpi) {
            byte[] bsfId = AkaAlgorithm.concat(host.getBytes(StandardCharsets.UTF_8), TMPI_PROTOCOL_ID);
            byte[] tmpi = Arrays.copyOf(AkaAlgorithm.kdfGbaMe(ks, rand, impi, bsfId), 24);
            tmpis.put(Base64.getEncoder().encodeToString(tmpi) + TMPI_ENDING, impi);
        }
        String body = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<BootstrappingInfo xmlns=\"uri:3gpp-gba\"><btid>" + btid + "</btid><lifetime>"
                + lifetime + "</lifetime></BootstrappingInfo>";
        String rspauth = md5(prefix + md5(":" + uri + ":" + md5(body)));
        exchange.getResponseHeaders().set("Authentication-Info", "qop=auth-int, rspauth=\"" + rspauth + "\", cnonce=\"" + authorization.get("cnonce")
                + "\", nc=" + authorization.get("nc") + ", opaque=\"" + new String(challenge[4], StandardCharsets.US_ASCII) + "\", nonce=\"" + authorization.get("nonce") + "\"");
        send(exchange, 200, body);
    }

    private static Map<String, String> parameters(String header) {
        Map<String, String> parameters = new HashMap<String, String>();
        if (header != null) {
            Matcher matcher = PARAMETER.matcher(header);
            while (matcher.find()) {
                parameters.put(matcher.group(1), matcher.group(3) != null ? matcher.group(3) : matcher.group(2));
            }
        }
        return parameters;
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String md5(String data) {
        return md5(data.getBytes(StandardCharsets.UTF_8));
    }

    private static String md5(byte[] data) {
        try {
            return IsimCard.hex(MessageDigest.getInstance("MD5").digest(data)).toLowerCase();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
