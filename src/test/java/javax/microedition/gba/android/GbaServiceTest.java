/*
 * Drives the GBA service end to end through the binder GbaServiceConnector returns, with a Bsf
 * server and an IsimCard sharing one subscriber's K. Before each test a fresh Bsf learns the
 * subscriber, a GBA-U capable card is inserted, the BSF preferences point at the local server and
 * the service is bound. Keys are checked against what the Bsf derives for the same BTID and
 * NAF_Id, and failures are read from the IExceptionHolder each call fills.
 */
package javax.microedition.gba.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.preference.PreferenceManager;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

import javax.microedition.gba.stubs.AkaAlgorithm;
import javax.microedition.gba.stubs.AndroidHost;
import javax.microedition.gba.stubs.Bsf;
import javax.microedition.gba.stubs.IsimCard;
import javax.microedition.gba.telephony.TelephonySupportSynchronizedSingleton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowBinder;

/**
 * The service as a client app binds it, against the ISIM and BSF stand-ins.
 */
@RunWith(AndroidHost.class)
public class GbaServiceTest {
    static final String IMPI = "user@ims.example.org";
    static final byte[] K = "0123456789abcdef".getBytes(StandardCharsets.US_ASCII);
    /**
     * nafId appends these bytes to the NAF name to form the NAF_Id under which keys are compared.
     */
    static final byte[] PROTOCOL_ID = { 0x01, 0x00, 0x00, 0x00, 0x02 };
    /** The key cache lives as long as the process: each test takes NAFs of its own. */
    private static int nafCounter;

    Bsf bsf;
    IGbaService service;
    String naf;

    @Before
    public void bindService() throws Exception {
        bsf = new Bsf();
        bsf.addSubscriber(IMPI, K);
        // true makes the card GBA-U capable: isGbaSupported then gives 2, gives 1 after an insert
        // with false, and gives 0 without an ISIM.
        IsimCard.insert(IMPI, "sip:" + IMPI, K, true);
        // commit() writes synchronously, so host and port are stored before the service is created
        // below.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("bsf_host", "127.0.0.1").putString("bsf_port", String.valueOf(bsf.getPort())).commit();
        // Called directly, onBind gives the local Stub, so asInterface returns the service itself
        // without any Parcel in between; remote() forces the Proxy path.
        IBinder binder = Robolectric.buildService(GbaServiceConnector.class).create().get().onBind(new Intent(IGbaService.class.getName()));
        service = IGbaService.Stub.asInterface(binder);
        // Pre-increment makes the first NAF naf1.example.org.
        naf = "naf" + (++nafCounter) + ".example.org";
    }

    @After
    public void stopBsf() {
        bsf.stop();
    }

    static byte[] nafId(String naf) {
        // For naf1.example.org this gives its 16 UTF-8 bytes, then 01 00 00 00 02, 21 bytes in
        // all.
        return AkaAlgorithm.concat(naf.getBytes(StandardCharsets.UTF_8), PROTOCOL_ID);
    }

    static String errorOf(IExceptionHolder holder) {
        // An empty holder or one carrying another exception type makes this throw, which fails the
        // test.
        return ((IException) holder.getException()).getErrorMsg();
    }

    /** A binder of another process: no local interface, so asInterface gives the Proxy. */
    static IBinder remote(final IBinder local) {
        return new Binder() {
            @Override
            public IInterface queryLocalInterface(String descriptor) {
                return null;
            }

            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                // Each call is passed on as a raw transaction, so arguments and results really go
                // through Parcels.
                return local.transact(code, data, reply, flags);
            }
        };
    }

    @Test
    public void answersTheLivenessCheck() throws Exception {
        assertEquals(42, service.checkIfServiceIsOnline(41));
    }

    @Test
    public void tellsTheGbaTypeOfTheCard() throws Exception {
        IGbaAuthManager manager = service.getGbaAuthManager();
        assertEquals(2, manager.isGbaSupported());
        IsimCard.insert(IMPI, "sip:" + IMPI, K, false);
        assertEquals(1, manager.isGbaSupported());
        assertTrue(TelephonySupportSynchronizedSingleton.instanceBase().hasIccCard());
        IsimCard.removeIsim();
        assertEquals(0, manager.isGbaSupported());
        assertFalse(TelephonySupportSynchronizedSingleton.instanceBase().hasIccCard());
    }

    @Test
    public void theChannelToTheIsimIsClosedWhenTheCardsKeyDerivationFails() throws Exception {
        // A null IMPI makes the card's key derivation fail; the result must be null with no
        // logical channel left open.
        IsimCard.insert(null, "sip:" + IMPI, K, true);
        assertNull(TelephonySupportSynchronizedSingleton.instanceU().calculateNafExternalKey(nafId(naf)));
        assertEquals(0, IsimCard.openChannelCount());
    }

    @Test
    public void gbaMeGivesTheKeyTheBsfGivesTheNaf() throws Exception {
        IExceptionHolder holder = new IExceptionHolder();
        // false allows a cached key, 30 is the wait limit, and failures go into the holder instead
        // of being thrown.
        IGbaMeUaSessionParams params = service.getGbaAuthManager().performGbaMeAuthentication(false, naf, PROTOCOL_ID, 30, holder);

        assertNull(holder.getException());
        assertTrue(params.getBTid().endsWith("@bsf.ims.example.org"));
        assertTrue(params.getKeyLifeTime().matches("\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\dZ"));
        // This fails if the key came from another RAND, IMPI or NAF_Id than the Bsf used for this
        // BTID.
        assertArrayEquals(bsf.ksNaf(params.getBTid(), nafId(naf)), params.getKsNaf());
        assertTrue(bsf.requests.get(0).get("authorization").contains("realm=\"ims.example.org\""));
    }

    @Test
    public void gbaUGivesTheCardsKeyAndStoresTheBootstrappingOnTheCard() throws Exception {
        IExceptionHolder holder = new IExceptionHolder();
        IGbaUUaSessionParams params = service.getGbaAuthManager().performGbaUAuthentication(false, naf, PROTOCOL_ID, 30, holder);

        assertNull(holder.getException());
        String btid = params.getBTid();
        assertArrayEquals(bsf.ksNaf(btid, nafId(naf)), params.getKsExtNaf());
        byte[] efGbabp = IsimCard.readEfGbabp();
        // The BTID before '@' is the RAND in Base64: 24 characters for 16 bytes.
        byte[] rand = Base64.getDecoder().decode(btid.substring(0, btid.indexOf('@')));
        // EF_GBABP as read here: byte 0 unchecked, RAND in bytes 1 to 16, BTID length L at 17, the
        // BTID, then a length byte and the lifetime; a 44-character BTID puts that length byte at
        // 62.
        assertArrayEquals(rand, Arrays.copyOfRange(efGbabp, 1, 17));
        assertEquals(btid, new String(efGbabp, 18, efGbabp[17], StandardCharsets.US_ASCII));
        int lifetimeAt = 18 + efGbabp[17];
        assertEquals(params.getKeyLifeTime(), new String(efGbabp, lifetimeAt + 1, efGbabp[lifetimeAt], StandardCharsets.US_ASCII));
    }

    @Test
    public void keysAreCachedUntilBypassedOrExpired() throws Exception {
        IGbaAuthManager manager = service.getGbaAuthManager();
        IExceptionHolder holder = new IExceptionHolder();
        String first = manager.performGbaMeAuthentication(false, naf, PROTOCOL_ID, 30, holder).getBTid();
        // This count proves that the next call is served from the cache without reaching the Bsf.
        int requests = bsf.requests.size();

        assertEquals(first, manager.performGbaMeAuthentication(false, naf, PROTOCOL_ID, 30, holder).getBTid());
        assertEquals(requests, bsf.requests.size());
        // GBA-U does not reuse the GBA ME key: it bootstraps again and gets a new BTID.
        assertNotEquals(first, manager.performGbaUAuthentication(false, naf, PROTOCOL_ID, 30, holder).getBTid());

        // Lifetime 0 issues keys that are already expired, so both the bypassing call and the
        // following one with false must bootstrap anew.
        bsf.lifetimeSeconds = 0;
        String bypassed = manager.performGbaMeAuthentication(true, naf, PROTOCOL_ID, 30, holder).getBTid();
        assertNotEquals(first, bypassed);
        String renewed = manager.performGbaMeAuthentication(false, naf, PROTOCOL_ID, 30, holder).getBTid();
        assertNotEquals(bypassed, renewed);
        assertNull(holder.getException());
    }

    @Test
    public void failuresReachTheCallerThroughTheHolder() throws Exception {
        IGbaAuthManager manager = service.getGbaAuthManager();

        // A 3000 ms server delay against a wait limit of 1 makes the call return null with the
        // timeout message.
        bsf.delayMillis = 3000;
        IExceptionHolder holder = new IExceptionHolder();
        assertNull(manager.performGbaMeAuthentication(false, naf, PROTOCOL_ID, 1, holder));
        assertTrue(errorOf(holder).startsWith("Awaiting time has elapsed."));

        // The stopped server refuses the connection, and the socket error text reaches the holder.
        bsf.stop();
        holder = new IExceptionHolder();
        assertNull(manager.performGbaMeAuthentication(false, naf, PROTOCOL_ID, 30, holder));
        assertTrue(errorOf(holder).contains("refused"));

        // Without GBA-U the card still counts as GBA ME (isGbaSupported gives 1), but the U call
        // fails.
        IsimCard.insert(IMPI, "sip:" + IMPI, K, false);
        holder = new IExceptionHolder();
        assertNull(manager.performGbaUAuthentication(false, naf, PROTOCOL_ID, 30, holder));
        assertEquals("GBA U is not supported by ISIM.", errorOf(holder));

        IsimCard.removeIsim();
        holder = new IExceptionHolder();
        assertNull(manager.performGbaMeAuthentication(false, naf, PROTOCOL_ID, 30, holder));
        assertEquals("No ISIM. GBA ME is not supported.", errorOf(holder));
    }

    @Test
    public void anotherProcessGetsTheSameThroughTheProxies() throws Exception {
        // remote hides the local interface, so asInterface gives the Proxy and every call below
        // crosses a Parcel.
        IGbaService proxy = IGbaService.Stub.asInterface(remote(service.asBinder()));
        assertNotEquals(service, proxy);
        assertEquals(42, proxy.checkIfServiceIsOnline(41));
        IGbaAuthManager manager = IGbaAuthManager.Stub.asInterface(remote(proxy.getGbaAuthManager().asBinder()));
        assertEquals(2, manager.isGbaSupported());

        IExceptionHolder holder = new IExceptionHolder();
        // The returned session params are binders too and are wrapped the same way, so BTID, key
        // and lifetime are read through Parcels.
        IGbaMeUaSessionParams me = IGbaMeUaSessionParams.Stub.asInterface(
                remote(manager.performGbaMeAuthentication(false, naf, PROTOCOL_ID, 30, holder).asBinder()));
        assertArrayEquals(bsf.ksNaf(me.getBTid(), nafId(naf)), me.getKsNaf());
        assertNotNull(me.getKeyLifeTime());
        IGbaUUaSessionParams u = IGbaUUaSessionParams.Stub.asInterface(
                remote(manager.performGbaUAuthentication(false, naf, PROTOCOL_ID, 30, holder).asBinder()));
        assertArrayEquals(bsf.ksNaf(u.getBTid(), nafId(naf)), u.getKsExtNaf());
        assertNull(holder.getException());

        // The holder filled in the service reaches the caller through the reply Parcel, so the
        // message survives the Proxy.
        IsimCard.removeIsim();
        assertNull(manager.performGbaUAuthentication(false, naf, PROTOCOL_ID, 30, holder));
        assertEquals("No ISIM. GBA U is not supported.", errorOf(holder));
    }

    @Test
    public void aCardOutOfSyncIsResynchronisedThroughAuts() throws Exception {
        // Starting the card at SQN_MS 1000 makes it refuse the first challenge; the second request
        // carries an AUTS of 14 bytes (6 of SQN_MS xor AK, 8 of MAC-S), 20 characters in Base64,
        // and the third succeeds, leaving SQN_MS at 1001.
        IsimCard.sqnMs = 1000;
        IExceptionHolder holder = new IExceptionHolder();
        IGbaMeUaSessionParams params = service.getGbaAuthManager().performGbaMeAuthentication(false, naf, PROTOCOL_ID, 30, holder);

        assertArrayEquals(bsf.ksNaf(params.getBTid(), nafId(naf)), params.getKsNaf());
        assertEquals(3, bsf.requests.size());
        assertTrue(bsf.requests.get(1).get("authorization").matches(".*, auts=\"[A-Za-z0-9+/=]{20}\"$"));
        assertEquals(1001, IsimCard.sqnMs);
    }

    @Test
    public void theTmpiNamesTheUserOnTheNextBootstrap() throws Exception {
        // After a TMPI is handed out, the next bootstrap must name the user by 32 Base64
        // characters at the TMPI domain, not by the IMPI.
        bsf.advertiseTmpi = true;
        IGbaAuthManager manager = service.getGbaAuthManager();
        IExceptionHolder holder = new IExceptionHolder();
        manager.performGbaMeAuthentication(false, naf, PROTOCOL_ID, 30, holder);
        IGbaMeUaSessionParams params = manager.performGbaMeAuthentication(true, naf, PROTOCOL_ID, 30, holder);

        assertNull(holder.getException());
        String authorization = bsf.requests.get(bsf.requests.size() - 1).get("authorization");
        assertTrue(authorization, authorization.startsWith("Digest username=\""));
        assertTrue(authorization, authorization.matches("Digest username=\"[A-Za-z0-9+/]{32}@tmpi.bsf.3gppnetwork.org\", .*"));
        assertArrayEquals(bsf.ksNaf(params.getBTid(), nafId(naf)), params.getKsNaf());
    }

    /** The device's package manager: apps of other uids are signed with other certificates. */
    @Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
    public static class OtherSignatures extends ShadowApplicationPackageManager {
        @Implementation
        protected int checkSignatures(int uid1, int uid2) {
            // Only equal uids match, so any caller under another uid fails the signature check.
            return uid1 == uid2 ? PackageManager.SIGNATURE_MATCH : PackageManager.SIGNATURE_NO_MATCH;
        }
    }

    @Test
    @Config(shadows = OtherSignatures.class)
    public void onlyACallerWithThePermissionOrTheSignatureGetsTheManager() throws Exception {
        // Uid 4242 is signed unlike the app, so without the permission the manager is withheld.
        ShadowBinder.setCallingPid(4242);
        ShadowBinder.setCallingUid(4242);
        try {
            assertNull(service.getGbaAuthManager());
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("javax.microedition.gba.USE_GBA_SERVICE");
            assertNotNull(service.getGbaAuthManager());
        } finally {
            // reset in finally keeps the foreign uid out of later tests; the caller is then the
            // app's own uid again.
            ShadowBinder.reset();
        }
        assertNotNull(service.getGbaAuthManager());
    }
}
