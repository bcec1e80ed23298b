/*
 * Checks where the splash screen leads. Without a session it goes to LoginActivity. With one it
 * goes to MainActivity, which shows the expected message and a popup dialog whose image gets a
 * drawable.
 */
package ms.lticareer.androidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class SplashActivityTest extends AppTest {

    @Test
    public void launcherWithoutSessionOpensLogin() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void sessionWithOnlyAUserIdOpensMain() throws Exception {
        // Only SystemUserId is written to the lti preferences, and ListActivityTest.offline() is
        // called, yet the splash must still reach MainActivity.
        RuntimeEnvironment.getApplication().getSharedPreferences("lti", 0).edit().putString("SystemUserId", "41").commit();
        ListActivityTest.offline();
        next(Robolectric.buildActivity(SplashActivity.class).setup().get(), MainActivity.class);
    }

    @Test
    public void launcherWithSessionFetchesMessageAndPopupImage() throws Exception {
        // This splash is never created and only serves signIn; a second one is set up afterwards
        // and finds the session.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).get();
        signIn(splash, "Asha");
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        MainActivity main = next(splash, MainActivity.class);
        assertEquals("Admissions open for the new batch of competitive exam coaching. Weekly test every Sunday.",
                text(main, R.id.tvMessage));
        // A one-element array, since the lambda can't assign a local variable.
        ImageView[] image = new ImageView[1];
        waitFor(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs())
                if (dialog.findViewById(R.id.image) != null)
                    image[0] = dialog.findViewById(R.id.image);
            return image[0] != null;
        });
        // A separate wait, as the dialog can be found before its image is set.
        waitFor(() -> image[0].getDrawable() != null);
        assertEquals(120, image[0].getDrawable().getIntrinsicWidth());
    }
}
