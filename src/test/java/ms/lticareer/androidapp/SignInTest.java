/*
 * Drives the registration and login screens and checks where each leads. register() fills every
 * registration field and clicks register. login() types one value into the email field and clicks
 * login; the value may be an email or a mobile number. Success is judged by the welcome text on
 * the MainActivity reached next and by the session fields. Refusals are judged by the toast or
 * alert shown.
 */
package ms.lticareer.androidapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import ms.lticareer.helper.AppSession;

public class SignInTest extends AppTest {

    private static LoginActivity login(String value) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edEmail, value);
        shadowOf(login).setCurrentFocus(login.findViewById(R.id.edEmail));   // the field typed in has focus
        login.findViewById(R.id.btnLogin).performClick();
        return login;
    }

    private static void register(RegisterActivity register, String email, String mobileNo) {
        type(register, R.id.edFName, "Meera");
        type(register, R.id.edLName, "Shah");
        type(register, R.id.edEmail, email);
        type(register, R.id.edMobileNo, mobileNo);
        type(register, R.id.edLocation, "Surat");
        type(register, R.id.edEducation, "B.Sc");
        register.findViewById(R.id.btnRegister).performClick();
    }

    @Test
    public void registerThenLoginByEmailAndByMobile() throws Exception {
        String id = String.valueOf(System.nanoTime());
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        register(register, "meera" + id + "@example.com", id);
        assertEquals("Welcome Meera Shah", text(next(register, MainActivity.class), R.id.tvUser));

        for (String value : new String[] {"meera" + id + "@example.com", id}) {
            AppSession session = AppSession.getInstance(register);
            // The session is cleared before each login, so the welcome text and session fields can
            // only come from that login.
            session.ClearSession();
            Activity main = next(login(value), MainActivity.class);
            assertEquals("Welcome Meera Shah", text(main, R.id.tvUser));
            session.ReadSession();
            assertEquals(id, session.MobileNo);
            assertEquals("meera" + id + "@example.com", session.Email);
        }
    }

    @Test
    public void loginRefusesEmptyUnknownAndOffline() throws Exception {
        // An empty value and an unknown email each get their own toast. After
        // ListActivityTest.offline(), the refusal comes as an alert dialog instead.
        assertEquals("Enter proper Email Address / Mobile No.", toastAfter(() -> login("")));
        assertEquals("No student is registered with nobody@example.com.", toastAfter(() -> login("nobody@example.com")));
        ListActivityTest.offline();
        login("nobody@example.com");
        assertEquals("Internet Unavailable.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void registerRefusesEmptyFieldAndTakenEmail() throws Exception {
        String id = String.valueOf(System.nanoTime());
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        assertEquals("All fields are mendatory.", toastAfter(() -> register(register, "", id)));
        register(register, "taken" + id + "@example.com", id);
        // Waits until the first registration finishes its screen, so it is recorded before the
        // second try.
        waitFor(register::isFinishing);

        RegisterActivity again = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // The second try differs only in its mobile number, so the email clash alone causes the
        // refusal.
        assertEquals("Email taken" + id + "@example.com is already registered.",
                toastAfter(() -> register(again, "taken" + id + "@example.com", id + "1")));
    }
}
