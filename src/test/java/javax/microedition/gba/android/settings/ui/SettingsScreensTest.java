/*
 * Builds the settings activities as Android would start them and checks what they show and pass
 * on. All screens read and write the app's default SharedPreferences, so a value stored before a
 * screen opens is what its summary shows. The launcher's entries open the three group screens, and
 * values typed into those screens shape the request the Bsf receives.
 */
package javax.microedition.gba.android.settings.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.EditTextPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.microedition.gba.android.GbaServiceConnector;
import javax.microedition.gba.android.IExceptionHolder;
import javax.microedition.gba.android.IGbaService;
import javax.microedition.gba.stubs.AndroidHost;
import javax.microedition.gba.stubs.Bsf;
import javax.microedition.gba.stubs.IsimCard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The settings screens, built as Android starts them.
 */
@RunWith(AndroidHost.class)
public class SettingsScreensTest {

    private static SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private static <T extends PreferenceActivity> T open(Class<T> screen) {
        // setup() runs create, start, post-create, resume and visible, so the preference screens
        // and their summaries exist before the test reads them.
        return Robolectric.buildActivity(screen).setup().get();
    }

    private static String summaryOf(PreferenceActivity screen, String key) {
        // String.valueOf turns a null summary into the text null, so an expected empty string
        // means the summary was set to an empty value.
        return String.valueOf(screen.findPreference(key).getSummary());
    }

    @Test
    public void theLauncherSummarisesEachGroupAndOpensItsScreen() {
        // Only host, port and nickname are stored; every other part of the summaries shows its
        // default, which is empty except for request uri /, schema http and the agent's name and
        // version.
        preferences().edit().putString("bsf_host", "10.1.2.3").putString("bsf_port", "8081").putString("authentication_nickname", "nick").commit();
        GbaSettingsActivity launcher = open(GbaSettingsActivity.class);
        PreferenceScreen entries = launcher.getPreferenceScreen();

        assertEquals(3, entries.getPreferenceCount());
        assertEquals("nickname=nick, fullname=, msisdn=", summaryOf(launcher, "auth_data"));
        assertEquals("forced ip=10.1.2.3, forced bsf fqdn=, port=8081, request uri=/, forced realm=, forced username=, schema=http",
                summaryOf(launcher, "bsf_data"));
        assertEquals("agent name=GBA Service, agent version=1.0", summaryOf(launcher, "useragent_data"));
        Class<?>[] subScreens = { AuthenticationSettingsActivity.class, BsfSettingsActivity.class, UserAgentSettingsActivity.class };
        for (int i = 0; i < subScreens.length; i++) {
            // Clicking entry i starts sub-screen i; the started Intent is taken from the
            // launcher's shadow rather than launched.
            entries.onItemClick(null, null, i, 0);
            Intent started = shadowOf(launcher).getNextStartedActivity();
            assertEquals(subScreens[i].getName(), started.getComponent().getClassName());
            // The sub-screen is built from the very Intent the launcher sent.
            Activity subScreen = Robolectric.buildActivity(subScreens[i].asSubclass(Activity.class), started).setup().get();
            assertTrue(subScreen instanceof PreferenceActivity);
        }
    }

    @Test
    public void eachScreenShowsItsValuesAndFollowsTheirChanges() {
        preferences().edit().putString("bsf_host", "10.1.2.3").putString("authentication_msisdn", "+4912345").commit();
        BsfSettingsActivity bsf = open(BsfSettingsActivity.class);
        AuthenticationSettingsActivity authentication = open(AuthenticationSettingsActivity.class);
        UserAgentSettingsActivity userAgent = open(UserAgentSettingsActivity.class);

        assertEquals("10.1.2.3", summaryOf(bsf, "bsf_host"));
        // bsf_port has no stored value here, so its summary is empty, while request uri and schema
        // show their defaults.
        assertEquals("", summaryOf(bsf, "bsf_port"));
        assertEquals("/", summaryOf(bsf, "bsf_request_uri"));
        assertEquals("http", summaryOf(bsf, "schema_type"));
        assertEquals("", summaryOf(bsf, "bsf_realm"));
        assertEquals("+4912345", summaryOf(authentication, "authentication_msisdn"));
        assertEquals("", summaryOf(authentication, "authentication_nickname"));
        assertEquals("GBA Service", summaryOf(userAgent, "user_agent_name"));
        assertEquals("1.0", summaryOf(userAgent, "user_agent_version"));

        ((EditTextPreference) bsf.findPreference("bsf_port")).setText("8081");
        ((EditTextPreference) authentication.findPreference("authentication_fullname")).setText("Jo User");
        ((EditTextPreference) userAgent.findPreference("user_agent_version")).setText("2.0");
        // The setText calls above store new values, and each open screen's summary must follow
        // without being rebuilt.
        assertEquals("8081", summaryOf(bsf, "bsf_port"));
        assertEquals("Jo User", summaryOf(authentication, "authentication_fullname"));
        assertEquals("2.0", summaryOf(userAgent, "user_agent_version"));
    }

    @Test
    public void valuesSetOnTheScreensReachTheBootstrapping() throws Exception {
        byte[] k = "0123456789abcdef".getBytes(StandardCharsets.US_ASCII);
        Bsf server = new Bsf();
        // The Bsf knows the subscriber only under the alias name, not by the card's IMPI, so
        // bootstrapping succeeds only if the bsf_username value set below is sent instead.
        server.addSubscriber("alias@ims.example.org", k);
        IsimCard.insert("user@ims.example.org", "sip:user@ims.example.org", k, true);
        BsfSettingsActivity bsf = open(BsfSettingsActivity.class);
        String[][] values = { { "bsf_host", "127.0.0.1" }, { "bsf_port", String.valueOf(server.getPort()) }, { "bsf_request_uri", "/gba/bootstrap" },
                { "bsf_realm", "realm.example.org" }, { "bsf_username", "alias@ims.example.org" } };
        for (String[] value : values) {
            ((EditTextPreference) bsf.findPreference(value[0])).setText(value[1]);
        }
        UserAgentSettingsActivity userAgent = open(UserAgentSettingsActivity.class);
        ((EditTextPreference) userAgent.findPreference("user_agent_name")).setText("Agent");

        IGbaService service = IGbaService.Stub.asInterface(
                Robolectric.buildService(GbaServiceConnector.class).create().get().onBind(new Intent(IGbaService.class.getName())));
        IExceptionHolder holder = new IExceptionHolder();
        // true skips any cached key, so the request reaches the Bsf.
        service.getGbaAuthManager().performGbaMeAuthentication(true, "naf.example.org", new byte[] { 1, 0, 0, 0, 2 }, 30, holder);
        // Stopped before the checks, since only the recorded requests are inspected.
        server.stop();

        assertNull(holder.getException());
        Map<String, String> request = server.requests.get(server.requests.size() - 1);
        assertEquals("/gba/bootstrap", request.get("uri"));
        // The request names the configured username and realm and puts the configured request uri
        // both in the request line and in the digest.
        assertTrue(request.get("authorization").startsWith("Digest username=\"alias@ims.example.org\", realm=\"realm.example.org\""));
        assertTrue(request.get("authorization").contains("uri=\"/gba/bootstrap\""));
        // The User-Agent joins the name set on the screen, the default version 1.0 and 3gpp-gba,
        // separated by semicolons and spaces.
        assertEquals("Agent; 1.0; 3gpp-gba", request.get("user-agent"));
        // Host carries the BSF name, bsf. plus the domain, while bsf_host only sets the address
        // dialled, 127.0.0.1.
        assertEquals("bsf.ims.example.org", request.get("host"));
    }
}
