/*
 * The start, test classpath only: starts the BSF stand-in, puts the ISIM card stand-in in with the
 * same subscriber, points the settings at the BSF, binds GbaServiceConnector in Robolectric as a
 * client app would and prints what each call returns; then opens the settings launcher screen.
 * Arguments (start.args): n [nafFqdn [uaSecurityProtocolIdHex [bypassCache [secondsForAttempt]]]].
 */
package javax.microedition.gba.stubs;

import android.content.Intent;
import android.os.Parcelable;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import java.nio.charset.StandardCharsets;

import javax.microedition.gba.android.GbaServiceConnector;
import javax.microedition.gba.android.IException;
import javax.microedition.gba.android.IExceptionHolder;
import javax.microedition.gba.android.IGbaAuthManager;
import javax.microedition.gba.android.IGbaMeUaSessionParams;
import javax.microedition.gba.android.IGbaService;
import javax.microedition.gba.android.IGbaUUaSessionParams;
import javax.microedition.gba.android.settings.ui.GbaSettingsActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(AndroidHost.class)
public class Start {
    public static final String IMPI = "user@ims.example.org";
    public static final String IMPU = "sip:user@ims.example.org";
    public static final byte[] K = "0123456789abcdef".getBytes(StandardCharsets.US_ASCII);

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        String[] args = { "41", "naf.example.org", "0100000002", "false", "30" };
        String[] given = System.getProperty("start.args", "").trim().split("\\s+");
        for (int i = 0; i < given.length && given[i].length() > 0; i++) {
            args[i] = given[i];
        }
        Bsf bsf = new Bsf();
        bsf.addSubscriber(IMPI, K);
        IsimCard.insert(IMPI, IMPU, K, true);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("bsf_host", "127.0.0.1").putString("bsf_port", String.valueOf(bsf.getPort())).commit();

        GbaServiceConnector service = Robolectric.buildService(GbaServiceConnector.class).create().get();
        IGbaService gbaService = IGbaService.Stub.asInterface(service.onBind(new Intent(IGbaService.class.getName())));
        System.out.println("checkIfServiceIsOnline(" + args[0] + ") = " + gbaService.checkIfServiceIsOnline(Integer.parseInt(args[0])));
        IGbaAuthManager manager = gbaService.getGbaAuthManager();
        System.out.println("getGbaAuthManager() = " + manager);
        if (manager != null) {
            String nafFqdn = args[1];
            byte[] protocolId = IsimCard.hexToBytes(args[2]);
            boolean bypassCache = Boolean.parseBoolean(args[3]);
            int seconds = Integer.parseInt(args[4]);
            byte[] nafId = AkaAlgorithm.concat(nafFqdn.getBytes(StandardCharsets.UTF_8), protocolId);
            System.out.println("isGbaSupported() = " + manager.isGbaSupported());

            IExceptionHolder holder = new IExceptionHolder();
            IGbaMeUaSessionParams me = manager.performGbaMeAuthentication(bypassCache, nafFqdn, protocolId, seconds, holder);
            if (me == null) {
                System.out.println("performGbaMeAuthentication: error " + errorOf(holder));
            } else {
                byte[] bsfKey = bsf.ksNaf(me.getBTid(), nafId);
                System.out.println("performGbaMeAuthentication: B-TID=" + me.getBTid() + " Ks_NAF=" + IsimCard.hex(me.getKsNaf()) + " lifetime=" + me.getKeyLifeTime());
                System.out.println("BSF's Ks_NAF for that B-TID:               " + (bsfKey == null ? null : IsimCard.hex(bsfKey)));
            }
            holder = new IExceptionHolder();
            IGbaUUaSessionParams u = manager.performGbaUAuthentication(bypassCache, nafFqdn, protocolId, seconds, holder);
            if (u == null) {
                System.out.println("performGbaUAuthentication: error " + errorOf(holder));
            } else {
                System.out.println("performGbaUAuthentication: B-TID=" + u.getBTid() + " Ks_ext_NAF=" + IsimCard.hex(u.getKsExtNaf()) + " lifetime=" + u.getKeyLifeTime());
            }
        }
        bsf.stop();

        PreferenceActivity settings = Robolectric.buildActivity(GbaSettingsActivity.class).setup().get();
        PreferenceScreen screen = settings.getPreferenceScreen();
        System.out.println(settings.getTitle());
        for (int i = 0; i < screen.getPreferenceCount(); i++) {
            Preference entry = screen.getPreference(i);
            System.out.println("  " + entry.getTitle() + ": " + entry.getSummary());
        }
    }

    private static String errorOf(IExceptionHolder holder) {
        Parcelable exception = holder.getException();
        return exception instanceof IException ? ((IException) exception).getErrorMsg() : String.valueOf(exception);
    }
}
