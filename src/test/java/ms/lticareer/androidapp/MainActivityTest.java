/*
 * Tests MainActivity: device registration after sign-in, the toast when the service can't be
 * reached, and what menu rows 7 to 15 start. It also covers logout and the double back press. The
 * stub's user records are read directly to confirm what the app sent.
 */
package ms.lticareer.androidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import ms.lticareer.helper.AppSession;

public class MainActivityTest extends AppTest {

    /**
     * Ids are compared as strings with optString, so a user whose record lacks SystemUserId never
     * matches.
     */
    private static JSONObject stubUser(String id) {
        for (JSONObject user : stub.users)
            if (user.optString("SystemUserId").equals(id))
                return user;
        throw new AssertionError("no user " + id);
    }

    @Test
    public void registersDeviceOnceOnline() throws Exception {
        Activity probe = Robolectric.buildActivity(MainActivity.class).get();
        signIn(probe, "Kiran");
        AppSession session = AppSession.getInstance(probe);
        JSONObject user = stubUser(session.SystemUserId);

        // The first setup registers the device: the stub user gains a DeviceId, and the session is
        // reread each round until it holds the same token.
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> user.has("DeviceId"));
        waitFor(() -> {
            session.ReadSession();
            return session.DeviceToken != null;
        });
        assertEquals(user.optString("DeviceId"), session.DeviceToken);

        ShadowDialog.reset();
        // With the token now saved, setup shows no dialog, so registration runs only while the
        // token is missing.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull("no registration with a token", ShadowDialog.getLatestDialog());
    }

    @Test
    public void registrationThatCannotReachTheServiceSaysWhy() throws Exception {
        Activity probe = Robolectric.buildActivity(MainActivity.class).get();
        signIn(probe, "Mina");
        // Binding port 0 takes a free port; closing the socket leaves it unbound, so a connection
        // through that proxy address is refused.
        ServerSocket closed = new ServerSocket(0);
        InetSocketAddress nobody = new InetSocketAddress("127.0.0.1", closed.getLocalPort());
        closed.close();
        ProxySelector direct = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {                 // every request goes nowhere
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, nobody));
            }

            public void connectFailed(URI uri, SocketAddress address, IOException failure) {
            }
        });
        try {
            // The toast is "Error :" followed by the failure's message; the old selector is
            // restored in finally so later tests reach the stub again.
            assertEquals("Error :Connection refused", toastAfter(() -> Robolectric.buildActivity(MainActivity.class).setup()));
        } finally {
            ProxySelector.setDefault(direct);
        }
        // The dialog shown for registration must be closed once it fails.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * A saved device token makes MainActivity skip registration, so menu tests start with no
     * dialog and no request.
     */
    private static MainActivity signedIn() throws Exception {
        Activity probe = Robolectric.buildActivity(MainActivity.class).get();
        signIn(probe, "Dev");
        AppSession session = AppSession.getInstance(probe);
        session.DeviceToken = "token-kept";
        session.SaveSession();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Returns null when the chosen row starts no activity.
     */
    private static Intent choose(MainActivity main, int row) {
        ListView menu = main.findViewById(R.id.MainMenu);
        menu.performItemClick(menu.getAdapter().getView(row, null, menu), row, 0);
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void menuActionsOpenWhatTheyName() throws Exception {
        MainActivity main = signedIn();
        // Rows 9 to 14 are the website, a chooser wrapping a text share, about, contact, a row
        // that starts nothing, and the store page.
        assertEquals("http://acmeacademy.example", choose(main, 9).getDataString());
        Intent share = choose(main, 10);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent text = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, text.getAction());
        assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).contains("Acme Academy"));
        assertEquals("AboutUs", choose(main, 11).getStringExtra("selection"));
        assertEquals("ContactUs", choose(main, 12).getStringExtra("selection"));
        assertNull(choose(main, 13));
        assertEquals("market://details?id=ms.lticareer.androidapp", choose(main, 14).getDataString());
        assertEquals(DoubtActivity.class.getName(), choose(main, 8).getComponent().getClassName());
        assertEquals(ListActivity.class.getName(), choose(main, 7).getComponent().getClassName());

        // Once offline, row 8 shows a toast and starts nothing.
        ListActivityTest.offline();
        assertEquals("You must be online to use this feature.", toastAfter(() -> assertNull(choose(main, 8))));
    }

    @Test
    public void logoutClearsSessionAndLauncherOpensLogin() throws Exception {
        MainActivity main = signedIn();
        // Row 15 logs out: it starts login, finishes the menu and removes SystemUserId from the
        // "lti" preferences, so the splash screen then routes to login.
        assertEquals(LoginActivity.class.getName(), choose(main, 15).getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertNull(RuntimeEnvironment.getApplication().getSharedPreferences("lti", 0).getString("SystemUserId", null));

        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backTwiceLeaves() throws Exception {
        MainActivity main = signedIn();
        // The first back press only shows a toast; the second finishes the screen.
        assertEquals("Press once again to exit!", toastAfter(main::onBackPressed));
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
